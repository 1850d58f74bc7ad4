/*
 * Holds a single status string, exposed read-only through getStatus.
 */
package com.prirarix.ebus.modle.netresult;

public class Appoint {
    private String status;

    public String getStatus() {
        return status;
    }
}
