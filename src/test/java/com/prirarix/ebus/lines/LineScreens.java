/*
 * Shared helpers for the line-list tests: building the home screen for a city, finding its tabs
 * and (possibly nested) fragments, reading a list's rows as text, tapping rows, faking pulls on
 * the pull-to-refresh list, and reading or editing the seed lines in the server's JSON state.
 * Helpers that wait for the UI poll through await, so callers get fragments and intents only once
 * they exist. Rows are matched by their shown text, so the same strings used in assertions also
 * pick the row to tap.
 */
package com.prirarix.ebus.lines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.prirarix.ebus.BackendTest;
import com.prirarix.ebus.R;
import com.prirarix.ebus.SettingsManager;
import com.prirarix.ebus.home.HomeActivity;
import com.prirarix.ebus.home.RuteDetailActivity;
import com.prirarix.ebus.indicator.indicator.ScrollIndicatorView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** What the line-list tests share: the home screen, its tabs and lists, pulls, started screens. */
abstract class LineScreens extends BackendTest {

    /** The home screen from the launcher for this city, its tab bar loaded. */
    static HomeActivity home(String city) {
        // The city is stored before the activity is built so its first load already uses it. The
        // ACTION_MAIN intent starts the screen as the launcher would.
        SettingsManager.getInstance().setCity(city);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        await(() -> tabRow(home) != null && tabRow(home).getChildCount() > 0);
        return home;
    }

    private static ViewGroup tabRow(HomeActivity home) {
        // The indicator's first child is the row holding one TextView per tab, which openTab
        // matches by text.
        return (ViewGroup) ((ScrollIndicatorView) home.findViewById(R.id.indicator)).getChildAt(0);
    }

    static void openTab(HomeActivity home, String name) {
        for (int i = 0; i < tabRow(home).getChildCount(); i++) {
            if (name.equals(((TextView) tabRow(home).getChildAt(i)).getText().toString())) {
                tabRow(home).getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no tab " + name);
    }

    /** The fragment of this class among the home pages and their sub-pages, once its view is up. */
    static <T extends Fragment> T fragment(HomeActivity home, Class<T> type) {
        // A one-element array lets the lambda keep the fragment it found, because a lambda cannot
        // assign a local variable. The search repeats until it returns non-null.
        Object[] found = new Object[1];
        await(() -> (found[0] = find(home.getSupportFragmentManager(), type)) != null);
        return type.cast(found[0]);
    }

    private static Fragment find(FragmentManager fm, Class<?> type) {
        for (Fragment f : fm.getFragments()) {
            // Depth-first: fragments not added are skipped with their children. A match without a
            // view yet is not returned, but its children are still searched. The first hit in
            // manager order wins.
            Fragment hit = !f.isAdded() ? null : type.isInstance(f) && f.getView() != null ? f : find(f.getChildFragmentManager(), type);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    static View view(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    @SuppressWarnings("unchecked")
    static ListView list(Fragment f) {
        // The listView id holds the pull-to-refresh wrapper; the real ListView, with its headers
        // and adapter, sits inside it.
        return ((PullToRefreshBase<ListView>) view(f, R.id.listView)).getRefreshableView();
    }

    /** The shown texts of each row the list's adapter gives (its headers and footers too), one string a row. */
    static List<String> rows(ListView list) {
        // A missing adapter yields an empty list. Each position is inflated fresh with a null
        // convertView, and rows without any text are dropped, so an index into the result may not
        // equal the adapter position.
        List<String> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            String row = String.join(" ", texts(list.getAdapter().getView(i, null, list)));
            if (!row.isEmpty()) {
                out.add(row);
            }
        }
        return out;
    }

    /** Taps the first row showing this text, as the list does. */
    static void clickRow(ListView list, String text) {
        // Positions here are adapter positions, headers included, and performItemClick fires the
        // list's item listener as a real tap would. A text that appears in several rows hits the
        // first.
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (texts(row).contains(text)) {
                list.performItemClick(row, i, adapter.getItemId(i));
                return;
            }
        }
        throw new AssertionError("no row with " + text + " in " + rows(list));
    }

    /** A pull from the top (down) or the bottom, ended as the library ends one the view's mode allows. */
    @SuppressWarnings("unchecked")
    static void pull(Fragment f, boolean down) throws Exception {
        // The assertion rejects a pull the list's current mode would not allow, such as pulling up
        // after the last page has switched the mode to PULL_FROM_START.
        PullToRefreshBase<ListView> ptr = (PullToRefreshBase<ListView>) view(f, R.id.listView);
        assertTrue("no such pull in mode " + ptr.getMode(),
                down ? ptr.getMode().showHeaderLoadingLayout() : ptr.getMode().showFooterLoadingLayout());
        // The library keeps the listener in a private field, so it is read by reflection and
        // called directly after setRefreshing, without a touch gesture.
        Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        field.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2<ListView> listener = (PullToRefreshBase.OnRefreshListener2<ListView>) field.get(ptr);
        ptr.setRefreshing();
        if (down) {
            listener.onPullDownToRefresh(ptr);
        } else {
            listener.onPullUpToRefresh(ptr);
        }
    }

    /** The next screen the app started, once it has. */
    static Intent next() {
        // Each call takes the next started intent off the application's record, so consecutive
        // calls return successive screens and an intent is not seen twice.
        Intent[] found = new Intent[1];
        await(() -> (found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return found[0];
    }

    /** Taps the row showing this text: the route detail opens for this line (or shift) and kind of line. */
    static Intent opensDetail(ListView list, String text, String fromTag, String id) {
        clickRow(list, text);
        Intent detail = next();
        assertEquals(RuteDetailActivity.class.getName(), target(detail));
        // Tag and id are joined so one assertion reports both when either is wrong.
        assertEquals(fromTag + " " + id, detail.getStringExtra("EXTRA_FROM_TAG") + " " + detail.getStringExtra("EXTRA_RUTE_ID"));
        return detail;
    }

    static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    static boolean shown(View v) {
        // isShown also needs every ancestor to be visible, and a missing view counts as not shown.
        return v != null && v.isShown();
    }

    /** A seed line in the server's state. */
    static JsonObject line(String id) {
        // Returns the live object inside the server's state, so callers change the server by
        // editing it. An unknown id fails the test at once.
        for (JsonElement e : server.array("lines")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no line " + id);
    }

    static JsonObject firstShift(String lineId) {
        // Assumes the line has at least one shift; get(0) on an empty array throws.
        return line(lineId).getAsJsonArray("shifts").get(0).getAsJsonObject();
    }
}
