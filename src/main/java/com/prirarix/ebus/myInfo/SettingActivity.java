/*
 * Runs the settings screen. It shows the stored phone number partly masked, checks for a newer app
 * version, shares a link to WeChat, opens the app store and logs the user out. Share text and
 * version status are fetched by background tasks on start, and each task's listener shows and
 * dismisses its own loading dialog. Share data is cached in shareMessage. If a share button is
 * pressed before that data arrives, the data is fetched again with a tag that makes the listener
 * carry on with the share once it lands. A local receiver updates the masked number when the phone
 * changes and is unregistered in onDestroy.
 */
package com.prirarix.ebus.myInfo;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.draronia.ablib.utils.UIUtils;
import com.prirarix.ebus.BaseActivity;
import com.prirarix.ebus.R;
import com.prirarix.ebus.SettingsManager;
import com.prirarix.ebus.modle.VersionCheckResult;
import com.prirarix.ebus.myInfo.bean.ShareInfo;
import com.prirarix.ebus.myInfo.bean.ShareResult;
import com.prirarix.ebus.share.ShareMessage;
import com.prirarix.ebus.share.WXShare;
import com.prirarix.ebus.task.LogoutTask;
import com.prirarix.ebus.task.ShareTask;
import com.prirarix.ebus.task.VersionDataTask;
import com.prirarix.ebus.util.CommenExceptionTools;
import com.prirarix.ebus.util.ExceptionTools;
import com.prirarix.ebus.util.LogUtils;
import com.prirarix.ebus.view.SharePopWin;
import com.prirarix.ebus.web.WebActivity;
import com.zhy.http.okhttp.requestBase.HttpResult;
import com.zhy.http.okhttp.requestBase.TaskListener;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private TextView phoneNumberView;
    private LocalBroadcastManager broadcastManager;
    private ChangeReceiver receiver;
    private TextView versionNoteView;
    /**
     * Holds the last version check that had a non-null version. It stays null until then, and
     * while it is null the version row does nothing.
     */
    private VersionCheckResult versionCheckResult;

    /**
     * Share-load tags. LOADTAG only caches the data, while each of the other two makes the share
     * listener go on to share to that target after loading.
     */
    private final int LOADTAG = 0;
    private final int SHAREWEICHAT = 1;
    private final int SHAREWEITIMELINE = 2;

    private ShareMessage shareMessage;
    private SharePopWin sharePopWin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitle(R.string.title_activity_setting);
        // The receiver is registered here and must be unregistered in onDestroy with the same
        // manager and instance.
        registerChangeReceiver();
        initView();
        loadShareData(LOADTAG);
        loadVersionData();
    }

    private void registerChangeReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(this);
        receiver = new ChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_CHANGE_PHONE");
        broadcastManager.registerReceiver(receiver, filter);
    }

    private void initView() {
        bindView(R.id.change_num).setOnClickListener(this);
        phoneNumberView = (TextView) bindView(R.id.phonenumber);
        String phone = SettingsManager.getInstance().getPhone();
        // Numbers of 11 or more characters are masked by keeping the first three characters and
        // everything from index 7, so "12345678901" becomes "123****8901". Shorter or empty
        // numbers leave the view with its layout text.
        if (!TextUtils.isEmpty(phone) && phone.length() >= 11) {
            phone = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
            phoneNumberView.setText(phone);
        }

        bindView(R.id.grade).setOnClickListener(this);
        bindView(R.id.recommend).setOnClickListener(this);
        bindView(R.id.about).setOnClickListener(this);
        bindView(R.id.version).setOnClickListener(this);

        versionNoteView = (TextView) bindView(R.id.version_note);

        bindView(R.id.log_out).setOnClickListener(this);
    }

    private void loadShareData(int tag) {
        ShareTaskListener listener = new ShareTaskListener(tag);
        ShareTask task = new ShareTask(listener, ShareResult.class);
        task.execute();
    }

    private void loadVersionData() {
        VersionUpdateTaskListener listener = new VersionUpdateTaskListener();
        VersionDataTask task = new VersionDataTask(listener, VersionCheckResult.class);
        task.execute();
    }

    private class ShareTaskListener implements TaskListener<ShareResult> {

        /**
         * Each listener instance owns the dialog it showed, so overlapping share and version loads
         * each dismiss their own dialog.
         */
        private Dialog dialog;
        private int tag;

        public ShareTaskListener(int tag) {
            this.tag = tag;
        }

        @Override
        public void onTaskStart(TaskListener<ShareResult> taskListener) {
            dialog = UIUtils.showDialog(SettingActivity.this);
        }

        @Override
        public void onTaskComplete(TaskListener<ShareResult> taskListener, ShareResult object, Exception e) {
            UIUtils.dismissDialog(dialog);
            // Errors go to the shared handler first. The data branch below runs only for a
            // successful result that has data, so a failed load leaves shareMessage as it was.
            ExceptionTools.dealWithDefaultErrorMsg(e, "");

            if (object != null && object.isSuccess()) {
                if (object.data != null) {
                    setShareMessage(object.data);
                    // The share method called here now finds shareMessage set, so it shares
                    // instead of starting another load.
                    if (tag == SHAREWEICHAT) {
                        shareWeixinChat();
                    } else if (tag == SHAREWEITIMELINE) {
                        shareWeixinTimeLine();
                    }
                }
            }
        }
    }

    private class VersionUpdateTaskListener implements TaskListener<VersionCheckResult> {

        private Dialog dialog;

        @Override
        public void onTaskStart(TaskListener<VersionCheckResult> taskListener) {
            dialog = UIUtils.showDialog(SettingActivity.this);
        }

        @Override
        public void onTaskComplete(TaskListener<VersionCheckResult> taskListener, VersionCheckResult object, Exception e) {
            UIUtils.dismissDialog(dialog);
            ExceptionTools.dealWithDefaultErrorMsg(e, "");
            // Results without a version are ignored, which leaves versionCheckResult and the note
            // text unchanged.
            if (object != null) {
                if (object.version != null) {
                    versionCheckResult = object;
                    String status = object.status;
                    rendView(status);
                }
            }
        }
    }

    private class LogoutTaskListener implements TaskListener<HttpResult> {
        @Override
        public void onTaskStart(TaskListener<HttpResult> taskListener) {

        }

        @Override
        public void onTaskComplete(TaskListener<HttpResult> taskListener, HttpResult object, Exception e) {
            ExceptionTools.dealWithDefaultErrorMsg(e, "");
            // A null result means the request failed outright. Only the error handler runs, and
            // the screen stays open.
            if (object != null) {
                if (object.isSuccess()) {
                    SettingsManager.getInstance().logOut();
                    SettingActivity.this.finish();
                } else {
                    // Only state "40101" gets the common exception handling; any other failure
                    // state goes straight on to the broadcast.
                    if ("40101".equals(object.getmState())) {
                        CommenExceptionTools.dealException(SettingActivity.this, object.getmState(), e != null ? e.getMessage() : null);
                    }
                }
                // ACTION_LOGIN_OUT is broadcast for any non-null result, whether or not the server
                // accepted the logout.
                sendBroadcast();
            }
        }
    }


    private void rendView(String status) {
        // Any status other than "N", null included, is shown as a new version being available.
        if ("N".equals(status)) {
            versionNoteView.setText("已是最新");
            versionNoteView.setTextColor(getResources().getColor(R.color.grey2));
        } else {
            versionNoteView.setText("有新版本");
            versionNoteView.setTextColor(getResources().getColor(R.color.commen_red));
        }
    }

    public void setShareMessage(ShareInfo info) {
        shareMessage = new ShareMessage();
        shareMessage.setTitle(info.getTitle());
        shareMessage.setSummery(info.getContent());
        shareMessage.setTargetUrl(info.getLink());

        // The cast needs ic_share_logo to be a bitmap drawable; a vector or shape resource would
        // throw ClassCastException here.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.ic_share_logo);
        shareMessage.setShareBitmap(bitmapDrawable.getBitmap());
    }

    public ShareMessage getShareMessage() {
        return shareMessage;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_num:
                gotoChangeNumberActivity();
                break;
            case R.id.grade:
                // Rating and upgrading both open this app's own store page, found by package name.
                goToMarket(getApplicationContext(), getPackageName());
                break;
            case R.id.recommend:
                showShareView();
                break;
            case R.id.about:
                gotoAboutActivity();
                break;
            case R.id.version:
                UpdateVersion();
                break;
            case R.id.log_out:
                LogUtils.info(TAG, "LOGOUT");
                logout();
                break;
        }
    }

    private void logout() {
        LogoutTaskListener listener = new LogoutTaskListener();
        new LogoutTask(listener, HttpResult.class).execute();
    }

    public void sendBroadcast() {
        Intent intent = new Intent("ACTION_LOGIN_OUT");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void gotoChangeNumberActivity() {
        Intent intent = new Intent(this, ChangeNumberActivity.class);
        startActivity(intent);
    }

    private void UpdateVersion() {
        // Does nothing until a version check has succeeded. After that it opens the store only
        // when the status is not "N".
        if (versionCheckResult != null && !"N".equals(versionCheckResult.status)) {
            goToMarket(getApplicationContext(), getPackageName());
        }
    }

    private void gotoWebViewActivity() {
        Intent intent = new Intent(this, WebActivity.class);
        // WebActivity receives its title and a page bundled in the app's assets through these two
        // extras.
        intent.putExtra("title", "关于");
        intent.putExtra("web_url", "file:///android_asset/about.html");
        startActivity(intent);
    }

    private void showShareView() {
        sharePopWin = new SharePopWin(SettingActivity.this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.wei_timeline:
                        shareWeixinTimeLine();
                        break;
                    case R.id.weichat:
                        shareWeixinChat();
                        break;
                }
            }
        });
        // The popup is attached to the logout view's window and placed at the bottom with no
        // offset.
        sharePopWin.showAtLocation((View) findViewById(R.id.log_out),
                Gravity.BOTTOM, 0, 0);
    }

    private void shareWeixinChat() {
        // Without cached share data, this starts a load tagged for this target and the share
        // finishes in the listener. The popup stays open in the meantime.
        if (shareMessage == null) {
            loadShareData(SHAREWEICHAT);
            return;
        }
        // sharePopWin is set by showShareView. This line is reached only from the popup's buttons
        // or from a load those buttons started.
        sharePopWin.dismiss();
        ShareMessage shareMessage = getShareMessage();
        WXShare.shareWebMessage(shareMessage.getTitle(), shareMessage.getSummery(), shareMessage.getTargetUrl(), shareMessage.getShareBitmap());
    }

    /**
     * Follows the same flow as the chat share but sends through WXShare's timeline method.
     */
    private void shareWeixinTimeLine() {
        if (shareMessage == null) {
            loadShareData(SHAREWEITIMELINE);
            return;
        }
        sharePopWin.dismiss();
        ShareMessage shareMessage = getShareMessage();
        WXShare.shareWXQWebMessage(shareMessage.getTitle(), shareMessage.getSummery(), shareMessage.getTargetUrl(), shareMessage.getShareBitmap());
    }

    public void goToMarket(Context context, String packageName) {

        Uri uri = Uri.parse("market://details?id=" + packageName);

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        // The context passed in is the application context, not an Activity, so starting an
        // activity from it needs the new-task flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            UIUtils.showShortToastInCenter(this.getApplicationContext(), "未发现手机应用市场");
            e.printStackTrace();
        }
    }

    private class ChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the number again from SettingsManager rather than from the intent, and masks
            // it with the same 11-character rule as initView.
            String phone = SettingsManager.getInstance().getPhone();
            if (!TextUtils.isEmpty(phone) && phone.length() >= 11) {
                phone = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
                phoneNumberView.setText(phone);
            }
        }
    }

    private void gotoAboutActivity() {
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerChangeReceiver. Without this call the manager would keep holding this
        // receiver and, through it, the activity.
        broadcastManager.unregisterReceiver(receiver);
        super.onDestroy();
    }
}
