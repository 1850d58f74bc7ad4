/*
 * Holds the signed-in user's display name and avatar image address; setters store values
 * unchecked, so either may stay null until set.
 */
package com.prirarix.ebus.myInfo.bean;

/**
 * The signed-in user shown in the profile header.
 */
public class UserInfo {
    private String name;
    private String imgUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
