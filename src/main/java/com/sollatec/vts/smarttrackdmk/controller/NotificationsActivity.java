/*
 * Queries Realm for the notifications whose vehicleNo equals the intent extra and binds those
 * results to a two-line list, with an empty view shown when none match. The Realm opened in
 * onCreate stays open while the list may still read the results, and it is closed in onDestroy.
 */
package com.sollatec.vts.smarttrackdmk.controller;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sollatec.vts.smarttrackdmk.R;
import com.sollatec.vts.smarttrackdmk.model.Notification;
import com.sollatec.vts.smarttrackdmk.utils.Utils;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * Lists the stored notifications of one vehicle (extra "vehicle_no"): type and time on the first
 * line, the message on the second.
 */
public class NotificationsActivity extends FragmentActivity {

    private Realm mRealm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);

        String vehicleNo = getIntent().getStringExtra("vehicle_no");
        setTitle(vehicleNo);

        mRealm = Realm.getDefaultInstance();
        RealmResults<Notification> notifications = mRealm.where(Notification.class).equalTo("vehicleNo", vehicleNo).findAll();

        ListView listView = (ListView) findViewById(R.id.notificationList);
        listView.setEmptyView(findViewById(R.id.emptyText));
        // The RealmResults are handed to the adapter as its list. super.getView first fills text1
        // with the item's toString, and the override then replaces both lines.
        listView.setAdapter(new ArrayAdapter<Notification>(this, android.R.layout.simple_list_item_2,
                android.R.id.text1, notifications) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                Notification notification = getItem(position);
                TextView text1 = (TextView) view.findViewById(android.R.id.text1);
                TextView text2 = (TextView) view.findViewById(android.R.id.text2);
                // A middle dot (U+00B7) with spaces separates the type from the formatted time on
                // the first line.
                text1.setText(notification.getType() + " \u00b7 "
                        + Utils.getFormattedDate(notification.getDateTime(), "dd MMM hh:mm a"));
                text2.setText(notification.getMessage());
                return view;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Closing the Realm only here keeps the results readable for the screen's whole life,
        // because closing it makes them invalid.
        if (mRealm != null) {
            mRealm.close();
        }
        super.onDestroy();
    }
}
