/*
 * Holds a coupon's raw server values and turns some of them into display text. Type codes become
 * coupon names, date-time strings become their date part, and price becomes a yen amount or a
 * discount figure depending on the type.
 */
package com.prirarix.ebus.myInfo.bean;

import android.text.Html;

import com.draronia.ablib.utils.Utils;

public class DiscountModle {
	/**
	 * 主要包括type , price, state, startTime, endTime, price, city, state
	 */
	private String type;
	private String startTime;
	private String endTime;
	private String name;
	private String price;
	private String city;
	private String couponId;
	private String state;
	/**
	 * DiscountAdapter treats a tag of "1" as a placeholder row, so real coupons keep the default
	 * "0".
	 */
	private String tag = "0";
	private String selectorTag = "0";

	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	} 
	public String getSelectorTag() {
		return selectorTag;
	}
	public void setSelectorTag(String tag) {
		this.selectorTag = tag;
	}
	/**
	 * Maps the three known type codes to their Chinese coupon names and returns null for any other
	 * code.
	 */
	public String getType() {
		if (type.equals("dikou")) {
			return "抵扣券";
		} else if(type.equals("diyong")) {
			return "抵用券";
		} else if(type.equals("zhekou")) {
			return "折扣券";
		}
		return null;
	}
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Keeps the part before the first space, which is the date of a date-time string, and returns
	 * null when there is no space to split on.
	 */
	public String getStartTime() {
		String val[] = startTime.split(" ");
		if (val.length > 1) {
			return val[0];
		}
		return null;

	}
	public String getTime(String time) {
		time = time.replace("-", ".");
		return time;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		String val[] = endTime.split(" ");
		if (val.length > 1) {
			return val[0];
		}
		return null;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPrice() {
		if (type.equals("dikou") || type.equals("diyong")) {
			//抵扣券  抵用券
			return getPriceStr(price);
		} else if (type.equals("zhekou")) {
			return getDiscount(price);
		}
		return price;
	}
	/**
	 * Multiplies the stored value by 10 before trimming, so a stored 0.8 becomes 8.0 and goes
	 * through Utils.subZeroAndDot before the discount suffix is added.
	 */
	private String getDiscount(String price) {
		double dPrice = Utils.parseDouble(price, 0);
		double disPrice = 10 * dPrice;
		
		return Utils.subZeroAndDot(disPrice + "") + "折";
	}
	/**
	 * Treats the value as cents and divides it by 100. Utils.converFoatToString gets 0, 1 or 2 as
	 * its second argument: "1500" takes 0, "1550" takes 1 and "1555" takes 2.
	 */
	public String getPriceStr(String a) {
		if (Utils.parseInt(a, 0) % 100 == 0) {
			return Html.fromHtml("&yen") + Utils.converFoatToString(Utils.parseDouble(a, 0) / 100, 0);
		} else if (Utils.parseInt(a, 0) % 100 != 0 && Utils.parseInt(a, 0) % 10 == 0) {
			return Html.fromHtml("&yen") + Utils.converFoatToString(Utils.parseDouble(a, 0) / 100, 1);
		} else {
			return Html.fromHtml("&yen") + Utils.converFoatToString(Utils.parseDouble(a, 0) / 100, 2);
		}
	}
	public void setPrice(String price) {
		this.price = price;
	}	
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getCouponId() {
		return couponId;
	}
	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
}
