package com.prirarix.ebus.lines;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.prirarix.ebus.R;
import com.prirarix.ebus.home.AirPortOrderActivity;
import com.prirarix.ebus.home.HomeActivity;
import com.prirarix.ebus.home.RuteDetailActivity;
import com.prirarix.ebus.home.TrainFirstFragment;
import com.prirarix.ebus.home.bean.AppointStationModle;
import com.prirarix.ebus.login.LoginActivity;
import com.prirarix.ebus.myInfo.AppointmentResultActivity;
import com.prirarix.ebus.myInfo.bean.AppointmentModle;

import org.junit.Test;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

/** J11: the commute tab's team, fixed and dynamic lines, paged 20 at a time (TrainFirstFragment). */
public class CommuteLinesTest extends LineScreens {

    @Test
    public void teamFixedAndDynamicLinesPagedAndTheirRowsOpenTheirScreens() throws Exception {
        loginSeedUser();
        HomeActivity home = home("上海");
        openTab(home, "通勤");
        TrainFirstFragment page = fragment(home, TrainFirstFragment.class);
        await(() -> rows(list(page)).size() > 2);
        String day1 = LocalDate.now().plusDays(1).toString();
        List<String> rows = rows(list(page));
        // the teams forming (u1 is in the first), the fixed lines, then the first 20 dynamic departures from tomorrow on
        assertEquals(Arrays.asList("待拼线路", "浦东机场T2 人民广场 " + day1 + " 20:30 发车 待成线 还需 2 人成线 查看",
                "虹桥机场T2 人民广场 " + day1 + " 19:30 发车 待成线 还需 1 人成线 与他同行", "固定线路",
                "上海虹桥站 人民广场 多发车时间 发车", "上海火车站 张江高科 07:45 发车", "动态线路",
                "上海虹桥站 陆家嘴 " + day1 + " 19:00 发车 待发车 余票 11 张"), rows.subList(0, 8));
        assertEquals(7 + 20, rows.size());

        // pulling up brings the last 4 of the 24 departures and the end of the list; no further pull
        pull(page, false);
        await(() -> rows(list(page)).size() == 7 + 24 + 1);
        assertEquals("没有更多线路了", rows(list(page)).get(31));
        PullToRefreshBase<?> ptr = (PullToRefreshBase<?>) view(page, R.id.listView);
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, ptr.getMode());
        pull(page, true);
        await(() -> rows(list(page)).size() == 7 + 20);
        assertEquals(PullToRefreshBase.Mode.BOTH, ptr.getMode());

        clickRow(list(page), "上海火车站");
        Intent fixed = next();
        assertEquals(RuteDetailActivity.class.getName(), target(fixed));
        assertEquals("3", fixed.getStringExtra("EXTRA_FROM_TAG"));
        assertEquals("302", fixed.getStringExtra("EXTRA_RUTE_ID"));
        clickRow(list(page), "陆家嘴");
        Intent dynamic = next();
        assertEquals("4", dynamic.getStringExtra("EXTRA_FROM_TAG"));
        assertEquals("311", dynamic.getStringExtra("EXTRA_RUTE_ID"));

        clickRow(list(page), "与他同行");
        Intent join = next();
        assertEquals(AirPortOrderActivity.class.getName(), target(join));
        JsonObject team = team("504");
        assertEquals(team.getAsJsonObject("originArea").get("id").getAsString(), join.getStringExtra("EXTRA_AREA_ID"));
        AppointStationModle station = join.getParcelableExtra("EXTAR_APPOINT_MODLE");
        assertEquals("teamAppoint", station.type);
        assertEquals(team.get("originSiteId").getAsString(), station.id);
        clickRow(list(page), "查看");
        Intent mine = next();
        assertEquals(AppointmentResultActivity.class.getName(), target(mine));
        assertEquals("401", ((AppointmentModle) mine.getParcelableExtra("EXTAR_APPOINT_MODLE")).getId());
    }

    @Test
    public void withoutALoginATeamRowAsksForIt() throws Exception {
        HomeActivity home = home("上海");
        openTab(home, "通勤");
        TrainFirstFragment page = fragment(home, TrainFirstFragment.class);
        await(() -> rows(list(page)).size() > 2);
        // nobody to have joined: both teams offer to join
        assertEquals(2, rows(list(page)).stream().filter(r -> r.endsWith("与他同行")).count());
        clickRow(list(page), "与他同行");
        assertEquals(LoginActivity.class.getName(), target(next()));
    }

    private static JsonObject team(String id) {
        for (JsonElement e : server.array("teams")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no team " + id);
    }
}
