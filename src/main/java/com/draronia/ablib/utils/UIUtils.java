/*
 * Static helpers whose only state is the dialog field: toasts (optionally centered), loading and
 * two-button dialogs shown as they are built, dp and sp to px conversions, hiding the soft
 * keyboard, and trimming a city suffix.
 */
package com.draronia.ablib.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * Toasts, dialogs and size conversions shared by the screens.
 */
public class UIUtils {

    /**
     * The dialog last shown by showSingleButtonDialog, so a caller can change it right after.
     */
    public static Dialog dialog;

    public static void showShortToastInCenter(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        // Gravity.CENTER with zero offsets puts the toast mid-screen instead of at its usual
        // bottom position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showShortToastInCenter(Context context, int resId) {
        // Resolves the resource first, so both overloads share the centered String version.
        showShortToastInCenter(context, context.getString(resId));
    }

    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showShortToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a loading dialog and returns it; dismiss it with dismissDialog.
     */
    public static Dialog showDialog(Activity activity) {
        return showDialog(activity, null);
    }

    public static Dialog showDialog(Activity activity, DialogInterface.OnCancelListener cancelListener) {
        ProgressDialog progress = new ProgressDialog(activity);
        // Outside taps do not dismiss it, but the back key still cancels it (a Dialog is
        // cancelable by default), which calls cancelListener; a null listener is allowed.
        progress.setCanceledOnTouchOutside(false);
        progress.setOnCancelListener(cancelListener);
        progress.show();
        return progress;
    }

    /**
     * Null-safe.
     */
    public static void dismissDialog(DialogInterface d) {
        if (d != null) {
            d.dismiss();
        }
    }

    public static void showSingleButtonDialog(Activity activity, String msg, String buttonText,
            DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(msg);
        builder.setPositiveButton(buttonText, listener);
        // builder.show creates and shows the dialog; storing it replaces any earlier value, and
        // nothing here clears it, so it may refer to a dialog already dismissed.
        dialog = builder.show();
    }

    /**
     * Shows a two-button dialog and returns it already shown.
     */
    public static AlertDialog showDialogWithTitle(Activity activity, String title, String msg,
            String negativeText, String positiveText,
            DialogInterface.OnClickListener negativeListener,
            DialogInterface.OnClickListener positiveListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setNegativeButton(negativeText, negativeListener);
        builder.setPositiveButton(positiveText, positiveListener);
        return builder.show();
    }

    public static ProgressDialog showProgressDialog(Activity activity, String title, String msg,
            DialogInterface.OnCancelListener cancelListener) {
        // The arguments set indeterminate and cancelable to true, so the back key cancels it and
        // calls cancelListener.
        return ProgressDialog.show(activity, title, msg, true, true, cancelListener);
    }

    /**
     * Null-safe.
     */
    public static void dismissProgressDialog(ProgressDialog progressDialog) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public static int dpi2px(Context context, int dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 3 dp at
        // density 1.5 is 4.5, plus 0.5 gives 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, int sp) {
        // scaledDensity includes the user's font size setting, so the sizes follow it.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static float px2sp(Context context, float px) {
        // No rounding here: the exact float is returned, the inverse of sp2px without its 0.5.
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static void dismissInputmethod(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view still supplies a window token for
        // hideSoftInputFromWindow.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Drops a trailing "市" from a city name, e.g. "北京市" gives "北京". Null stays null.
     */
    public static String withoutCityWord(String city) {
        if (city != null && city.endsWith("市")) {
            return city.substring(0, city.length() - 1);
        }
        return city;
    }
}
