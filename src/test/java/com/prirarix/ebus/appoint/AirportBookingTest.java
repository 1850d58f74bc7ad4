package com.prirarix.ebus.appoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.prirarix.ebus.BackendTest;
import com.prirarix.ebus.Const;
import com.prirarix.ebus.R;
import com.prirarix.ebus.SettingsManager;
import com.prirarix.ebus.home.AirPortOrderActivity;
import com.prirarix.ebus.home.AppointmentActivity;
import com.prirarix.ebus.home.HomeActivity;
import com.prirarix.ebus.home.TrainSecondFragment;
import com.prirarix.ebus.home.bean.AppointmentModle;
import com.prirarix.ebus.indicator.indicator.ScrollIndicatorView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J24: the commute tab's booking areas and the airport booking screen. */
public class AirportBookingTest extends BackendTest {

    static View tab(HomeActivity home, String name) {
        ScrollIndicatorView indicator = home.findViewById(R.id.indicator);
        ViewGroup row = (ViewGroup) indicator.getChildAt(0);
        for (int i = 0; row != null && i < row.getChildCount(); i++) {
            if (name.equals(((TextView) row.getChildAt(i)).getText().toString())) {
                return row.getChildAt(i);
            }
        }
        return null;
    }

    static ListView areaList(HomeActivity home) {
        TrainSecondFragment f = Ui.fragment(home, TrainSecondFragment.class);
        return f == null || f.getView() == null ? null : (ListView) f.getView().findViewById(R.id.list_view);
    }

    static String areas(HomeActivity home) {
        ListView list = areaList(home);
        return list == null ? "" : Ui.rows(list).toString();
    }

    @Test
    public void areasOfMyCityOpenTheirStationsByDirection() {
        Ui.city("上海");
        loginSeedUser();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        await(() -> tab(home, "通勤") != null);
        tab(home, "通勤").performClick();
        await(() -> home.findViewById(R.id.second_tab) != null);
        View trainPage = Ui.fragment(home, com.prirarix.ebus.home.fragment.TrainFragment.class).getView();
        trainPage.findViewById(R.id.second_tab).performClick();
        await(() -> areas(home).contains("浦东机场"));
        // the booking areas (areaType 2) of 上海, with the footer row
        assertEquals("[浦东机场, 虹桥机场, 上海假日, 更多区域即将开通]", areas(home));

        // another city from the picker: the home screen reopens this sub-tab for it
        Ui.fragment(home, TrainSecondFragment.class).getView().findViewById(R.id.choose_open_city).performClick();
        assertEquals("[上海, 北京]", Ui.pickerOptions().toString());
        Ui.pick("北京");
        await(() -> areas(home).contains("首都机场"));
        assertEquals("[上班, 主题, 通勤]", Ui.texts(home.findViewById(R.id.indicator)).toString());
        assertEquals(2, ((ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("[首都机场, 北京假日, 更多区域即将开通]", areas(home));

        Ui.clickRow(areaList(home), "首都机场");
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(AirPortOrderActivity.class.getName(), open.getComponent().getClassName());
        AirPortOrderActivity airport = Robolectric.buildActivity(AirPortOrderActivity.class, open).setup().get();
        await(() -> airport.findViewById(R.id.root_view).getVisibility() == View.VISIBLE);
        TextView start = airport.findViewById(R.id.start_station);
        TextView end = airport.findViewById(R.id.end_station);

        // from the airport: the terminals, then the city sites they serve
        airport.findViewById(R.id.start_are).performClick();
        assertEquals(2, Ui.pickerOptions().size());
        Ui.pick("首都机场T2");
        airport.findViewById(R.id.end_are).performClick();
        assertEquals("[国贸, 望京]", Ui.pickerOptions().toString());
        Ui.pick("望京");
        assertEquals("望京", end.getText().toString());

        // to the airport: its own stations; switching back restores the first choice
        airport.findViewById(R.id.second).performClick();
        assertEquals("", start.getText().toString());
        assertFalse(airport.findViewById(R.id.button).isEnabled());
        airport.findViewById(R.id.start_are).performClick();
        Ui.pick("中关村");
        airport.findViewById(R.id.end_are).performClick();
        Ui.pick("首都机场T3");
        airport.findViewById(R.id.first).performClick();
        assertEquals("首都机场T2", start.getText().toString());
        assertEquals("望京", end.getText().toString());
        assertTrue(airport.findViewById(R.id.button).isEnabled());

        airport.findViewById(R.id.button).performClick();
        Intent book = shadowOf(airport).getNextStartedActivity();
        assertEquals(AppointmentActivity.class.getName(), book.getComponent().getClassName());
        AppointmentModle m = book.getParcelableExtra(Const.EXTRA_APPOINT_MODLE);
        assertEquals("首都机场T2 -> 望京", m.getStartName() + " -> " + m.getEndName());
        assertEquals("14 首都机场 / 41 朝阳", m.getOriginAreaId() + " " + m.getOriginAreaName() + " / "
                + m.getTerminalAreaId() + " " + m.getTerminalAreaName());
        assertEquals(10, m.getPassenger());
        assertEquals("2", m.getLocationId());
    }

    static AirPortOrderActivity airport(String areaId) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AirPortOrderActivity.class);
        open.putExtra("EXTRA_AREA_ID", areaId);
        open.putExtra(Const.EXTRA_TITLE, "机场");
        return Robolectric.buildActivity(AirPortOrderActivity.class, open).setup().get();
    }

    static boolean shows(AirPortOrderActivity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void noStartYetUnknownAreaAndNoServer() throws Exception {
        loginSeedUser();
        AirPortOrderActivity a = airport("11");
        await(() -> shows(a, R.id.root_view));
        // the end depends on the start: without one only a hint
        a.findViewById(R.id.end_are).performClick();
        assertEquals("请选择出发站点", ShadowToast.getTextOfLatestToast());

        // an area the server does not know
        AirPortOrderActivity unknown = airport("99");
        await(() -> shows(unknown, R.id.empty_view));
        assertFalse(shows(unknown, R.id.root_view));

        // no server: the error view, then a reload once it answers again
        server.stop();
        AirPortOrderActivity offline = airport("11");
        await(() -> shows(offline, R.id.error_net_request));
        startBackend();
        offline.findViewById(R.id.reload_button).performClick();
        await(() -> shows(offline, R.id.root_view));
        offline.findViewById(R.id.start_are).performClick();
        assertEquals(2, Ui.pickerOptions().size());
    }
}
