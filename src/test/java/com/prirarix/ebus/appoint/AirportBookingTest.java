/*
 * Drives the commute tab's booking-area list and the airport booking screen in Robolectric against
 * the test backend. Helpers find a home-screen tab by its label and reach the area list inside
 * TrainSecondFragment. They tap rows with real touch events and open AirPortOrderActivity directly
 * for an area id, waiting for its loading dialog to close. The first test goes from the tab to the
 * area list, switches city, and opens an airport area. It then checks both directions' station
 * pickers and the booking intent they produce. The second test covers a missing start, an unknown
 * area and a stopped server.
 */
package com.prirarix.ebus.appoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prirarix.ebus.Const;
import com.prirarix.ebus.R;
import com.prirarix.ebus.home.AirPortOrderActivity;
import com.prirarix.ebus.home.HomeActivity;
import com.prirarix.ebus.home.TrainSecondFragment;
import com.prirarix.ebus.home.bean.AppointmentModle;
import com.prirarix.ebus.home.fragment.TrainFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The commute tab's booking areas and the airport booking screen. */
public class AirportBookingTest extends AppointTest {

    /** The home screen's tab of this name. */
    static View tab(HomeActivity home, String name) {
        // Walks every TextView under the indicator and returns null while the tab is not yet
        // built, which callers poll for.
        for (TextView t : views(home.findViewById(R.id.indicator), TextView.class)) {
            if (name.contentEquals(t.getText())) {
                return t;
            }
        }
        return null;
    }

    static ListView areaList(HomeActivity home) {
        TrainSecondFragment f = fragment(home, TrainSecondFragment.class);
        // Null until the fragment is added and has a view, so areas can be polled while the
        // sub-tab is still loading.
        return f == null || f.getView() == null ? null : (ListView) f.getView().findViewById(R.id.list_view);
    }

    static String areas(HomeActivity home) {
        // An empty string instead of null lets an await call contains on it before the list
        // exists.
        return areaList(home) == null ? "" : rows(areaList(home)).toString();
    }

    /** A finger taps the row showing this text on screen (the list clicks only rows its adapter enables). */
    static void tapRow(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row).contains(text)) {
                // A DOWN then an UP at the row's centre, 50 ms apart, go through the list's own
                // touch handling. So a row the adapter disables, such as the footer, gets no
                // click, while performItemClick would call the listener anyway.
                long t = SystemClock.uptimeMillis();
                float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
                list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                // Idling a second lets the click that the list posts after the tap run before the
                // caller checks for a started activity.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                return;
            }
        }
        fail("no row with " + text + " on screen");
    }

    static AirPortOrderActivity airport(String areaId) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AirPortOrderActivity.class);
        // The area id goes in as the EXTRA_AREA_ID extra and the screen title as
        // Const.EXTRA_TITLE.
        open.putExtra("EXTRA_AREA_ID", areaId);
        open.putExtra(Const.EXTRA_TITLE, "机场");
        return loaded(Robolectric.buildActivity(AirPortOrderActivity.class, open).setup().get());
    }

    /** The screen once its stations have loaded (its loading dialog is gone). */
    static AirPortOrderActivity loaded(AirPortOrderActivity a) {
        // Assumes the loading dialog is the latest dialog. Once it stops showing, the station
        // request has ended, whether with stations, an empty area or an error.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        return a;
    }

    static boolean shows(AirPortOrderActivity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void areasOfMyCityOpenTheirStationsByDirection() {
        // The city is set before the home screen is built, so the screen opens on 上海's areas.
        city("上海");
        loginSeedUser();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        await(() -> tab(home, "通勤") != null);
        tab(home, "通勤").performClick();
        await(() -> fragment(home, TrainFragment.class).getView().findViewById(R.id.second_tab) != null);
        // The click waits until TrainFragment's view holds second_tab, because that view exists
        // only once the commute tab's fragment is built.
        fragment(home, TrainFragment.class).getView().findViewById(R.id.second_tab).performClick();
        await(() -> areas(home).contains("浦东机场"));
        // 上海's booking areas (areaType 2), then the list's footer
        assertEquals("[浦东机场, 虹桥机场, 上海假日, 更多区域即将开通]", areas(home));
        // the footer is no area: a tap on it opens nothing
        tapRow(areaList(home), "更多区域即将开通");
        // The footer is not an enabled row, so the real tap starts nothing.
        assertNull(shadowOf(home).getNextStartedActivity());

        // another city from the picker: the home screen shows its tabs and reopens this sub-tab
        fragment(home, TrainSecondFragment.class).getView().findViewById(R.id.choose_open_city).performClick();
        assertEquals("[上海, 北京]", options().toString());
        pick("北京");
        await(() -> areas(home).contains("首都机场"));
        // After the pick the tabs are rebuilt for 北京, and the pager is back on index 2, the third
        // tab 通勤, with the area sub-tab open.
        assertEquals("[上班, 主题, 通勤]", texts(home.findViewById(R.id.indicator)).toString());
        assertEquals(2, ((ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("[首都机场, 北京假日, 更多区域即将开通]", areas(home));

        // clickRow calls performItemClick directly, which is enough here because an area row is a
        // real item.
        clickRow(areaList(home), "首都机场");
        AirPortOrderActivity airport = loaded(next(home, AirPortOrderActivity.class));
        // from the airport: its terminals, then the city sites they serve
        airport.findViewById(R.id.start_are).performClick();
        // Leaving the airport, the start options are its two terminals.
        assertEquals(2, options().size());
        pick("首都机场T2");
        airport.findViewById(R.id.end_are).performClick();
        assertEquals("[国贸, 望京]", options().toString());
        pick("望京");

        // to the airport: its own stations; switching back restores the first choice and books it
        airport.findViewById(R.id.second).performClick();
        assertEquals("", text(airport, R.id.start_station));
        assertFalse(airport.findViewById(R.id.button).isEnabled());
        airport.findViewById(R.id.start_are).performClick();
        pick("中关村");
        airport.findViewById(R.id.end_are).performClick();
        pick("首都机场T3");
        // Switching back to first restores the T2-to-望京 choice exactly, and a complete pair
        // enables the button.
        airport.findViewById(R.id.first).performClick();
        assertEquals("首都机场T2 望京", text(airport, R.id.start_station) + " " + text(airport, R.id.end_station));
        assertTrue(airport.findViewById(R.id.button).isEnabled());

        airport.findViewById(R.id.button).performClick();
        AppointmentModle m = next(airport).getParcelableExtra(Const.EXTRA_APPOINT_MODLE);
        assertEquals("首都机场T2 -> 望京", m.getStartName() + " -> " + m.getEndName());
        // The model carries each station's area as id and name: 14 首都机场 for the origin, 41 朝阳 for
        // the terminal.
        assertEquals("14 首都机场 -> 41 朝阳", m.getOriginAreaId() + " " + m.getOriginAreaName() + " -> "
                + m.getTerminalAreaId() + " " + m.getTerminalAreaName());
        assertEquals("10 2", m.getPassenger() + " " + m.getLocationId());
    }

    @Test
    public void noStartYetUnknownAreaAndNoServer() throws Exception {
        AirPortOrderActivity a = airport("11");
        // the ends depend on the start: without one only a hint
        a.findViewById(R.id.end_are).performClick();
        // The hint comes as a toast, and no picker opens.
        assertEquals("请选择出发站点", ShadowToast.getTextOfLatestToast());

        AirPortOrderActivity unknown = airport("99");
        // Area 99 has no stations, so the screen shows its empty view.
        assertTrue(shows(unknown, R.id.empty_view));

        // no server: the error view, then a reload once it answers again
        server.stop();
        AirPortOrderActivity offline = airport("11");
        assertTrue(shows(offline, R.id.error_net_request));
        // The server is back before reload is pressed, so the reloaded screen shows root_view and
        // the same two start options as a fresh screen.
        startBackend();
        offline.findViewById(R.id.reload_button).performClick();
        loaded(offline);
        assertTrue(shows(offline, R.id.root_view));
        offline.findViewById(R.id.start_are).performClick();
        assertEquals(2, options().size());
    }
}
