package com.prirarix.ebus.pay.modle;

import com.google.gson.annotations.SerializedName;
import com.zhy.http.okhttp.requestBase.HttpResult;

/**
 * 微信、支付宝返回给后台支付状态
 * 验证支付接口
 */

public class VerificationPay extends HttpResult {

	/**
	 * pay_status
	 * 9000--订单支付成功
	 * 8000--正在处理中
	 * 4000--订单支付失败
	 * 6001--用户中途取消
	 * 6002--网络连接出错
	 */
	@SerializedName("pay_status")
	public String pay_status;
}
