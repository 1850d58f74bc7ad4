/*
 * Covers the commute and holiday tabs, whose dynamic departures come 20 to a page. The first page
 * is compared against the seed data, a pull up loads the rest and the end row, and a pull down
 * returns to the first page and restores both pull directions. Commute rows also open the team
 * screens: joining needs a login, and a team the user is already in shows the user's appointment.
 * Departure rows carry tomorrow's date, computed here the same way the seed data is dated.
 */
package com.prirarix.ebus.lines;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.prirarix.ebus.R;
import com.prirarix.ebus.home.AirPortOrderActivity;
import com.prirarix.ebus.home.HolidayFirstFragment;
import com.prirarix.ebus.home.HomeActivity;
import com.prirarix.ebus.home.TrainFirstFragment;
import com.prirarix.ebus.home.bean.AppointStationModle;
import com.prirarix.ebus.login.LoginActivity;
import com.prirarix.ebus.myInfo.AppointmentResultActivity;
import com.prirarix.ebus.myInfo.bean.AppointmentModle;

import org.junit.Test;

import java.time.LocalDate;
import java.util.Arrays;

/** Commute lines (TrainFirstFragment) and holiday lines (HolidayFirstFragment), 20 dynamic departures a page. */
public class PagedLinesTest extends LineScreens {

    /**
     * LocalDate.toString gives the ISO yyyy-MM-dd form, which the asserted rows must contain. It
     * is fixed when the test instance is created.
     */
    private final String day1 = LocalDate.now().plusDays(1).toString();

    @Test
    public void commuteTeamFixedAndDynamicLinesPagedAndTheirRowsOpenTheirScreens() throws Exception {
        // Logging in first decides which team u1 belongs to and so which team row shows "查看"
        // instead of "与他同行".
        loginSeedUser();
        HomeActivity home = home("上海");
        openTab(home, "通勤");
        TrainFirstFragment page = fragment(home, TrainFirstFragment.class);
        await(() -> rows(list(page)).size() > 2);
        // the teams forming (u1 is in the first), the fixed lines, then the first 20 dynamic departures from tomorrow on
        assertEquals(Arrays.asList("待拼线路", "浦东机场T2 人民广场 " + day1 + " 20:30 发车 待成线 还需 2 人成线 查看",
                "虹桥机场T2 人民广场 " + day1 + " 19:30 发车 待成线 还需 1 人成线 与他同行", "固定线路",
                "上海虹桥站 人民广场 多发车时间 发车", "上海火车站 张江高科 07:45 发车", "动态线路",
                "上海虹桥站 陆家嘴 " + day1 + " 19:00 发车 待发车 余票 11 张"), rows(list(page)).subList(0, 8));
        // 7 fixed rows (three section headers, two teams, two fixed lines) plus the first 20 of
        // the dynamic departures.
        assertEquals(7 + 20, rows(list(page)).size());

        // pulling up brings the last 4 of the 24 departures and the list's end: no further pull up
        pull(page, false);
        // The second page adds the remaining 4 of 24 departures and one end row, 32 rows in all,
        // so index 31 is the end row.
        await(() -> rows(list(page)).size() == 7 + 24 + 1);
        assertEquals("没有更多线路了", rows(list(page)).get(31));
        PullToRefreshBase<?> ptr = (PullToRefreshBase<?>) view(page, R.id.listView);
        // After the last page the list only allows pulling down. Pulling down reloads page one (7
        // + 20 rows) and re-enables both directions.
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, ptr.getMode());
        pull(page, true);
        await(() -> rows(list(page)).size() == 7 + 20);
        assertEquals(PullToRefreshBase.Mode.BOTH, ptr.getMode());

        // Fixed lines open the detail with tag "3" and the line id, and dynamic departures with
        // tag "4".
        opensDetail(list(page), "上海火车站", "3", "302");
        opensDetail(list(page), "陆家嘴", "4", "311");
        clickRow(list(page), "与他同行");
        Intent join = next();
        assertEquals(AirPortOrderActivity.class.getName(), target(join));
        JsonObject team = team("504");
        // The order screen receives the team's origin area id and a station of type teamAppoint
        // whose id is the team's originSiteId, both read from the server's team 504.
        assertEquals(team.getAsJsonObject("originArea").get("id").getAsString(), join.getStringExtra("EXTRA_AREA_ID"));
        AppointStationModle station = join.getParcelableExtra("EXTAR_APPOINT_MODLE");
        assertEquals("teamAppoint " + team.get("originSiteId").getAsString(), station.type + " " + station.id);
        // The "查看" row belongs to the team u1 joined, and it opens that user's appointment 401.
        clickRow(list(page), "查看");
        Intent mine = next();
        assertEquals(AppointmentResultActivity.class.getName(), target(mine));
        assertEquals("401", ((AppointmentModle) mine.getParcelableExtra("EXTAR_APPOINT_MODLE")).getId());
    }

    @Test
    public void withoutALoginATeamRowAsksForIt() {
        HomeActivity home = home("上海");
        openTab(home, "通勤");
        TrainFirstFragment page = fragment(home, TrainFirstFragment.class);
        await(() -> rows(list(page)).size() > 2);
        // nobody to have joined: both teams offer to join
        assertEquals(2, rows(list(page)).stream().filter(r -> r.endsWith("与他同行")).count());
        clickRow(list(page), "与他同行");
        assertEquals(LoginActivity.class.getName(), target(next()));
    }

    @Test
    public void holidayLinesPagedAndTheirRowsOpenTheDetail() throws Exception {
        HomeActivity home = home("上海");
        openTab(home, "假日");
        HolidayFirstFragment page = fragment(home, HolidayFirstFragment.class);
        await(() -> rows(list(page)).size() > 2);
        // seats left on tomorrow's departure of line 412, from the server's batch
        JsonObject batch = firstShift("412").getAsJsonArray("batches").get(0).getAsJsonObject();
        // The expected seat count is derived from the server's own batch, seats minus soldSeats,
        // rather than fixed in the test.
        int left = batch.get("seats").getAsInt() - batch.get("soldSeats").getAsInt();
        assertEquals(Arrays.asList("固定线路", "徐家汇 上海野生动物园 09:00 发车", "动态线路",
                "人民广场 杭州西湖 " + day1 + " 07:30 发车 待发车 余票 " + left + " 张"), rows(list(page)).subList(0, 4));
        // 3 fixed rows (two headers and one fixed line) plus the first 20 departures.
        assertEquals(3 + 20, rows(list(page)).size());

        // the second page holds the last 5 of the 25 departures, and the list ends
        pull(page, false);
        // Page two holds the last 5 of 25 departures plus the end row, 29 rows in all, so index 28
        // is the end row.
        await(() -> rows(list(page)).size() == 3 + 25 + 1);
        assertEquals("没有更多线路了", rows(list(page)).get(28));
        opensDetail(list(page), "上海野生动物园", "3", "401");
        opensDetail(list(page), "杭州西湖", "4", "412");
    }

    /**
     * Looks up a seed team in the server's state by id; an unknown id fails the test.
     */
    private static JsonObject team(String id) {
        for (JsonElement e : server.array("teams")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no team " + id);
    }
}
