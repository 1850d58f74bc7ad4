/*
 * Holds one charter order as thirteen string fields with getters and setters. The fields cover
 * price, ids, tags, scan result, expiry, passenger count, and the origin, terminal and departure
 * values. It is Parcelable, and the parcel constructor reads every field in the same order
 * writeToParcel writes it.
 */
package com.prirarix.ebus.myInfo.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CharterOrderModle implements Parcelable{
	public static final Creator<CharterOrderModle> CREATOR = new Creator<CharterOrderModle>() {
		@Override
		public CharterOrderModle createFromParcel(Parcel in) {
			return new CharterOrderModle(in);
		}

		@Override
		public CharterOrderModle[] newArray(int size) {
			return new CharterOrderModle[size];
		}
	};
	private String price;
	private String orderId;
	private String type;
	private String tag;
	private String scanResult;
	private String shiftId;
	private String outTradeNo;
	/**
	 * Unlike the other fields this one is public, so it can be changed directly as well as through
	 * setOrderTag.
	 */
	public String orderTag;
	private String expiredAt;
	/**
	 * Passenger is a String here, unlike CharterModle, where it is an int.
	 */
	private String passenger;
	private String originSiteName;
	private String terminalSiteName;
    private String departureAt;

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getScanResult() {
		return scanResult;
	}

	public void setScanResult(String scanResult) {
		this.scanResult = scanResult;
	}

	public String getShiftId() {
		return shiftId;
	}

	public void setShiftId(String shiftId) {
		this.shiftId = shiftId;
	}

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}

	public String getOrderTag() {
		return orderTag;
	}

	public void setOrderTag(String orderTag) {
		this.orderTag = orderTag;
	}

	public String getExpiredAt() {
		return expiredAt;
	}

	public void setExpiredAt(String expiredAt) {
		this.expiredAt = expiredAt;
	}

	public String getPassenger() {
		return passenger;
	}

	public void setPassenger(String passenger) {
		this.passenger = passenger;
	}

	public String getOriginSiteName() {
		return originSiteName;
	}

	public void setOriginSiteName(String originSiteName) {
		this.originSiteName = originSiteName;
	}

	public String getTerminalSiteName() {
		return terminalSiteName;
	}

	public void setTerminalSiteName(String terminalSiteName) {
		this.terminalSiteName = terminalSiteName;
	}

	public String getDepartureAt() {
		return departureAt;
	}

	public void setDepartureAt(String departureAt) {
		this.departureAt = departureAt;
	}

	/**
	 * Returns the same object as the public CREATOR field.
	 */
	public static Creator<CharterOrderModle> getCREATOR() {
		return CREATOR;
	}


	/**
	 * Empty constructor for filling an order through setters.
	 */
	public CharterOrderModle() {
	}

	/**
	 * All thirteen reads are readString calls in write order. Inserting a field in one method but
	 * not the other shifts each later value into the wrong field.
	 */
	protected CharterOrderModle(Parcel in) {
		price = in.readString();
		orderId = in.readString();
		type = in.readString();
		tag = in.readString();
		scanResult = in.readString();
		shiftId = in.readString();
		outTradeNo = in.readString();
		orderTag = in.readString();
		expiredAt = in.readString();
		passenger = in.readString();
		originSiteName = in.readString();
		terminalSiteName = in.readString();
		departureAt = in.readString();
	}

	/**
	 * Returns 0 because no field is a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes strings only, so null fields pass through the parcel and read back as null; flags are
	 * not used.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(price);
		dest.writeString(orderId);
		dest.writeString(type);
		dest.writeString(tag);
		dest.writeString(scanResult);
		dest.writeString(shiftId);
		dest.writeString(outTradeNo);
		dest.writeString(orderTag);
		dest.writeString(expiredAt);
		dest.writeString(passenger);
		dest.writeString(originSiteName);
		dest.writeString(terminalSiteName);
		dest.writeString(departureAt);
	}
}
