/*
 * Wraps a single Rule, exposed read-only through getRule with no setter.
 */
package com.prirarix.ebus.modle.netresult;

public class Coupon {
    private Rule rule;

    public Rule getRule() {
        return rule;
    }
}
