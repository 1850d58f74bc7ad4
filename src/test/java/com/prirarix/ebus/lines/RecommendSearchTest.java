package com.prirarix.ebus.lines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prirarix.ebus.R;
import com.prirarix.ebus.SettingsManager;
import com.prirarix.ebus.home.CueWordActivity;
import com.prirarix.ebus.home.HomeActivity;
import com.prirarix.ebus.home.SearchResultActivity;
import com.prirarix.ebus.home.fragment.SearchFragment;
import com.prirarix.ebus.web.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/** The recommend tab (SearchFragment), picking places (CueWordActivity) and the A to B search (SearchResultActivity). */
public class RecommendSearchTest extends LineScreens {

    @Test
    public void recommendedLinesNearMeThenPickAnEndAndSearchAToB() throws Exception {
        HomeActivity home = home("上海");
        SearchFragment page = recommendTab(home);
        // the open lines boarding within 5 km of where the stand-in locates me (人民广场); office, then
        // dynamic, then crowd; 徐家汇 -> 朱家角 or the lines from 上海虹桥站 are too far
        assertEquals(Arrays.asList("推荐线路", "--:-- 人民广场 --:-- 张江高科", "09:00 人民广场 10:00 上海迪士尼",
                "07:40 上海火车站 08:30 徐家汇", "07:45 上海火车站 08:50 张江高科", "--:-- 上海虹桥站 --:-- 人民广场",
                "07:30 人民广场 10:30 杭州西湖", "08:00 上海火车站 09:40 苏州乐园", "07:30 五角场 08:40 张江高科",
                "07:50 上海火车站 08:30 陆家嘴", "没有更多线路了"), rows(list(page)));
        opensDetail(list(page), "杭州西湖", "4", "412");

        // the start is where I am; the end is picked from the AMap tips
        assertEquals("当前位置", ((TextView) view(page, R.id.start_station)).getText().toString());
        assertFalse(view(page, R.id.search).isClickable());
        pickPlace(home, page, "陆家", "陆家嘴");
        assertEquals("陆家嘴", ((TextView) view(page, R.id.end_station)).getText().toString());
        assertTrue(SettingsManager.getInstance().getSearchHistory().contains("陆家嘴"));

        view(page, R.id.search).performClick();
        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, next()).setup().get();
        ListView found = ((PullToRefreshListView) result.findViewById(R.id.listView)).getRefreshableView();
        await(() -> rows(found).size() > 1);
        // lines boarding near 人民广场 and stopping near 陆家嘴 later on, nearest first; the crowd line last
        assertEquals("人民广场 陆家嘴", ((TextView) result.findViewById(R.id.start_station)).getText() + " "
                + ((TextView) result.findViewById(R.id.end_station)).getText());
        assertEquals(Arrays.asList("--:-- 人民广场 --:-- 张江高科", "07:45 上海火车站 08:50 张江高科",
                "--:-- 上海虹桥站 --:-- 人民广场", "07:50 上海火车站 08:30 陆家嘴", "没有更多线路了"), rows(found));
        assertTrue(result.findViewById(R.id.search_header).isShown());
        opensDetail(found, "陆家嘴", "1", "5031");
    }

    @Test
    public void historyKeepsTheFiveNewestPicksAndNoMatchOffersACustomLine() throws Exception {
        loginSeedUser();
        HomeActivity home = home("上海");
        SearchFragment page = recommendTab(home);
        for (String place : new String[]{"人民广场", "上海火车站", "上海虹桥站", "陆家嘴", "徐家汇", "张江高科", "上海火车站"}) {
            pickPlace(home, page, place, place);
        }
        // a new place list: where I am, then the five newest picks, newest first, each once
        CueWordActivity cue = Robolectric.buildActivity(CueWordActivity.class, new Intent()).setup().get();
        assertEquals(Arrays.asList("当前位置", "上海火车站", "张江高科", "徐家汇", "陆家嘴", "上海虹桥站"),
                rows((ListView) cue.findViewById(R.id.list_view)));

        // no line from 人民广场 to the airport: the empty view's button asks for a custom line in this city
        pickPlace(home, page, "浦东国际", "浦东国际机场");
        view(page, R.id.search).performClick();
        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, next()).setup().get();
        View submit = result.findViewById(R.id.submit_line);
        await(() -> shown(submit));
        assertFalse(result.findViewById(R.id.search_header).isShown());
        submit.performClick();
        Intent web = next();
        assertEquals(WebActivity.class.getName(), target(web));
        assertEquals("http://client.transit.example/lines/customs/create?city=上海", web.getStringExtra("web_url"));
    }

    @Test
    public void locatedInAnotherCityTheRecommendationsComeWithoutMyPosition() {
        // the stand-in locates me at 天安门 in 北京; 上海 stays the chosen city
        String[][] located = {{"ebus.location.city", "北京市"}, {"ebus.location.lat", "39.9087"}, {"ebus.location.lng", "116.3975"}};
        for (String[] p : located) {
            System.setProperty(p[0], p[1]);
        }
        // a dynamic line without shifts gives no row
        JsonArray shifts = line("415").getAsJsonArray("shifts");
        line("415").add("shifts", new JsonArray());
        try {
            SearchFragment page = recommendTab(home("上海"));
            // all of 上海's open lines (7 office, 7 dynamic with shifts, 3 crowd shifts), the far ones too
            assertEquals(1 + 7 + 7 + 3 + 1, rows(list(page)).size());
            assertEquals(7 + 7 + 3, ((HeaderViewListAdapter) list(page).getAdapter()).getWrappedAdapter().getCount());
            assertEquals("--:-- 徐家汇 --:-- 朱家角", rows(list(page)).get(4));
        } finally {
            line("415").add("shifts", shifts);
            for (String[] p : located) {
                System.clearProperty(p[0]);
            }
        }
    }

    private static SearchFragment recommendTab(HomeActivity home) {
        openTab(home, "推荐");
        SearchFragment page = fragment(home, SearchFragment.class);
        await(() -> rows(list(page)).size() > 2);
        return page;
    }

    /** Taps the end field, types in the place screen and taps the tip: the place goes back to the page. */
    private static void pickPlace(HomeActivity home, SearchFragment page, String typed, String place) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        view(page, R.id.end_station).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(CueWordActivity.class.getName(), target(asked.intent));
        CueWordActivity cue = Robolectric.buildActivity(CueWordActivity.class, asked.intent).setup().get();
        ListView places = cue.findViewById(R.id.list_view);
        ((EditText) cue.findViewById(R.id.edit)).setText(typed);
        await(() -> rows(places).contains(place));
        clickRow(places, place);
        assertTrue(cue.isFinishing());
        shadowOf(home).receiveResult(asked.intent, shadowOf(cue).getResultCode(), shadowOf(cue).getResultIntent());
    }
}
