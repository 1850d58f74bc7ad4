/*
 * Login screen that accepts either a phone number with a verification code or WeChat
 * authorization. Clicks are forwarded to a LoginPresenter, and the ILoginView methods here expose
 * the field values, loading dialog, countdown, toasts and navigation. The WeChat path sends an
 * auth request through the app-wide api object. Its outcome arrives on a local broadcast receiver
 * that is registered in onCreate and unregistered in onDestroy, and the payload is handed to the
 * presenter. The caller's class-name and tag extras stay in this activity's intent; toBack
 * rebroadcasts them and gotoPhoneVerificationActivity passes them on.
 */
package com.prirarix.ebus.login;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.draronia.ablib.utils.UIUtils;
import com.draronia.ablib.widget.ClearableEditText;
import com.prirarix.ebus.BaseActivity;
import com.prirarix.ebus.Const;
import com.prirarix.ebus.EbusApplication;
import com.prirarix.ebus.R;
import com.prirarix.ebus.login.presenter.LoginPresenter;
import com.prirarix.ebus.login.view.ILoginView;
import com.prirarix.ebus.modle.FirstLoginData;
import com.prirarix.ebus.modle.LoginData;
import com.prirarix.ebus.modle.netresult.LoginResult;
import com.prirarix.ebus.net.HostHelp;
import com.prirarix.ebus.util.LogUtils;
import com.prirarix.ebus.view.VerificationCodeView;
import com.prirarix.ebus.web.WebActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.security.SecureRandom;

public class LoginActivity extends BaseActivity implements ILoginView {
    private VerificationCodeView btnGetCode;

    private ClearableEditText edtPhone;
    private ClearableEditText edtCode;
    private TextView btnLogin;
    private CheckBox chkAccept;
    private View agreementView;
    private LoginPresenter mLoginPresenter;
    private Dialog mProgressDialog;
    /**
     * Kept as fields so onDestroy can unregister the same receiver instance from the same manager.
     */
    private WeichatBroadcastReceiver receiver;
    private LocalBroadcastManager manager;
    private View bottomView;
    private int screenHeight = 0;//屏幕高度
    /**
     * Minimum shift of bottomView's bottom edge that counts as the soft keyboard opening or
     * closing; initView sets it to a third of the screen height.
     */
    private int keyHeight = 0; //软件盘弹起后所占高度阀值
    int k = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Registered before the UI is built and removed in onDestroy, so the receiver lives as
        // long as this activity.
        registerWeichatReceiver();
        setTitle("登录");
        mLoginPresenter = new LoginPresenter(this);
        initView();
    }

    /**
     * 绑定广播
     */
    private void registerWeichatReceiver() {
        receiver = new WeichatBroadcastReceiver();
        // A single filter covers both actions; onReceive tells them apart with getAction.
        IntentFilter granteamFilter = new IntentFilter(Const.ACTION_WEICHAT_LOGIN);
        granteamFilter.addAction(Const.ACTION_LOGIN_CLOSE);
        manager = LocalBroadcastManager.getInstance(this);
        manager.registerReceiver(receiver, granteamFilter);
    }

    /**
     * 确定用户是否为新起
     */
    private void verificationFirstLogin(FirstLoginData firstLoginData) {
        mLoginPresenter.verificationFirstLogin(firstLoginData);
    }

    /**
     * 进入验证手机号的页面
     *
     * @param loginResult 微信会返回的数据
     */
    @Override
    public void gotoPhoneVerificationActivity(LoginResult loginResult) {
        // Reuses this activity's own intent, so the caller's EXTRA_CLASS_NAME and ACTIVITY_TAG
        // extras carry over to PhoneVerificationActivity; setClass below retargets it. This screen
        // stays open.
        Intent intent = getIntent();
        LoginData loginData = new LoginData();
        loginData.setUid(loginResult.getUid());
        loginData.setSig(loginResult.getSig());
        loginData.setPhone(loginResult.getPhoneNumber());
        loginData.setToken(loginResult.getToken());
        intent.putExtra(Const.EXTAR_LOGIN_DATA, loginData);
        intent.setClass(this, PhoneVerificationActivity.class);
        startActivity(intent);
    }

    /**
     * 界面绑定方法
     */
    private void initView() {
        View rootView = bindView(R.id.root);
        View secondRoot = bindView(R.id.second_root);
        //secondRoot 点击无响应
        secondRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        //rootView 点击关闭当前界面
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.this.finish();
            }
        });

        //按钮状态监听的对象
        TextWatcher textWatcher = new TextWatcher();

        edtPhone = (ClearableEditText) bindView(R.id.edtPhone);
        edtPhone.addTextChangedListener(textWatcher);
        edtCode = (ClearableEditText) bindView(R.id.edtCheckCode);
        edtCode.addTextChangedListener(textWatcher);

        btnGetCode = (VerificationCodeView) bindView(R.id.getCheckCode);
        btnGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoginPresenter.getCode();
            }
        });
        btnLogin = (TextView) bindView(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoginPresenter.login();
            }
        });

        chkAccept = (CheckBox) bindView(R.id.chkAcept);

        bottomView = bindView(R.id.bottomView);

        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight(); //获取屏幕高度
        // Example: a 1920-pixel-high display gives keyHeight 640, so the bottom edge must move by
        // more than 640 pixels to count as a keyboard change.
        keyHeight = screenHeight / 3;//弹起高度为屏幕高度的1/3

        agreementView = bindView(R.id.agreement);
        agreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToAgreementActivity();
            }
        });
        //微信授权登录
        findViewById(R.id.weichat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendAuth();
            }
        });
    }

    /**
     * 授权的相关判断
     * 在支持授权的情况下，进行授权发送
     */
    private void sendAuth() {
        // Checks run in order, first that WeChat is installed and then its API level; either
        // failure shows a toast and sends nothing.
        if (!EbusApplication.api.isWXAppInstalled()) {
            UIUtils.showShortToastInCenter(LoginActivity.this, "您未安装微信，请使用其他登录方式");
            return;
        }

        if (!isAppSupportAPI()) {
            UIUtils.showShortToastInCenter(LoginActivity.this, "微信版本过低");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state is a random double followed by a fixed suffix, so a draw of 0.5731 gives
        // "0.5731ebus".
        req.state = new SecureRandom().nextDouble() + "ebus";
        EbusApplication.api.sendReq(req);
    }

    /**
     * 获取微信支持APi版本
     */
    public static boolean isAppSupportAPI() {
        // Compares the installed WeChat's reported API level with a fixed minimum; it reads only
        // the app-wide api object, so it can be static.
        int api = EbusApplication.api.getWXAppSupportAPI();
        // 支持授权登录的最低微信API版本
        return api >= 570425345;
    }

    /**
     * 前往用户协议界面
     */
    private void goToAgreementActivity() {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("title", "服务协议");
        // The page address is the current host from HostHelp plus a fixed path; only the path is
        // logged.
        intent.putExtra("web_url", HostHelp.getHost() + "/assets/html/office/service.html");
        LogUtils.info("url", "/assets/html/office/service.html");
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //添加监听
        bottomView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Example with keyHeight 640: a bottom edge moving from 1800 to 1000 shrinks by
                // 800, so the keyboard counts as open and bottomView is hidden. A move from 1000
                // back to 1800 shows it again, and shifts of 640 or less change nothing.
                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
                    LogUtils.info("TAG", "监听到软件盘开启...");
                    bottomView.setVisibility(View.INVISIBLE);
                } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
                    LogUtils.info("TAG", "监听到软件盘关闭...");
                    bottomView.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    @Override
    public String getPhoneNum() {
        return edtPhone.getText().toString().trim();
    }

    @Override
    public String getCheckCode() {
        return edtCode.getText().toString().trim();
    }

    @Override
    public void showLoading() {
        // Keeps the dialog instance so hideLoading can dismiss the same one.
        mProgressDialog = UIUtils.showDialog(this, new TaskCancelListener());
    }

    @Override
    public void hideLoading() {
        UIUtils.dismissDialog(mProgressDialog);
    }

    @Override
    public void clearUserName() {
        edtPhone.setText("");
    }

    @Override
    public void startCountDown() {
        // Starts the get-code button's countdown; the text watcher re-enables that button only
        // while its label is one of the two idle texts.
        btnGetCode.timer();
    }

    @Override
    public void clearCheckCode() {
        edtCode.setText("");
    }

    @Override
    public void showToast(String text) {
        UIUtils.showShortToastInCenter(this, text);
    }

    @Override
    public void sendLoginBroadCast() {
        //发送登录成功广播
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        // The action is a plain literal, so receivers must register for exactly "ACTION_LOGIN_IN".
        Intent loginIntent = new Intent("ACTION_LOGIN_IN");
        broadcastManager.sendBroadcast(loginIntent);
    }

    @Override
    public void toBack() {
        // Reads back the extras that OperateClickListener set when it launched this screen; either
        // value is null if the caller did not set it.
        Intent intent = getIntent();
        String extra_class_name = intent.getStringExtra("EXTRA_CLASS_NAME");
        String activity_tag = intent.getStringExtra("ACTIVITY_TAG");
        Intent i = new Intent("ACTION_LOGIN_JUMP");
        i.putExtra("EXTRA_CLASS_NAME", extra_class_name);
        i.putExtra("ACTIVITY_TAG", activity_tag);
        Log.d(TAG, "发送广播   " + extra_class_name + "--------" + activity_tag);
        // Sent through LocalBroadcastManager, so only receivers registered with it in this process
        // get the class name and tag.
        LocalBroadcastManager.getInstance(this).sendBroadcast(i);

        // Returns result code 2 with the original intent to the activity that called
        // startActivityForResult.
        setResult(2, intent);
        finish();
    }

    @Override
    public boolean isAccept() {
        return chkAccept.isChecked();
    }


    private class TaskCancelListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialog) {
            // Cancelling the loading dialog aborts the login through the presenter.
            mLoginPresenter.cancelLogin();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the get-code countdown so it does not keep running after the screen is destroyed.
        btnGetCode.cancelTime();
        if (receiver != null) {
            manager.unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    private class TextWatcher implements android.text.TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Get-code button: disabled whenever the trimmed phone is empty. With a non-empty
            // phone it is enabled only if its label is one of the two idle texts; any other label
            // leaves its state unchanged.
            if (!TextUtils.isEmpty(edtPhone.getText().toString().trim())) {
                if ("获取验证码".equals(btnGetCode.getText()) || "重新获取".equals(btnGetCode.getText())) {
                    btnGetCode.setEnabled(true);
                }

            } else {
                btnGetCode.setEnabled(false);
            }

            // The login button needs both trimmed fields non-empty; the agreement checkbox is not
            // checked here and is only exposed through isAccept.
            if (!TextUtils.isEmpty(edtPhone.getText().toString().trim()) && !TextUtils.isEmpty(edtCode
                    .getText().toString().trim())) {
                btnLogin.setEnabled(true);
            } else {
                btnLogin.setEnabled(false);
            }
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * 微信登录广播
     */
    private class WeichatBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {


            if (Const.ACTION_WEICHAT_LOGIN.equals(intent.getAction())) {
                //确定用户是否第一次登陆
                FirstLoginData firstLoginData = intent.getParcelableExtra(Const.ACTION_WEICHAT_LOGIN);
                verificationFirstLogin(firstLoginData);
            } else if (Const.ACTION_LOGIN_CLOSE.equals(intent.getAction())) {
                // A close broadcast finishes this screen without setting a result.
                LoginActivity.this.finish();
            }
        }
    }

}
