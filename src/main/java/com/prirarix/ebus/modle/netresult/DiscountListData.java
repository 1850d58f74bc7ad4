/*
 * Read-only row of a discount list holding an id, a status string, unparsed start and end stamps
 * and the linked Coupon. It matches DiscountDetail except that status takes the place of code.
 */
package com.prirarix.ebus.modle.netresult;

public class DiscountListData {
    private String id;
    private String status;
    private String startAt;
    private String endAt;
    private Coupon coupon;

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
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
