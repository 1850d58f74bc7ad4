/*
 * Carries eight string parameters between Android components as a Parcelable, with plain getters
 * and setters and no logic of its own. writeToParcel and the Parcel constructor must stay in step,
 * and CREATOR, also returned by getCREATOR, connects the constructor to the framework.
 */
package com.prirarix.ebus.modle;

import android.os.Parcel;
import android.os.Parcelable;

public class DiscountListParamModle implements Parcelable {

    private String selectorTag;
    private String batchesId;
    private String price;
    private String discountTitle;
    private String getOnSiteId;
    private String getOffSiteId;
    private String couponId;
    private String type;

    public String getSelectorTag() {
        return selectorTag;
    }

    public void setSelectorTag(String selectorTag) {
        this.selectorTag = selectorTag;
    }

    public String getBatchesId() {
        return batchesId;
    }

    public void setBatchesId(String batchesId) {
        this.batchesId = batchesId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDiscountTitle() {
        return discountTitle;
    }

    public void setDiscountTitle(String discountTitle) {
        this.discountTitle = discountTitle;
    }

    public String getGetOnSiteId() {
        return getOnSiteId;
    }

    public void setGetOnSiteId(String getOnSiteId) {
        this.getOnSiteId = getOnSiteId;
    }

    public String getGetOffSiteId() {
        return getOffSiteId;
    }

    public void setGetOffSiteId(String getOffSiteId) {
        this.getOffSiteId = getOffSiteId;
    }

    /**
     * Returns the static CREATOR field itself, not a new creator; calling it initializes the class
     * first, so the field is already set.
     */
    public static Creator<DiscountListParamModle> getCREATOR() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the eight strings in a fixed order ending with couponId and type, which are declared
     * last among the fields; the Parcel constructor reads by position, so both lists must change
     * together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.selectorTag);
        dest.writeString(this.batchesId);
        dest.writeString(this.price);
        dest.writeString(this.discountTitle);
        dest.writeString(this.getOnSiteId);
        dest.writeString(this.getOffSiteId);
        dest.writeString(this.couponId);
        dest.writeString(this.type);
    }

    /**
     * Leaves all eight fields null until setters fill them.
     */
    public DiscountListParamModle() {
    }

    /**
     * Reads the strings back in writeToParcel's order; swapping two reads would silently exchange
     * those fields, such as getOnSiteId and getOffSiteId.
     */
    protected DiscountListParamModle(Parcel in) {
        this.selectorTag = in.readString();
        this.batchesId = in.readString();
        this.price = in.readString();
        this.discountTitle = in.readString();
        this.getOnSiteId = in.readString();
        this.getOffSiteId = in.readString();
        this.couponId = in.readString();
        this.type = in.readString();
    }

    /**
     * createFromParcel delegates to the protected constructor, and newArray allocates an array of
     * nulls of the given size.
     */
    public static final Creator<DiscountListParamModle> CREATOR = new Creator<DiscountListParamModle>() {
        @Override
        public DiscountListParamModle createFromParcel(Parcel source) {
            return new DiscountListParamModle(source);
        }

        @Override
        public DiscountListParamModle[] newArray(int size) {
            return new DiscountListParamModle[size];
        }
    };

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }


    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }
}
