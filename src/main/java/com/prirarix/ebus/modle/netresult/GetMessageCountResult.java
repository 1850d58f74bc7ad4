package com.prirarix.ebus.modle.netresult;

import com.zhy.http.okhttp.requestBase.HttpResult;

/**
 * This class adds no fields, so everything it carries comes from HttpResult.
 */
public class GetMessageCountResult extends HttpResult {

}
