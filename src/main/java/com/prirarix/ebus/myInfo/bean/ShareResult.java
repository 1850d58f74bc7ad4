/*
 * Extends the HTTP result type with a data field holding share info.
 */
package com.prirarix.ebus.myInfo.bean;

import com.zhy.http.okhttp.requestBase.HttpResult;

public class ShareResult extends HttpResult {
    public ShareInfo data;
}
