/*
 * An id paired with a price that is an int, unlike most prices here.
 */
package com.prirarix.ebus.modle.netresult;

public class Offs {
    private String id;
    private int price;

    public String getId() {
        return id;
    }

    public int getPrice() {
        return price;
    }
}
