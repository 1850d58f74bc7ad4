/*
 * Holds one crowd line record as strings (areas, departure and arrival times, prices, seat counts,
 * statuses and identifiers) plus an int in remainPaySecond. Most members are plain getters and
 * setters. writeToParcel and the Parcel constructor must agree on one sequence of values, and
 * CREATOR hands that constructor to the framework. The price getters turn an amount stored in
 * hundredths into display text prefixed with the string form of Html.fromHtml("&yen").
 * getShowPayStr always uses 2 decimals; the other three pick 0, 1 or 2 decimals from the amount's
 * last two digits.
 */
package com.prirarix.ebus.modle;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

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
    private String preSoldDays;
    private String cancelled;
    private String locationId;
    /**
     * Starts as "0", so getOrder returns "0" until setOrder supplies another value; the accessors
     * are named getOrder and setOrder rather than after the field.
     */
    private String isOrder = "0";
    private String shiftOriginPrice;
    private String ticketStatus;

    /**
     * The only non-string field; it defaults to 0 and goes through the parcel with writeInt and
     * readInt.
     */
    private int remainPaySecond;

    private String shiftId;

    private String outTradeNo;


    /**
     * Leaves every field null except isOrder ("0") and remainPaySecond (0); callers fill the rest
     * through setters.
     */
    public CrowdLine() {
    }

    public String getPreSoldDays() {
        return preSoldDays;
    }

    public void setPreSoldDays(String preSoldDays) {
        this.preSoldDays = preSoldDays;
    }

    /**
     * Returns 0 because none of the parceled values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the values by position in one fixed order, with remainPaySecond as an int between
     * createdAt and preSoldDays. The Parcel constructor reads them back in the same order with no
     * tags. Any value added, removed or moved here must change there in the same place, or each
     * later read lands in the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.originArea);
        dest.writeString(this.terminalArea);
        dest.writeString(this.departureAt);
        dest.writeString(this.arrivedAt);
        dest.writeString(this.shouldPay);
        dest.writeString(this.originPrice);
        dest.writeString(this.crowdStatus);
        dest.writeString(this.soldSeats);
        dest.writeString(this.successNumber);
        dest.writeString(this.crowdTimeStart);
        dest.writeString(this.crowdTimeEnd);
        dest.writeString(this.paid);
        dest.writeString(this.refunded);
        dest.writeString(this.createdAt);
        dest.writeInt(this.remainPaySecond);
        dest.writeString(this.preSoldDays);
        dest.writeString(this.cancelled);
        dest.writeString(this.shiftId);
        dest.writeString(this.outTradeNo);
    }

    /**
     * Mirrors writeToParcel read for read, including readInt at the position of remainPaySecond,
     * so the order of these assignments is the parcel format.
     */
    protected CrowdLine(Parcel in) {
        this.id = in.readString();
        this.originArea = in.readString();
        this.terminalArea = in.readString();
        this.departureAt = in.readString();
        this.arrivedAt = in.readString();
        this.shouldPay = in.readString();
        this.originPrice = in.readString();
        this.crowdStatus = in.readString();
        this.soldSeats = in.readString();
        this.successNumber = in.readString();
        this.crowdTimeStart = in.readString();
        this.crowdTimeEnd = in.readString();
        this.paid = in.readString();
        this.refunded = in.readString();
        this.createdAt = in.readString();
        this.remainPaySecond = in.readInt();
        this.preSoldDays = in.readString();
        this.cancelled = in.readString();
        this.shiftId = in.readString();
        this.outTradeNo = in.readString();
    }

    /**
     * Android rebuilds instances through this static field: createFromParcel hands the parcel to
     * the protected constructor, and newArray only allocates an array of nulls of the requested
     * size.
     */
    public static final Creator<CrowdLine> CREATOR = new Creator<CrowdLine>() {
        @Override
        public CrowdLine createFromParcel(Parcel source) {
            return new CrowdLine(source);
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
     * shouldPay holds hundredths of the currency unit and always shows two decimals. For example,
     * "1250" gives 12.50 after the prefix built from the &yen entity. 0 is the fallback passed to
     * the parser.
     */
    public String getShowPayStr() {
        // The Spanned from Html.fromHtml becomes plain text through string concatenation, so only
        // its characters reach the result; dividing the parsed double by 100 keeps the hundredths,
        // e.g. "705" gives 7.05.
        return Html.fromHtml("&yen") + Utils.converFoatToString(Utils.parseDouble(shouldPay, 0) / 100, 2);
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


    /**
     * Formats shouldPay with as few decimals as its last two digits allow, testing the
     * Utils.parseInt form but dividing the Utils.parseDouble form. For example, "1200" leaves
     * remainder 0 mod 100 and shows 12 with 0 decimals. "1250" leaves 50 mod 100 and 0 mod 10, so
     * it shows 12.5 with 1 decimal. "1255" falls to the last branch and shows 12.55 with 2.
     */
    public String getPriceStr() {
        if (Utils.parseInt(shouldPay, 0) % 100 == 0) {
            return Html.fromHtml("&yen") + Utils.converFoatToString(Utils.parseDouble(shouldPay, 0) / 100, 0);
        } else if (Utils.parseInt(shouldPay, 0) % 100 != 0 && Utils.parseInt(shouldPay, 0) % 10 == 0) {
            return Html.fromHtml("&yen") + Utils.converFoatToString(Utils.parseDouble(shouldPay, 0) / 100, 1);
        } else {
            return Html.fromHtml("&yen") + Utils.converFoatToString(Utils.parseDouble(shouldPay, 0) / 100, 2);
        }
    }

    /**
     * Applies the same 0, 1 or 2 decimal rule as getPriceStr, but to shiftOriginPrice; "980"
     * leaves 80 mod 100 and 0 mod 10, so it shows 9.8.
     */
    public String getOriginPriceStr() {
        if (Utils.parseInt(shiftOriginPrice, 0) % 100 == 0) {
            return Html.fromHtml("&yen") + Utils.converFoatToString(Utils.parseDouble(shiftOriginPrice, 0) / 100, 0);
        } else if (Utils.parseInt(shiftOriginPrice, 0) % 100 != 0 && Utils.parseInt(shiftOriginPrice, 0) % 10 == 0) {
            return Html.fromHtml("&yen") + Utils.converFoatToString(Utils.parseDouble(shiftOriginPrice, 0) / 100, 1);
        } else {
            return Html.fromHtml("&yen") + Utils.converFoatToString(Utils.parseDouble(shiftOriginPrice, 0) / 100, 2);
        }
    }


    /**
     * Applies the same rule to originPrice rather than shiftOriginPrice, so the two origin price
     * strings can differ; "3000" shows 30 with no decimals.
     */
    public String getOldPriceStr() {

        if (Utils.parseInt(originPrice, 0) % 100 == 0) {
            return Html.fromHtml("&yen") + Utils.converFoatToString(Utils.parseDouble(originPrice, 0) / 100, 0);
        } else if (Utils.parseInt(originPrice, 0) % 100 != 0 && Utils.parseInt(originPrice, 0) % 10 == 0) {
            return Html.fromHtml("&yen") + Utils.converFoatToString(Utils.parseDouble(originPrice, 0) / 100, 1);
        } else {
            return Html.fromHtml("&yen") + Utils.converFoatToString(Utils.parseDouble(originPrice, 0) / 100, 2);
        }
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getOrder() {
        return isOrder;
    }

    public void setOrder(String order) {
        isOrder = order;
    }

    public String getShiftOriginPrice() {
        return shiftOriginPrice;
    }

    public void setShiftOriginPrice(String shiftPrice) {
        this.shiftOriginPrice = shiftPrice;
    }

    public String getTicketStatus() {
        return ticketStatus;
    }

    public void setTicketStatus(String ticketStatus) {
        this.ticketStatus = ticketStatus;
    }

    /**
     * Stores into shiftId despite the spelling; getShiftId reads the same field, and the value
     * travels in the parcel right after cancelled.
     */
    public void setShifId(String shifId) {
        this.shiftId = shifId;
    }

    public String getShiftId() {
        return shiftId;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }
}
