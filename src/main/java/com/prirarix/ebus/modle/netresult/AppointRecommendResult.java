/*
 * Response wrapper whose public data field carries an AppointRecommend payload.
 */
package com.prirarix.ebus.modle.netresult;

import com.zhy.http.okhttp.requestBase.HttpResult;

public class AppointRecommendResult extends HttpResult {
    public AppointRecommend data;
}
