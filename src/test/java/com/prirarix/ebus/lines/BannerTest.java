package com.prirarix.ebus.lines;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.prirarix.ebus.R;
import com.prirarix.ebus.home.HomeActivity;
import com.prirarix.ebus.home.fragment.MainFragment;
import com.prirarix.ebus.loopview.EndlessLoopViewPager;
import com.prirarix.ebus.loopview.EndlessLoopViewPagerAdapter;
import com.prirarix.ebus.web.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** J13: the tab's banners (tabs.json) in the carousel; tapping one opens its page. */
public class BannerTest extends LineScreens {

    @Test
    public void theTabsBannersTurnAndTheShownOneOpensItsPage() {
        HomeActivity home = home("上海");
        EndlessLoopViewPager pager = (EndlessLoopViewPager) view(fragment(home, MainFragment.class), R.id.viewpager);
        // 上海's office tab has two banners
        assertEquals(2, ((EndlessLoopViewPagerAdapter) pager.getAdapter()).getRealCount());
        int first = pager.getCurrentItem();
        // three seconds on, the carousel turns to the next banner; a frame later the turn has ended
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(first + 1, pager.getCurrentItem());
        View screen = home.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));

        shownPage(pager).findViewById(R.id.icon).performClick();
        Intent open = next();
        assertEquals(WebActivity.class.getName(), target(open));
        assertEquals("e乘巴士", open.getStringExtra("title"));
        String second = "http://client.transit.example/assets/html/crowd/office/crowd.html";
        assertEquals(second, open.getStringExtra("web_url"));
        WebActivity web = Robolectric.buildActivity(WebActivity.class, open).setup().get();
        assertEquals(second, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    /** The banner page in view: the pager has scrolled to its left edge. */
    private static View shownPage(EndlessLoopViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no banner page in view");
    }
}
