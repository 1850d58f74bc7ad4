/*
 * Carries one charter booking's details as plain fields with getters and setters: trip ends,
 * vehicle and driver, and order and payment values. It is Parcelable. The parcel constructor and
 * writeToParcel walk all eighteen fields in one fixed order, mixing int and String writes, so the
 * two must change together or later fields read the wrong data.
 */
package com.prirarix.ebus.myInfo.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CharterModle implements Parcelable{

	/**
	 * Rebuilds instances from a parcel through the protected constructor; newArray only allocates
	 * an empty array of the requested size.
	 */
	public static final Creator<CharterModle> CREATOR = new Creator<CharterModle>() {

		@Override
		public CharterModle createFromParcel(Parcel in) {			
			return new CharterModle(in);
		}

		@Override
		public CharterModle[] newArray(int size) {
			return new CharterModle[size];
		}
	};
	
	private String startName;
	
	private String endName;
	
	/**
	 * Int fields such as this one read as 0 when never set, while unset String fields stay null.
	 */
	private int passenger;
	
	private String time;
	
	private String driverName;
	
	private String carType;
	
	private String plateNumber;
	
	private String phoneNumber;
	
	private String boardingLocation;
	
	private String imageUrl;
	
	private int latestNotifyMinute;
	
	private String status;
	
	/**
	 * Price is kept as text while refundPrice is an int, so the two are read and compared in
	 * different ways.
	 */
	private String price;
	
	private int    leftTime;
	
	private String outTradeNo;
	
	private String orderId;
	
	private int refundPrice;
	
	private int locationId;
	
	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Empty constructor for building an instance through setters, separate from the parcel path.
	 */
	public CharterModle(){}
	
	public String getStartName() {
		return startName;
	}

	public void setStartName(String startName) {
		this.startName = startName;
	}

	public String getEndName() {
		return endName;
	}

	public void setEndName(String endName) {
		this.endName = endName;
	}

	public int getPassenger() {
		return passenger;
	}

	public void setPassenger(int passenger) {
		this.passenger = passenger;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public String getCarType() {
		return carType;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public String getPlateNumber() {
		return plateNumber;
	}

	public void setPlateNumber(String plateNumber) {
		this.plateNumber = plateNumber;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getBoardingLocation() {
		return boardingLocation;
	}

	public void setBoardingLocation(String boardingLocation) {
		this.boardingLocation = boardingLocation;
	}


	/**
	 * Returns the same shared CREATOR instance as the public field.
	 */
	public static Creator<CharterModle> getCREATOR() {
		return CREATOR;
	}
	
	/**
	 * Each read must match the type of the write at the same position; an int read where a string
	 * was written would misalign every field after it.
	 */
	protected CharterModle(Parcel in) {
		startName = in.readString();
		endName = in.readString();
		passenger = in.readInt();
		time = in.readString();
		driverName = in.readString();
		carType = in.readString();
		plateNumber = in.readString();
		phoneNumber = in.readString();
		boardingLocation = in.readString();
		imageUrl = in.readString();
		latestNotifyMinute = in.readInt();
		status = in.readString();
		price = in.readString();
		leftTime = in.readInt();
		outTradeNo = in.readString();
		orderId = in.readString();
		refundPrice = in.readInt();
		locationId = in.readInt();
	}

	/**
	 * Writes in the order the parcel constructor reads, starting with the two place names and
	 * ending with refundPrice and locationId; flags are not used.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(startName);
		dest.writeString(endName);
		dest.writeInt(passenger);
		dest.writeString(time);
		dest.writeString(driverName);
		dest.writeString(carType);
		dest.writeString(plateNumber);
		dest.writeString(phoneNumber);
		dest.writeString(boardingLocation);
		dest.writeString(imageUrl);
		dest.writeInt(latestNotifyMinute);
		dest.writeString(status);
		dest.writeString(price);
		dest.writeInt(leftTime);
		dest.writeString(outTradeNo);
		dest.writeString(orderId);
		dest.writeInt(refundPrice);
		dest.writeInt(locationId);
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getLatestNotifyMinute() {
		return latestNotifyMinute;
	}

	public void setLatestNotifyMinute(int latestNotifyMinute) {
		this.latestNotifyMinute = latestNotifyMinute;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}
	
	public String getOutTradeNo() {
		return outTradeNo;
	}
	
	public int getLeftTime() {
		return leftTime;
	}

	public void setLeftTime(int leftTime) {
		this.leftTime = leftTime;
	}
	
	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	
	public void setRefundPrice(int refundPrice) {
		this.refundPrice = refundPrice;
	}
	
	public int getRefundPrice() {
		return refundPrice;
	}
	public void setLocationId(int locationId){
		this.locationId = locationId;
	}

	public int getLocationId(){
		return locationId;
	}
}
