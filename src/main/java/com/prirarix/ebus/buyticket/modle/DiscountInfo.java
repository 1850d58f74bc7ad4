/*
 * Read-only holder of a coupon check answer: four strings with getters and no setters, plus one
 * helper that formats the amount to pay.
 */
package com.prirarix.ebus.buyticket.modle;

import android.text.Html;

import com.prirarix.ebus.util.Utils;

/**
 * Coupon check answer (data of DiscountValidityResult); amounts in fen.
 */
public class DiscountInfo {
    private String couponId;
    private String canUseCouponNumber;
    private String shouldPay;
    private String discount;

    /**
     * shouldPay is in fen; shown in yuan with the yen sign.
     */
    public String getShouldPayStr() {
        // The entity text is turned into the sign and joined in front of the converted amount
        // string.
        return Html.fromHtml("&yen") + Utils.getPriceStr(shouldPay);
    }

    public String getCouponId() {
        return couponId;
    }

    public String getCanUseCouponNumber() {
        return canUseCouponNumber;
    }

    public String getShouldPay() {
        return shouldPay;
    }

    public String getDiscount() {
        return discount;
    }
}
