/*
 * Holds a single private locationId and declares no accessors or constructors.
 */
package com.prirarix.ebus.home.bean;

/**
 * 收藏参数
 */

public class StarModle {
    private String locationId;

}
