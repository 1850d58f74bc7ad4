/*
 * Holds an order's prices, stations, times and travel dates, and formats some of them for display.
 * Prices are stored as strings of whole hundredths; getOriginPrice, getDiscountPriceStr and
 * getShouldPrice parse them through Utils and choose 0, 1 or 2 decimals by divisibility before
 * prefixing a yen sign, while getPrice and getDiscountPrice return the raw text. getDates rewrites
 * each stored date through generateDate, and getOriginalDates returns the stored list untouched.
 */
package com.prirarix.ebus.modle.netresult;

import android.text.Html;

import com.draronia.ablib.utils.Utils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class Order {
	private String id;
	private String number;
	private String originPrice;
	private String discountPrice;
	private String shouldPrice;
	private String endTime;
	private String startTime;

	private String startStation;
	private String endStation;
	private String stopStation;
	private String stopStationId;

	/**
	 * Bound to the JSON key remain_pay_second rather than the field name; being an int, it stays 0
	 * when no value is set.
	 */
	@SerializedName("remain_pay_second")
	private int remainTime;
	private String outTradeNo;
	private List<String> dates;
	private String planType;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}


	/**
	 * Builds a fresh formatted list on each call, never null, so edits to it do not reach the
	 * stored dates.
	 */
	public List<String> getDates() {
		return generateDate(dates);
	}

	/**
	 * Returns the stored list itself, which may be null, unlike getDates.
	 */
	public List<String> getOriginalDates() {
		return dates;
	}

	/**
	 * Splits each entry on hyphens and keeps the second and third parts, so a-b-c becomes b月c日
	 * with a trailing space. Entries with fewer than three parts are skipped, and a null list
	 * gives an empty result.
	 */
	private List<String> generateDate(List<String> originalDates) {
		List<String> list = new ArrayList<String>();
		if (originalDates != null) {
			for (int i = 0; i < originalDates.size(); i++) {
				String date = originalDates.get(i);
				String[] dateArray = date.split("-");
				if (dateArray.length > 2) {
					String str = dateArray[1] + "月" + dateArray[2] + "日 ";
					list.add(str);
				}
			}
		}
		return list;
	}

	public void setDates(List<String> dates) {
		this.dates = dates;
	}
	
	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	/**
	 * Picks decimals from the integer value in hundredths, using 0 as the parse fallback: 1500 is
	 * a multiple of 100 and goes to converFoatToString(15.0, 0); 1250 is a multiple of 10 only and
	 * goes to converFoatToString(12.5, 1); 1234 goes to converFoatToString(12.34, 2).
	 */
	public String getOriginPrice() {
		if(Utils.parseInt(originPrice, 0) % 100 == 0){
			// Html.fromHtml turns the &yen entity into the yen sign, and concatenation turns the
			// result into plain text.
			return Html.fromHtml("&yen") + Utils.converFoatToString(Utils.parseDouble(originPrice, 0.0) / 100, 0);
		} else if(Utils.parseInt(originPrice, 0) % 100 != 0
				&&
				Utils.parseInt(originPrice, 0) % 10 == 0){
			// Multiples of 10 that are not multiples of 100 need one decimal place.
			return Html.fromHtml("&yen") + Utils.converFoatToString(Utils.parseDouble(originPrice, 0.0) / 100, 1);
		} else {
			// All other values keep both decimal places.
			return Html.fromHtml("&yen") + Utils.converFoatToString(Utils.parseDouble(originPrice, 0.0) / 100, 2);
		}
	}

	public void setOriginPrice(String originPrice) {
		this.originPrice = originPrice;
	}

	/**
	 * Raw discount text, without the sign or the yen formatting of getDiscountPriceStr.
	 */
	public String getDiscountPrice() {
		return discountPrice;
	}
	
	/**
	 * Same three-way decimal choice as getOriginPrice applied to discountPrice, with a leading
	 * minus before the yen sign, so 500 goes to converFoatToString(5.0, 0) behind "-".
	 */
	public String getDiscountPriceStr() {
		if(Utils.parseInt(discountPrice, 0) % 100 == 0){
			return "-" + Html.fromHtml("&yen") + Utils.converFoatToString(Utils.parseDouble(discountPrice, 0.0) / 100, 0);
		} else if(Utils.parseInt(discountPrice, 0) % 100 != 0
				&&
				Utils.parseInt(discountPrice, 0) % 10 == 0){
			return "-" + Html.fromHtml("&yen") + Utils.converFoatToString(Utils.parseDouble(discountPrice, 0.0) / 100, 1);
		} else {
			return "-" + Html.fromHtml("&yen") + Utils.converFoatToString(Utils.parseDouble(discountPrice, 0.0) / 100, 2);
		}
	}

	public void setDiscountPrice(String discountPrice) {
		this.discountPrice = discountPrice;
	}

	/**
	 * Returns the unformatted shouldPrice string; getShouldPrice gives the yen-prefixed form.
	 */
	public String getPrice() {
		return shouldPrice;
	}
	
	/**
	 * Formats shouldPrice with the same divisibility rule as getOriginPrice: 800 keeps 0 decimals,
	 * 850 keeps 1, 855 keeps 2.
	 */
	public String getShouldPrice() {
		if(Utils.parseInt(shouldPrice, 0) % 100 == 0){
			return Html.fromHtml("&yen") + Utils.converFoatToString(Utils.parseDouble(shouldPrice, 0.0) / 100, 0);
		} else if(Utils.parseInt(shouldPrice, 0) % 100 != 0
				&&
				Utils.parseInt(shouldPrice, 0) % 10 == 0){
			return Html.fromHtml("&yen") + Utils.converFoatToString(Utils.parseDouble(shouldPrice, 0.0) / 100, 1);
		} else {
			return Html.fromHtml("&yen") + Utils.converFoatToString(Utils.parseDouble(shouldPrice, 0.0) / 100, 2);
		}
	}

	public void setShouldPrice(String shouldPrice) {
		this.shouldPrice = shouldPrice;
	}
	
	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getStartStation() {
		return startStation;
	}

	public void setStartStation(String startStation) {
		this.startStation = startStation;
	}

	public String getEndStation() {
		return endStation;
	}

	public void setEndStation(String endStation) {
		this.endStation = endStation;
	}

	/**
	 * Whole count read from remain_pay_second, returned as stored with no countdown applied.
	 */
	public int getRemainTime() {
		return remainTime;
	}

	public void setRemainTime(int remainTime) {
		this.remainTime = remainTime;
	}

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}
	
	public String getStopStation() {
		return stopStation;
	}

	public void setStopStation(String stopStation) {
		this.stopStation = stopStation;
	}

	public String getStopStationId() {
		return stopStationId;
	}

	public void setStopStationId(String stopStationId) {
		this.stopStationId = stopStationId;
	}

	public String getPlanType() {
		return planType;
	}

	public void setPlanType(String planType) {
		this.planType = planType;
	}

}
