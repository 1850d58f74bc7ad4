/*
 * Holds only a phone number; Ticket links to one.
 */
package com.prirarix.ebus.modle.netresult;

public class User {
    private String phoneNumber;

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
