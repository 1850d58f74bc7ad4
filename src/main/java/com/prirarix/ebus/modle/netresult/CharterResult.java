/*
 * Extends HttpResult with a single public CharacterData payload held in data.
 */
package com.prirarix.ebus.modle.netresult;

import com.zhy.http.okhttp.requestBase.HttpResult;

public class CharterResult extends HttpResult {
    public CharacterData data;
}
