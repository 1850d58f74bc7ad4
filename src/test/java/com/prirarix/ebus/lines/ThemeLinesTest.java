package com.prirarix.ebus.lines;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.prirarix.ebus.home.HomeActivity;
import com.prirarix.ebus.home.RuteDetailActivity;
import com.prirarix.ebus.home.fragment.ThemeFragment;

import org.junit.Test;

import java.util.Arrays;

/** J9: the theme tab's lines (ThemeFragment). */
public class ThemeLinesTest extends LineScreens {

    @Test
    public void themeTabListsTheCitysThemeLines() throws Exception {
        HomeActivity home = home("上海");
        openTab(home, "主题");
        ThemeFragment page = fragment(home, ThemeFragment.class);
        await(() -> rows(list(page)).size() > 2);
        assertEquals(Arrays.asList("主题线路", "09:00 人民广场 10:00 上海迪士尼", "--:-- 徐家汇 --:-- 朱家角",
                "没有您的线路？15秒 定制专属线路>"), rows(list(page)));

        clickRow(list(page), "上海迪士尼");
        Intent detail = next();
        assertEquals(RuteDetailActivity.class.getName(), target(detail));
        assertEquals("201", detail.getStringExtra("EXTRA_RUTE_ID"));
        assertEquals("0", detail.getStringExtra("EXTRA_FROM_TAG"));
    }
}
