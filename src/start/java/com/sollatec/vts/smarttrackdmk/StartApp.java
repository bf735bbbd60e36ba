/*
 * Runs the app under Robolectric against a local TrackingServer loaded from stubs/server/data.json
 * and prints what its two pages show. It starts the server, points the server.url property at it
 * and stores a user in the user preferences. It then builds MainActivity, pumps the main looper
 * until the vehicle list has rows, and prints each row and any error shown. Finally it switches to
 * page 1 and prints every Marker found as a view tag; the server is stopped in finally whatever
 * fails.
 */
package com.sollatec.vts.smarttrackdmk;

import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.sollatec.vts.smarttrackdmk.constants.Constants;
import com.sollatec.vts.smarttrackdmk.controller.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.time.Duration;

import trackingserver.TrackingServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app under Robolectric against the tracking server stand-in and prints what
 * its two pages show. The user that the sign-in screen would store is "fleetadmin" of
 * stubs/server/data.json, or -Dstart.user / -Dstart.password.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TrackingServer server = new TrackingServer(Paths.get("stubs/server/data.json"));
        // The port returned by start(0) goes into server.url before the activity is built.
        System.setProperty("server.url", "http://127.0.0.1:" + server.start(0) + "/");
        try {
            Context context = RuntimeEnvironment.getApplication();
            // commit writes before returning, so the user is stored before MainActivity is
            // created; start.type (default cladmin) sets the user type alongside start.user and
            // start.password.
            context.getSharedPreferences(Constants.USER_PREFS, Context.MODE_PRIVATE).edit()
                    .putString(Constants.USER_NAME, System.getProperty("start.user", "fleetadmin"))
                    .putString(Constants.PASSWORD, System.getProperty("start.password", "fleet123"))
                    .putString(Constants.USER_TYPE, System.getProperty("start.type", "cladmin"))
                    .commit();

            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
            // Runs at most 200 rounds, each with at least 25 ms of real sleep plus 50 ms of looper
            // time, and ends once the adapter exists and has laid out a row.
            for (int i = 0; i < 200 && (list.getAdapter() == null || list.getChildCount() == 0); i++) {
                pump();
            }
            System.out.println("== Vehicles page ==");
            // Only attached children are printed, so rows outside the visible area are left out.
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                System.out.println(text(row, R.id.vehicleNoTxt) + " | " + text(row, R.id.vehicleTypeTxt) + " | "
                        + text(row, R.id.dateTimeTxt) + " | " + text(row, R.id.speedTxt));
            }
            TextView error = (TextView) activity.findViewById(R.id.errorDescription);
            if (error.isShown()) {
                System.out.println("error: " + error.getText());
            }

            ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
            pump();
            System.out.println("== Map page ==");
            printMarkers(activity.getWindow().getDecorView());
        } finally {
            server.stop();
        }
    }

    /**
     * The sleep lets work on other threads, such as the server, go on in real time; idleFor then
     * advances the main looper's clock by 50 ms and runs whatever falls due.
     */
    private static void pump() throws InterruptedException {
        Thread.sleep(25);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString().replace('\n', ' ');
    }

    /**
     * Walks the view tree depth first and prints each view whose tag is a Marker.
     */
    private static void printMarkers(View view) {
        if (view.getTag() instanceof Marker) {
            Marker marker = (Marker) view.getTag();
            System.out.println(marker.getTitle() + " at " + marker.getPosition().latitude + ","
                    + marker.getPosition().longitude + " | " + marker.getSnippet());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printMarkers(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
