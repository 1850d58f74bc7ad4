/*
 * Requests the newest app version and reacts to the answer on screen. check() builds and runs a
 * VersionDataTask whose listener may show a progress dialog, then, depending on the returned
 * status, does nothing, shows an update dialog the user can dismiss, or shows one that cannot be
 * cancelled. Both dialogs open the returned download URL with an ACTION_VIEW intent. The shared
 * singleton keeps the activity from the last check() call and the last result with status O or E;
 * hasNewVersion() reads that result and clear() drops it, so hasNewVersion() can only return true
 * after a check.
 */
package com.prirarix.ebus.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.draronia.ablib.utils.UIUtils;
import com.prirarix.ebus.EbusApplication;
import com.prirarix.ebus.R;
import com.prirarix.ebus.modle.VersionCheckResult;
import com.prirarix.ebus.modle.VersionNewest;
import com.zhy.http.okhttp.requestBase.TaskListener;

/**
 * 版本更新检测类 1、执行check方法，进行版本请求；
 * 2、调用hasNewVersion方法，检测最新版本状态；
 * 3、调用clear方法清除已获取的版本数据
 */
public class VersionChecker {
    /**
     * Replaced on every check() call; the dialogs and their button handlers use whichever activity
     * was passed last, and the singleton keeps a reference to it until the next call.
     */
    private Activity mActivity;
    private VersionDataTask mVersionCheckLoader;
    /**
     * Written only for status O or E results and reset only by clear(), so a later check that ends
     * in status A or with no version keeps the earlier value.
     */
    private VersionCheckResult mVersionData;
    /**
     * Created eagerly, so every caller shares the same fields.
     */
    private static VersionChecker sInstance = new VersionChecker();

    private VersionChecker() {
    }

    public static VersionChecker getInstance() {
        return sInstance;
    }

    /**
     * isSlient hides the progress dialog and the up-to-date toast, but not the update dialogs.
     * Each call replaces mVersionCheckLoader with a new task.
     */
    public void check(final Activity activity, final boolean isSlient) {
        mActivity = activity;

        mVersionCheckLoader = new VersionDataTask(new TaskListener<VersionCheckResult>() {
            // Set only when not silent; in silent mode it stays null and null is what reaches
            // dismissProgressDialog.
            public ProgressDialog mProgressDialog;
            @Override
            public void onTaskStart(TaskListener<VersionCheckResult> listener) {
                if (!isSlient) {
                    mProgressDialog = UIUtils.showProgressDialog(activity, "升级", "正在检查更新...",
                            null);
                }
            }

            @Override
            public void onTaskComplete(TaskListener<VersionCheckResult> listener,
                    VersionCheckResult result, Exception resultEx) {
                UIUtils.dismissProgressDialog(mProgressDialog);
                // resultEx is never inspected, so a failed request with a null result is handled
                // like having no new version, and non-silent callers see the up-to-date toast.
                if (result == null || result.version == null) {
                    if (!isSlient) {
                        Toast.makeText(EbusApplication.getContext(), "当前版本已是最新版本",
                                Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                // Status A returns without touching mVersionData or showing anything; an unknown
                // status ends the same way by matching no branch.
                if ("A".equals(result.status)) {
                    return;
                } else if ("O".equals(result.status)) { // 有更新没强制更新
                    mVersionData = result;
                    VersionNewest newDataBean = result.version;
                    String downloadUrl0 = newDataBean.url;
                    showUpdateDialog(newDataBean, downloadUrl0);

                } else if ("E".equals(result.status)) { // 有更新且强制更新
                    mVersionData = result;
                    VersionNewest newDataBean = result.version;
                    String downloadUrl1 = newDataBean.url;
                    Log.d("temp", downloadUrl1 + "test");
                    showForcedUpdateDialog(newDataBean, downloadUrl1);
                }
            }
        }, VersionCheckResult.class);
        mVersionCheckLoader.execute();
    }

    private void showForcedUpdateDialog(VersionNewest newDataBean, final String downloadUrl) {

        AlertDialog create = new AlertDialog.Builder(mActivity).create();
        // Cancelling is disabled and the click handler never dismisses, so the dialog stays open
        // after the button opens the URL.
        create.setCancelable(false);
        View inflate = View.inflate(mActivity, R.layout.update_view, null);
        TextView title = (TextView) inflate.findViewById(R.id.title);
        title.setText(newDataBean.title);
        ((TextView) inflate.findViewById(R.id.message)).setText(newDataBean.getDesc());
        inflate.findViewById(R.id.updata).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With an empty URL the button does nothing, leaving the user on this dialog.
                if (!TextUtils.isEmpty(downloadUrl)) {
                    Intent intentForUpgrade = new Intent(Intent.ACTION_VIEW);
                    intentForUpgrade.setData(Uri.parse(downloadUrl));
                    mActivity.startActivity(intentForUpgrade);
                }
            }
        });
        create.setView(inflate);
        create.show();
    }

    /**
     * Example: a stored status O result with a version gives true; status E gives false even with
     * a version; before any check, or after clear(), gives false.
     */
    public boolean hasNewVersion() {
        if ((mVersionData != null && "E".equals(mVersionData.status))) { // 有更新且强制更新
            return false;
        }
        if (mVersionData == null || mVersionData.version == null) {
            return false;
        }
        return true;
    }

    private void showUpdateDialog(VersionNewest newDataBean, final String downloadUrl) {
        // The negative button's handler is empty; the standard AlertDialog button behaviour still
        // closes the dialog.
        new AlertDialog.Builder(mActivity).setTitle(newDataBean.title)
                .setMessage(newDataBean.getDesc())
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!TextUtils.isEmpty(downloadUrl)) {
                            Intent intentForUpgrade = new Intent(Intent.ACTION_VIEW);
                            intentForUpgrade.setData(Uri.parse(downloadUrl));
                            mActivity.startActivity(intentForUpgrade);
                        }
                    }
                }).setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    /**
     * Resets only the stored result; the activity and task references stay in place.
     */
    public void clear() {
        mVersionData = null;
    }

}
