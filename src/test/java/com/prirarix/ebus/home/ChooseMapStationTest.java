/*
 * Tests the map station picker. The map's station markers are read back as sorted strings, and a
 * marker tap is delivered by calling the map's click listener through reflection. List rows are
 * tapped with performItemClick, and the chosen station leaves the screen as a local broadcast.
 * Both tests open the screen through DetailScreens, so it is built in the city 上海 and paused after
 * the test.
 */
package com.prirarix.ebus.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.prirarix.ebus.Const;
import com.prirarix.ebus.R;
import com.prirarix.ebus.SettingsManager;
import com.prirarix.ebus.home.bean.AppointStationModle;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/** Picking a station on the map (nothing in the app starts this screen: started with its extras). */
public class ChooseMapStationTest extends DetailScreens {

    static Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), ChooseMapStationActivity.class);
    }

    static void tap(ListView list, int position) {
        // Builds the row's view and reports a click on it at that position with id 0, as a real
        // tap on the list would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    /** The station markers (a search can add the same station twice: the app keeps no old markers). */
    static String stations(ChooseMapStationActivity screen) {
        // The TreeSet sorts the title@lat,lng strings and drops duplicates, so a station marked
        // twice appears once.
        return new TreeSet<>(markers(screen, true)).toString();
    }

    /** A tap on the station's marker, as the map hands it to its marker listener. */
    static void tapMarker(ChooseMapStationActivity screen, String station) throws Exception {
        // AMap keeps its marker listener in the markerClickListener field, which is read here
        // through reflection so the listener the screen installed is called directly.
        Field listener = AMap.class.getDeclaredField("markerClickListener");
        listener.setAccessible(true);
        for (Marker m : map(screen).getMapScreenMarkers()) {
            // Only the first marker with the title is tapped.
            if (station.equals(m.getTitle())) {
                ((AMap.OnMarkerClickListener) listener.get(map(screen))).onMarkerClick(m);
                return;
            }
        }
        throw new AssertionError("no marker " + station);
    }

    @Test
    public void stationsNearTheCityCentreThenInAHotCityNearAPlaceTyped() throws Exception {
        // setCitySp picks 上海 as the city the map starts from.
        SettingsManager.getInstance().setCitySp("上海");
        ChooseMapStationActivity screen = open(intent());
        // the map centres on the city and shows the server's stations within 1 km
        await(() -> stations(screen).equals("[人民广场@31.2317,121.4726]"));
        // its marker tapped: the bar with 确定 shows the station
        tapMarker(screen, "人民广场");
        assertTrue(screen.findViewById(R.id.ensure).isShown());
        assertEquals("您选择了人民广场-上海市为下车站", ((TextView) screen.findViewById(R.id.station)).getText().toString());

        // the city label opens the server's hot cities; 北京 is picked
        screen.findViewById(R.id.key).findViewById(R.id.city).performClick();
        ListView cities = screen.findViewById(R.id.key_listview);
        // The hot-city list has three rows once the server answers.
        await(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 3);
        // Row 1 is 上海, and its row shows only the city name.
        assertEquals("上海|", joined(cities.getAdapter().getView(1, null, cities)));
        // Row 2 is 北京.
        tap(cities, 2);
        assertEquals(View.GONE, cities.getVisibility());
        // the map moves to 北京 and searches there first
        awaitReplies();

        // a place typed there, then its tip tapped: the stations near it
        ((EditText) screen.findViewById(R.id.edit)).setText("国贸");
        ListView tips = screen.findViewById(R.id.list_view);
        // Typing shows a single tip for 国贸.
        await(() -> tips.getVisibility() == View.VISIBLE && tips.getAdapter().getCount() == 1);
        tap(tips, 0);
        await(() -> stations(screen).equals("[国贸@39.9087,116.4597]"));
        // Until a station is picked, the bar asks for one near the place.
        assertEquals("请选择国贸附近停靠站", ((TextView) screen.findViewById(R.id.station)).getText().toString());
    }

    @Test
    public void aStationPassedInIsChosenAndEnsureSendsItBack() {
        AppointStationModle station = new AppointStationModle();
        station.id = "111";
        station.name = "陆家嘴";
        station.latitude = 31.2397;
        station.longitude = 121.4998;
        station.setCity("上海");
        List<AppointStationModle> sent = new ArrayList<>();
        // Listens for ACTION_STATION broadcasts and keeps the station each one carries, so the
        // test sees what ensure sends.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent.getParcelableExtra(Const.STATION_NAME));
            }
        }, new IntentFilter(Const.ACTION_STATION));

        // A station passed as the end station is chosen as soon as the screen opens, without a map
        // tap.
        ChooseMapStationActivity screen = open(intent().putExtra(Const.EXTAR_APPOINT_ENDSTATION, station));
        await(() -> screen.findViewById(R.id.ensure).isShown());
        assertEquals("您选择了陆家嘴为下车站", ((TextView) screen.findViewById(R.id.station)).getText().toString());
        screen.findViewById(R.id.ensure).performClick();
        await(() -> !sent.isEmpty());
        // The broadcast carries the passed station with its id of 111.
        assertEquals("111", sent.get(0).id);
        // ensure also finishes the screen.
        assertTrue(screen.isFinishing());
    }
}
