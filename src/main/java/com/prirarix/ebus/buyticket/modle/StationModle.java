/*
 * Describes one station entry with its name, clicked flag, id, price and start value, all kept as
 * strings, and implements Parcelable. It also formats the price for display behind a prefix built
 * from the HTML yen entity.
 */
package com.prirarix.ebus.buyticket.modle;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

import com.draronia.ablib.utils.Utils;

public class StationModle implements Parcelable {
    public String station;
    public String clicked;
    public String id;
    public String price;
    public String start;

    public StationModle() {
    }

    /**
     * Fields are read in the same order writeToParcel writes them, so the two methods must change
     * together.
     */
    protected StationModle(Parcel in) {
        station = in.readString();
        clicked = in.readString();
        id = in.readString();
        price = in.readString();
        start = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(station);
        dest.writeString(clicked);
        dest.writeString(id);
        dest.writeString(price);
        dest.writeString(start);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StationModle> CREATOR = new Creator<StationModle>() {
        @Override
        public StationModle createFromParcel(Parcel in) {
            return new StationModle(in);
        }

        @Override
        public StationModle[] newArray(int size) {
            return new StationModle[size];
        }
    };

    public String getPrice() {
        return price;
    }

    /**
     * 尾数为0就去掉尾数 尾数不为0的保留尾数
     */
    public String getPriceStr() {
        // price is parsed as an integer count of hundredths and the decimal places are chosen from
        // its last digits: a multiple of 100 is shown with 0 decimals, a multiple of 10 with 1 and
        // anything else with 2. For example "1500" becomes 15, "1250" becomes 12.5 and "1255"
        // becomes 12.55, each after the prefix.
        if (Utils.parseInt(price, 0) % 100 == 0) {
            return Html.fromHtml("&yen") + com.draronia.ablib.utils.Utils.converFoatToString(Utils.parseDouble(price, 0) / 100, 0);
        } else if (Utils.parseInt(price, 0) % 100 != 0 && Utils.parseInt(price, 0) % 10 == 0) {
            return Html.fromHtml("&yen") + com.draronia.ablib.utils.Utils.converFoatToString(Utils.parseDouble(price, 0) / 100, 1);
        } else {
            return Html.fromHtml("&yen") + com.draronia.ablib.utils.Utils.converFoatToString(Utils.parseFloat(price, 0) / 100, 2);
        }
    }


}
