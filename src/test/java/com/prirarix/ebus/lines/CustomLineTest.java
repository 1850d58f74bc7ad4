package com.prirarix.ebus.lines;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirarix.ebus.R;
import com.prirarix.ebus.home.HomeActivity;
import com.prirarix.ebus.home.LineFragment;
import com.prirarix.ebus.login.LoginActivity;
import com.prirarix.ebus.web.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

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
        customRoute(page).performClick();
        Intent open = next();
        assertEquals(WebActivity.class.getName(), target(open));
        String url = "http://client.shuttle.example/lines/customs/create?city=上海";
        assertEquals(url, open.getStringExtra("web_url"));
        WebActivity web = Robolectric.buildActivity(WebActivity.class, open).setup().get();
        assertEquals("定制线路", web.getTitle().toString());
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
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
