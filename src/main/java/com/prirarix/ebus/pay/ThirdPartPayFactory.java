/*
 * Maps a PayType id to a channel implementation. WECHAPAY yields a new WeChatPay and ALIPAY yields
 * null. Any other id throws a RuntimeException ("不支持的类型").
 */
package com.prirarix.ebus.pay;

import com.prirarix.ebus.pay.wxpay.WeChatPay;

public class ThirdPartPayFactory {

    public static ThirdPartPay create(int thirdPartPayId) {
        ThirdPartPay thirdPartPay = null;
        switch (thirdPartPayId) {
            case PayType.ALIPAY:
                break;

            case PayType.WECHAPAY:
                thirdPartPay = new WeChatPay();
                break;

            default:
                throw new RuntimeException("不支持的类型");
        }
        return thirdPartPay;
    }
}
