package com.prirarix.ebus.myticket.bean;

import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import com.draronia.ablib.utils.DateUtil;
import com.draronia.ablib.utils.Utils;

import java.util.Date;

/**
 * 车票列表.
 *
 */
public class TicketListViewModle {

	/** The city. */
	private String city;
	
	/**
	 * Gets the city.
	 *
	 * @return the city
	 */
	public String getCity() {
		return city;
	}

	/**
	 * Sets the city.
	 *
	 * @param city the new city
	 */
	public void setCity(String city) {
		this.city = city;
	}

	/** 日期. */
	private String date;
	
	/** 状态. */
	private String status = "";

	/** 终点站. */
	private String endStation;
	
	/** 终点站时间. */
	private String endTime;
	
	/** 车票id/订单id. */
	private String id;

	/** 车票id/订单id. */
	private String orderId;
	
	/** 间隔时间. */
	private String intervalStr;
	
	/** 牌照号. */
	private String licenseNum;
	
	/** 价格. */
	private String price;
	
	/** 价格. */
	private String priceStr;
	
	/** 线路号. */
	private String routeNum;

	/** 始发站. */
	private String startStation;
	
	/** 始发站时间. */
	private String startTime;

	/** 是否过期.true 已过期*. */
	private boolean isOutDate;

	/** The number. */
	private String number;
	
	/**
	 * Checks if is morning shift.
	 *
	 * @return true, if is morning shift
	 */
	public boolean isMorningShift() {
		// A null or empty start time counts as a morning shift.
		if (TextUtils.isEmpty(startTime))
			return true;

		String[] split = startTime.split(":");

		// The hour is the text before the first ':'. Hours up to 12 count as morning, so "12:30"
		// is morning and "13:00" is not. An hour that does not parse becomes 0 and also counts as
		// morning.
		return Utils.parseInt(split[0], 0) > 12 ? false : true;
	}

	/** 众筹. */
	private boolean isCrowdOrder;
	
	/** 众筹状态. */
	private String crowdState;

	/** 票状态. */
	private String refunded;

	/** 剩余票数. */
	private int remainTicket;

	/** 是否众筹车票. */
	private boolean isCrowdTicket;

	/** 是单程票 车票. */
	private boolean isTicket;

	/** The is static order. */
	private boolean isStaticOrder;

	/** The is dynamic order. */
	private boolean isDynamicOrder;

	/** The isoffice order. */
	private boolean isofficeOrder;
	
	/** The tag. */
	private int tag;
	
	/**
	 * Instantiates a new ticket list view modle.
	 */
	public TicketListViewModle() {
		super();
	}

	/**
	 * Gets the date.
	 *
	 * @return the date
	 */
	public String getDate() {
		return date;
	}

	/**
	 * Sets the date.
	 *
	 * @param date the new date
	 */
	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * Gets the status.
	 *
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * Sets the status.
	 *
	 * @param status the new status
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Gets the end station.
	 *
	 * @return the end station
	 */
	public String getEndStation() {
		return endStation;
	}

	/**
	 * Sets the end station.
	 *
	 * @param endStation the new end station
	 */
	public void setEndStation(String endStation) {
		this.endStation = endStation;
	}

	/**
	 * Gets the end time.
	 *
	 * @return the end time
	 */
	public String getEndTime() {
		return endTime;
	}

	/**
	 * Sets the end time.
	 *
	 * @param endTime the new end time
	 */
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	/**
	 * Gets the id.
	 *
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * Sets the id.
	 *
	 * @param id the new id
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Gets the order id.
	 *
	 * @return the order id
	 */
	public String getOrderId() {
		return orderId;
	}

	/**
	 * Sets the order id.
	 *
	 * @param orderId the new order id
	 */
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	/**
	 * Gets the interval str.
	 *
	 * @return the interval str
	 */
	public String getIntervalStr() {
		// Always rebuilt from startTime and endTime, e.g. "07:30" and "08:15" give 07:30-08:15. A
		// null side appears as the text "null".
		return startTime + "-" + endTime;
	}

	/**
	 * Sets the interval str.
	 *
	 * @param intervalStr the new interval str
	 */
	public void setIntervalStr(String intervalStr) {
		this.intervalStr = intervalStr;
	}

	/**
	 * Gets the license num.
	 *
	 * @return the license num
	 */
	public String getLicenseNum() {
		return licenseNum;
	}

	/**
	 * Sets the license num.
	 *
	 * @param licenseNum the new license num
	 */
	public void setLicenseNum(String licenseNum) {
		this.licenseNum = licenseNum;
	}

	/**
	 * Gets the price.
	 *
	 * @return the price
	 */
	public String getPrice() {
		return price;
	}

	/**
	 * Sets the price.
	 *
	 * @param price the new price
	 */
	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * Gets the price str.
	 *
	 * @return the price str
	 */
	public String getPriceStr() {

	    String priceStr=null;
		// Same rule as the detail model: price / 100 with trailing zero decimals removed. For
		// example, 1200 gives 12, 1250 gives 12.5, and 1255 gives 12.55. An unparseable price
		// counts as 0.
		if(Utils.parseInt(price, 0)%100==0){
	        
	        priceStr=Html.fromHtml("&yen")+Utils.converFoatToString(Utils.parseDouble(price, 0.0)/100, 0);
		}else if(Utils.parseInt(price, 0)%100!=0&&Utils.parseInt(price, 0)%10==0){
			 priceStr=Html.fromHtml("&yen") +Utils.converFoatToString(Utils.parseDouble(price, 0.0)/100, 1);
		}else{
			 priceStr=Html.fromHtml("&yen") +Utils.converFoatToString(Utils.parseDouble(price, 0.0)/100, 2);
		}
		
		return priceStr;
	}

	/**
	 * Sets the price str.
	 *
	 * @param priceStr the new price str
	 */
	public void setPriceStr(String priceStr) {
		this.priceStr = priceStr;
	}

	/**
	 * Gets the route num.
	 *
	 * @return the route num
	 */
	public String getRouteNum() {
		return routeNum;
	}

	/**
	 * Sets the route num.
	 *
	 * @param routeNum the new route num
	 */
	public void setRouteNum(String routeNum) {
		this.routeNum = routeNum;
	}

	/**
	 * Gets the start station.
	 *
	 * @return the start station
	 */
	public String getStartStation() {
		return startStation;
	}

	/**
	 * Sets the start station.
	 *
	 * @param startStation the new start station
	 */
	public void setStartStation(String startStation) {
		this.startStation = startStation;
	}

	/**
	 * Gets the start time.
	 *
	 * @return the start time
	 */
	public String getStartTime() {
		return startTime;
	}

	/**
	 * Sets the start time.
	 *
	 * @param startTime the new start time
	 */
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	/**
	 * Checks if is out date.
	 *
	 * @return true, if is out date
	 */
	public boolean isOutDate() {
		// Derived from status codes "2", "3" and "4" on every call. Relies on status being
		// non-null.
		return status.equals("2") || "3".equals(status) || "4".equals(status);
	}

	/**
	 * Sets the checks if is out date.
	 *
	 * @param isOutDate the new checks if is out date
	 */
	public void setIsOutDate(boolean isOutDate) {
		this.isOutDate = isOutDate;
	}

	/**
	 * Gets the number.
	 *
	 * @return the number
	 */
	public String getNumber() {
		return number;
	}

	/**
	 * Sets the number.
	 *
	 * @param number the new number
	 */
	public void setNumber(String number) {
		this.number = number;
	}

	/**
	 * Checks if is crowd order.
	 *
	 * @return true, if is crowd order
	 */
	public boolean isCrowdOrder() {
		return isCrowdOrder;
	}

	/**
	 * Sets the crowd order.
	 *
	 * @param isCrowdOrder the new crowd order
	 */
	public void setCrowdOrder(boolean isCrowdOrder) {
		this.isCrowdOrder = isCrowdOrder;
	}

	/**
	 * Gets the crowd state.
	 *
	 * @return the crowd state
	 */
	public String getCrowdState() {
		return crowdState;
	}

	/**
	 * Sets the crowd state.
	 *
	 * @param crowdState the new crowd state
	 */
	public void setCrowdState(String crowdState) {
		this.crowdState = crowdState;
	}

	/**
	 * Gets the refunded.
	 *
	 * @return the refunded
	 */
	public String getRefunded() {
		return refunded;
	}

	/**
	 * Sets the refunded.
	 *
	 * @param refunded the new refunded
	 */
	public void setRefunded(String refunded) {
		this.refunded = refunded;
	}

	/**
	 * Gets the remain ticket.
	 *
	 * @return the remain ticket
	 */
	public int getRemainTicket() {
		return remainTicket;
	}

	/**
	 * Sets the remain ticket.
	 *
	 * @param remainTicket the new remain ticket
	 */
	public void setRemainTicket(int remainTicket) {
		this.remainTicket = remainTicket;
	}

	/**
	 * Crowd success.
	 *
	 * @return true, if successful
	 */
	public boolean crowdSuccess() {
		// crowdState codes: "10" in progress, "20" succeeded, "21" open, "30" or "31" failed. A
		// null state matches none of them.
		return "20".equals(crowdState);
	}

	/**
	 * Crowding.
	 *
	 * @return true, if successful
	 */
	public boolean crowding() {
		return "10".equals(crowdState);
	}

	/**
	 * Crowd faild.
	 *
	 * @return true, if successful
	 */
	public boolean crowdFaild() {
		// Two distinct codes both count as failure.
		return "30".equals(crowdState) || "31".equals(crowdState);
	}

	/**
	 * Checks for open.
	 *
	 * @return true, if successful
	 */
	public boolean hasOpen() {
		return "21".equals(crowdState);
	}

	/**
	 * Checks for refund.
	 *
	 * @return true, if successful
	 */
	public boolean hasRefund() {
		// Only the exact string "1" counts as refunded; null or any other value does not.
		return "1".equals(refunded);
	}

	/**
	 * Checks if is crowd ticket.
	 *
	 * @return true, if is crowd ticket
	 */
	public boolean isCrowdTicket() {
		return isCrowdTicket;
	}

	/**
	 * Sets the crowd ticket.
	 *
	 * @param isCrowdTicket the new crowd ticket
	 */
	public void setCrowdTicket(boolean isCrowdTicket) {
		this.isCrowdTicket = isCrowdTicket;
	}

	/**
	 * Checks if is today.
	 *
	 * @return true, if is today
	 */
	public boolean isToday() {
		// Today is taken from the device clock. date must be yyyy-MM-dd with zero padding to
		// match.
		String formatDate = DateUtil.formatDate(new Date(), "yyyy-MM-dd");
		Log.d("TicketListView", formatDate);
		if (formatDate.equals(date))
			return true;

		return false;
	}

	/**
	 * Getoffice time.
	 *
	 * @return the string
	 */
	public String getofficeTime() {
		// For today the date is replaced with 今天. An empty date shows the time alone. Otherwise
		// the date and time are joined by a space.
		if (isToday())
			return "今天 " + startTime;

		if (TextUtils.isEmpty(date))
			return startTime;

		return date + " " + startTime;
	}

	/**
	 * Checks if is ticket.
	 *
	 * @return true, if is ticket
	 */
	public boolean isTicket() {
		return isTicket;
	}

	/**
	 * Sets the ticket.
	 *
	 * @param isTicket the new ticket
	 */
	public void setTicket(boolean isTicket) {
		this.isTicket = isTicket;
	}

	/**
	 * Checks if is static order.
	 *
	 * @return true, if is static order
	 */
	public boolean isStaticOrder() {
		return isStaticOrder;
	}

	/**
	 * Sets the static order.
	 *
	 * @param isStaticOrder the new static order
	 */
	public void setStaticOrder(boolean isStaticOrder) {
		this.isStaticOrder = isStaticOrder;
	}

	/**
	 * Checks if is dynamic order.
	 *
	 * @return true, if is dynamic order
	 */
	public boolean isDynamicOrder() {
		return isDynamicOrder;
	}

	/**
	 * Sets the dynamic order.
	 *
	 * @param isDynamicOrder the new dynamic order
	 */
	public void setDynamicOrder(boolean isDynamicOrder) {
		this.isDynamicOrder = isDynamicOrder;
	}

	/**
	 * Checks if is isoffice order.
	 *
	 * @return true, if is isoffice order
	 */
	public boolean isIsofficeOrder() {
		return isofficeOrder;
	}

	/**
	 * Sets the isoffice order.
	 *
	 * @param isofficeOrder the new isoffice order
	 */
	public void setIsofficeOrder(boolean isofficeOrder) {
		this.isofficeOrder = isofficeOrder;
	}

	/**
	 * Gets the tag.
	 *
	 * @return the tag
	 */
	public int getTag() {
		return tag;
	}

	/**
	 * Sets the tag.
	 *
	 * @param tag the new tag
	 */
	public void setTag(int tag) {
		this.tag = tag;
	}
}
