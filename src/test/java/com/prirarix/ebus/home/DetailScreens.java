/*
 * Shared base for the route-detail area's tests. open builds any screen from its intent with the
 * city set to 上海 and records its controller, and the @After pauses every recorded screen and
 * clears the test server's busTime. The map helpers read markers from the screen's MapView, and
 * the text helpers flatten a view's texts for one-line assertions.
 */
package com.prirarix.ebus.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.prirarix.ebus.BackendTest;
import com.prirarix.ebus.R;
import com.prirarix.ebus.SettingsManager;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Helpers for the route-detail area's tests: opening screens, reading the map and the texts. */
public abstract class DetailScreens extends BackendTest {

    /** Screens opened by the test; paused after it so their 5 s bus polling stops. */
    static final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void pauseScreens() {
        for (ActivityController<?> c : opened) {
            // Pausing stops each screen's periodic bus polling, so it cannot run into the next
            // test.
            c.pause();
        }
        // Cleared so that the next test pauses only its own screens.
        opened.clear();
        // Drops any bus time a test set on the server.
        server.busTime = null;
    }

    /** Opens the detail screen as the line lists do (LineFragment, CrowdFragment). */
    static RuteDetailActivity open(String fromTag, String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RuteDetailActivity.class);
        intent.putExtra("EXTRA_FROM_TAG", fromTag);
        intent.putExtra("EXTRA_RUTE_ID", id);
        return open(intent);
    }

    /** Builds the activity an intent names (in the city 上海), as Android would start it. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) {
        // The city is set before the activity is built, so its first requests use 上海.
        SettingsManager.getInstance().setCity("上海");
        try {
            // The cast is unchecked: a caller expecting the wrong type gets a ClassCastException
            // where it uses the result.
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
            // Recorded so the @After can pause it.
            opened.add(c);
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    static AMap map(Activity a) {
        return ((MapView) a.findViewById(R.id.map)).getMap();
    }

    /** "title@lat,lng" of the titled (route) markers, or "lat,lng" of the untitled (bus) ones. */
    static List<String> markers(Activity a, boolean titled) {
        List<String> out = new ArrayList<>();
        for (Marker m : map(a).getMapScreenMarkers()) {
            // Keeps titled markers when titled is true and untitled ones otherwise.
            if ((m.getTitle() != null) == titled) {
                out.add((titled ? m.getTitle() + "@" : "") + at(m.getPosition()));
            }
        }
        return out;
    }

    static String at(LatLng p) {
        // Rounds to four decimals, so 31.23171 gives 31.2317.
        return String.format("%.4f,%.4f", p.latitude, p.longitude);
    }

    /** The texts of the visible TextViews under the view, each followed by '|'. */
    static String joined(View v) {
        StringBuilder sb = new StringBuilder();
        for (String t : texts(v)) {
            // A text of 上海 adds 上海| to the result.
            sb.append(t).append('|');
        }
        return sb.toString();
    }

    static String buy(Activity a) {
        return ((TextView) a.findViewById(R.id.btnBuy)).getText().toString();
    }
}
