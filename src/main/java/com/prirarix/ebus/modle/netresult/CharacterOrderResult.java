/*
 * Extends HttpResult with a public AppointOrder payload in the data field, read and written
 * directly.
 */
package com.prirarix.ebus.modle.netresult;

import com.zhy.http.okhttp.requestBase.HttpResult;

public class CharacterOrderResult extends HttpResult {
    public AppointOrder data;
}
