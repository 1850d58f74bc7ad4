package com.prirarix.ebus.lines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.prirarix.ebus.R;
import com.prirarix.ebus.home.HomeActivity;
import com.prirarix.ebus.home.LineFragment;
import com.prirarix.ebus.home.RuteDetailActivity;

import org.junit.Test;

import java.util.Arrays;

/** J7: the office tab's line list (LineFragment). */
public class OfficeLinesTest extends LineScreens {

    @Test
    public void officeTabListsTheCitysOpenLinesAndPullReloads() throws Exception {
        HomeActivity home = home("上海");
        LineFragment page = fragment(home, LineFragment.class);
        await(() -> rows(list(page)).size() > 2);
        // 上海's open office lines; one shift shows its times, several show "--:--"; the closed line 103 is left out
        assertEquals(Arrays.asList("全部线路", "--:-- 人民广场 --:-- 张江高科", "07:40 上海火车站 08:30 徐家汇",
                "没有您的线路？15秒 定制专属线路>"), rows(list(page)));

        clickRow(list(page), "上海火车站");
        Intent detail = next();
        assertEquals(RuteDetailActivity.class.getName(), target(detail));
        assertEquals("102", detail.getStringExtra("EXTRA_RUTE_ID"));
        assertEquals("0", detail.getStringExtra("EXTRA_FROM_TAG"));

        // the server closes line 101: a pull from the top reloads the list without it
        line(server, "101").addProperty("status", "21");
        pull(page, true);
        await(() -> !rows(list(page)).toString().contains("人民广场"));
        assertEquals(Arrays.asList("全部线路", "07:40 上海火车站 08:30 徐家汇", "没有您的线路？15秒 定制专属线路>"),
                rows(list(page)));
    }

    @Test
    public void failedCallShowsTheErrorViewWhoseReloadWorksAndNoLinesTheEmptyView() throws Exception {
        HomeActivity home = home("上海");
        LineFragment page = fragment(home, LineFragment.class);
        await(() -> rows(list(page)).size() > 2);

        server.stop();
        pull(page, true);
        await(() -> shown(view(page, R.id.error_net_request)));
        assertFalse(shown(view(page, R.id.listView)));
        startBackend();
        view(page, R.id.reload_button).performClick();
        await(() -> shown(view(page, R.id.listView)) && rows(list(page)).size() == 4);
        assertFalse(shown(view(page, R.id.error_net_request)));

        // no open office line left in the city: the empty view with the custom-line button
        line(server, "101").addProperty("status", "21");
        line(server, "102").addProperty("status", "21");
        pull(page, true);
        await(() -> shown(view(page, R.id.no_open_line)));
        assertFalse(shown(view(page, R.id.listView)));
        assertTrue(shown(view(page, R.id.submit_line)));
    }
}
