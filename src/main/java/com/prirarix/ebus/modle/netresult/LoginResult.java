/*
 * Exposes the account id, token, sig and phone number, and tests the inherited state code for one
 * error value.
 */
package com.prirarix.ebus.modle.netresult;

import com.zhy.http.okhttp.requestBase.HttpResult;

/**
 * Reply of the phone login and of the WeChat login. The account fields sit at the top level, next to
 * the fields of HttpResult.
 */
public class LoginResult extends HttpResult {
    private String uid;
    private String token;
    private String sig;
    private String phoneNumber;

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getSig() {
        return sig;
    }

    /**
     * Empty when the account has no phone bound yet.
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * "60004" is the state the bind and change-phone screens treat as a wrong SMS code.
     */
    public boolean isCheckCodeError() {
        // Calling equals on the literal means a null mState, inherited from HttpResult, gives
        // false instead of throwing.
        return "60004".equals(mState);
    }
}
