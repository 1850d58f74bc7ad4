/*
 * Read-only discount record holding an id, a code, start and end stamps kept as unparsed strings,
 * and the linked Coupon. It matches DiscountListData except that it carries a code instead of a
 * status.
 */
package com.prirarix.ebus.modle.netresult;

public class DiscountDetail {
    private String id;
    private String code;
    private String startAt;
    private String endAt;
    private Coupon coupon;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getStartAt() {
        return startAt;
    }

    public String getEndAt() {
        return endAt;
    }

    public Coupon getCoupon() {
        return coupon;
    }
}
