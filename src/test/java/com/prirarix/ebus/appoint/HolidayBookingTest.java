package com.prirarix.ebus.appoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.prirarix.ebus.BackendTest;
import com.prirarix.ebus.Const;
import com.prirarix.ebus.R;
import com.prirarix.ebus.home.AppointmentActivity;
import com.prirarix.ebus.home.HolidaySecondFragment;
import com.prirarix.ebus.home.HomeActivity;
import com.prirarix.ebus.home.bean.AppointmentModle;
import com.prirarix.ebus.home.fragment.HolidayFragment;
import com.prirarix.ebus.web.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** J25: the holiday tab's request form. */
public class HolidayBookingTest extends BackendTest {

    @Test
    public void holidayFormPicksStationsAndOpensTheBooking() {
        Ui.city("上海");
        loginSeedUser();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        await(() -> AirportBookingTest.tab(home, "假日") != null);
        AirportBookingTest.tab(home, "假日").performClick();
        await(() -> Ui.fragment(home, HolidayFragment.class) != null && Ui.fragment(home, HolidayFragment.class).getView() != null);
        Ui.fragment(home, HolidayFragment.class).getView().findViewById(R.id.second_tab).performClick();
        await(() -> Ui.fragment(home, HolidaySecondFragment.class) != null
                && ((TextView) form(home).findViewById(R.id.start_station)).length() > 0);
        View form = form(home);
        // the city's holiday area (上海假日): a start is preset, the end is to choose
        assertEquals("", ((TextView) form.findViewById(R.id.end_station)).getText().toString());
        assertFalse(form.findViewById(R.id.button).isEnabled());

        form.findViewById(R.id.start_station).performClick();
        assertEquals(2, Ui.pickerOptions().size());
        Ui.pick("世纪公园");
        form.findViewById(R.id.end_station).performClick();
        assertEquals("[朱家角古镇, 佘山国家森林公园, 迪士尼度假区]", Ui.pickerOptions().toString());
        Ui.pick("迪士尼度假区");
        assertTrue(form.findViewById(R.id.button).isEnabled());

        form.findViewById(R.id.appointment_guide).performClick();
        Intent guide = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(guide.getStringExtra("web_url").endsWith("/assets/html/office/appoint_guide.html"));

        form.findViewById(R.id.button).performClick();
        Intent book = shadowOf(home).getNextStartedActivity();
        AppointmentModle m = book.getParcelableExtra(Const.EXTRA_APPOINT_MODLE);
        assertEquals("世纪公园 -> 迪士尼度假区", m.getStartName() + " -> " + m.getEndName());
        assertEquals("上海假日 -> 迪士尼", m.getOriginAreaName() + " -> " + m.getTerminalAreaName());
        assertEquals("carpool,charter 40 1", m.getSupportTypes() + " " + m.getPassenger() + " " + m.getLocationId());

        // the booking offers the area's departure window: 07:00 to 10:00 every half hour
        AppointmentActivity a = Robolectric.buildActivity(AppointmentActivity.class, book).setup().get();
        assertEquals("世纪公园", ((TextView) a.findViewById(R.id.start_station)).getText().toString());
        List<String> days = Ui.pickerOptions();
        Ui.clickRow(Ui.pickerColumns().get(0), days.get(days.size() - 1));
        assertEquals("[7时, 8时, 9时, 10时]", Ui.rows(Ui.pickerColumns().get(1)).toString());
        assertEquals("[00分, 30分]", Ui.rows(Ui.pickerColumns().get(2)).toString());
    }

    static View form(HomeActivity home) {
        return Ui.fragment(home, HolidaySecondFragment.class).getView();
    }
}
