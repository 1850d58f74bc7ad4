package com.prirarix.ebus.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.TextView;

import com.prirarix.ebus.BackendTest;
import com.prirarix.ebus.SettingsManager;
import com.prirarix.ebus.home.HomeActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the account tests share: starting screens, typing, following started activities. */
abstract class AccountScreens extends BackendTest {

    /** The card is in: SettingsManager keeps the chosen city in a file on it. */
    @Before
    public void cardMounted() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** The app's start, as the launcher starts it. */
    static HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    /**
     * The app's start with this city chosen. The city file is shared with test runs of other
     * worktrees, so it is written just before HomeActivity's onCreate reads it.
     */
    static HomeActivity home(String city) {
        Application.ActivityLifecycleCallbacks chooseCity = new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityPreCreated(Activity a, Bundle b) { SettingsManager.getInstance().setCity(city); }
            @Override public void onActivityCreated(Activity a, Bundle b) { }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) { }
        };
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(chooseCity);
        try {
            return home();
        } finally {
            RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(chooseCity);
        }
    }

    /** The activity `from` started last, of the expected class, built and shown. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits for a toast with this text. */
    static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The code the server last sent to this phone (its SMS log: "phone code"). */
    static String smsCode(String phone) {
        String code = null;
        synchronized (server.smsLog) {
            for (String line : server.smsLog) {
                if (line.startsWith(phone + " ")) {
                    code = line.substring(phone.length() + 1);
                }
            }
        }
        assertNotNull("no code sent to " + phone, code);
        return code;
    }
}
