package com.prirarix.ebus.lines;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.prirarix.ebus.R;
import com.prirarix.ebus.home.CrowdFragment;
import com.prirarix.ebus.home.HomeActivity;
import com.prirarix.ebus.home.RuteDetailActivity;
import com.prirarix.ebus.home.fragment.MainFragment;

import org.junit.Test;

import java.util.Arrays;

/** J8: the office tab's second page, preheat and crowdfunding lines (CrowdFragment). */
public class CrowdLinesTest extends LineScreens {

    @Test
    public void preheatAndCrowdLinesWithThePeopleStillNeeded() throws Exception {
        HomeActivity home = home("上海");
        view(fragment(home, MainFragment.class), R.id.second_tab).performClick();
        CrowdFragment page = fragment(home, CrowdFragment.class);
        await(() -> rows(list(page)).size() > 2);
        // 上海's preheat shifts, then its crowd shifts without a return shift (5011 has one: left out); 5021 still
        // needs 20 - 8 = 12 people (more than 5: "众筹中"), 5031 is formed
        assertEquals(Arrays.asList("预热线路", "08:00 五角场 08:50 人民广场 预计1个月内开通",
                "07:30 上海虹桥站 08:40 张江高科 预计1个月内开通", "众筹线路", "18:00 张江高科 19:10 五角场 众筹中",
                "07:50 上海火车站 08:30 陆家嘴 众筹成功", "没有更多线路了"), rows(list(page)));

        clickRow(list(page), "五角场");
        Intent preheat = next();
        assertEquals(RuteDetailActivity.class.getName(), target(preheat));
        assertEquals("2", preheat.getStringExtra("EXTRA_FROM_TAG"));
        assertEquals("6011", preheat.getStringExtra("EXTRA_RUTE_ID"));
        clickRow(list(page), "陆家嘴");
        Intent crowd = next();
        assertEquals("1", crowd.getStringExtra("EXTRA_FROM_TAG"));
        assertEquals("5031", crowd.getStringExtra("EXTRA_RUTE_ID"));

        // 17 of the 20 seats sold: five or fewer still needed shows how many
        shift(server, "502").addProperty("soldSeats", "17");
        pull(page, true);
        await(() -> rows(list(page)).contains("18:00 张江高科 19:10 五角场 差3人开通"));
    }
}
