/*
 * Base class for Robolectric tests that run the app against BackendServer over real HTTP. Once per
 * class it starts the server and publishes its URL as the ebus.host system property, then removes
 * both at the end. Before each test it resets the static state that would carry over between
 * tests; after each test it waits for requests still in flight. okhttp replies are posted to the
 * main looper, which Robolectric runs only when asked, so the waiting helpers alternate between
 * idling that looper and short sleeps. The remaining helpers read view texts and build the
 * activities the app starts.
 */
package com.prirarix.ebus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirarix.ebus.home.HomeActivity;
import com.prirarix.ebus.stubserver.BackendServer;
import com.zhy.http.okhttp.requestBase.BaseRequest;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Base of the tests that talk to the backend replacement over real HTTP. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

    /**
     * Shared by every test of the class; subclasses read its data and its SMS log directly.
     */
    protected static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        // start() returns the server itself, so the field holds the running instance. StartTest
        // calls this method again after stopping the server.
        server = new BackendServer().start();
        System.setProperty("ebus.host", server.url());
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
        System.clearProperty("ebus.host");
    }

    /**
     * Each test starts from a new application: SettingsManager's singleton would keep the last
     * test's preferences, and it keeps the chosen city in a file.
     */
    @Before
    public void freshSettings() throws Exception {
        // Nulling the static field through reflection depends on its exact name; if the field is
        // renamed, getDeclaredField throws and every test fails in setup.
        java.lang.reflect.Field f = SettingsManager.class.getDeclaredField("settingsManager");
        f.setAccessible(true);
        f.set(null, null);
        // delete just returns false when the file is absent, as it is before the first test.
        new File("/sdcard/ebus/city.txt").delete();
        // as on a device: external storage mounted and /sdcard there, so SettingsManager.setCity writes the file
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The directory must exist for the city file to be written; mkdirs does nothing if it is
        // already there.
        new File("/sdcard/ebus").mkdirs();
        // LocalBroadcastManager's static instance would keep the receivers of earlier tests'
        // activities (never destroyed), which would act on this test's broadcasts
        java.lang.reflect.Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * The replies of this test's requests are handed on within this test: one still on its way
     * would reach the next test's main looper and the screens of this one.
     */
    @After
    public void settleRequests() {
        // Runs right after the test body, so a late reply is handed on while this test's
        // activities still exist.
        awaitReplies();
    }

    /** Runs the main looper until no request is on its way and the replies are handed on. */
    protected static void awaitReplies() {
        try {
            // The Dispatcher of the app's shared okhttp client counts calls still running or
            // queued; reaching it needs the static CLIENT field of BaseRequest.
            java.lang.reflect.Field client = BaseRequest.class.getDeclaredField("CLIENT");
            client.setAccessible(true);
            Dispatcher dispatcher = ((OkHttpClient) client.get(null)).dispatcher();
            // Pending calls get at most 5 s; after that the loop stops without failing the test.
            long end = System.currentTimeMillis() + 5000;
            // The do-while idles the looper at least once, even when no call is pending.
            do {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            } while (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0 && System.currentTimeMillis() < end);
            // One more pass runs whatever the last calls posted to the main looper before they
            // left the dispatcher's counts.
            shadowOf(Looper.getMainLooper()).idle();
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the main looper until the condition holds (replies arrive on it from okhttp's threads). */
    protected static void await(BooleanSupplier condition) {
        // The condition is checked only after idling, so await(() -> true) serves as a single run
        // of the pending main-looper tasks; the tests use it that way.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Ends the test with an assertion failure instead of letting it hang when the app never
        // reaches the condition.
        fail("condition not met in 10 s");
    }

    /** The text of the activity's TextView with this id. */
    protected static String text(Activity a, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // activity has no view with this id.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The texts of the visible TextViews under the view, in layout order. */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // A view that is INVISIBLE or GONE is skipped together with all its children.
        if (v != null && v.getVisibility() == View.VISIBLE) {
            // Empty TextViews contribute nothing.
            if (v instanceof TextView && ((TextView) v).length() > 0) {
                out.add(((TextView) v).getText().toString());
            }
            // Depth-first: a parent's own text comes before its children's, in child index order.
            // For a view that is not a ViewGroup the loop runs zero times.
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** Waits for the activity to start another of this class, and builds that one. */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        // peekNextStartedActivity leaves the intent in place; getNextStartedActivity below takes
        // it, so the following call sees the next start.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup runs the new activity through create, start and resume with the intent it was
        // started with.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The activity `from` started last (already started), of the expected class, built and shown. */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Does not wait: the start must already have happened, or the assertion below fails at
        // once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Starts the app as the launcher does: its MAIN/LAUNCHER activity, then the screen that one opens. */
    protected static HomeActivity launch() throws Exception {
        // The launch intent comes from the manifest's MAIN/LAUNCHER entry, so the test starts
        // whichever activity the manifest names there.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        // The screen the launcher activity opened is read from the application's shadow.
        // asSubclass throws ClassCastException unless it names a HomeActivity.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(HomeActivity.class), next).setup().get();
    }

    /** Logs the seed user in as the app does after a successful login. */
    protected static void loginSeedUser() {
        // server.login gives a token for the seed phone; u1 and s1 are the seed user's fixed uid
        // and sig, stored as after a real login.
        String token = server.login("13800000001");
        SettingsManager.getInstance().login("u1", token, "s1", "13800000001");
    }
}
