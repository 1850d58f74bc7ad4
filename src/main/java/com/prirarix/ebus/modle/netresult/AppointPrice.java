/*
 * Read-only pair of carpool and charter prices, both kept as unparsed text.
 */
package com.prirarix.ebus.modle.netresult;

public class AppointPrice {
    private String carpoolPrice;
    private String charterPrice;

    public String getCarpoolPrice() {
        return carpoolPrice;
    }

    public String getCharterPrice() {
        return charterPrice;
    }
}
