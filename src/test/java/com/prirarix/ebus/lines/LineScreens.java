package com.prirarix.ebus.lines;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
import com.prirarix.ebus.indicator.indicator.ScrollIndicatorView;
import com.prirarix.ebus.stubserver.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** What the line-list tests share: the home screen, its tabs and lists, pulls, started screens. */
abstract class LineScreens extends BackendTest {

    /** The home screen from the launcher for this city, its tab bar loaded. */
    static HomeActivity home(String city) {
        SettingsManager.getInstance().setCity(city);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        await(() -> tabRow(home) != null && tabRow(home).getChildCount() > 0);
        return home;
    }

    static ViewGroup tabRow(HomeActivity home) {
        return (ViewGroup) ((ScrollIndicatorView) home.findViewById(R.id.indicator)).getChildAt(0);
    }

    /** Taps the home tab with this name. */
    static void openTab(HomeActivity home, String name) {
        ViewGroup row = tabRow(home);
        for (int i = 0; i < row.getChildCount(); i++) {
            if (name.equals(((TextView) row.getChildAt(i)).getText().toString())) {
                row.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no tab " + name);
    }

    /** The shown fragment of this class, among the home pages and their sub-pages, once its view is up. */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        Object[] found = new Object[1];
        await(() -> (found[0] = find(activity.getSupportFragmentManager(), type)) != null);
        return type.cast(found[0]);
    }

    private static Fragment find(FragmentManager fm, Class<?> type) {
        for (Fragment f : fm.getFragments()) {
            if (f != null && type.isInstance(f) && f.getView() != null && f.isAdded()) {
                return f;
            }
            Fragment inner = f == null || !f.isAdded() ? null : find(f.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    static View view(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    static ListView list(Fragment f) {
        return ((PullToRefreshBase<ListView>) view(f, R.id.listView)).getRefreshableView();
    }

    /** The texts of every row the list's adapter gives (headers and footers included), one string a row. */
    static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            String row = String.join(" ", texts(adapter.getView(i, null, list)));
            if (!row.isEmpty()) {
                out.add(row);
            }
        }
        return out;
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Taps the first row whose texts hold this text, as the list would. */
    static void clickRow(ListView list, String text) {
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

    /** A pull from the top (down = true) or the bottom, as the library ends a pull the view's mode allows. */
    @SuppressWarnings("unchecked")
    static void pull(Fragment f, boolean down) throws Exception {
        PullToRefreshBase<ListView> ptr = (PullToRefreshBase<ListView>) view(f, R.id.listView);
        assertTrue("pull not allowed in mode " + ptr.getMode(),
                down ? ptr.getMode().showHeaderLoadingLayout() : ptr.getMode().showFooterLoadingLayout());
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

    /** The next screen the app started, waiting for it. */
    static Intent next() {
        Intent[] found = new Intent[1];
        await(() -> (found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return found[0];
    }

    /** Drops the screens started so far. */
    static void forgetStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drained
        }
    }

    static String target(Intent intent) {
        assertNotNull(intent);
        return intent.getComponent().getClassName();
    }

    /** The seed line's record in the server's state. */
    static JsonObject line(BackendServer server, String id) {
        for (JsonElement e : server.array("lines")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no line " + id);
    }

    static JsonObject shift(BackendServer server, String lineId) {
        return line(server, lineId).getAsJsonArray("shifts").get(0).getAsJsonObject();
    }

    static boolean shown(View v) {
        return v != null && v.isShown();
    }
}
