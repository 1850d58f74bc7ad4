/*
 * Covers the screens that show the account and the chosen city: the drawer's profile, badge,
 * avatar and appointment reminder; switching to the located city and picking one from the city
 * list; a city the server takes offline; and MyInfoActivity logged out and in. The home screen's
 * tab count shows which city's tabs have loaded: three for 北京 and five for 上海 in the seed data.
 * Dialogs are found by title among all shown dialogs, because the tab pages show loading dialogs
 * at the same time.
 */
package com.prirarix.ebus.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.prirarix.ebus.R;
import com.prirarix.ebus.SettingsManager;
import com.prirarix.ebus.home.HomeActivity;
import com.prirarix.ebus.login.LoginActivity;
import com.prirarix.ebus.myInfo.ChooseCityActivity;
import com.prirarix.ebus.myInfo.MyAppointmentActivity;
import com.prirarix.ebus.myInfo.MyInfoActivity;
import com.prirarix.ebus.myInfo.NewsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Drawer profile and the appointment reminder, city, MyInfoActivity. */
public class ProfileAndCityTest extends AccountScreens {

    /** How many tabs the home screen's tab bar shows. */
    private static int tabs(HomeActivity home) {
        // The tab row is the indicator's first child; before it exists the count is 0.
        ViewGroup row = (ViewGroup) ((ViewGroup) home.findViewById(R.id.indicator)).getChildAt(0);
        return row == null ? 0 : row.getChildCount();
    }

    /** The shown dialog with this title (the tab pages show their own loading dialogs meanwhile). */
    private static AlertDialog awaitDialog(String title) {
        // The one-element array lets the lambda record the dialog it finds.
        AlertDialog[] found = new AlertDialog[1];
        await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView t = d.findViewById(R.id.alertTitle);
                // Every shown dialog is scanned and the last showing match is kept; contentEquals
                // compares with the title's CharSequence without converting it.
                if (d.isShowing() && t != null && title.contentEquals(t.getText())) {
                    found[0] = (AlertDialog) d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void drawerShowsTheProfileAndTheReminderLeadsToMyAppointments() {
        loginSeedUser();
        // Points the first user record at an avatar image that the server serves.
        server.array("users").get(0).getAsJsonObject().addProperty("image_url", server.url() + "/avatar/u1.png");
        HomeActivity home = home();
        await(() -> "张三".equals(text(home, R.id.name)));
        // the unread badge: a dot that draws
        View badge = home.findViewById(R.id.message_num);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // A badge that is set VISIBLE but has no size or background would not be seen, so all
        // three are checked.
        assertTrue(badge.getWidth() > 0 && badge.getHeight() > 0 && badge.getBackground() != null);
        // Picasso puts the avatar from the server in place of the placeholder (its dispatcher
        // hands results on in batches after a delay: the clock has to move)
        ImageView photo = home.findViewById(R.id.photo);
        await(() -> {
            // idleFor advances the clock 100 ms on each pass, so Picasso's delayed batch gets
            // delivered.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return photo.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 8;
        });
        // u1 has a charter being processed (seed data)
        awaitDialog("预约订单").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // One looper run lets the click start the activity before follow reads it.
        await(() -> true);
        follow(home, MyAppointmentActivity.class);
    }

    @Test
    public void switchingToTheLocatedCityAndChoosingACityReloadTheTabs() {
        HomeActivity home = home("北京");
        // Three tabs means the chosen city, 北京, has loaded.
        await(() -> tabs(home) == 3);
        // located in 上海 (the location stand-in), the chosen city is 北京
        AlertDialog ask = awaitDialog("选择城市");
        // Accepting the dialog switches to the located city, and the tabs reload to 上海's five.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> tabs(home) == 5);
        assertEquals("上海", text(home, R.id.city_name));

        click(home, R.id.city);
        ChooseCityActivity choose = follow(home, ChooseCityActivity.class);
        ListView list = choose.findViewById(R.id.list_view);
        // The adapter has two entries; position 0 is a header that holds a grid of cities.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View header = list.getAdapter().getView(0, null, list);
        AdapterView<?> opened = header.findViewById(R.id.grid_view);
        assertEquals("北京", opened.getAdapter().getItem(1));
        // Clicks the grid's second city, 北京, with position and id both 1.
        opened.performItemClick(opened.getAdapter().getView(1, null, opened), 1, 1);
        await(() -> choose.isFinishing());
        // Choosing a city finishes the list screen, and the home screen reloads to 北京's three
        // tabs.
        await(() -> "北京".equals(text(home, R.id.city_name)) && tabs(home) == 3);
    }

    @Test
    public void aCityTakenOfflineIsRefusedAndTheListReloads() {
        ChooseCityActivity choose = Robolectric.buildActivity(ChooseCityActivity.class).setup().get();
        ListView list = choose.findViewById(R.id.list_view);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("深圳", list.getAdapter().getItem(1));
        // Removes the third entry of the server's cities and keeps it so it can be put back.
        JsonElement shenzhen = server.array("cities").remove(2);
        try {
            // Clicks the list's second row, 深圳, which the server no longer lists.
            list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
            await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            AlertDialog offline = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("该城市已下线", ((TextView) offline.findViewById(android.R.id.message)).getText().toString());
            offline.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Accepting the offline dialog reloads the list, which then has one entry, and the
            // screen stays open.
            await(() -> list.getAdapter().getCount() == 1);
            assertFalse(choose.isFinishing());
        } finally {
            // add appends, so the city comes back at the end of the array rather than at index 2.
            server.array("cities").add(shenzhen);
        }
    }

    @Test
    public void myInfoScreenShowsTheProfileOrAsksForALogin() {
        MyInfoActivity loggedOut = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        // While logged out, the screen shows the panel that asks for a login.
        assertEquals(View.VISIBLE, loggedOut.findViewById(R.id.unLoginPanel).getVisibility());
        click(loggedOut, R.id.unLoginPanel);
        follow(loggedOut, LoginActivity.class);
        // a row tapped while logged out: after the login its screen opens
        click(loggedOut, R.id.news_view);
        LoginActivity login = follow(loggedOut, LoginActivity.class);
        loginSeedUser();
        login.toBack();
        // Passes the login screen's result code and intent back to MyInfoActivity, as
        // onActivityResult would receive them, after loginSeedUser has logged in.
        shadowOf(loggedOut).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // With a login in place, the returned result opens the screen of the row that asked for
        // it.
        assertEquals(NewsActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());

        loginSeedUser();
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        await(() -> "张三".equals(text(info, R.id.name)));
        assertEquals(View.VISIBLE, info.findViewById(R.id.loginPanel).getVisibility());
        // The seed user's unread count is 2, and the badge shows it.
        assertEquals("2", text(info, R.id.message_num));
        assertTrue(info.findViewById(R.id.message_num).isShown());
    }
}
