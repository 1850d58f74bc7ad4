/*
 * Holds one banner ad entry that Gson fills from JSON: the "image_url" and "link" keys map onto
 * the public picture and link fields, and the private fields receive keys with the same names.
 * Only the id and the two URLs have getters and setters here.
 */
package com.prirarix.ebus.loopview;

import com.draronia.ablib.types.AbType;
import com.google.gson.annotations.SerializedName;

/**
 * 头部滚动的广告实体类
 *
 */

public class ADData implements AbType {

    /**
     * 图片地址
     */
    @SerializedName("image_url")
    public String mPicUrl;

    /**
     * 图片点击后的网页地址
     */
    @SerializedName("link")
    public String mLinkUrl;



    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private String id;
    private String image_id;
    private String level;
    private String class_id;
    private String status;
    private String updated_at;
    private String created_at;
    private String title;


    public ADData() {
       }

    /**
     * Builds an entry that carries only an image address, leaving the link and id null.
     */
    public ADData(String picUrl) {
        mPicUrl = picUrl;
    }

    public String getmPicUrl() {
        return mPicUrl;
    }

    public void setmPicUrl(String mPicUrl) {
        this.mPicUrl = mPicUrl;
    }

    public String getmLinkUrl() {
        return mLinkUrl;
    }

    public void setmLinkUrl(String mLinkUrl) {
        this.mLinkUrl = mLinkUrl;
    }
}
