/*
 * Extends HttpResult with a public Banners object held under the name config.
 */
package com.prirarix.ebus.modle.netresult;

import com.zhy.http.okhttp.requestBase.HttpResult;

public class ConfigResult extends HttpResult {
    public Banners config;
}
