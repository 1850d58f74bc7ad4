/*
 * Carries the values of one crowd line as a Parcelable so they can be passed inside an Android
 * Parcel. It has eighteen fields: seventeen strings and one int. Access is through plain getters
 * and setters, plus one derived display price. The Parcel constructor and writeToParcel must touch
 * the fields in exactly the same sequence, because a Parcel stores no field names. CREATOR is how
 * Android rebuilds instances, and it delegates to that constructor.
 */
package com.prirarix.ebus.modle.netresult;

import android.os.Parcel;
import android.os.Parcelable;

import com.draronia.ablib.utils.Utils;

public class CrowdLine implements Parcelable {
    private String id;
    private String originArea;
    private String terminalArea;
    private String departureAt;
    private String arrivedAt;
    private String shouldPay;
    private String originPrice;
    private String crowdStatus;
    private String soldSeats;
    private String successNumber;
    private String crowdTimeStart;
    private String crowdTimeEnd;
    private String paid;
    private String refunded;
    private String createdAt;
    /**
     * The only int field. It goes through writeInt and readInt at position sixteen, between
     * createdAt and preSoldDays, and is 0 on a new instance.
     */
    private int remainPaySecond;
    private String preSoldDays;
    private String cancelled;

    public String getPreSoldDays() {
        return preSoldDays;
    }

    public void setPreSoldDays(String preSoldDays) {
        this.preSoldDays = preSoldDays;
    }

    /**
     * Empty instance to be filled through the setters; all strings start as null and
     * remainPaySecond starts as 0.
     */
    public CrowdLine() {
    }

    /**
     * Reads the values back in the order writeToParcel wrote them. Adding, removing or reordering
     * a field here without the same change there shifts every later value into the wrong field, or
     * reads the int slot as a string.
     */
    protected CrowdLine(Parcel in) {
        id = in.readString();
        originArea = in.readString();
        terminalArea = in.readString();
        departureAt = in.readString();
        arrivedAt = in.readString();
        shouldPay = in.readString();
        originPrice = in.readString();
        crowdStatus = in.readString();
        soldSeats = in.readString();
        successNumber = in.readString();
        crowdTimeStart = in.readString();
        crowdTimeEnd = in.readString();
        paid = in.readString();
        refunded = in.readString();
        createdAt = in.readString();
        remainPaySecond = in.readInt();
        preSoldDays = in.readString();
        cancelled = in.readString();
    }

    /**
     * writeString accepts null, so a null field is written and read back as null. Keep this
     * sequence identical to the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(originArea);
        dest.writeString(terminalArea);
        dest.writeString(departureAt);
        dest.writeString(arrivedAt);
        dest.writeString(shouldPay);
        dest.writeString(originPrice);
        dest.writeString(crowdStatus);
        dest.writeString(soldSeats);
        dest.writeString(successNumber);
        dest.writeString(crowdTimeStart);
        dest.writeString(crowdTimeEnd);
        dest.writeString(paid);
        dest.writeString(refunded);
        dest.writeString(createdAt);
        dest.writeInt(remainPaySecond);
        dest.writeString(preSoldDays);
        dest.writeString(cancelled);
    }

    /**
     * 0 means the flattened data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field by the exact name CREATOR when unparcelling, so
     * the name must not change.
     */
    public static final Creator<CrowdLine> CREATOR = new Creator<CrowdLine>() {
        @Override
        public CrowdLine createFromParcel(Parcel in) {
            return new CrowdLine(in);
        }

        @Override
        public CrowdLine[] newArray(int size) {
            return new CrowdLine[size];
        }
    };

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setOriginArea(String originArea) {
        this.originArea = originArea;
    }

    public String getOriginArea() {
        return originArea;
    }

    public void setTerminalArea(String terminalArea) {
        this.terminalArea = terminalArea;
    }

    public String getTerminalArea() {
        return terminalArea;
    }

    public void setDepartureAt(String departureAt) {
        this.departureAt = departureAt;
    }

    public String getDepartureAt() {
        return departureAt;
    }

    public void setArrivedAt(String arrivedAt) {
        this.arrivedAt = arrivedAt;
    }

    public String getArrivedAt() {
        return arrivedAt;
    }

    public void setShouldPay(String shouldPay) {
        this.shouldPay = shouldPay;
    }

    public String getShouldPay() {
        return shouldPay;
    }

    /**
     * Treats shouldPay as hundredths: it is parsed to a double, divided by 100.0, formatted by
     * Utils.converFoatToString with 2, then prefixed with the yuan sign. For example, "1250"
     * becomes 12.5 before formatting. 0.0 is passed as the second argument to parseDouble.
     */
    public String getShowPayStr() {
        return "￥" + Utils.converFoatToString(Utils.parseDouble(shouldPay, 0.0) / 100.0, 2);
    }

    public void setOriginPrice(String originPrice) {
        this.originPrice = originPrice;
    }

    public String getOriginPrice() {
        return originPrice;
    }

    public void setCrowdStatus(String crowdStatus) {
        this.crowdStatus = crowdStatus;
    }

    public String getCrowdStatus() {
        return crowdStatus;
    }

    public void setSoldSeats(String soldSeats) {
        this.soldSeats = soldSeats;
    }

    public String getSoldSeats() {
        return soldSeats;
    }

    public void setSuccessNumber(String successNumber) {
        this.successNumber = successNumber;
    }

    public String getSuccessNumber() {
        return successNumber;
    }

    public void setCrowdTimeStart(String crowdTimeStart) {
        this.crowdTimeStart = crowdTimeStart;
    }

    public String getCrowdTimeStart() {
        return crowdTimeStart;
    }

    public void setCrowdTimeEnd(String crowdTimeEnd) {
        this.crowdTimeEnd = crowdTimeEnd;
    }

    public String getCrowdTimeEnd() {
        return crowdTimeEnd;
    }

    public void setPaid(String paid) {
        this.paid = paid;
    }

    public String getPaid() {
        return paid;
    }

    public void setRefunded(String refunded) {
        this.refunded = refunded;
    }

    public String getRefunded() {
        return refunded;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public int getRemainPaySecond() {
        return remainPaySecond;
    }

    public void setRemainPaySecond(int remainPaySecond) {
        this.remainPaySecond = remainPaySecond;
    }

    public String getCancelled() {
        return cancelled;
    }

    public void setCancelled(String cancelled) {
        this.cancelled = cancelled;
    }
}
