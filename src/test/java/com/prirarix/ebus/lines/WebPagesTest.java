/*
 * Checks the two ways the line tabs lead into WebActivity: the banner carousel on the main tab and
 * the custom-line button in a line list's footer. Each path ends in assertOpensPage, which checks
 * the intent's target class and web_url extra, then builds WebActivity from that intent to confirm
 * the WebView loaded the same address. The login tests show the order the button follows. Logged
 * out, it starts LoginActivity with extras saying what to open next and which screen asked. Logged
 * in, it opens the page directly, and the login screen resuming the flow must start exactly one
 * page even while another tab listens for the login.
 */
package com.prirarix.ebus.lines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.prirarix.ebus.R;
import com.prirarix.ebus.home.HomeActivity;
import com.prirarix.ebus.home.LineFragment;
import com.prirarix.ebus.home.fragment.MainFragment;
import com.prirarix.ebus.home.fragment.ThemeFragment;
import com.prirarix.ebus.login.LoginActivity;
import com.prirarix.ebus.loopview.EndlessLoopViewPager;
import com.prirarix.ebus.loopview.EndlessLoopViewPagerAdapter;
import com.prirarix.ebus.web.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The tab's banners in the carousel and the custom-line page, both shown by WebActivity. */
public class WebPagesTest extends LineScreens {

    @Test
    public void theTabsBannersTurnAndTheShownOneOpensItsPage() {
        HomeActivity home = home("上海");
        EndlessLoopViewPager pager = (EndlessLoopViewPager) view(fragment(home, MainFragment.class), R.id.viewpager);
        // 上海's office tab has two banners (tabs.json); three seconds on the carousel turns, a frame later the turn ends
        assertEquals(2, ((EndlessLoopViewPagerAdapter) pager.getAdapter()).getRealCount());
        int first = pager.getCurrentItem();
        // Idling 4000 ms covers the three-second turn plus the frame that ends it, so the pager
        // has moved exactly one item.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(first + 1, pager.getCurrentItem());
        View screen = home.getWindow().getDecorView();
        // The screen is drawn once onto an off-screen bitmap before the pager children's positions
        // are compared.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));

        for (int i = 0; i < pager.getChildCount(); i++) {
            // The child whose left edge equals the pager's scroll offset is the banner in view;
            // only its icon is tapped, so the intent belongs to the shown banner.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).findViewById(R.id.icon).performClick();
            }
        }
        Intent open = next();
        assertEquals("e乘巴士", open.getStringExtra("title"));
        assertOpensPage(open, "http://client.transit.example/assets/html/crowd/office/crowd.html");
    }

    @Test
    public void customLineButtonOpensTheCitysCreateLinePageOnceLoggedIn() {
        LineFragment page = fragment(home("上海"), LineFragment.class);
        // More than two rows means lines have loaded, so the footer with the button is part of the
        // adapter.
        await(() -> rows(list(page)).size() > 2);
        // logged out: the login screen, told where to go on
        customRoute(page).performClick();
        Intent login = next();
        assertEquals(LoginActivity.class.getName(), target(login));
        // The login screen learns from these extras which screen to open after a login and which
        // screen asked for it.
        assertEquals(WebActivity.class.getName(), login.getStringExtra("EXTRA_CLASS_NAME"));
        assertEquals(LineFragment.class.getName(), login.getStringExtra("ACTIVITY_TAG"));

        loginSeedUser();
        // The same button, now logged in, opens the page directly.
        customRoute(page).performClick();
        Intent open = next();
        assertEquals("定制线路", open.getStringExtra("title"));
        assertOpensPage(open, "http://client.shuttle.example/lines/customs/create?city=上海");
    }

    @Test
    public void afterTheLoginOnlyTheTappedButtonGoesOn() {
        // 北京 has two tabs, both kept alive: the theme page, once shown, listens for the login too
        HomeActivity home = home("北京");
        // Visiting the theme tab first creates ThemeFragment, which then listens for the login
        // alongside the line page.
        openTab(home, "主题");
        fragment(home, ThemeFragment.class);
        openTab(home, "上班");
        LineFragment page = fragment(home, LineFragment.class);
        await(() -> rows(list(page)).size() > 2);
        customRoute(page).performClick();
        Intent login = next();

        // the login succeeds: the login screen hands back to the page that asked
        loginSeedUser();
        // The login screen is built from the exact intent the button started, so it carries the
        // extras checked in the previous test.
        Robolectric.buildActivity(LoginActivity.class, login).setup().get().toBack();
        assertEquals("http://client.shuttle.example/lines/customs/create?city=北京", next().getStringExtra("web_url"));
        // Only the page whose button was tapped may react; a second started activity would mean
        // the theme page answered the login too.
        assertNull("a second page opened", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static void assertOpensPage(Intent open, String url) {
        assertEquals(WebActivity.class.getName(), target(open));
        assertEquals(url, open.getStringExtra("web_url"));
        WebActivity web = Robolectric.buildActivity(WebActivity.class, open).setup().get();
        // The WebView shadow records the last loaded address, which must match the extra the
        // activity was given.
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    /** The list footer's "定制专属线路>". */
    private static View customRoute(LineFragment page) {
        ListView list = list(page);
        // Scans from the last row because the button sits in the footer; getView inflates a fresh
        // row each call, so the button returned belongs to that new view, not to one on screen.
        for (int i = list.getAdapter().getCount() - 1; i >= 0; i--) {
            View found = list.getAdapter().getView(i, null, list).findViewById(R.id.custom_route);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no custom-line button");
    }
}
