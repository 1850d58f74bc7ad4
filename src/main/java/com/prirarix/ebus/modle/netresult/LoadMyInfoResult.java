/*
 * Profile reply whose image URL, user name, sig and unread message count sit beside HttpResult's
 * fields. No annotation renames them, so their snake_case names double as the reply keys.
 */
package com.prirarix.ebus.modle.netresult;

import com.zhy.http.okhttp.requestBase.HttpResult;

public class LoadMyInfoResult extends HttpResult {
    private String image_url;
    private String username;
    private String sig;
    private int unread_message_number;

    public String getImage_url() {
        return image_url;
    }

    public String getUsername() {
        return username;
    }

    public String getSig() {
        return sig;
    }

    public int getUnread_message_number() {
        return unread_message_number;
    }
}
