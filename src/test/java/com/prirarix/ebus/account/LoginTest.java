/*
 * Runs the phone and WeChat login flows end to end against the backend, then checks the screens
 * and what SettingsManager and the server hold. Phone login needs a code from the server's SMS log
 * and a ticked agreement box. Logout is tested from the drawer, from settings, and through a token
 * the server no longer accepts. WXStandIn supplies WeChat's answer, using an auth code the tests
 * set and reset. That answer reaches the app when WXEntryActivity is built from the intent started
 * on WeChat's behalf.
 */
package com.prirarix.ebus.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prirarix.ebus.Const;
import com.prirarix.ebus.R;
import com.prirarix.ebus.SettingsManager;
import com.prirarix.ebus.home.HomeActivity;
import com.prirarix.ebus.login.LoginActivity;
import com.prirarix.ebus.login.PhoneVerificationActivity;
import com.prirarix.ebus.modle.FirstLoginData;
import com.prirarix.ebus.myInfo.NewsActivity;
import com.prirarix.ebus.myInfo.SettingActivity;
import com.prirarix.ebus.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.openapi.WXStandIn;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Phone login and logout, WeChat login with phone binding. */
public class LoginTest extends AccountScreens {

    @After
    public void resetWeChat() {
        // Reset after each test so that one test's auth code never reaches the next.
        WXStandIn.reset();
    }

    /** The login screen the drawer's news row opens while logged out. */
    private static LoginActivity loginFromNewsRow(HomeActivity home) {
        // While logged out, the news row starts LoginActivity instead of the news screen.
        click(home, R.id.news_view);
        return follow(home, LoginActivity.class);
    }

    @Test
    public void phoneLoginFromTheDrawerGoesOnToTheScreenThatAsked() {
        HomeActivity home = home();
        LoginActivity login = loginFromNewsRow(home);
        type(login, R.id.edtPhone, "13800000001");
        click(login, R.id.getCheckCode);
        // The toast confirms that the server's reply arrived, so the code is in the SMS log before
        // smsCode reads it.
        awaitToast("验证码已发送");
        type(login, R.id.edtCheckCode, smsCode("13800000001"));
        ((CheckBox) login.findViewById(R.id.chkAcept)).setChecked(true);
        click(login, R.id.btnLogin);

        // Once the server accepts the code, the login screen finishes with result code 2.
        await(() -> login.isFinishing());
        assertEquals(2, shadowOf(login).getResultCode());
        SettingsManager settings = SettingsManager.getInstance();
        assertEquals("u1", settings.getUId());
        // The stored token must equal the one the server now holds for u1.
        assertEquals(user("uid", "u1").get("token").getAsString(), settings.getToken());
        // the drawer hears the login and opens the row that asked for it, and shows the profile
        await(() -> "张三".equals(text(home, R.id.name)));
        // follow takes the news intent, so the assertion below checks that no second start comes
        // after it.
        follow(home, NewsActivity.class);
        assertNull("the screen that asked opens once", shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void loginRefusesAnEmptyPhoneAWrongCodeAndNoAgreement() {
        LoginActivity login = loginFromNewsRow(home());
        // Asking for a code with no phone typed is refused with a toast.
        click(login, R.id.getCheckCode);
        awaitToast("请输入手机号");

        type(login, R.id.edtPhone, "13800000002");
        type(login, R.id.edtCheckCode, "000000");
        // With the box unticked, pressing login shows the agreement dialog instead of logging in.
        click(login, R.id.btnLogin);
        Dialog agree = ShadowDialog.getLatestDialog();
        assertEquals("须同意用户服务协议", ((TextView) agree.findViewById(android.R.id.message)).getText().toString());

        ((CheckBox) login.findViewById(R.id.chkAcept)).setChecked(true);
        click(login, R.id.getCheckCode);
        awaitToast("验证码已发送");
        String code = smsCode("13800000002");
        // Picks a code certain to differ from the one sent: 111111 if the sent code is 000000,
        // otherwise 000000.
        type(login, R.id.edtCheckCode, code.equals("000000") ? "111111" : "000000");
        click(login, R.id.btnLogin);
        awaitToast("验证码错误");
        // A wrong code clears the code field, leaves the user logged out and keeps the screen
        // open.
        assertEquals("", text(login, R.id.edtCheckCode));
        assertFalse(SettingsManager.getInstance().isLogin());
        assertFalse(login.isFinishing());

        // a second code within the minute is refused by the server
        click(login, R.id.getCheckCode);
        awaitToast("您的操作频率过快，请稍后重试");
    }

    @Test
    public void logOutFromTheDrawerAndFromSettingsAndOnAnExpiredToken() {
        loginSeedUser();
        HomeActivity home = home();
        await(() -> "张三".equals(text(home, R.id.name)));
        click(home, R.id.logout);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // On this logout dialog it is the negative button that confirms; the login state clears
        // and the drawer then shows the logged-out name.
        await(() -> !SettingsManager.getInstance().isLogin());
        await(() -> "未登录".equals(text(home, R.id.name)));

        // Logs in again so that settings has an account to log out.
        loginSeedUser();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings, R.id.log_out);
        await(() -> settings.isFinishing());
        assertFalse(SettingsManager.getInstance().isLogin());
        // Logging out from settings also removes the token from the server's record.
        assertNull(user("uid", "u1").get("token"));

        // the server no longer knows this token: the next call logs the app out and goes home
        SettingsManager.getInstance().login("u1", "expired", "s1", "13800000001");
        // NewsActivity's request carries a token the server does not know; the refusal logs the
        // app out, shows a toast and starts HomeActivity.
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        awaitToast("登录过期，请重新登录");
        assertFalse(SettingsManager.getInstance().isLogin());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(news).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps WeChat on the login screen and lets WeChat's answer reach the app's entry activity. */
    private static void weChatSignIn(LoginActivity login) {
        click(login, R.id.weichat);
        // One looper run lets the click reach WXStandIn, which starts WXEntryActivity through the
        // application.
        await(() -> true);
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Building the entry activity from that intent delivers WeChat's answer to the app.
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
    }

    @Test
    public void weChatLoginThenBindingAPhone() {
        // WXStandIn answers with this auth code; no server user has the matching WeChat identity
        // yet, so the app asks for a phone.
        WXStandIn.setAuthCode("wx-code-1");
        LoginActivity login = loginFromNewsRow(home());
        weChatSignIn(login);
        // a new WeChat user has no phone: the app asks for one
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        PhoneVerificationActivity verify = follow(login, PhoneVerificationActivity.class);
        type(verify, R.id.edtPhone, "13900000009");
        click(verify, R.id.getCheckCode);
        awaitToast("验证码已发送");
        type(verify, R.id.edtCheckCode, smsCode("13900000009"));
        click(verify, R.id.commit);

        // The dialog confirms the binding; once it is answered, the verify screen starts
        // HomeActivity and the login screen finishes.
        assertEquals("当前账户已成功绑定手机号13900000009", answerDialog());
        follow(verify, HomeActivity.class);
        await(() -> login.isFinishing());
        JsonObject bound = user("phone", "13900000009");
        // The server gave the new account an openid starting with oWX, together with the token
        // that the app now stores.
        assertTrue(bound.get("openid").getAsString().startsWith("oWX"));
        assertEquals(bound.get("token").getAsString(), SettingsManager.getInstance().getToken());
        assertEquals("13900000009", SettingsManager.getInstance().getPhone());
    }

    @Test
    public void weChatRefusedDoesNothingAndABoundWeChatUserIsLoggedInAtOnce() {
        LoginActivity login = loginFromNewsRow(home());
        // No auth code is set after the reset, so WeChat's answer leads to no login and the login
        // screen stays open.
        weChatSignIn(login);
        await(() -> true);
        assertFalse(SettingsManager.getInstance().isLogin());
        assertFalse(login.isFinishing());

        // WeChat's token is one the server no longer takes: its message shows, no phone is asked for
        FirstLoginData expired = new FirstLoginData();
        expired.setOpenid("oWXexpired");
        expired.setAccessToken("ATexpired");
        // Sends the login broadcast that the entry activity would send, carrying an openid and
        // access token that the server refuses.
        LocalBroadcastManager.getInstance(login).sendBroadcast(
                new Intent(Const.ACTION_WEICHAT_LOGIN).putExtra(Const.ACTION_WEICHAT_LOGIN, expired));
        awaitToast("微信授权无效，请重新授权");
        assertNull(shadowOf(login).getNextStartedActivity());

        // the seed user's account already carries the WeChat identity this code stands for
        WXStandIn.setAuthCode("wx-code-2");
        // The test relies on the server turning an auth code into the openid oWX plus the hex of
        // the code's hashCode, and on this change reaching the server's record for u1.
        user("uid", "u1").addProperty("openid", "oWX" + Integer.toHexString("wx-code-2".hashCode()));
        weChatSignIn(login);
        await(() -> login.isFinishing());
        assertEquals("u1", SettingsManager.getInstance().getUId());
        assertEquals("13800000001", SettingsManager.getInstance().getPhone());
        // A WeChat user who already has an account is logged in without the phone step, and the
        // login screen finishes with result 2.
        assertEquals(2, shadowOf(login).getResultCode());
    }
}
