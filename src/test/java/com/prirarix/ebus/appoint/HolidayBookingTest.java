/*
 * Drives a holiday request through the home screen in Shanghai. It opens the holiday tab and its
 * second page, picks a start and an end station on the form, checks the guide link, then submits
 * and reads the AppointmentModle carried by the booking intent. That same intent then builds
 * AppointmentActivity, so the test also checks which departure hours and minutes the booking
 * offers for the chosen area.
 */
package com.prirarix.ebus.appoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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

/** The holiday tab's request form. */
public class HolidayBookingTest extends AppointTest {

    /**
     * Returns null until the fragment is found, so callers can poll it inside await before reading
     * any of its fields.
     */
    static View form(HomeActivity home) {
        HolidaySecondFragment f = fragment(home, HolidaySecondFragment.class);
        return f == null ? null : f.getView();
    }

    @Test
    public void holidayFormPicksStationsAndOpensTheBooking() {
        city("上海");
        loginSeedUser();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Each click is preceded by an await on the same lookup, because clicking before the
        // lookup returns a view would fail on null.
        await(() -> AirportBookingTest.tab(home, "假日") != null);
        AirportBookingTest.tab(home, "假日").performClick();
        await(() -> fragment(home, HolidayFragment.class).getView().findViewById(R.id.second_tab) != null);
        fragment(home, HolidayFragment.class).getView().findViewById(R.id.second_tab).performClick();
        await(() -> form(home) != null && ((TextView) form(home).findViewById(R.id.start_station)).length() > 0);
        View form = form(home);
        // the city's holiday area (上海假日): a start is preset, the end is to choose
        assertEquals(0, ((TextView) form.findViewById(R.id.end_station)).length());
        // The submit button stays disabled while the end station is empty; it becomes enabled only
        // after both stations are picked, as the assert after the second pick shows.
        assertFalse(form.findViewById(R.id.button).isEnabled());
        form.findViewById(R.id.start_station).performClick();
        // The start list offers two stations and the end list three, in the order given by the
        // string compared below.
        assertEquals(2, options().size());
        pick("世纪公园");
        form.findViewById(R.id.end_station).performClick();
        assertEquals("[朱家角古镇, 佘山国家森林公园, 迪士尼度假区]", options().toString());
        pick("迪士尼度假区");
        assertTrue(form.findViewById(R.id.button).isEnabled());

        form.findViewById(R.id.appointment_guide).performClick();
        Intent guide = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(guide.getStringExtra("web_url").endsWith("/assets/html/office/appoint_guide.html"));

        form.findViewById(R.id.button).performClick();
        Intent book = next(home);
        AppointmentModle m = book.getParcelableExtra(Const.EXTRA_APPOINT_MODLE);
        assertEquals("世纪公园 -> 迪士尼度假区", m.getStartName() + " -> " + m.getEndName());
        assertEquals("上海假日 -> 迪士尼", m.getOriginAreaName() + " -> " + m.getTerminalAreaName());
        // Support types, passenger count and location id are joined into one string so that a
        // single assert checks all three at once.
        assertEquals("carpool,charter 40 1", m.getSupportTypes() + " " + m.getPassenger() + " " + m.getLocationId());

        // the booking offers the area's departure window, 07:00 to 10:00 every half hour
        AppointmentActivity a = Robolectric.buildActivity(AppointmentActivity.class, book).setup().get();
        assertEquals("世纪公园", text(a, R.id.start_station));
        List<String> days = options();
        // The last day in the first column is chosen; for it the hour column must list 7 to 10 and
        // the minute column 00 and 30.
        clickRow(columns().get(0), days.get(days.size() - 1));
        assertEquals("[7时, 8时, 9时, 10时]", rows(columns().get(1)).toString());
        assertEquals("[00分, 30分]", rows(columns().get(2)).toString());
    }
}
