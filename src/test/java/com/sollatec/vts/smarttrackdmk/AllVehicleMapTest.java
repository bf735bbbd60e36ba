/*
 * Exercises the map page of MainActivity under Robolectric through AppTestSupport helpers.
 * showMapPage signs a user in, jumps the pager to page 1 without animation, takes the root view of
 * AllVehicleMapFragment and waits for its map. After that, markers are looked up as views tagged
 * with a Marker, by vehicle number. Tests change the server's data with text replacements through
 * editServerData, then move the clock 30 seconds with idleFor before checking what the page picked
 * up.
 */
package com.sollatec.vts.smarttrackdmk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.felipecsl.gifimageview.library.GifImageView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.sollatec.vts.smarttrackdmk.controller.AllVehicleMapFragment;
import com.sollatec.vts.smarttrackdmk.controller.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AllVehicleMapTest extends AppTestSupport {

    /**
     * Root view of the map fragment, set by showMapPage and null until then.
     */
    private View page;
    /**
     * Set by the map callback; the toggle test reads map type and traffic from it.
     */
    private GoogleMap map;

    private void showMapPage(String userName, String password) throws Exception {
        MainActivity activity = startSignedIn(userName, password, "cladmin");
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        // If no AllVehicleMapFragment is attached, page stays null and the wait below never sees a
        // map.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AllVehicleMapFragment) {
                page = fragment.getView();
                ((SupportMapFragment) fragment.getChildFragmentManager().findFragmentByTag("mapFragment"))
                        .getMapAsync(new OnMapReadyCallback() {
                            @Override
                            public void onMapReady(GoogleMap googleMap) {
                                map = googleMap;
                            }
                        });
            }
        }
        waitFor(() -> map != null);
    }

    /**
     * Null when the page has no marker view for that vehicle.
     */
    private View marker(String vehicleNo) {
        return findWithTag(page, Marker.class, vehicleNo);
    }

    @Test
    public void markersSpinnerAndInfoWindowFollowEachOther() throws Exception {
        showMapPage("fleetadmin", "fleet123");
        // Waits for the last vehicle's marker before checking the icons of the others.
        waitFor(() -> marker("MH04GH3456") != null);

        assertTrue(shows((ImageView) marker("MH01AB1234"), R.drawable.car_green_icon));
        assertTrue(shows((ImageView) marker("MH03EF9012"), R.drawable.car_orange_icon));
        assertTrue(shows((ImageView) marker("MH04GH3456"), R.drawable.car_red_icon));
        assertNull(marker("MH02CD5678"));

        Spinner spinner = (Spinner) page.findViewById(R.id.vehicleSpinner);
        // Five entries: "All" at 0, then one per vehicle, so MH01AB1234 is at 1 and MH03EF9012 at
        // 3.
        assertEquals(5, spinner.getAdapter().getCount());
        assertEquals("All", spinner.getAdapter().getItem(0));
        assertEquals("MH03EF9012", spinner.getAdapter().getItem(3));

        // Picking a vehicle opens its marker's info window, which shows the vehicle number as
        // title and its location as snippet.
        spinner.setSelection(3);
        waitFor(() -> ((Marker) marker("MH03EF9012").getTag()).isInfoWindowShown());
        assertEquals("MH03EF9012", text(page, R.id.infoTitleTxt));
        assertEquals("Shivaji Nagar, Pune", text(page, R.id.infoSnippetTxt));

        // The link also runs the other way: clicking a marker selects that vehicle in the spinner.
        marker("MH01AB1234").performClick();
        waitFor(() -> spinner.getSelectedItemPosition() == 1);
        waitFor(() -> ((Marker) marker("MH01AB1234").getTag()).isInfoWindowShown());

        spinner.setSelection(4);
        // Drops MH04GH3456, the selected vehicle, from the server's list; after the next refresh
        // the spinner has four entries and falls back to "All".
        editServerData(", \"MH04GH3456\"]", "]");
        idleFor(Duration.ofSeconds(30));
        waitFor(() -> spinner.getAdapter().getCount() == 4 && spinner.getSelectedItemPosition() == 0);
    }

    @Test
    public void satelliteAndTrafficButtonsToggleTheMap() throws Exception {
        showMapPage("fleetadmin", "fleet123");
        View satellite = page.findViewById(R.id.satelliteButton);
        View traffic = page.findViewById(R.id.trafficButton);

        // Each click flips both the map type and the button's selected state.
        satellite.performClick();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        assertTrue(satellite.isSelected());
        satellite.performClick();
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
        assertFalse(satellite.isSelected());

        traffic.performClick();
        assertTrue(map.isTrafficEnabled());
        assertTrue(traffic.isSelected());
    }

    @Test
    public void pollMovesMarkersAndAddsNewVehicles() throws Exception {
        showMapPage("fleetadmin", "fleet123");
        waitFor(() -> marker("MH01AB1234") != null);
        // Moves MH01AB1234 from latitude 19.0760 to 19.1000 and adds KA05MN1111 to the vehicle
        // list on the server.
        editServerData("\"latitude\": \"19.0760\"", "\"latitude\": \"19.1000\"");
        editServerData("\"MH04GH3456\"]", "\"MH04GH3456\", \"KA05MN1111\"]");

        idleFor(Duration.ofSeconds(30));
        GifImageView refreshing = (GifImageView) page.findViewById(R.id.gifImageView);
        // Checked right after the clock moves: the refresh animation is visible and running, and
        // it becomes INVISIBLE and stops once the new data is in.
        assertTrue(refreshing.isShown() && refreshing.isAnimating());
        waitFor(() -> marker("KA05MN1111") != null);
        // The server's 19.1000 arrives as the double 19.1; the 1e-9 delta absorbs floating-point
        // rounding.
        assertEquals(19.1, ((Marker) marker("MH01AB1234").getTag()).getPosition().latitude, 1e-9);
        waitFor(() -> refreshing.getVisibility() == View.INVISIBLE && !refreshing.isAnimating());

        // Polling goes on after a poll without a connection, and after the app comes back.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Clearing the active network makes this 30-second window run without a connection; the
        // network is restored before the next data change.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        idleFor(Duration.ofSeconds(30));
        shadowOf(connectivity).setActiveNetworkInfo(network);
        editServerData("\"latitude\": \"19.1000\"", "\"latitude\": \"19.2000\"");
        idleFor(Duration.ofSeconds(30));
        waitFor(() -> ((Marker) marker("MH01AB1234").getTag()).getPosition().latitude == 19.2);

        // Pause and stop, then start and resume, take the activity through a full leave-and-return
        // cycle before the move to 19.3.
        controller.pause().stop();
        controller.start().resume();
        editServerData("\"latitude\": \"19.2000\"", "\"latitude\": \"19.3000\"");
        idleFor(Duration.ofSeconds(30));
        waitFor(() -> ((Marker) marker("MH01AB1234").getTag()).getPosition().latitude == 19.3);
    }

    @Test
    public void vehiclesWithoutCoordinatesGetNoMarkerAndCanBePicked() throws Exception {
        // Both edits happen before showMapPage, so the first load already sees newuser owning
        // MH02CD5678 with a latitude of 18.9.
        editServerData("\"New Movers\",\n      \"vehicles\": []", "\"New Movers\",\n      \"vehicles\": [\"MH02CD5678\"]");
        editServerData("\"latitude\": \"\"", "\"latitude\": \"18.9\"");
        showMapPage("newuser", "new123");
        Spinner spinner = (Spinner) page.findViewById(R.id.vehicleSpinner);
        // Two entries: "All" and MH02CD5678.
        waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == 2);
        assertNull(marker("MH02CD5678"));

        spinner.setSelection(1);
        // Selecting the vehicle and letting 200 ms pass still creates no marker for it.
        idleFor(Duration.ofMillis(200));
        assertNull(marker("MH02CD5678"));
    }

    @Test
    public void userWithNoVehiclesGetsTheNoRecordsAlert() throws Exception {
        showMapPage("newuser", "new123");
        // Only the custom alert has an R.id.msg view, so a progress dialog shown first does not
        // end this wait.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.msg) != null);
        assertEquals(context.getString(R.string.no_vehicle_records_desc),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg)).getText().toString());
    }
}
