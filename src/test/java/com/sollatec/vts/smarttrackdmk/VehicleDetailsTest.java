/*
 * Drives the expandable vehicle card on MainActivity for a client admin. openCard waits for four
 * rows, taps the first with synthetic touch events, and waits until that row shows its driver. The
 * tests check the card fields and map marker, and check that details are reused while fresh but
 * refreshed by the poll. They check that late answers after the app closes do not crash, and that
 * the map view and bell start their activities with the right extras. They also cover complaint
 * success and failure dialogs.
 */
package com.sollatec.vts.smarttrackdmk;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.sollatec.vts.smarttrackdmk.constants.Constants;
import com.sollatec.vts.smarttrackdmk.controller.MainActivity;
import com.sollatec.vts.smarttrackdmk.controller.NotificationsActivity;
import com.sollatec.vts.smarttrackdmk.controller.VehicleDetailsMapsActivity;
import com.sollatec.vts.smarttrackdmk.model.Notification;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VehicleDetailsTest extends AppTestSupport {

    /**
     * Both fields are set by openCard, and tap and tapFirstRowAndWaitFor read list, so openCard
     * must run first in each test.
     */
    private MainActivity activity;
    private RecyclerView list;

    private View openCard(String userName) throws Exception {
        activity = startSignedIn(userName, "fleet123", "cladmin");
        list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // fleetadmin has four vehicles in the restored data.
        waitFor(() -> list.getChildCount() == 4);
        return tapFirstRowAndWaitFor("Ravi Kumar");
    }

    private void tap(View row) {
        long now = SystemClock.uptimeMillis();
        // getX and getY are relative to the list, so the point lies 10 px inside the row's corner
        // in the list's coordinates. The up event comes 20 ms after the down at the same point, so
        // it reads as a short tap on the list.
        float x = row.getX() + 10, y = row.getY() + 10;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, y, 0));
    }

    private View tapFirstRowAndWaitFor(String driver) throws Exception {
        tap(list.getChildAt(0));
        // A closed row has no driverNameTxt view, so the null check must come before reading its
        // text.
        waitFor(() -> list.getChildAt(0).findViewById(R.id.driverNameTxt) != null
                && text(list.getChildAt(0), R.id.driverNameTxt).equals(driver));
        return list.getChildAt(0);
    }

    /**
     * Returns empty text when the latest dialog lacks the view, so waitFor can poll before the
     * expected dialog content is up.
     */
    private String dialogText(int id) {
        TextView view = (TextView) ShadowDialog.getLatestDialog().findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    @Test
    public void rowOpensCardWithDetailsReusedWhileFresh() throws Exception {
        View card = openCard("fleetadmin");

        assertEquals("9820012345", text(card, R.id.driverMobileTxt));
        assertEquals("Andheri East, Mumbai", text(card, R.id.locationTxt));
        // The speed "42.7" in the data shows as "42", which is truncated rather than rounded.
        assertEquals("42", text(card, R.id.speedTxt));
        assertEquals("123", text(card, R.id.dayMileageTxt));
        assertEquals("17 Dec Thu", text(card, R.id.dateTxt));
        assertEquals("09:45 AM", text(card, R.id.timeTxt));
        assertTrue(shows((ImageView) card.findViewById(R.id.engineImg), R.drawable.ic_solid_circle_green_24dp));
        assertTrue(shows((ImageView) card.findViewById(R.id.panicImg), R.drawable.ic_solid_circle_red_24dp));
        assertTrue(shows((ImageView) card.findViewById(R.id.doorImg), R.drawable.ic_solid_circle_green_24dp));
        assertTrue(card.findViewById(R.id.mapView).isShown());
        waitFor(() -> findWithTag(card.findViewById(R.id.mapView), Marker.class, null) != null);
        Marker marker = (Marker) findWithTag(card.findViewById(R.id.mapView), Marker.class, null).getTag();
        assertEquals(19.076, marker.getPosition().latitude, 1e-9);

        // The driver is renamed on the server, then the card is closed and reopened. After about a
        // second of looper time (20 × 50 ms) it still shows "Ravi Kumar", so recently fetched
        // details are reused rather than requested again.
        editServerData("Ravi Kumar", "Vijay Singh");
        card.findViewById(R.id.closeImg).performClick();
        waitFor(() -> list.getChildAt(0).findViewById(R.id.driverNameTxt) == null);
        tapFirstRowAndWaitFor("Ravi Kumar");
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            idleFor(Duration.ofMillis(50));
        }
        assertEquals("Ravi Kumar", text(list.getChildAt(0), R.id.driverNameTxt));

        // The poll finds the open card's details fresh; the polling still goes on.
        idleFor(Duration.ofSeconds(30));
        // After the card is closed, another 30 s lets the next poll pick up 61.2, which shows in
        // the row as "61\nkm/h".
        editServerData("\"speed\": \"42.7\"", "\"speed\": \"61.2\"");
        list.getChildAt(0).findViewById(R.id.closeImg).performClick();
        idleFor(Duration.ofSeconds(30));
        waitFor(() -> text(list.getChildAt(0), R.id.speedTxt).equals("61\nkm/h"));
    }

    @Test
    public void answersArrivingAfterTheAppClosedAreDropped() throws Exception {
        View card = openCard("fleetadmin");
        card.findViewById(R.id.registerComplaintButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn_id).performClick();
        tap(list.getChildAt(1));
        // Real sleep without running the looper, so the requests can reach the server but their
        // answers are not delivered before closeApp.
        Thread.sleep(300);

        // The complaint's and the details' answers reach pages that are gone, and must not crash.
        closeApp();
        // closeApp has nulled the controller, so the @After call does nothing. This loop delivers
        // the pending answers, and the test passes as long as nothing throws.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void mapArcAndBellOpenTheirScreens() throws Exception {
        // The two notifications belong to different vehicles, so the notifications page for
        // MH01AB1234 should list exactly one.
        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealmOrUpdate(new Notification(1, "MH01AB1234", "Speed", "Speed above 80 km/h", "2026-12-17 09:30:00"));
                realm.copyToRealmOrUpdate(new Notification(2, "MH03EF9012", "Door", "Door opened", "2026-12-17 09:31:00"));
            }
        });
        View card = openCard("fleetadmin");
        assertTrue(shows((ImageView) card.findViewById(R.id.notificationImg), R.drawable.ic_notifications_green_24dp));

        card.findViewById(R.id.viewMapView).performClick();
        // Robolectric records the started intent without launching it, so the test builds
        // VehicleDetailsMapsActivity itself from that intent.
        Intent mapIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VehicleDetailsMapsActivity.class.getName(), mapIntent.getComponent().getClassName());
        assertEquals(Constants.MapReportRequestType.VEHICLE_DETAILS, mapIntent.getIntExtra("type", 0));
        VehicleDetailsMapsActivity maps = Robolectric.buildActivity(VehicleDetailsMapsActivity.class, mapIntent).setup().get();
        waitFor(() -> findWithTag(maps.getWindow().getDecorView(), Marker.class, "MH01AB1234") != null);

        card.findViewById(R.id.notificationImg).performClick();
        Intent notificationsIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals("MH01AB1234", notificationsIntent.getStringExtra("vehicle_no"));
        NotificationsActivity notifications = Robolectric.buildActivity(NotificationsActivity.class, notificationsIntent).setup().get();
        ListView rows = (ListView) notifications.findViewById(R.id.notificationList);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("Speed above 80 km/h", ((Notification) rows.getAdapter().getItem(0)).getMessage());
    }

    @Test
    public void complaintIsRegisteredAndItsAnswerShown() throws Exception {
        View card = openCard("fleetadmin");

        card.findViewById(R.id.registerComplaintButton).performClick();
        assertEquals("Register complaint: MH01AB1234", dialogText(R.id.title));
        // Before confirming, the message shows the vehicle's last update time and the default
        // service charges.
        assertTrue(dialogText(R.id.msg).contains("2026-12-17 09:45:00"));
        assertTrue(dialogText(R.id.msg).contains(Constants.DEFAULT_SERVICE_CHARGES));

        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn_id).performClick();
        // After OK, the dialog's text changes to the server's answer. The title is checked only
        // once the message ends with the registration line.
        waitFor(() -> dialogText(R.id.msg).endsWith("registered for MH01AB1234."));
        assertEquals(context.getString(R.string.complaint_sent), dialogText(R.id.title));
    }

    @Test
    public void failedComplaintShowsTheErrorDialog() throws Exception {
        View card = openCard("fleetadmin");
        // Changing the stored credentials after the card is open makes the complaint request go
        // out as "ghost". The server answers "Unauthorized", which must appear in a new dialog
        // rather than the complaint dialog.
        signIn("ghost", "fleet123", "cladmin");

        card.findViewById(R.id.registerComplaintButton).performClick();
        Dialog complaint = ShadowDialog.getLatestDialog();
        complaint.findViewById(R.id.ok_btn_id).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != complaint && dialogText(R.id.msg).equals("Unauthorized"));
        assertEquals(context.getString(R.string.connection_issue_title), dialogText(R.id.title));
    }
}
