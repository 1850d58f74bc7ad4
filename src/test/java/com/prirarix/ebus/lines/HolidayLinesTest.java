package com.prirarix.ebus.lines;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.gson.JsonObject;

import com.prirarix.ebus.home.HolidayFirstFragment;
import com.prirarix.ebus.home.HomeActivity;
import com.prirarix.ebus.home.RuteDetailActivity;

import org.junit.Test;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

/** J12: the holiday tab's fixed and dynamic lines, paged (HolidayFirstFragment). */
public class HolidayLinesTest extends LineScreens {

    @Test
    public void holidayLinesPagedAndTheirRowsOpenTheDetail() throws Exception {
        HomeActivity home = home("上海");
        openTab(home, "假日");
        HolidayFirstFragment page = fragment(home, HolidayFirstFragment.class);
        await(() -> rows(list(page)).size() > 2);
        String day1 = LocalDate.now().plusDays(1).toString();
        List<String> rows = rows(list(page));
        // seats left on tomorrow's departure of line 412, from the server's batch
        JsonObject batch = shift(server, "412").getAsJsonArray("batches").get(0).getAsJsonObject();
        int left = batch.get("seats").getAsInt() - batch.get("soldSeats").getAsInt();
        assertEquals(Arrays.asList("固定线路", "徐家汇 上海野生动物园 09:00 发车", "动态线路",
                "人民广场 杭州西湖 " + day1 + " 07:30 发车 待发车 余票 " + left + " 张"), rows.subList(0, 4));
        assertEquals(3 + 20, rows.size());

        // the second page holds the last 5 of the 25 departures, and the list ends
        pull(page, false);
        await(() -> rows(list(page)).size() == 3 + 25 + 1);
        assertEquals("没有更多线路了", rows(list(page)).get(28));

        clickRow(list(page), "上海野生动物园");
        Intent fixed = next();
        assertEquals(RuteDetailActivity.class.getName(), target(fixed));
        assertEquals("3", fixed.getStringExtra("EXTRA_FROM_TAG"));
        assertEquals("401", fixed.getStringExtra("EXTRA_RUTE_ID"));
        clickRow(list(page), "杭州西湖");
        Intent dynamic = next();
        assertEquals("4", dynamic.getStringExtra("EXTRA_FROM_TAG"));
        assertEquals("412", dynamic.getStringExtra("EXTRA_RUTE_ID"));
    }
}
