/*
 * Checks the three home line lists against the backend's seed data for 上海: office lines, preheat
 * with crowd lines, and theme lines. Each list is compared row by row through LineScreens.rows,
 * its rows are tapped to open the route detail with the right from-tag and id, and server state is
 * edited in place before a pull to show the list reloads. Error and empty states are reached by
 * stopping the backend or closing every line.
 */
package com.prirarix.ebus.lines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prirarix.ebus.R;
import com.prirarix.ebus.home.CrowdFragment;
import com.prirarix.ebus.home.HomeActivity;
import com.prirarix.ebus.home.LineFragment;
import com.prirarix.ebus.home.fragment.MainFragment;
import com.prirarix.ebus.home.fragment.ThemeFragment;

import org.junit.Test;

import java.util.Arrays;

/** Office lines (LineFragment), preheat and crowd lines (CrowdFragment), theme lines (ThemeFragment). */
public class LineListsTest extends LineScreens {

    /**
     * Last row of the office and theme lists, inviting the user to request a custom line.
     */
    private static final String FOOTER = "没有您的线路？15秒 定制专属线路>";

    @Test
    public void officeTabListsTheCitysOpenLinesAndPullReloads() throws Exception {
        LineFragment page = fragment(home("上海"), LineFragment.class);
        // More than two rows means real lines have arrived, not just the header and footer rows.
        await(() -> rows(list(page)).size() > 2);
        // 上海's open office lines: one shift shows its times, several "--:--"; the closed 103 is left out
        assertEquals(Arrays.asList("全部线路", "--:-- 人民广场 --:-- 张江高科", "07:40 上海火车站 08:30 徐家汇", FOOTER),
                rows(list(page)));
        opensDetail(list(page), "上海火车站", "0", "102");

        // the server closes line 101: a pull from the top reloads the list without it
        line("101").addProperty("status", "21");
        pull(page, true);
        await(() -> rows(list(page)).equals(Arrays.asList("全部线路", "07:40 上海火车站 08:30 徐家汇", FOOTER)));
    }

    @Test
    public void failedCallShowsTheErrorViewWhoseReloadWorksAndNoLinesTheEmptyView() throws Exception {
        LineFragment page = fragment(home("上海"), LineFragment.class);
        await(() -> rows(list(page)).size() > 2);
        // With the backend stopped, the pull's load fails and the list gives way to the error
        // view.
        server.stop();
        pull(page, true);
        await(() -> shown(view(page, R.id.error_net_request)));
        assertFalse(shown(view(page, R.id.listView)));
        // The backend has to be back before reload is pressed, or the retry would fail too.
        startBackend();
        view(page, R.id.reload_button).performClick();
        await(() -> shown(view(page, R.id.listView)) && rows(list(page)).size() == 4);
        assertFalse(shown(view(page, R.id.error_net_request)));

        // no open office line left in the city: the empty view with the custom-line button
        line("101").addProperty("status", "21");
        line("102").addProperty("status", "21");
        pull(page, true);
        await(() -> shown(view(page, R.id.no_open_line)));
        assertFalse(shown(view(page, R.id.listView)));
        assertTrue(shown(view(page, R.id.submit_line)));
    }

    @Test
    public void preheatAndCrowdLinesWithThePeopleStillNeeded() throws Exception {
        HomeActivity home = home("上海");
        // The crowd page is reached through MainFragment's second tab, not the top tab bar.
        view(fragment(home, MainFragment.class), R.id.second_tab).performClick();
        CrowdFragment page = fragment(home, CrowdFragment.class);
        await(() -> rows(list(page)).size() > 2);
        // preheat shifts, then crowd shifts without a return shift (5011 has one); 5021 still needs
        // 20 - 8 = 12 people (over 5: "众筹中"), 5031 is formed
        assertEquals(Arrays.asList("预热线路", "08:00 五角场 08:50 人民广场 预计1个月内开通",
                "07:30 上海虹桥站 08:40 张江高科 预计1个月内开通", "众筹线路", "18:00 张江高科 19:10 五角场 众筹中",
                "07:50 上海火车站 08:30 陆家嘴 众筹成功", "没有更多线路了"), rows(list(page)));
        opensDetail(list(page), "五角场", "2", "6011");
        opensDetail(list(page), "陆家嘴", "1", "5031");

        // 17 of the 20 seats sold: five or fewer still needed shows how many
        firstShift("502").addProperty("soldSeats", "17");
        pull(page, true);
        await(() -> rows(list(page)).contains("18:00 张江高科 19:10 五角场 差3人开通"));
    }

    @Test
    public void themeTabListsTheCitysThemeLines() throws Exception {
        HomeActivity home = home("上海");
        openTab(home, "主题");
        ThemeFragment page = fragment(home, ThemeFragment.class);
        await(() -> rows(list(page)).size() > 2);
        assertEquals(Arrays.asList("主题线路", "09:00 人民广场 10:00 上海迪士尼", "--:-- 徐家汇 --:-- 朱家角", FOOTER),
                rows(list(page)));
        opensDetail(list(page), "上海迪士尼", "0", "201");
    }
}
