/*
 * Models one ticket run: its status code, line and shift ids, date, departure time, seat counts,
 * price and presale window, and it is Parcelable for passing between screens. Most members are
 * plain getters and setters. The rest derive display values from the date string in yyyy-MM-dd
 * form, such as month and day, year and month, day of month, weekday and whether it is today. The
 * status code drives the flags: "10" means tickets left, "21" stopped sale, "2" bought and "3"
 * none, and showTag ranks these into one of the four class constants.
 */
package com.prirarix.ebus.buyticket.modle;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.draronia.ablib.utils.DateUtil;
import com.prirarix.ebus.modle.netresult.Extra;
import com.prirarix.ebus.modle.netresult.Shift;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 车票的数据模型
 */
public class TicketInfo implements Parcelable {
    // 余票
    public static String AVAILABLE = "10";
    // 已购票
    public static String BOUGHT = "2";
    // 停售
    public static String CLOSED = "21";
    // 无票
    public static String WITHOUT = "3";
    /**
     * status : 车票状态 10 可用 21 停售 3 无票
     * date : 车票时间
     * departureAt : 发车时间
     */
    private String id;
    private String status;
    private String busLineId;
    private String busLineShiftId;
    private String date;
    private String departureAt;
    private String seats;
    private String soldSeats;
    private String loginIn;
    private int price;
    private String startPreSaleAt;
    private String endPreSaleAt;
    private Extra extra;
    private String updatedAt;
    private Shift shift;
    private String tag;

    /**
     * Defaults to false and travels in the parcel as a single byte.
     */
    private boolean isEmpty = false;

    /**
     * Tickets left on the run, set by the on-bus purchase (TemporaryBuyTicketActivity) for its order data.
     */
    private int number;

    public TicketInfo() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them. extra, shift and number are not
     * part of the parcel form, so a copy rebuilt here has them null or zero.
     */
    protected TicketInfo(Parcel in) {
        id = in.readString();
        status = in.readString();
        busLineId = in.readString();
        busLineShiftId = in.readString();
        date = in.readString();
        departureAt = in.readString();
        seats = in.readString();
        soldSeats = in.readString();
        loginIn = in.readString();
        price = in.readInt();
        startPreSaleAt = in.readString();
        endPreSaleAt = in.readString();
        updatedAt = in.readString();
        tag = in.readString();
        isEmpty = in.readByte() != 0;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Shift getShift() {
        return shift;
    }

    public void setShift(Shift shift) {
        this.shift = shift;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(status);
        dest.writeString(busLineId);
        dest.writeString(busLineShiftId);
        dest.writeString(date);
        dest.writeString(departureAt);
        dest.writeString(seats);
        dest.writeString(soldSeats);
        dest.writeString(loginIn);
        dest.writeInt(price);
        dest.writeString(startPreSaleAt);
        dest.writeString(endPreSaleAt);
        dest.writeString(updatedAt);
        dest.writeString(tag);
        dest.writeByte((byte) (isEmpty ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TicketInfo> CREATOR = new Creator<TicketInfo>() {
        @Override
        public TicketInfo createFromParcel(Parcel in) {
            return new TicketInfo(in);
        }

        @Override
        public TicketInfo[] newArray(int size) {
            return new TicketInfo[size];
        }
    };

    public void setId(String id) {
        this.id = id;
    }


    public String getId() {
        return id;
    }


    public void setStatus(String status) {
        this.status = status;
    }


    public String getStatus() {
        return status;
    }


    public void setBusLineId(String busLineId) {
        this.busLineId = busLineId;
    }


    public String getBusLineId() {
        return busLineId;
    }


    public void setBusLineShiftId(String busLineShiftId) {
        this.busLineShiftId = busLineShiftId;
    }


    public String getBusLineShiftId() {
        return busLineShiftId;
    }


    public void setDate(String date) {
        this.date = date;
    }


    /**
     * Returns the raw date string, whereas getDate returns only its day part.
     */
    public String getDate1() {
        return date;
    }


    public void setDepartureAt(String departureAt) {
        this.departureAt = departureAt;
    }


    public String getDepartureAt() {
        return departureAt;
    }


    public void setSeats(String seats) {
        this.seats = seats;
    }


    public String getSeats() {
        return seats;
    }


    public void setSoldSeats(String soldSeats) {
        this.soldSeats = soldSeats;
    }


    public String getSoldSeats() {
        return soldSeats;
    }


    public void setLoginIn(String loginIn) {
        this.loginIn = loginIn;
    }


    public String getLoginIn() {
        return loginIn;
    }


    public void setPrice(int price) {
        this.price = price;
    }


    public int getPrice() {
        return price;
    }


    public void setStartPreSaleAt(String startPreSaleAt) {
        this.startPreSaleAt = startPreSaleAt;
    }


    public String getStartPreSaleAt() {
        return startPreSaleAt;
    }


    public void setEndPreSaleAt(String endPreSaleAt) {
        this.endPreSaleAt = endPreSaleAt;
    }


    public String getEndPreSaleAt() {
        return endPreSaleAt;
    }


    public void setExtra(Extra extra) {
        this.extra = extra;
    }


    public Extra getExtra() {
        return extra;
    }


    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }


    public String getUpdatedAt() {
        return updatedAt;
    }


    public boolean isToday() {
        // Formats the current time as yyyy-MM-dd and compares it to date as strings. date must
        // therefore be non-null and in the same format to match.
        String formatDate = DateUtil.formatDate(new Date(), "yyyy-MM-dd");
        Log.d("TicketListView", formatDate);
        if (date.equals(formatDate)) {
            return true;
        }
        return false;
    }

    public boolean isCan() {
        // True only for status "10"; a null status gives false.
        if ("10".equals(status)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 月和日
     */
    public String getMonthDay() {
        // Splits date on dashes and builds month + 月 + day + 日 from the second and third pieces,
        // keeping leading zeros. For example pieces Y, 05 and 09 give 05月09日. Fewer than three
        // pieces gives null, and a null date throws.
        String[] arr = date.split("-");
        if (arr.length >= 3) {
            return arr[1] + "月" + arr[2] + "日";
        } else {
            return null;
        }
    }

    /**
     * 年和月
     */
    public String getTime() {
        // Returns year + 年 + month + 月 when date splits into exactly three pieces, and null when
        // date is empty or splits any other way.
        if (!TextUtils.isEmpty(date)) {
            String[] arr = date.split("-");
            if (arr.length == 3){
                return arr[0] + "年" + arr[1] + "月";
            }
        } else {
            return null;
        }
        return null;
    }

    /**
     * Writes the same date field as setDate, so every date-derived getter sees the new value.
     */
    public void setTime(String date) {
        this.date = date;
    }

    // 是否是停售状态
    public boolean isOffline() {
        if ("21".equals(status)) {
            return true;
        } else {
            return false;
        }
    }

    // 是否购票
    public boolean isBuyed() {
        if ("2".equals(status)) {
            return true;
        } else {
            return false;
        }
    }

    // 是否有票 3 无票 10 余票
    public boolean hasTickets() {
        // Any status other than "3", including null or "2", counts as having tickets. showTag
        // checks stopped and bought first, so this only decides between the last two tags.
        return !"3".equals(status);
    }

    public String showTag() {
        // Precedence is stopped sale, then bought, then tickets left or none. For example status
        // "21" returns CLOSED even though hasTickets is also true for it, and status "10" returns
        // AVAILABLE.
        if (isOffline()) {
            return CLOSED;
        } else if (isBuyed()) {
            return BOUGHT;
        } else {
            if (hasTickets()) {
                return AVAILABLE;
            } else {
                return WITHOUT;
            }
        }
    }

    public String getWeek() {
        // Parses date with a default-locale yyyy-MM-dd pattern, then formats the weekday's full
        // name in the Chinese locale before translateWeek maps it. An empty or unparseable date
        // leaves Week null, and that null is still passed to translateWeek.
        String Week = null;
        if (!TextUtils.isEmpty(date)) {
            Calendar c = Calendar.getInstance();
            try {
                c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
                Week = new SimpleDateFormat("EEEE", Locale.CHINA).format(c.getTime());
                System.out.println(Week);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        return com.prirarix.ebus.util.Utils.translateWeek(Week);
    }

    public String getDate() {
        // Returns the day-of-month piece of a three-part date; otherwise returns null.
        if (!TextUtils.isEmpty(date)) {
            String[] arr = date.split("-");
            if (arr.length == 3){
                return arr[2];
            }
        } else {
            return null;
        }
        return null;
    }

    public String getDateAll() {
        return date;
    }

    public boolean getIsEmpty() {
        return isEmpty;
    }

    public void setIsEmpty(boolean isEmpty) {
        this.isEmpty = isEmpty;
    }

    public void setNumber(int number) {
        this.number = number;
    }

}
