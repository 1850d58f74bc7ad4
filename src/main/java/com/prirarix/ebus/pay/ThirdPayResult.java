/*
 * Result of a third-party payment: a code (200 success, 300 possible success, 500 failed, 600
 * timeout), a message and the parameters used. A 300 code counts as neither failed nor timed out
 * by the two checks.
 */
package com.prirarix.ebus.pay;

public class ThirdPayResult {

    /*支付成功*/
    public static final int SUCCESS = 200;

    /*支付失败*/
    public static final int FAILED = 500;

    /*可能支付成功*/
    public static final int SUCCESS_MAYBE = 300;
    public static final int PAY_TIMEOUT = 600;

    public int mCode;/* FAILED、SUCCESS 等结果码 */
    public ThirdPartPayParam ThirdPartPayParam;
    public String mMessage;


    public boolean isFailed() {
        return mCode == FAILED;
    }

    public boolean isTimeOut() {
        return mCode == PAY_TIMEOUT;
    }
}
