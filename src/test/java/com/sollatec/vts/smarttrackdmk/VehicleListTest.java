/*
 * Checks MainActivity's vehicle list for a client admin: row contents and speed colours, and
 * reload by the poll after 30 s of looper time. It covers the error view for no network, a wrong
 * password, unreadable server data and a user without vehicles, each with its recovery path. A
 * last test binds VehicleListAdapter directly to Realm rows. showList waits until the list is
 * shown with a given number of row views, and speedColor reads the speed text's background colour.
 */
package com.sollatec.vts.smarttrackdmk;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollatec.vts.smarttrackdmk.adapter.VehicleListAdapter;
import com.sollatec.vts.smarttrackdmk.controller.MainActivity;
import com.sollatec.vts.smarttrackdmk.model.Vehicle;

import org.junit.Test;

import java.time.Duration;

import io.realm.Realm;
import io.realm.RealmResults;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VehicleListTest extends AppTestSupport {

    private RecyclerView showList(MainActivity activity, int rows) throws Exception {
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // The child count is the number of row views laid out, so this also waits for layout to
        // finish.
        waitFor(() -> list.isShown() && list.getChildCount() == rows);
        return list;
    }

    private int speedColor(View row) {
        // Throws if the background is not a plain ColorDrawable.
        return ((ColorDrawable) row.findViewById(R.id.speedTxt).getBackground()).getColor();
    }

    @Test
    public void clientAdminSeesOneRowPerVehicle() throws Exception {
        RecyclerView list = showList(startSignedIn("fleetadmin", "fleet123", "cladmin"), 4);

        View moving = list.getChildAt(0);
        assertEquals("MH01AB1234", text(moving, R.id.vehicleNoTxt));
        assertEquals("Truck", text(moving, R.id.vehicleTypeTxt));
        // Date and speed are split at their last space: "17 Dec 09:45 AM" becomes "17 Dec
        // 09:45\nAM", and speed 42.7 becomes "42\nkm/h" on a green background.
        assertEquals("17 Dec 09:45\nAM", text(moving, R.id.dateTimeTxt));
        assertEquals("42\nkm/h", text(moving, R.id.speedTxt));
        assertEquals(context.getColor(R.color.green), speedColor(moving));
        assertTrue(shows((ImageView) moving.findViewById(R.id.motionImg), R.drawable.ic_solid_circle_green_24dp));

        View stopped = list.getChildAt(1);
        // The second row has empty speed text and a red background, while the third shows
        // "0\nkm/h" on orange.
        assertEquals("", text(stopped, R.id.speedTxt));
        assertEquals(context.getColor(R.color.red), speedColor(stopped));
        assertTrue(shows((ImageView) stopped.findViewById(R.id.motionImg), R.drawable.ic_solid_circle_red_24dp));

        View idle = list.getChildAt(2);
        assertEquals("0\nkm/h", text(idle, R.id.speedTxt));
        assertEquals(context.getColor(R.color.orange), speedColor(idle));
    }

    @Test
    public void pollReloadsTheList() throws Exception {
        RecyclerView list = showList(startSignedIn("fleetadmin", "fleet123", "cladmin"), 4);
        editServerData("\"speed\": \"42.7\"", "\"speed\": \"61.2\"");

        // The server reads its data file on each request, so the poll fired by this 30 s of looper
        // time sees 61.2.
        idleFor(Duration.ofSeconds(30));
        waitFor(() -> text(list.getChildAt(0), R.id.speedTxt).equals("61\nkm/h"));
    }

    @Test
    public void noConnectionShowsRetryThatLoadsOnceBack() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is saved so it can be restored, and setting null makes the app see no active
        // network.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = startSignedIn("fleetadmin", "fleet123", "cladmin");
        // Only looper time passes here, so the error view must come up without waiting on the
        // server.
        idleFor(Duration.ofMillis(100));

        assertTrue(activity.findViewById(R.id.errorView).isShown());
        assertEquals(context.getString(R.string.connectionerror), text(activity.getWindow().getDecorView(), R.id.errorDescription));
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_view).getVisibility());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // With the network back, one retry tap loads the four rows and hides the error view.
        activity.findViewById(R.id.retryButton).performClick();
        showList(activity, 4);
        assertEquals(View.GONE, activity.findViewById(R.id.errorView).getVisibility());

        // With the network dropped again, the next poll shows the error view. Once it is restored,
        // the following poll reloads the list without a retry tap.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        idleFor(Duration.ofSeconds(30));
        assertTrue(activity.findViewById(R.id.errorView).isShown());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        idleFor(Duration.ofSeconds(30));
        showList(activity, 4);
    }

    @Test
    public void unsuccessfulFirstLoadShowsItsMessage() throws Exception {
        MainActivity activity = startSignedIn("fleetadmin", "wrong", "cladmin");
        waitFor(() -> activity.findViewById(R.id.errorView).isShown());

        assertEquals(context.getString(R.string.connection_issue_title), text(activity.getWindow().getDecorView(), R.id.errorTitle));
        // The wrong password makes the server answer "Unauthorized", which becomes the description
        // under connection_issue_title.
        assertEquals("Unauthorized", text(activity.getWindow().getDecorView(), R.id.errorDescription));
        assertTrue(activity.findViewById(R.id.retryButton).isShown());
    }

    @Test
    public void transportFailureOnAPollShowsTheErrorView() throws Exception {
        MainActivity activity = startSignedIn("fleetadmin", "fleet123", "cladmin");
        showList(activity, 4);
        // Every "{" becomes "broken {", so the file no longer parses, and the next poll fails with
        // the connection-issue view.
        editServerData("{", "broken {");

        idleFor(Duration.ofSeconds(30));
        waitFor(() -> activity.findViewById(R.id.errorView).isShown());
        assertEquals(context.getString(R.string.connection_issue_title), text(activity.getWindow().getDecorView(), R.id.errorTitle));
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_view).getVisibility());
    }

    @Test
    public void userWithNoVehiclesSeesTheNoDataView() throws Exception {
        MainActivity activity = startSignedIn("newuser", "new123", "cladmin");
        waitFor(() -> activity.findViewById(R.id.errorView).isShown());

        assertEquals(context.getString(R.string.no_data_title), text(activity.getWindow().getDecorView(), R.id.errorTitle));
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_view).getVisibility());

        // Gives New Movers one vehicle, so the retry tap alone loads a single row.
        editServerData("\"New Movers\",\n      \"vehicles\": []", "\"New Movers\",\n      \"vehicles\": [\"MH01AB1234\"]");
        activity.findViewById(R.id.retryButton).performClick();
        assertEquals("MH01AB1234", text(showList(activity, 1).getChildAt(0), R.id.vehicleNoTxt));
    }

    @Test
    public void vehicleListAdapterBindsRowAndProgress() {
        final Vehicle shown = new Vehicle("MH09XY0001", "Jeep", 1, "2026-12-17 10:00:00", "20");
        // The shown flag is set before the copy so the stored vehicle keeps it. Only that row is
        // expected to show its progress layout.
        shown.realmSet$isShown(true);
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealmOrUpdate(shown);
                realm.copyToRealmOrUpdate(new Vehicle("MH09XY0002", "Van", 0, "", "0"));
            }
        });
        // The adapter reads these live results, which hold the two stored vehicles, so
        // getItemCount is 2.
        RealmResults<Vehicle> vehicles = realm.where(Vehicle.class).findAll();
        VehicleListAdapter adapter = new VehicleListAdapter(vehicles, realm, null);
        FrameLayout parent = new FrameLayout(context);

        VehicleListAdapter.MyViewHolder first = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(first, 0);
        assertEquals("MH09XY0001", first.vehicleNo.getText().toString());
        assertEquals("Jeep", first.vehicleType.getText().toString());
        assertTrue(shows(first.motion, R.drawable.ic_solid_circle_green_24dp));
        assertEquals(View.VISIBLE, first.progressLayoutRL.getVisibility());

        // Rebinding the same holder to position 1 checks that binding sets the motion icon and
        // progress visibility anew instead of keeping the first row's state.
        adapter.onBindViewHolder(first, 1);
        assertEquals("Van", first.vehicleType.getText().toString());
        assertTrue(shows(first.motion, R.drawable.ic_solid_circle_red_24dp));
        assertEquals(View.GONE, first.progressLayoutRL.getVisibility());
        assertEquals(2, adapter.getItemCount());
    }
}
