/*
 * Holds one named step of an appointment status strip and its colour code; setters store any
 * string, null included, with no checks.
 */
package com.prirarix.ebus.myInfo.bean;

/**
 * One step of an appointment status strip; color is a code "0".."3".
 */
public class AppointmentStateModle {
    private String name;
    private String color;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
