/*
 * Exercises the account and settings screens in Robolectric against the backend inherited from
 * AccountScreens; the tests edit its server.data to steer the replies. The version tests change
 * the "version" record's newest and minVersionId, then read the note, the market intent or the
 * dialog the app shows. One of them puts the record back in a finally block. The phone-change test
 * walks the code request and the code check through their refusals to a successful rebind. It then
 * checks that the server, SettingsManager and the settings screen agree. Further tests cover
 * feedback, the news list with its unread badge, sharing and the about screen.
 */
package com.prirarix.ebus.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prirarix.ebus.R;
import com.prirarix.ebus.SettingsManager;
import com.prirarix.ebus.home.HomeActivity;
import com.prirarix.ebus.myInfo.AboutActivity;
import com.prirarix.ebus.myInfo.ChangeNumberActivity;
import com.prirarix.ebus.myInfo.FeedBackActivity;
import com.prirarix.ebus.myInfo.NewsActivity;
import com.prirarix.ebus.myInfo.SettingActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXStandIn;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Version check, change the phone, feedback, news, settings. */
public class SettingsTest extends AccountScreens {

    @After
    public void resetWeChat() {
        // Runs after every test, failed ones included, so each test starts from WXStandIn's reset
        // state.
        WXStandIn.reset();
    }

    private static SettingActivity settings() {
        // setup() drives the activity through create, start and resume, so its views exist when
        // this returns.
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void settingsTellsWhetherANewerVersionIsOutAndOpensTheMarketForIt() {
        JsonObject newest = server.data.get("version").getAsJsonObject().getAsJsonObject("newest");
        SettingActivity upToDate = settings();
        // await polls until the version reply has set the note; the seeded newest version is the
        // installed one, so nothing newer is offered.
        await(() -> "已是最新".equals(text(upToDate, R.id.version_note)));
        click(upToDate, R.id.version);
        // When the app is up to date, the version row is inert: a click starts no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The JsonObject is changed in place, so the server's next reply carries it. A fresh
        // SettingActivity is needed because the first one has already shown its note.
        newest.addProperty("version_id", "30");
        SettingActivity older = settings();
        await(() -> "有新版本".equals(text(older, R.id.version_note)));
        click(older, R.id.version);
        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.prirarix.ebus", market.getData().toString());
    }

    /** The version dialog shown last (VersionChecker's are plain android.app.AlertDialogs). */
    private static AlertDialog versionDialog() {
        AlertDialog last = null;
        // Keeps the last dialog that is still showing and whose class is exactly AlertDialog, so
        // subclasses and dismissed dialogs are skipped.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.getClass() == AlertDialog.class && d.isShowing()) {
                last = (AlertDialog) d;
            }
        }
        return last;
    }

    @Test
    public void aFirstStartOffersANewerVersionAndInsistsOnAForcedOne() throws Exception {
        JsonObject version = server.data.get("version").getAsJsonObject();
        // deepCopy keeps an untouched record to put back, because the steps below change version
        // in place.
        JsonObject installed = version.deepCopy();
        try {
            // the launcher's start checks the version: the same one as installed offers nothing
            launch();
            awaitReplies();
            assertNull(versionDialog());

            version.getAsJsonObject("newest").addProperty("version_id", "30");
            launch();
            await(() -> versionDialog() != null);
            // For an optional update, the positive button starts an activity on the download
            // address.
            versionDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            assertEquals("http://127.0.0.1/download/ebus.apk",
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData().toString());

            // Raising minVersionId to the newest id makes the update mandatory. The forced dialog
            // is told apart by its R.id.updata view, and it must not be cancelable.
            version.addProperty("minVersionId", "30");
            launch();
            await(() -> versionDialog() != null && versionDialog().findViewById(R.id.updata) != null);
            assertFalse(shadowOf(versionDialog()).isCancelable());
        } finally {
            // Put back even when an assertion fails, so the raised ids do not stay in the version
            // record.
            server.data.put("version", installed);
        }
    }

    @Test
    public void changingTheBoundPhone() {
        JsonObject user = loginNewUser("13600000006");
        SettingActivity settings = settings();
        // The row shows the bound phone with its middle four digits masked.
        assertEquals("136****0006", text(settings, R.id.phonenumber));
        click(settings, R.id.change_num);
        ChangeNumberActivity change = follow(settings, ChangeNumberActivity.class);

        // a number already bound to an account is refused when the code is asked for
        type(change, R.id.edtPhone, "13800000001");
        click(change, R.id.getCheckCode);
        // The refusal comes as soon as a code is requested for a number that another account
        // already holds.
        assertEquals("该手机号已被其他账户绑定\n请填写有效的手机号", answerDialog());

        type(change, R.id.edtPhone, "13700000007");
        click(change, R.id.getCheckCode);
        awaitToast("验证码已发送");
        String code = smsCode("13700000007");
        // Types a code that surely differs from the real one: 111111 if the sent code happens to
        // be 000000, otherwise 000000.
        type(change, R.id.edtCheckCode, code.equals("000000") ? "111111" : "000000");
        click(change, R.id.commit);
        assertEquals("验证码错误，请重新输入", answerDialog());

        type(change, R.id.edtCheckCode, code);
        click(change, R.id.commit);
        assertEquals("当前账户已成功绑定手机号13700000007", answerDialog());
        // A successful rebind finishes the change screen and updates the server's user record and
        // SettingsManager's phone. Once its refresh lands, it also updates the settings screen.
        assertTrue(change.isFinishing());
        assertEquals("13700000007", user.get("phone").getAsString());
        assertEquals("13700000007", SettingsManager.getInstance().getPhone());
        await(() -> "137****0007".equals(text(settings, R.id.phonenumber)));
    }

    @Test
    public void feedbackIsKeptByTheServerAndAnEmptyOneRefused() {
        loginSeedUser();
        HomeActivity home = home();
        click(home, R.id.feedback_view);
        FeedBackActivity feedback = follow(home, FeedBackActivity.class);
        // An empty text is refused on the device: a toast appears and the server's feedback list
        // stays empty.
        type(feedback, R.id.context, "");
        click(feedback, R.id.submit);
        awaitToast("请输入反馈内容");
        assertEquals(0, server.array("feedback").size());

        type(feedback, R.id.context, "希望增加晚班车");
        click(feedback, R.id.submit);
        awaitToast("提交成功");
        assertTrue(feedback.isFinishing());
        JsonObject kept = server.array("feedback").get(0).getAsJsonObject();
        assertEquals("希望增加晚班车", kept.get("content").getAsString());
        // The stored uid is the seed user's id, so the feedback is tied to the logged-in account.
        assertEquals("u1", kept.get("uid").getAsString());
    }

    @Test
    public void newsListsTheUsersMessagesNewestFirstOrTheEmptyView() {
        loginSeedUser();
        HomeActivity home = home();
        // The badge must be visible first, so the later GONE check proves that opening the news
        // cleared it.
        await(() -> home.findViewById(R.id.message_num).getVisibility() == View.VISIBLE);
        click(home, R.id.news_view);
        NewsActivity news = follow(home, NewsActivity.class);
        ListView list = news.findViewById(R.id.list_view);
        // Three is the seed user's message count, and adapter position 0 holds the newest.
        await(() -> list.getAdapter().getCount() == 3);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("101路 人民广场-张江高科 新增 08:00 班次", ((TextView) first.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.icon).getVisibility());
        // read now: the drawer's badge goes, and the server counts none unread
        await(() -> home.findViewById(R.id.message_num).getVisibility() == View.GONE);
        // The first users record must now count no unread messages on the server.
        assertEquals(0, server.array("users").get(0).getAsJsonObject().get("unread").getAsInt());

        loginNewUser("13500000005");
        // A new user has no messages, so the empty view shows in place of the list.
        NewsActivity none = Robolectric.buildActivity(NewsActivity.class).setup().get();
        await(() -> none.findViewById(R.id.news_empty_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.list_view).getVisibility());
    }

    @Test
    public void settingsShowsTheMaskedPhoneSharesTheAppAndOpensAbout() {
        loginSeedUser();
        SettingActivity settings = settings();
        assertEquals("138****0001", text(settings, R.id.phonenumber));

        click(settings, R.id.recommend);
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        await(() -> true);
        share.getContentView().findViewById(R.id.weichat).performClick();
        await(() -> WXStandIn.getLastShareReq() != null);
        SendMessageToWX.Req req = WXStandIn.getLastShareReq();
        // The share goes to a chat session as a webpage whose link ends with the user's id as
        // inviter.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("推荐你使用定制巴士", req.message.title);
        assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.endsWith("/share/app?inviter=u1"));
        // Choosing a share target dismisses the popup.
        assertFalse(share.isShowing());

        click(settings, R.id.about);
        AboutActivity about = follow(settings, AboutActivity.class);
        // The about screen shows the app version with a V prefix.
        assertEquals("V3.1.7", text(about, R.id.version));
    }
}
