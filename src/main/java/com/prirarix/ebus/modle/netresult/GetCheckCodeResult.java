package com.prirarix.ebus.modle.netresult;

import com.zhy.http.okhttp.requestBase.HttpResult;

/**
 * 获取验证码
 */
public class GetCheckCodeResult extends HttpResult {

}
