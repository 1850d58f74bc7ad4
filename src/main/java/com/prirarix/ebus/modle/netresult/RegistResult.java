/*
 * Declares nothing beyond HttpResult, so only the common reply fields are read.
 */
package com.prirarix.ebus.modle.netresult;

import com.zhy.http.okhttp.requestBase.HttpResult;

public class RegistResult extends HttpResult {
}
