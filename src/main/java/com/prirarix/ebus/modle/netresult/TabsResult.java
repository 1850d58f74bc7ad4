/*
 * Extends HttpResult with a public TabData field that stays null until assigned.
 */
package com.prirarix.ebus.modle.netresult;

import com.zhy.http.okhttp.requestBase.HttpResult;

public class TabsResult extends HttpResult {
    public TabData data;
}
