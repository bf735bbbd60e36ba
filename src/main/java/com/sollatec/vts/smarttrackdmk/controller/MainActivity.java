/*
 * Hosts the two-page pager and gives its pages shared services: the app preferences, the
 * refreshing bar, action bar visibility and the client picker. The client picker first reads the
 * clients cached in ClientListHelper. Only when that list is null or empty does it log in again
 * with the stored user to get them, and it caches the answer before showing it. A pick is stored
 * as the selected client and posted on the shared bus, so any registered page can react. Both
 * network callbacks return early when the activity is finishing, so no dialog or view update runs
 * on a closing screen.
 */
package com.sollatec.vts.smarttrackdmk.controller;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;

import com.sollatec.vts.smarttrackdmk.R;
import com.sollatec.vts.smarttrackdmk.constants.Constants;
import com.sollatec.vts.smarttrackdmk.event.ClientChangedEvent;
import com.sollatec.vts.smarttrackdmk.helper.BusProvider;
import com.sollatec.vts.smarttrackdmk.helper.ClientListHelper;
import com.sollatec.vts.smarttrackdmk.helper.RestAPIHelper;
import com.sollatec.vts.smarttrackdmk.helper.UserPreferenceHelper;
import com.sollatec.vts.smarttrackdmk.helper.UserProfileHelper;
import com.sollatec.vts.smarttrackdmk.model.Client;
import com.sollatec.vts.smarttrackdmk.model.LoginRequest;
import com.sollatec.vts.smarttrackdmk.model.LoginResponse;
import com.sollatec.vts.smarttrackdmk.model.User;
import com.sollatec.vts.smarttrackdmk.utils.DialogUtility;
import com.sollatec.vts.smarttrackdmk.utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher screen: a pager with the vehicle list (page 0) and the all-vehicles map (page 1),
 * above it the refreshing indicator, the error view and the progress view that the pages drive.
 */
public class MainActivity extends FragmentActivity {

    /**
     * Thin bar that is visible only while showHideRefreshing(true) is in effect, for example while
     * the client list is being fetched.
     */
    private ProgressBar mRefreshingProgressBar;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mRefreshingProgressBar = (ProgressBar) findViewById(R.id.refreshingProgressBar);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        // FragmentPagerAdapter calls getItem only when it has no fragment for a position yet, so
        // each page is created on first need and reused after that.
        mViewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
    }

    public SharedPreferences getAppPrefs() {
        // These preferences are passed to Utils for the device ID and the push token when the
        // login request is built.
        return getSharedPreferences(Constants.APP_PREFS, MODE_PRIVATE);
    }

    public void showHideRefreshing(boolean show) {
        mRefreshingProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showHideAppBar(boolean show) {
        // getActionBar returns null when the theme has no action bar, and then neither show nor
        // hide is called.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            if (show) {
                actionBar.show();
            } else {
                actionBar.hide();
            }
        }
    }

    /**
     * Lists the clients to pick from. When none are known yet they are fetched first with the
     * signed-in user's login, whose answer carries the client list.
     */
    public void showClientListDialog() {
        List<Client> clients = ClientListHelper.getInstance().getClients();
        // A cached non-empty list skips the network. A null list, which setClients stores if the
        // server sent none, falls through to a new login just like an empty one.
        if (clients != null && !clients.isEmpty()) {
            showClientList(clients);
            return;
        }

        User user = UserPreferenceHelper.getInstance().getUser(this);
        // Without a stored user name there are no credentials to log in with, so the method
        // returns and no dialog appears.
        if (user == null) {
            return;
        }

        // Arguments follow the LoginRequest constructor order: user name, device ID, password,
        // push token, profile name, company ID (empty here), user type.
        LoginRequest loginRequest = new LoginRequest(user.getUsername(),
                Utils.setAndGetDeviceID(this, getAppPrefs()),
                user.getPassword(),
                Utils.getFCMToken(getAppPrefs()),
                UserProfileHelper.getInstance().getProfileName(this),
                "", user.getUserType());

        showHideRefreshing(true);
        RestAPIHelper.getInstance().login(loginRequest).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                // The callback can arrive after the user has left the screen; stopping here avoids
                // touching views or opening a dialog on a finishing activity.
                if (isFinishing()) {
                    return;
                }
                showHideRefreshing(false);
                if (response != null && response.isSuccessful()) {
                    // Caching the clients means the next call shows the dialog straight away
                    // without another request.
                    ClientListHelper.getInstance().setClients(response.body().getClients());
                    showClientList(response.body().getClients());
                } else {
                    String errorMsg = getString(R.string.connection_issue_desc);
                    if (response != null) {
                        // When there is a response, its HTTP status message (for a 404, typically
                        // "Not Found") replaces the generic connection text.
                        errorMsg = response.raw().message();
                    }
                    DialogUtility.showCustomAlertDialog(MainActivity.this, getString(R.string.connection_issue_title),
                            errorMsg, false, false, true);
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                if (isFinishing()) {
                    return;
                }
                showHideRefreshing(false);
                // The throwable's localized message is appended after ": " to the generic
                // connection description.
                DialogUtility.showCustomAlertDialog(MainActivity.this, getString(R.string.error_title),
                        getString(R.string.connection_issue_desc) + ": " + t.getLocalizedMessage(), false, false, true);
            }
        });
    }

    /**
     * A pick becomes the selected client and is announced with a ClientChangedEvent.
     */
    private void showClientList(final List<Client> clients) {
        // Names are built in list order, so the index the dialog passes as which maps straight
        // back to clients.get(which).
        String[] names = new String[clients.size()];
        for (int i = 0; i < clients.size(); i++) {
            names[i] = clients.get(i).getClientName();
        }

        new AlertDialog.Builder(this)
                .setTitle(R.string.select_client)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Client client = clients.get(which);
                        ClientListHelper.getInstance().setSelectedClient(client);
                        BusProvider.getInstance().post(new ClientChangedEvent(client.getClientName()));
                    }
                })
                .show();
    }

    /**
     * FragmentPagerAdapter tells each page through setUserVisibleHint whether it is shown.
     */
    private class MainPagerAdapter extends FragmentPagerAdapter {

        MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the vehicle list, created with null arguments; every other position,
            // which with a count of 2 means only 1, is the all-vehicles map.
            if (position == 0) {
                return VehicleListFragment.newInstance(null, null);
            }
            return AllVehicleMapFragment.newInstance();
        }

        @Override
        public int getCount() {
            // This must stay in step with the positions getItem handles.
            return 2;
        }
    }
}
