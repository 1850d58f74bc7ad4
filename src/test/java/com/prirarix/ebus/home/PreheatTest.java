/*
 * Walks the preheat line flow end to end: the detail button toggles the user's notice on the
 * server, a fresh notice leads through PreheatActivity back to the home screen's crowd page, and a
 * state changed behind the detail's back raises a refresh dialog. The helpers read the server's
 * seed state directly (notice), find the office tab's current child page (officePage) and confirm
 * dialogs by their exact message (confirm). Tests change server JSON in place between clicks, so
 * the order of clicks and edits is what the assertions depend on.
 */
package com.prirarix.ebus.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prirarix.ebus.R;
import com.prirarix.ebus.SettingsManager;
import com.prirarix.ebus.home.fragment.MainFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Preheat line: notify me / cancel -> PreheatActivity -> home on the crowd list. */
public class PreheatTest extends DetailScreens {

    /** The user's notice for the shift on the server ("10" notify, "30" cancelled), or null. */
    static String notice(String shiftId) {
        // Scans every appointment rather than stopping at the first match, so a later entry for
        // the same user and shift overrides an earlier one. If no entry matches, the result stays
        // null.
        String status = null;
        for (JsonElement e : server.array("preheatAppoints")) {
            JsonObject a = e.getAsJsonObject();
            if ("u1".equals(a.get("uid").getAsString()) && shiftId.equals(a.get("shiftId").getAsString())) {
                status = a.get("status").getAsString();
            }
        }
        return status;
    }

    /** The page the office tab shows below its banner. */
    static Fragment officePage(HomeActivity home) {
        // Returns the child of the first added MainFragment that has a view. While home is still
        // building it returns null or another page type, so callers poll it inside await until the
        // wanted page class appears.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainFragment && f.isAdded() && f.getView() != null) {
                return f.getChildFragmentManager().findFragmentById(R.id.frame_layout);
            }
        }
        return null;
    }

    /** Presses OK on the dialog with this message once it shows. */
    static void confirm(String message) {
        // The message text must match exactly, so an older dialog still on top with another text
        // keeps the wait going instead of being clicked.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && message.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the OK handler posted, so a reload or a started
        // screen is visible to the caller as soon as confirm returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void notifyMeAfterLoginThenBackHomeOnTheCrowdListAndCancel() {
        // The city must be set before the activity is built, because the office page shown on
        // start depends on it.
        SettingsManager.getInstance().setCity("上海");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        opened.add(home);
        await(() -> officePage(home.get()) instanceof LineFragment);

        RuteDetailActivity detail = open("2", "6011");
        await(() -> "开线通知我".equals(buy(detail)));
        // logged out, the button opens the login screen; its answer goes on to set the notice
        detail.findViewById(R.id.btnBuy).performClick();
        // The login screen was started for a result. The seed user logs in before the result is
        // fed back, so the detail finds a session when it goes on to set the notice.
        Intent login = shadowOf(detail).getNextStartedActivityForResult().intent;
        loginSeedUser();
        shadowOf(detail).receiveResult(login, 2, login);
        await(() -> "取消通知".equals(buy(detail)));
        assertEquals("10", notice("6011"));

        // Setting a fresh notice starts PreheatActivity. Its jump button starts HomeActivity,
        // which is delivered to the existing home controller rather than to a new one.
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(PreheatActivity.class.getName(), next.getComponent().getClassName());
        PreheatActivity preheat = open(next);
        preheat.findViewById(R.id.jump).performClick();
        Intent back = shadowOf(preheat).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
        // Passing the intent through newIntent runs the running home's new-intent handling, which
        // must switch its office page from LineFragment to CrowdFragment.
        home.newIntent(back);
        await(() -> officePage(home.get()) instanceof CrowdFragment);

        // A second press on the same detail cancels the notice. The server entry is rewritten to
        // "30", not removed, so notice() still finds it.
        detail.findViewById(R.id.btnBuy).performClick();
        await(() -> "开线通知我".equals(buy(detail)));
        assertEquals("30", notice("6011"));
    }

    @Test
    public void aNoticeChangedElsewhereAsksToRefreshAndAClosedLineLeadsHome() {
        loginSeedUser();
        RuteDetailActivity detail = open("2", "6021");
        await(() -> "开线通知我".equals(buy(detail)));
        // set from another phone meanwhile: 255001, the dialog's OK reloads the detail
        JsonObject mine = new JsonObject();
        mine.addProperty("uid", "u1");
        mine.addProperty("shiftId", "6021");
        mine.addProperty("status", "10");
        server.array("preheatAppoints").add(mine);
        detail.findViewById(R.id.btnBuy).performClick();
        confirm("收藏状态有更新，点确定刷新");
        await(() -> "取消通知".equals(buy(detail)));

        // cancelled elsewhere: 255002, likewise
        mine.addProperty("status", "30");
        detail.findViewById(R.id.btnBuy).performClick();
        confirm("收藏状态有更新，点确定刷新");
        await(() -> "开线通知我".equals(buy(detail)));

        // the line closed: 255004, the dialog's OK goes back home
        for (JsonElement l : server.array("lines")) {
            if ("602".equals(l.getAsJsonObject().get("id").getAsString())) {
                l.getAsJsonObject().addProperty("status", "21");
            }
        }
        detail.findViewById(R.id.btnBuy).performClick();
        confirm("数据有更新，点击确定回到首页");
        // The closed-line dialog both starts the home screen and finishes the detail, so both are
        // checked.
        assertEquals(HomeActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertTrue(detail.isFinishing());
    }
}
