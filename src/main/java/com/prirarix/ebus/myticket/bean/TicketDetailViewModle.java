package com.prirarix.ebus.myticket.bean;

import android.text.Html;
import android.text.TextUtils;

import com.draronia.ablib.utils.DateUtil;
import com.prirarix.ebus.modle.netresult.StrokeTable;
import com.prirarix.ebus.util.Utils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 车票详细信息.
 *
 */
public class TicketDetailViewModle {
	
	/** 原始日期字符串. */
	public String getOriginalDate() {
		return date;
	}

	/** 日期. */
	private String date;
	
	/** The tag. */
	private String tag;
	private List<String> dateList;
	private String refundable;
	private String city; // 城市
	private String busId; // 车辆Id
	
	/** 发车日期及星期. */
	public String getDate() {
		// date must be non-null and in yyyy-MM-dd form. Month and day keep their zero padding,
		// e.g. "07" and "09" give 07月09日.
		String[] split = date.split("-");
		String format = null;
		// At least year, month and day parts are needed before indexing split[2].
		if (split!=null&&split.length>2) {
			format = split[1]+"月"+split[2]+"日";
		}
		// Parsed with the same yyyy-MM-dd pattern, so the weekday comes from the same string.
		long timeMillis = DateUtil.getTimeMillis(date, "yyyy-MM-dd");
		
		// The weekday name is produced in Locale.CHINA, then passed through translateWeek. Two
		// spaces separate it from the date.
		format = format+"  "+Utils.translateWeek(new SimpleDateFormat("EEEE",Locale.CHINA).format(timeMillis));
		return format;
	}
	
	/** 发车日期. */
	public String getDateWith() {
		String[] split = date.split("-");
		String format = null;
		if (split!=null&&split.length>2) {
			format = split[1]+"月"+split[2]+"日";
		}
		return format;
	}
	
	/** 发车日期. */
	public void setDate(String date) {
		this.date = date;
	}
	
	/** 发车日期（含年份）. */
	public String getDateWithY() {
		// formatDateMillisecond takes the millisecond value as a string, hence the +"".
		String format1 = DateUtil.formatDateMillisecond(DateUtil.getTimeMillis(date, "yyyy-MM-dd")+"","yyyy年MM月dd日");
		return format1;
	}
	
	/** 状态. */
	private String status;

	/** 状态. */
	public String getStatus() {
		return status;
	}

	/** 状态. */
	public void setStatus(String status) {
		this.status = status;
	}

	/** 终点站. */
	private String endStation;
	
	/** 终点站时间. */
	private String endTime;
	
	/** 车票id. */
	private String id;
	
	/** 牌照号. */
	private String licenseNum;
	
	/** 价格. */
	private String price;
	
	/** 线路号. */
	private String routeNum;
	
	/** 始发站. */
	private String startStation;
	
	/** 始发站时间. */
	private String startTime;
	
	/** 班次id. */
	private String shiftId;
	
	/** The phone. */
	private String phone;
	
	/** 登车点. */
	private String embussingStation;
	
	/** 经停站. */
	private String stopStation;
	
	/** 发车时间*. */
	private String departureTime;
	
	/** 售出状态. */
	private String saleNum;
	
	/** The line id. */
	private String lineId;
	
	/** 订单号. */
	private String orderNumber;
	
	/** 票数. */
	private String number;
	
	/** 网络请求的系统时间. */
	private String currentDate;
	
	/** 计划行程*. */
	private String planType;
	
	/** 经停站点. */
	private List<StrokeTable> strokeTables;
	
	/** 有效时间*. */
	private String validity;
	
	/** The limit check ticket minute. */
	private String limitCheckTicketMinute;
	
	/**
	 * Gets the interval str.
	 *
	 * @return the interval str
	 */
	public String getIntervalStr() {
		// Joined as start-end, e.g. "07:30" and "08:15" give 07:30-08:15.
		return startTime + "-" + endTime;
	}

	/**
	 * Gets the license num.
	 *
	 * @return the license num
	 */
	public String getLicenseNum() {
		// A null, empty or "0" plate is treated as not yet assigned and replaced by the 发车当日可查看
		// placeholder.
		if (TextUtils.isEmpty(licenseNum) || "0".equals(licenseNum)) {
			return "发车当日可查看";
		}
		return licenseNum;
	}

	/** 牌照号. */
	public void setLicenseNum(String licenseNum) {
		this.licenseNum = licenseNum;
	}

	/** 价格. */
	public String getPrice() {
		return price;
	}

	/** 是否可退票. */
	public String getRefundable() {
		return refundable;
	}

	/** refundable. */
	public void setRefundable(String refundable) {
		this.refundable = refundable;
	}

	/** 价格. */
	public void setPrice(String price) {
		this.price = price;
	}
	

	/** 价格. */
	public String getPriceStr() {
		String priceStr=null;
		// price is divided by 100 and trailing zero decimals are dropped. For example, 1200 gives
		// 12, 1250 gives 12.5, and 1255 gives 12.55. A value that does not parse counts as 0. The
		// prefix comes from the &yen entity.
		if(com.draronia.ablib.utils.Utils.parseInt(price, 0)%100==0){
			priceStr=Html.fromHtml("&yen") +com.draronia.ablib.utils.Utils.converFoatToString(com.draronia.ablib.utils.Utils.parseDouble(price, 0.0)/100, 0);
		}else if(com.draronia.ablib.utils.Utils.parseInt(price, 0)%100!=0&&com.draronia.ablib.utils.Utils.parseInt(price, 0)%10==0){
			priceStr=Html.fromHtml("&yen")+com.draronia.ablib.utils.Utils.converFoatToString(com.draronia.ablib.utils.Utils.parseDouble(price, 0.0)/100, 1);
		}else{
			priceStr=Html.fromHtml("&yen")+com.draronia.ablib.utils.Utils.converFoatToString(com.draronia.ablib.utils.Utils.parseDouble(price, 0.0)/100, 2);
		}
			
		return priceStr;
	}

	/** 线路号. */
	public String getRouteNum() {
		return routeNum;
	}

	/** 线路号. */
	public void setRouteNum(String routeNum) {
		this.routeNum = routeNum;
	}

	/** 始发站. */
	public String getStartStation() {
		return startStation;
	}

	/** 始发站. */
	public void setStartStation(String startStation) {
		this.startStation = startStation;
	}

	/** 始发站时间. */
	public String getStartTime() {
		return startTime;
	}

	/** 始发站时间. */
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	/** 终点站. */
	public String getEndStation() {
		return endStation;
	}

	/** 终点站. */
	public void setEndStation(String endStation) {
		this.endStation = endStation;
	}

	/** 终点站时间. */
	public String getEndTime() {
		return endTime;
	}

	/** 终点站时间. */
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	/** 车票id. */
	public String getId() {
		return id;
	}

	/** 车票id. */
	public void setId(String id) {
		this.id = id;
	}

	/** 班次id. */
	public String getShiftId() {
		return shiftId;
	}

	/** 班次id. */
	public void setShiftId(String shiftId) {
		this.shiftId = shiftId;
	}
	
	/** 是否显示退票按钮. */
	public boolean showRefundButton() {
		// 1:显示按钮
		if ("1".equals(refundable))
			return true;

		return false;
	}

	/** 登车点. */
	public String getEmbussingStation() {
		return embussingStation;
	}

	/** 登车点. */
	public void setEmbussingStation(String embussingStation) {
		this.embussingStation = embussingStation;
	}

	/** The phone. */
	public String getPhone() {
		return phone;
	}

	/** The phone. */
	public void setPhone(String phone) {
		this.phone = phone;
	}

	/** 发车时间. */
	public String getDepartureTime() {
		return departureTime;
	}

	/** 发车时间. */
	public void setDepartureTime(String departureTime) {
		this.departureTime = departureTime;
	}

	/** 售出状态. */
	public void setSaleNum(String saleNum) {
		this.saleNum = saleNum;
	}
	
	/** 售出状态. */
	public String getSaleNum() {
		return saleNum;
	}

	/** "1": a Beijing public-transport ticket, which shows its sale number. */
	private String isBjgj;

	public String getIsBjgj() {
		return isBjgj;
	}

	/** 是否显示二维码. */
	public boolean isShowScanCode() {
		// Only status "10" shows the code. status must be set before this is called.
		return status.equals("10") ;
	}

	/** 距发车是否超过一小时. */
	public boolean isTimeWith() {
		boolean flag=false;
		long currentTimeMillis = System.currentTimeMillis();
		// date and startTime are joined into one yyyy-MM-dd HH:mm value, read in the device's time
		// zone.
		long departureTimeMillis = DateUtil.getTimeMillis(date+" "+startTime, "yyyy-MM-dd HH:mm");
		
		// diff is in seconds. It is true only when more than 3600 s remain, so exactly one hour or
		// a past departure gives false.
		long diff = (departureTimeMillis-currentTimeMillis)/1000;
		if (diff>(60*60)) {
			flag=true;
		}
		return flag;
	}
	
	/**  车票类型. */
	public String getTag() {
		return tag;
	}

	/**  车票类型. */
	public void setTag(String tag) {
		this.tag = tag;
	}

	/** The stop station. */
	public String getStopStation() {
		return stopStation;
	}

	/** The stop station. */
	public void setStopStation(String stopStation) {
		this.stopStation = stopStation;
	}

	/** 城市. */
	public String getCity() {
		return city;
	}

	/** 城市. */
	public void setCity(String city) {
		this.city = city;
	}

	/** The order number. */
	public String getOrderNumber() {
		return orderNumber;
	}

	/** The order number. */
	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	/** The line id. */
	public void setLineId(String lineId) {
		this.lineId = lineId;
	}

	/** The line id. */
	public String getLineId() {
		return lineId;
	}

	/** 票数. */
	public String getNumber() {
		return number;
	}

	/** 票数. */
	public void setNumber(String number) {
		this.number = number;
	}

	
	/** 当前时间. */
	public String getCurrentDate() {
		return currentDate;
	}
	
	/**  当前时间. */
	public String getCurrentDay() {
		String dateToStr =null;
		// A null currentDate yields null. Otherwise it must be yyyy-MM-dd and is shown as MM月dd日.
		if (currentDate!=null) {
			dateToStr = DateUtil.dateToStr(DateUtil.getDate(currentDate, "yyyy-MM-dd"), "MM月dd日");
		}
		return dateToStr;
	}
	
	
	/** The current date. */
	public void setCurrentDate(String currentDate) {
		this.currentDate = currentDate;
	}
	
	/** 计划行程. */
	public String getPlanType() {
		return planType;
	}
	
	/**  计划行程. */
	public void setPlanType(String planType) {
		this.planType = planType;
	}

	/** 经停站点. */
	public List<StrokeTable> getStrokeTables() {
		return strokeTables;
	}

	/** 经停站点. */
	public void setStrokeTables(List<StrokeTable> strokeTables) {
		this.strokeTables = strokeTables;
	}

	/** 有效时间. */
	public String getValidity() {
		return validity;
	}
	
	/** 有效时间. */
	public void setValidity(String validity) {
		this.validity = validity;
	}

	/** bus id. */
	public String getBusId() {
		return busId;
	}

	/** 设置 bus id. */
	public void setBusId(String busId) {
		this.busId = busId;
	}

	public String getLimitCheckTicketMinute() {
		return limitCheckTicketMinute;
	}

	public void setLimitCheckTicketMinute(String limitCheckTicketMinute) {
		this.limitCheckTicketMinute = limitCheckTicketMinute;
	}
}
