/*
 * Plain mutable holder for one booking type's display data: five text fields and two int image
 * values, set and read through accessors with no checks. The strings stay null and the images stay
 * 0 until they are set.
 */
package com.prirarix.ebus.home.bean;

/**
 * One booking type (carpool or charter) shown in the type grid.
 */
public class AppointmentType {
    private String name;
    private String prefix;
    private String suffix;
    /**
     * The price is stored as text and is never parsed or formatted here.
     */
    private String price;
    private String type;
    private int image;
    /**
     * Kept beside image as a second int; this class does not choose between the two.
     */
    private int imageGrey;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public int getImageGrey() {
        return imageGrey;
    }

    public void setImageGrey(int imageGrey) {
        this.imageGrey = imageGrey;
    }
}
