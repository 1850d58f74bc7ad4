package com.prirarix.ebus.lines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirarix.ebus.R;
import com.prirarix.ebus.SettingsManager;
import com.prirarix.ebus.home.HomeActivity;
import com.prirarix.ebus.home.LineFragment;
import com.prirarix.ebus.home.fragment.ThemeFragment;
import com.prirarix.ebus.login.LoginActivity;
import com.prirarix.ebus.web.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J14: the custom-line button opens the create-line page of the current city, after a login. */
public class CustomLineTest extends LineScreens {

    @Test
    public void customLineButtonOpensTheCitysCreateLinePageOnceLoggedIn() {
        HomeActivity home = home("上海");
        LineFragment page = fragment(home, LineFragment.class);
        await(() -> rows(list(page)).size() > 2);
        // logged out: the login screen, told where to go on
        customRoute(page).performClick();
        Intent login = next();
        assertEquals(LoginActivity.class.getName(), target(login));
        assertEquals(WebActivity.class.getName(), login.getStringExtra("EXTRA_CLASS_NAME"));
        assertEquals(LineFragment.class.getName(), login.getStringExtra("ACTIVITY_TAG"));

        loginSeedUser();
        SettingsManager.getInstance().setCity("上海");
        customRoute(page).performClick();
        Intent open = next();
        assertEquals(WebActivity.class.getName(), target(open));
        String url = "http://client.shuttle.example/lines/customs/create?city=上海";
        assertEquals(url, open.getStringExtra("web_url"));
        WebActivity web = Robolectric.buildActivity(WebActivity.class, open).setup().get();
        assertEquals("定制线路", web.getTitle().toString());
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void afterTheLoginOnlyTheTappedButtonGoesOn() {
        // 北京 has two tabs, both kept alive: the theme page, once shown, listens for the login too
        HomeActivity home = home("北京");
        openTab(home, "主题");
        fragment(home, ThemeFragment.class);
        openTab(home, "上班");
        LineFragment page = fragment(home, LineFragment.class);
        await(() -> rows(list(page)).size() > 2);
        customRoute(page).performClick();
        Intent login = next();
        assertEquals(LoginActivity.class.getName(), target(login));

        // the login succeeds: the login screen hands back to the page that asked
        loginSeedUser();
        SettingsManager.getInstance().setCity("北京");
        Robolectric.buildActivity(LoginActivity.class, login).setup().get().toBack();
        Intent open = next();
        assertEquals("http://client.shuttle.example/lines/customs/create?city=北京", open.getStringExtra("web_url"));
        assertNull("a second page opened", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The list footer's "定制专属线路>". */
    private static TextView customRoute(LineFragment page) {
        ListView list = list(page);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View found = list.getAdapter().getView(i, null, list).findViewById(R.id.custom_route);
            if (found != null) {
                return (TextView) found;
            }
        }
        throw new AssertionError("no custom-line button");
    }
}
