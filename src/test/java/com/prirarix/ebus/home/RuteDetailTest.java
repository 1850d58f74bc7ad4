/*
 * Tests the route detail screen, opened with a from-tag ("0", "1", "2" for office, crowd and
 * preheat lines) and a line id, through the helpers it inherits from DetailScreens. It covers the
 * route summary and stop list text, the stop markers and map camera, the closed-line and
 * failed-load states, a failed locate, and bus markers whose positions follow the server's
 * busTime. Tests that stop the server or set system properties restore them in finally blocks.
 */
package com.prirarix.ebus.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;

import com.prirarix.ebus.R;
import com.prirarix.ebus.SettingsManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;

/** Route detail for office / crowd / preheat lines, live bus positions. */
public class RuteDetailTest extends DetailScreens {

    @Test
    public void officeCrowdAndPreheatLinesShowStopsTimesPriceAndTheRoute() {
        // office line 102: one shift 07:40-08:30, 6 yuan (old 10), three stops
        RuteDetailActivity office = open("0", "102");
        // markers(..., true) lists stop markers as name@lat,lng, and markers(..., false) lists bus
        // marker positions. Waiting for the stop count tells the test the line has loaded.
        await(() -> markers(office, true).size() == 3);
        // joined concatenates the view's texts, each followed by "|".
        assertEquals("07:40|上海火车站|08:30|徐家汇|¥6|¥10|", joined(office.findViewById(R.id.ruteView)));
        // contronView switches the view to the stop list with times.
        office.findViewById(R.id.contronView).performClick();
        assertEquals("上海火车站|07:40|静安寺|08:05|徐家汇|08:30|", joined(office.findViewById(R.id.listView)));
        assertEquals("[上海火车站@31.2497,121.4556, 静安寺@31.2235,121.4450, 徐家汇@31.1955,121.4365]",
                markers(office, true).toString());
        assertEquals("购票", buy(office));
        // tapping the second stop centres the map on it
        ((ViewGroup) office.findViewById(R.id.listView)).getChildAt(1).performClick();
        // at formats the camera target to four decimals, matching the second stop's marker.
        assertEquals("31.2235,121.4450", at(map(office).getCameraPosition().target));

        RuteDetailActivity crowd = open("1", "5011");
        await(() -> markers(crowd, true).size() == 3);
        assertEquals("下一步", buy(crowd));
        assertEquals("07:30|五角场|08:40|张江高科|¥5|/30张|¥10|", joined(crowd.findViewById(R.id.ruteView)));

        RuteDetailActivity preheat = open("2", "6011");
        await(() -> markers(preheat, true).size() == 2);
        assertEquals("开线通知我", buy(preheat));
        preheat.findViewById(R.id.contronView).performClick();
        assertEquals("五角场|08:00|人民广场|08:50|", joined(preheat.findViewById(R.id.listView)));
    }

    @Test
    public void aClosedLineShowsTheEmptyViewAndAFailedLoadTheReloadButton() throws Exception {
        RuteDetailActivity closed = open("0", "103");
        await(() -> closed.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        // A closed line hides the content as INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, closed.findViewById(R.id.root).getVisibility());

        // With the server stopped, the load fails. startBackend runs in finally so that the reload
        // below, and later tests, can reach a server.
        server.stop();
        RuteDetailActivity detail;
        try {
            detail = open("1", "5011");
            await(() -> detail.findViewById(R.id.error_net_request).getVisibility() == View.VISIBLE);
        } finally {
            startBackend();
        }
        // detail is assigned by now, since any failure inside the try would have left the test.
        detail.findViewById(R.id.reload_button).performClick();
        await(() -> markers(detail, true).size() == 3);
        assertEquals(View.GONE, detail.findViewById(R.id.error_net_request).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.root).getVisibility());
    }

    @Test
    public void aFailedLocateIsToldAndKeepsTheLocatedCity() {
        RuteDetailActivity detail = open("0", "102");
        await(() -> markers(detail, true).size() == 3);
        // Location permissions and GPS are enabled so the locate tap reaches a location request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) detail.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        String city = SettingsManager.getInstance().getCitySp();
        // The error property makes the location fail. It is cleared in finally so later tests
        // locate normally.
        System.setProperty("ebus.location.error", "12");
        try {
            detail.findViewById(R.id.locate).performClick();
            await(() -> "定位失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.clearProperty("ebus.location.error");
        }
        // The stored city is unchanged, as in getCurrentLocation, which stores a city only when
        // the error code is 0.
        assertEquals(city, SettingsManager.getInstance().getCitySp());
    }

    @Test
    public void busMarkersFollowTheServersPositionsEveryFiveSeconds() {
        // line 101: bus 91011 runs daily 07:30-08:30 (南京东路 at 07:50, 陆家嘴 at 08:10), 91012 on weekdays
        server.busTime = LocalTime.of(7, 50);
        RuteDetailActivity detail = open("0", "101");
        await(() -> markers(detail, false).contains("31.2380,121.4840"));
        // getValue runs from 1 for Monday to 7 for Sunday, so only Saturday (6) and Sunday (7) are
        // above Friday's 5. On those days only bus 91011 runs.
        boolean weekend = LocalDate.now().getDayOfWeek().getValue() > DayOfWeek.FRIDAY.getValue();
        assertEquals(weekend ? 1 : 2, markers(detail, false).size());

        // the next poll, 5 s on, moves the markers (they are replaced, not added)
        server.busTime = LocalTime.of(8, 10);
        await(() -> markers(detail, false).contains("31.2397,121.4998"));
        assertEquals(weekend ? 1 : 2, markers(detail, false).size());
    }

    @Test
    public void busIdsPassedInArePolledAndHideBuyingAndFavourite() {
        server.busTime = LocalTime.of(8, 5);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RuteDetailActivity.class);
        intent.putExtra("EXTRA_FROM_TAG", "0");
        intent.putExtra("EXTRA_RUTE_ID", "102");
        // Only the bus ids passed in are polled, so exactly one marker is expected.
        intent.putStringArrayListExtra("BUS_ID", new ArrayList<>(Arrays.asList("91021")));
        RuteDetailActivity detail = open(intent);
        // bus 91021 is at 静安寺 at 08:05
        await(() -> markers(detail, false).equals(Arrays.asList("31.2235,121.4450")));
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.btnBuy).getVisibility());
        // The favourite button is not in the view tree at all, unlike btnBuy, which is only
        // invisible.
        assertEquals(null, detail.findViewById(R.id.btn_right));
    }
}
