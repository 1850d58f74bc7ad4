/*
 * Holds private type, typeName and price strings and declares no accessors.
 */
package com.prirarix.ebus.home.bean;

/**
 * 班车信息type里面的元素
 */
public class TypeModle {

    private String type;
    private String typeName;
    private String price;

}
