/*
 * Holds a map marker's id, name and latitude and longitude as public fields.
 */
package com.prirarix.ebus.home.bean;

/**
 * marker显示view model类
 */

public class MarkerModle {
    public String id;
    public double lat;
    public double lng;
    public String name;
}
