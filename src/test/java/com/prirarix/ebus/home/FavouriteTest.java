/*
 * Tests adding and removing a favourite line with the route detail's star, which needs a login,
 * and the favourites screen that lists, opens and removes them. favourites reads the seed user's
 * favorites array straight from the server, so each toggle can be checked against the stored order
 * of ids. The second test stops and restarts the server to reach the favourites screen's retry
 * view.
 */
package com.prirarix.ebus.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prirarix.ebus.R;
import com.prirarix.ebus.SettingsManager;
import com.prirarix.ebus.login.LoginActivity;
import com.prirarix.ebus.myInfo.CollectionActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Favourite / unfavourite a line (login-gated) and the favourites screen. */
public class FavouriteTest extends DetailScreens {

    static String favourites() {
        // The first user is the seed user. Its array is rendered as JSON text, or as null if the
        // field is missing.
        return String.valueOf(server.array("users").get(0).getAsJsonObject().get("favorites"));
    }

    static void toggle(RuteDetailActivity detail, String toast) {
        detail.findViewById(R.id.btn_right).performClick();
        // The toast differs for adding and removing, so waiting for the expected one also checks
        // which way the toggle went.
        await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The favourites list's own rows (without the list's header and footer). */
    static ListAdapter rows(CollectionActivity screen) {
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.listView)).getRefreshableView();
        // The pull-to-refresh list wraps its adapter to add a header and footer; the wrapped
        // adapter indexes only the favourites.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    static String row(CollectionActivity screen, int i) {
        // Builds the row with no parent, which is enough to read its texts.
        return joined(rows(screen).getView(i, null, null));
    }

    @Test
    public void favouriteAfterLoginThenTheFavouritesScreenListsAndRemovesIt() {
        RuteDetailActivity detail = open("0", "102");
        await(() -> detail.findViewById(R.id.btn_right) != null);
        // logged out, the star opens the login screen; its answer (as LoginActivity.toBack) reloads
        detail.findViewById(R.id.btn_right).performClick();
        // The star starts the login screen for a result.
        Intent login = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        loginSeedUser();
        // Result code 2 is handed back with the login intent, as the login screen answers.
        shadowOf(detail).receiveResult(login, 2, login);
        // the reload with the login shows the line as a favourite
        await(() -> shadowOf(((ImageView) detail.findViewById(R.id.btn_right)).getDrawable())
                .getCreatedFromResId() == R.drawable.cancel_collect);

        // the seed user has lines 102 and 103 (since closed) among the favourites
        toggle(detail, "取消收藏");
        assertEquals("[\"103\"]", favourites());
        toggle(detail, "收藏成功");
        // Removing 102 leaves 103, and adding it again appends it after 103.
        assertEquals("[\"103\",\"102\"]", favourites());

        CollectionActivity screen = open(new Intent(RuntimeEnvironment.getApplication(), CollectionActivity.class));
        await(() -> rows(screen).getCount() == 2);
        View row = rows(screen).getView(1, null, null);
        assertEquals("07:40|上海火车站|08:30|徐家汇|取消收藏|", joined(row));
        // tapping the line opens its detail as an office line
        row.findViewById(R.id.ruteView).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("102", next.getStringExtra("EXTRA_RUTE_ID"));
        // Tag 0 again, so it opens as an office line.
        assertEquals("0", next.getStringExtra("EXTRA_FROM_TAG"));

        row.findViewById(R.id.cancel).performClick();
        // The cancel button removes the favourite on the server, and the list reloads to one row.
        await(() -> rows(screen).getCount() == 1);
        assertEquals("[\"103\"]", favourites());
        assertEquals("07:20|五角场|08:20|陆家嘴|取消收藏|", row(screen, 0));
    }

    @Test
    public void anExpiredLoginLogsOutAndAFailedListShowsTheRetryView() throws Exception {
        RuteDetailActivity detail = open("0", "102");
        await(() -> detail.findViewById(R.id.btn_right) != null);
        // A made-up token, stale, makes the next favourite request come back as expired.
        SettingsManager.getInstance().login("u1", "stale", "s1", "13800000001");
        toggle(detail, "登录过期，请重新登录");
        assertFalse(SettingsManager.getInstance().isLogin());
        // The expired login also starts HomeActivity.
        assertEquals(HomeActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        loginSeedUser();
        // With the server stopped, the favourites request fails and the retry view appears.
        server.stop();
        CollectionActivity screen;
        try {
            screen = open(new Intent(RuntimeEnvironment.getApplication(), CollectionActivity.class));
            await(() -> screen.findViewById(R.id.error_net_request).getVisibility() == View.VISIBLE);
        } finally {
            // Restarts the server even if the wait failed, so later tests have one.
            startBackend();
        }
        // Logs in again against the restarted server.
        loginSeedUser();
        screen.findViewById(R.id.error_net_request).performClick();
        await(() -> screen.findViewById(R.id.error_net_request).getVisibility() == View.GONE);
        // The retry loads both favourites.
        await(() -> rows(screen).getCount() == 2);
    }
}
