/*
 * Holds one recommended trip as raw strings and formats two of them for display: distance in
 * meters or kilometers, and departure time as a localized date. It is Parcelable so instances can
 * pass between Android components, and the parcel constructor reads fields in the order
 * writeToParcel writes them.
 */
package com.prirarix.ebus.myInfo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.draronia.ablib.utils.Utils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 推荐出行的modle
 */
public class AppointRecommendModle implements Parcelable {
	private String shiftId;// 班次ID
	private String dynamicId;// 预约ID
	private String startStation;// 出发站
	private String endStation;// 终点站
	private String departureTime;// 出发时间
	private String pathStation;// 推荐站点
	private String distance;// 起点到终点的距离(m)
	private String passenger;//当前坐车的人数

	public String getPassenger() {
		return passenger;
	}

	public void setPassenger(String passenger) {
		this.passenger = passenger;
	}

	public AppointRecommendModle() {

	}

	/**
	 * Reads the eight strings in the exact order writeToParcel writes them, so adding or moving a
	 * field means changing both methods together.
	 */
	protected AppointRecommendModle(Parcel in) {
		shiftId = in.readString();
		dynamicId = in.readString();
		startStation = in.readString();
		endStation = in.readString();
		departureTime = in.readString();
		pathStation = in.readString();
		distance = in.readString();
		passenger = in.readString();
	}

	public static final Creator<AppointRecommendModle> CREATOR = new Creator<AppointRecommendModle>() {
		@Override
		public AppointRecommendModle createFromParcel(Parcel in) {
			return new AppointRecommendModle(in);
		}

		@Override
		public AppointRecommendModle[] newArray(int size) {
			return new AppointRecommendModle[size];
		}
	};

	/**
	 * Parses the stored meter count. Below 1000 it rounds to whole meters, e.g. "850" gives
	 * "850m". From 1000 up it divides by 1000 and keeps one decimal, e.g. "1234" gives "1.2km". A
	 * value like 999.6 takes the first branch and prints "1000m".
	 */
	public String getDistance() {

		double df = Utils.parseDouble(distance, 0);

		if (df < 1000) {
			DecimalFormat format = new DecimalFormat("0");

			return format.format(df) + "m";
		} else {
			DecimalFormat format = new DecimalFormat("#.0");

			return format.format(df / 1000) + "km";
		}

	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getPathStation() {
		return pathStation;
	}

	public void setPathStation(String pathStation) {
		this.pathStation = pathStation;
	}

	/**
	 * Expects input in "yyyy-MM-dd HH:mm" form and rewrites it with the Chinese year, month and
	 * day pattern plus the departure suffix. On a parse failure it prints the stack trace and
	 * returns null.
	 */
	public String getDepartureTime() {
		SimpleDateFormat nowTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			Date departdate = nowTimeFormat.parse(departureTime);
			SimpleDateFormat DateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
			String date = DateFormat.format(departdate);
			return date + "发车";
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	public void setDepartureTime(String departureTime) {
		this.departureTime = departureTime;
	}

	/**
	 * Returns the unformatted stored time for callers that need the original string.
	 */
	public String getTime(){
		return departureTime;
	}

	public String getEndStation() {
		return endStation;
	}

	public void setEndStation(String endStation) {
		this.endStation = endStation;
	}

	public String getStartStation() {
		return startStation;
	}

	public void setStartStation(String startStation) {
		this.startStation = startStation;
	}

	public String getShiftId() {
		return shiftId;
	}

	public void setShiftId(String shiftId) {
		this.shiftId = shiftId;
	}

	public String getDynamicId() {
		return dynamicId;
	}

	public void setDynamicId(String dynamicId) {
		this.dynamicId = dynamicId;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(shiftId);
		dest.writeString(dynamicId);
		dest.writeString(startStation);
		dest.writeString(endStation);
		dest.writeString(departureTime);
		dest.writeString(pathStation);
		dest.writeString(distance);
		dest.writeString(passenger);
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
