/*
 * Shared helpers for the appointment tests, built on BackendTest's server and await. Views are
 * found by walking the hierarchy under a view or under the latest dialog. List rows are read by
 * asking the adapter for each row's view, so rows off screen count too. Pickers are dialogs
 * holding one ListView per column; options reads them and pick answers them. record and order
 * reach the server directly: record reads its stored state, and order stores an order over HTTP
 * with the logged-in user's token.
 */
package com.prirarix.ebus.appoint;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prirarix.ebus.BackendTest;
import com.prirarix.ebus.SettingsManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Helpers for driving the appointment screens: texts, list rows, option pickers, dialogs, started screens. */
abstract class AppointTest extends BackendTest {

    /** The city as the app keeps it: a file on the SD card, which Robolectric reports absent by default. */
    static void city(String name) {
        // Goes through SettingsManager, so the city is in place for any screen built afterwards.
        SettingsManager.getInstance().setCity(name);
    }

    /** One joined text per row of a list, header and footer rows included. */
    static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter a = list.getAdapter();
        // A list without an adapter yields an empty result. Each row view is made fresh by the
        // adapter, with no view to reuse.
        for (int i = 0; a != null && i < a.getCount(); i++) {
            out.add(String.join(" ", texts(a.getView(i, null, list))));
        }
        return out;
    }

    static void clickRow(ListView list, String text) {
        List<String> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) {
                // The position also serves as the row id. performItemClick calls the listener
                // whether or not the row is enabled.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        // The failure lists every row, so a mismatch shows what the list did hold.
        fail("no row with " + text + " in " + rows);
    }

    static View latestDialog() {
        // The decor view is the root of the dialog's window, so a search under it covers title,
        // content and buttons.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The views of this class under the view. */
    static <T extends View> List<T> views(View v, Class<T> cls) {
        List<T> out = new ArrayList<>();
        // Depth-first in pre-order: a view comes before its children, so the results follow layout
        // order.
        if (cls.isInstance(v)) {
            out.add(cls.cast(v));
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(views(((ViewGroup) v).getChildAt(i), cls));
        }
        return out;
    }

    /** The columns of the open option picker. */
    static List<ListView> columns() {
        return views(latestDialog(), ListView.class);
    }

    static List<String> options() {
        // Only the first column's rows; in a time picker that is the day list.
        return rows(columns().get(0));
    }

    /** Picks one option per column by its text (null: the first); several columns are confirmed with 确定. */
    static void pick(String... choices) {
        List<ListView> columns = columns();
        for (int i = 0; i < choices.length; i++) {
            // A null choice takes the column's first row, so pick(null, null, null) takes the
            // first day, hour and minute.
            clickRow(columns.get(i), choices[i] == null ? rows(columns.get(i)).get(0) : choices[i]);
        }
        for (Button b : views(latestDialog(), Button.class)) {
            // A single-column picker closes on the row click, so 确定 is pressed only when more than
            // one choice was given.
            if (choices.length > 1 && "确定".contentEquals(b.getText())) {
                b.performClick();
            }
        }
    }

    /** Presses a button of the latest alert dialog; its listener runs on the main looper. */
    static void press(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // Idling runs the listener work posted by the click, so the caller sees its effects at
        // once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent next(Activity a) {
        Intent[] next = new Intent[1];
        // The one-element array carries the intent out of the lambda. getNextStartedActivity
        // removes the intent it returns, so the first non-null result must be kept.
        await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The added fragment of this class, child fragments included. */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        return find(activity.getSupportFragmentManager(), cls);
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            // Fragments that are not added are skipped with their children. Otherwise the fragment
            // matches or its children are searched depth-first, and the first added match wins.
            T found = !f.isAdded() ? null : cls.isInstance(f) ? cls.cast(f) : find(f.getChildFragmentManager(), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A record of the server's state list by id. */
    static JsonObject record(String list, String id) {
        for (JsonElement e : server.array(list)) {
            // Ids are compared as strings, so a record's id must be stored as a JSON string or
            // number.
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** An unpaid appointment order of the logged-in user, three days ahead at 14:00, as the booking screen stores it. */
    static String order(String type, String origin, String originName, String terminal, String terminalName, int passenger)
            throws Exception {
        FormBody form = new FormBody.Builder().add("type", type).add("workflow", "1").add("originSiteId", origin)
                .add("originSiteName", originName).add("terminalSiteId", terminal).add("terminalSiteName", terminalName)
                .add("passenger", "" + passenger).add("departureAt", java.time.LocalDate.now().plusDays(3) + " 14:00").build();
        Request r = new Request.Builder().url(server.url() + "/v2/order/store.json")
                .header("token", SettingsManager.getInstance().getToken()).post(form).build();
        String body = new OkHttpClient().newCall(r).execute().body().string();
        // The new order's id is read from data.id in the JSON reply.
        return com.google.gson.JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data").get("id").getAsString();
    }
}
