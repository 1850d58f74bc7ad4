/*
 * Turns exceptions into centered toasts shown on the application context. Any non-null exception
 * that is not an AbException counts as a network error and shows R.string.error_net_prompt.
 * dealWithDefaultErrorMsg shows a caller message only for an AbException, falling back to the
 * exception's own message; dealWithResponse shows an AbException's message, stays silent on
 * SocketTimeoutException and shows the network prompt for anything else.
 */
package com.prirarix.ebus.util;

import android.text.TextUtils;
import android.util.Log;

import com.draronia.ablib.utils.UIUtils;
import com.prirarix.ebus.EbusApplication;
import com.prirarix.ebus.R;
import com.zhy.http.okhttp.requestBase.AbException;

import java.net.SocketTimeoutException;

/**
 * 对异常进行处理的工具类
 *
 */

public class ExceptionTools {


    public static void dealWithDefaultErrorMsg(Exception e, int errorMsgResId) {
        // Resolves the string resource through the application instance, so no Context parameter
        // is needed.
        String errorMsg = EbusApplication.mINSTANCE.getResources().getString(errorMsgResId);
        dealWithDefaultErrorMsg(e, errorMsg);
    }

    /**
     * 此为一对外提供的方法传入exception判断异常类型并进行响应处理
     *
     * @param e
     * @param errorMsg
     */
    public static void dealWithDefaultErrorMsg(Exception e, String errorMsg) {
        if (e == null) {
            return;
        }
        LogUtils.info("exception", e.getMessage() + "......errormsg");
        if (isNetError(e)) {
            UIUtils.showShortToastInCenter(EbusApplication.mINSTANCE, R.string.error_net_prompt);
            LogUtils.info("exception", e.getMessage() + "......netError");
        } else if (!TextUtils.isEmpty(errorMsg)) {
            // 有提供提示信息，使用提供的提示信息
            UIUtils.showShortToastInCenter(EbusApplication.mINSTANCE, errorMsg);
        } else {
            LogUtils.info("exception", e.getMessage() + "......errormsg");
            // 未提供提示信息，使用原始信息
            String msg = e.getMessage();
            if (!TextUtils.isEmpty(msg)) {
                UIUtils.showShortToastInCenter(EbusApplication.mINSTANCE, msg);
            }
        }
    }

    public static boolean isNetError(Exception exception) {

        // Null returns false; any other exception outside the AbException type, e.g.
        // SocketTimeoutException, counts as a network error.
        if (exception != null && !(exception instanceof AbException)) {
            return true;
        } else {
            return false;

        }
    }

    /**
     * 处理异常
     */
    @Deprecated
    public static void deal(Exception exception) {

        // An empty message means an AbException falls back to its own message, if it has one.
        dealWithDefaultErrorMsg(exception, "");
    }

    public static void dealWithResponse(Exception exception) {

        if (exception == null) {
            return;
        }


        if (exception instanceof SocketTimeoutException) {
            // A timeout returns without any toast.
            return;
        } else if (exception instanceof AbException) {

            UIUtils.showShortToastInCenter(EbusApplication.mINSTANCE, exception.getMessage());

        } else {
            Log.d("CityBikeListFragment", "ExceptionTools执行网络开小差");
            UIUtils.showShortToastInCenter(EbusApplication.mINSTANCE, R.string.error_net_prompt);
        }
    }

}
