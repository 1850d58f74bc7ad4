/*
 * Helpers shared by the account tests on top of BackendTest: building the home screen directly,
 * typing and clicking by view id, and reading the server's SMS log and user records. Where the
 * login itself is not under test, the tests log users in through the server and SettingsManager
 * rather than through the screens. answerDialog confirms the result dialog that the phone screens
 * show and returns its message.
 */
package com.prirarix.ebus.account;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prirarix.ebus.BackendTest;
import com.prirarix.ebus.R;
import com.prirarix.ebus.SettingsManager;
import com.prirarix.ebus.home.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** What the account tests share: starting screens, typing, following started activities. */
abstract class AccountScreens extends BackendTest {

    /** The app's start, as the launcher starts it. */
    static HomeActivity home() {
        // Builds HomeActivity directly from a MAIN/LAUNCHER intent, skipping the launcher activity
        // that launch() goes through.
        return Robolectric.buildActivity(HomeActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    /** The app's start with this city chosen. */
    static HomeActivity home(String city) {
        // The city is set before the activity is built, so the home screen starts with it already
        // chosen.
        SettingsManager.getInstance().setCity(city);
        return home();
    }

    /**
     * Sets the text directly, without key events; text-change listeners still run.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        // performClick runs the view's click listener at once, on the test thread.
        a.findViewById(id).performClick();
    }

    /** Waits for a toast with this text. */
    static void awaitToast(String text) {
        // Only the latest toast counts: if another toast replaces it between checks, the wait runs
        // on to its 10 s limit.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The code the server last sent to this phone (its SMS log: "phone code"). */
    static String smsCode(String phone) {
        String code = null;
        // Holds the log's lock while reading, because the server appends to the log while it
        // handles requests.
        synchronized (server.smsLog) {
            for (String line : server.smsLog) {
                // The space after the phone stops it from matching a longer number that begins
                // with it. Each matching line overwrites code, so the last code sent wins. For
                // "13800000001 123456" the substring starts at index 12 and gives 123456.
                if (line.startsWith(phone + " ")) {
                    code = line.substring(phone.length() + 1);
                }
            }
        }
        // Fails the test if the server never sent this phone a code.
        assertNotNull("no code sent to " + phone, code);
        return code;
    }

    /** The server's user whose key has this value, or null. */
    static JsonObject user(String key, String value) {
        for (JsonElement e : server.array("users")) {
            JsonElement v = e.getAsJsonObject().get(key);
            // Compares the value as a string and returns the first matching record.
            if (v != null && value.equals(v.getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A user of its own for tests that change the account; logged in. */
    static JsonObject loginNewUser(String phone) {
        String token = server.login(phone);
        JsonObject u = user("phone", phone);
        // The uid and sig come from the server's record for this phone, so the app holds the same
        // account that the server knows.
        SettingsManager.getInstance().login(u.get("uid").getAsString(), token, u.get("sig").getAsString(), phone);
        return u;
    }

    /** Clicks the ensure button of the result dialog the phone screens show, returning its text. */
    static String answerDialog() {
        // Waiting for a showing dialog that has an ensure button skips any other dialog that shows
        // first.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.ensure) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        // The message is read before the click.
        String msg = ((TextView) d.findViewById(R.id.message)).getText().toString();
        d.findViewById(R.id.ensure).performClick();
        return msg;
    }
}
