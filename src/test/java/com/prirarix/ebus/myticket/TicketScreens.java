/*
 * Gives the ticket-screen tests shared helpers over the server's JSON state and over Robolectric's
 * shadows. ticket, last and status read entries of the server's arrays, and departsNow rewrites a
 * shift's times under the server's lock so that time-dependent checks pass at any hour.
 * nextIntent, tapDialog and dialogMessage inspect what an activity started and what the latest
 * dialog shows. tapDialog idles the main looper, so the click's handling has run by the time it
 * returns. screen reads a window's texts, and pullDown drives a scripted drag gesture.
 */
package com.prirarix.ebus.myticket;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prirarix.ebus.BackendTest;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.text.SimpleDateFormat;
import java.util.Date;

/** What the ticket screens' tests share: server state, a shift leaving now, dialogs, texts, pulling down. */
public abstract class TicketScreens extends BackendTest {

    /** Robolectric plays no sound files: the check-success screen's sound is described to it as one second long. */
    @Before
    public void describeSounds() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /** A ticket in the server's state. */
    protected static JsonObject ticket(String id) {
        // Searches the server's tickets array by id in order. A missing id fails the test with an
        // AssertionError naming that id, instead of returning null.
        for (JsonElement e : server.array("tickets")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no ticket " + id);
    }

    /** The newest entry of a server state list (orders, tickets...). */
    protected static JsonObject last(String name) {
        // Takes the array's final element. An empty array makes the index -1, and the get then
        // throws.
        return server.array(name).get(server.array(name).size() - 1).getAsJsonObject();
    }

    protected static String status(String ticketId) {
        return ticket(ticketId).get("status").getAsString();
    }

    /**
     * The shift (and its runs made so far) leaves this minute and arrives at 23:59, so the check-in
     * windows and selling on the bus hold whatever the time of day.
     */
    protected static void departsNow(String shiftId) {
        // HH:mm is a 24-hour clock without seconds, so at 14:05:37 the shift gets departureAt
        // "14:05".
        String now = new SimpleDateFormat("HH:mm").format(new Date());
        // The edits happen under the server object's lock, so code that also locks on server never
        // sees a shift and its batches half updated.
        synchronized (server) {
            for (JsonElement l : server.array("lines")) {
                for (JsonElement e : l.getAsJsonObject().getAsJsonArray("shifts")) {
                    JsonObject shift = e.getAsJsonObject();
                    // There is no break, so every shift with this id, on any line, is updated.
                    if (shiftId.equals(shift.get("id").getAsString())) {
                        shift.addProperty("departureAt", now);
                        shift.addProperty("arrivedAt", "23:59");
                    }
                }
            }
            // The batches of that shift get only the new departure; their arrival is left as it
            // was.
            for (JsonElement e : server.array("batches")) {
                if (shiftId.equals(e.getAsJsonObject().get("busLineShiftId").getAsString())) {
                    e.getAsJsonObject().addProperty("departureAt", now);
                }
            }
        }
    }

    /** Builds the activity the last one started (checking its class). */
    protected static Intent nextIntent(Activity from) {
        // Robolectric removes the intent from the activity's queue of started intents, so a second
        // call returns the next start. If nothing was started, the assertion fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    /** The latest dialog's button with this text is tapped (the app puts "确定" on either side). */
    protected static void tapDialog(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Positive is tried before negative, so when both buttons carry the text, the positive one
        // is tapped.
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            Button b = dialog.getButton(which);
            // getText returns a CharSequence, hence contentEquals. A button the dialog lacks comes
            // back null and is skipped.
            if (b != null && text.contentEquals(b.getText())) {
                b.performClick();
                shadowOf(Looper.getMainLooper()).idle(); // the dialog hands the click on through the looper
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /** The message of the latest dialog, "" when that is not a message dialog. */
    protected static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // When no dialog has been shown, or the latest is not an AlertDialog, the instanceof fails
        // and the result is "".
        TextView message = dialog instanceof AlertDialog ? (TextView) dialog.findViewById(android.R.id.message) : null;
        return message == null ? "" : message.getText().toString();
    }

    protected static String screen(Activity a) {
        // All texts under the window's decor view, as one string that tests search with contains.
        return texts(a.getWindow().getDecorView()).toString();
    }

    /** A finger pulls the view down from its top and lets go. */
    protected static void pullDown(View v) {
        // Touches down at y 10, then makes fifty moves in 20-pixel steps from 20 to 1000, each
        // timed y milliseconds after the down, then lifts at 1000. The result is a one-second drag
        // at x 100.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 20; y <= 1000; y += 20) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 1000, 0));
    }
}
