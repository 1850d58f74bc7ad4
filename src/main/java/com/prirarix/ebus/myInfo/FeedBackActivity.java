/*
 * Collects feedback text, sends it to the server with SubmitFeedbackTask, and keeps an unsent
 * draft in a text file on external storage. The draft is read back into the text box on create and
 * written out when the user presses back, uses the action-bar back, or presses Home; Home is seen
 * through an ACTION_CLOSE_SYSTEM_DIALOGS receiver that is registered in onCreate and unregistered
 * in onDestroy. A successful submit empties the draft file and closes the screen, and an action in
 * the server reply is handed to ActionUtils.
 */
package com.prirarix.ebus.myInfo;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.draronia.ablib.utils.UIUtils;
import com.prirarix.ebus.BaseActivity;
import com.prirarix.ebus.R;
import com.prirarix.ebus.listener.OperateClickListener;
import com.prirarix.ebus.task.SubmitFeedbackTask;
import com.prirarix.ebus.util.ActionUtils;
import com.prirarix.ebus.util.CommenExceptionTools;
import com.prirarix.ebus.util.ExceptionTools;
import com.prirarix.ebus.util.Utils;
import com.zhy.http.okhttp.requestBase.HttpResult;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity {
    private View submitView;
    private EditText contextView;
    /**
     * Draft file name, joined to path on every read and write.
     */
    private String fileName = "feedback.txt";
    private String path = "/sdcard/crash/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        setTitle(R.string.title_activity_feedback);
        initView();
        // Home presses are caught through the broadcast that closes system dialogs, which carries
        // a reason extra.
        registerReceiver(mHomeKeyEventReceiver ,new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    private void initView() {
        contextView = bindView(R.id.context);
        submitView = bindView(R.id.submit);
        OnClickListener onClickListener = new OnClickListener();
        submitView.setOnClickListener(onClickListener);
        setContext();
        findView(R.id.phonenumber).setOnClickListener(onClickListener);
    }

    /**
     * Restores the saved draft and puts the cursor at its end; a missing or empty file leaves the
     * box untouched.
     */
    private void setContext() {
        String str = readFromFile(path + fileName);
        if (!TextUtils.isEmpty(str)) {
            contextView.setText(str);
            Editable editable = contextView.getText();
            Selection.setSelection(editable, editable.length());
        }
    }


    public void callPhone(String phoneno) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneno);
        intent.setData(data);
        startActivity(intent);
    }

    private void executeSubmit() {
        String context = contextView.getText().toString();
        // Empty text shows a note and sends nothing.
        if (TextUtils.isEmpty(context)) {
            UIUtils.showShortToastInCenter(getApplicationContext(), R.string.feedback_empty_note);
        } else {
            SubmitFeedbackTask.SubmitFeedbackParam param = new SubmitFeedbackTask.SubmitFeedbackParam();
            param.content = context;
            SubmitTaskListener taskListener = new SubmitTaskListener();
            new SubmitFeedbackTask(taskListener, HttpResult.class, param).execute();
        }
    }

    @Override
    protected void onActionBarBack() {
        saveFeedBack();
        super.onActionBarBack();
    }

    /**
     * Empty text is not written, so an older draft on disk is kept.
     */
    private void saveFeedBack() {
        String content = contextView.getText().toString();
        if (!TextUtils.isEmpty(content)) {
            saveToFile(content);
        }
    }

    /**
     * Writes only when external storage is mounted, and mkdir creates only the last directory
     * level. The file name is returned whenever no exception occurs, even if nothing was written;
     * null is returned after an exception.
     */
    private String saveToFile(String content) {
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdir();
                }

                FileOutputStream fos = new FileOutputStream(path + fileName);
                fos.write(content.getBytes());
                fos.close();
            }
            return fileName;
        } catch (Exception e) {
            Log.e(TAG, "an error ocuued while writing....", e);
        }
        return null;
    }

    /**
     * Lines are appended with no separator between them; null comes back when the path is not a
     * file or reading fails.
     */
    public String readFromFile(String fileName) {
        try {
            File f = new File(fileName);
            StringBuilder stringBuilder = new StringBuilder();
            if (f.isFile() && f.exists()) {
                InputStreamReader read = new InputStreamReader(new FileInputStream(f), "UTF-8");
                BufferedReader reader = new BufferedReader(read);
                String line;
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                read.close();
                return stringBuilder.toString();
            }
        } catch (Exception e) {
            System.out.println("读取文件内容出错");
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Saves before delegating, so back still behaves as usual afterwards.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            saveFeedBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    //按下HOME 事件接受
    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                // Only the "homekey" reason saves the draft; other reasons for closing system
                // dialogs are ignored.
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    saveFeedBack();
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHomeKeyEventReceiver != null) {
            unregisterReceiver(mHomeKeyEventReceiver);
        }
    }


    /**
     * Shows a progress dialog while the submit task runs and handles the reply when it completes.
     */
    private class SubmitTaskListener implements TaskListener<HttpResult> {

        private Dialog dialog;

        @Override
        public void onTaskStart(TaskListener<HttpResult> taskListener) {
            dialog = UIUtils.showDialog(FeedBackActivity.this);
        }

        @Override
        public void onTaskComplete(TaskListener<HttpResult> taskListener, HttpResult httpResult, Exception e) {
            UIUtils.dismissDialog(dialog);
            // 做个特殊提示
            if (ExceptionTools.isNetError(e)) {
                Utils.showSingleButtonDialog(FeedBackActivity.this, "内容已保存，网络好再提交吧~", "确认", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
            }
            if (httpResult != null) {
                // A server action takes priority and ends handling here.
                if (httpResult.hasAction()) {
                    new ActionUtils(httpResult.getAction(), FeedBackActivity.this, httpResult.getMessage(), null).dealAction();
                    return;
                } else if (httpResult.isSuccess()) {
                    // Writing an empty string clears the draft so it is not loaded on the next
                    // visit.
                    saveToFile("");
                    UIUtils.showShortToastInCenter(getApplicationContext(), "提交成功");
                    finish();
                }
                // Runs for every non-null result without an action, including a successful one.
                CommenExceptionTools.dealException(FeedBackActivity.this, httpResult.getmState(), "");
            }
        }

    }

    private class OnClickListener extends OperateClickListener {
        @Override
        public String getClassName(View view) {
            return null;
        }

        @Override
        public Context getContext() {
            return FeedBackActivity.this;
        }

        @Override
        public String getTag() {
            return null;
        }

        @Override
        public void execute(View viewId) {
            switch (viewId.getId()) {
                case R.id.submit:
                    executeSubmit();
                    break;
                case R.id.phonenumber:
                    callPhone(getResources().getString(R.string.phone_number));
                    break;
                default:
                    break;
            }
        }

    }
}
