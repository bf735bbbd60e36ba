/*
 * Base for the Robolectric tests of the app. Before each test it starts the local TrackingServer
 * if the static data path is still null, and sets the "server.url" system property to that
 * server's port. It then restores the server's data file from stubs/server/data.json, empties
 * Realm and clears the ClientListHelper singleton. Subclasses store credentials and launch
 * MainActivity through startSignedIn. They advance the main looper with waitFor or idleFor while
 * the server answers, then inspect views with text, shows and findWithTag. The controller field is
 * the state that closeApp tears down after each test.
 */
package com.sollatec.vts.smarttrackdmk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollatec.vts.smarttrackdmk.constants.Constants;
import com.sollatec.vts.smarttrackdmk.controller.MainActivity;
import com.sollatec.vts.smarttrackdmk.helper.ClientListHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import io.realm.Realm;
import trackingserver.TrackingServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the tracking server stand-in once (on a copy of its data file that each test restores),
 * empties the object store, and stores the signed-in user as the sign-in screen would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    /**
     * The field is static, so the server and its temp file are created only by the first test in
     * this class loader. Later tests reuse the same port and only overwrite the file.
     */
    private static Path data;

    protected Context context;
    /**
     * Set by startSignedIn. It stays null when a test starts no activity, and closeApp uses that
     * to skip teardown.
     */
    protected ActivityController<MainActivity> controller;

    @Before
    public void resetServerAndStore() throws Exception {
        if (data == null) {
            data = Files.createTempFile("tracking-data", ".json");
            // start returns the port the server listens on, and that port is put into the loopback
            // URL below.
            int port = new TrackingServer(data).start(0);
            System.setProperty("server.url", "http://127.0.0.1:" + port + "/");
        }
        // This copy runs before every test, so edits made through editServerData never carry into
        // the next test. REPLACE_EXISTING is required because the temp file already exists.
        Files.copy(Paths.get("stubs/server/data.json"), data, StandardCopyOption.REPLACE_EXISTING);
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Removes all objects stored by the previous test, so vehicles and notifications
                // start empty.
                realm.deleteAll();
            }
        });
        // The singleton outlives a test. Clearing the selected client and the client list stops a
        // client picked in one test from steering the next.
        ClientListHelper.getInstance().setSelectedClient(null);
        ClientListHelper.getInstance().setClients(null);
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * commit writes synchronously, so the values are in place before the activity or a later
     * request reads them. A test can call this again mid-run to change the credentials that later
     * requests use.
     */
    protected void signIn(String userName, String password, String userType) {
        context.getSharedPreferences(Constants.USER_PREFS, Context.MODE_PRIVATE).edit()
                .putString(Constants.USER_NAME, userName)
                .putString(Constants.PASSWORD, password)
                .putString(Constants.USER_TYPE, userType)
                .commit();
    }

    protected MainActivity startSignedIn(String userName, String password, String userType) {
        signIn(userName, password, userType);
        // setup drives the activity through create, start and resume, which begins its first load.
        // The controller is kept so closeApp can destroy it.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    /** Closes the app, so that answers still on their way reach no page of the next test. */
    @After
    public void closeApp() {
        if (controller != null) {
            // The order pause, stop, destroy follows the lifecycle. Nulling the field makes the
            // @After call do nothing when a test has already called closeApp itself.
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    /** Replaces text in the server's data file; the server reads it anew on every request. */
    protected void editServerData(String from, String to) throws Exception {
        // String.replace changes every occurrence, not just the first. The fail call keeps a
        // mistyped pattern from leaving the data silently unchanged.
        String text = new String(Files.readAllBytes(data), StandardCharsets.UTF_8);
        if (!text.contains(from)) {
            fail("not in the data: " + from);
        }
        Files.write(data, text.replace(from, to).getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the main looper (a few ms of clock at a time) until the condition holds. */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each of the 400 rounds sleeps 10 ms of real time and advances the looper 20 ms. That
        // gives about 4 s of wall time and 8 s of looper clock before failing. The real sleep lets
        // server work on other threads finish, and idleFor then runs the callbacks that were
        // posted.
        for (int i = 0; i < 400; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        fail("condition not met");
    }

    /**
     * Advances the paused main looper's clock and runs everything due, with no real waiting. The
     * tests use it to make 30-second polls fire.
     */
    protected void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * Throws if the id is missing under parent or does not name a TextView.
     */
    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Each getDrawable call creates a new object, but drawables from the same resource share one
     * ConstantState, so the states are compared. An image without a drawable gives false.
     */
    protected boolean shows(ImageView image, int drawableId) {
        Drawable expected = context.getResources().getDrawable(drawableId, null);
        return image.getDrawable() != null
                && image.getDrawable().getConstantState() == expected.getConstantState();
    }

    /** Finds the first view under root whose tag is of the given type, with that tag's text. */
    protected static View findWithTag(View root, Class<?> tagType, String description) {
        // Search is depth-first with the root checked before its children, and children in index
        // order. A null description matches any tag of the type. The tests pass Marker.class with
        // a vehicle number to find a map marker.
        if (tagType.isInstance(root.getTag())
                && (description == null || description.contentEquals(root.getContentDescription()))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findWithTag(((ViewGroup) root).getChildAt(i), tagType, description);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
