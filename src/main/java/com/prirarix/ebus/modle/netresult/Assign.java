/*
 * Read-only holder for an assigned person's name and phone, plus a vehicle plate number and car
 * type, all as text with no setters.
 */
package com.prirarix.ebus.modle.netresult;

public class Assign {
    private String userName;
    private String userPhone;
    private String plateNumber;
    private String carType;

    public String getUserName() {
        return userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getCarType() {
        return carType;
    }
}
