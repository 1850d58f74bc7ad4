/*
 * Describes one coupon rule as a flat bean. Every scalar, including counts, amounts, flags and
 * times, is kept as a String, and the two lists hold string codes for platforms and cities.
 * Setters store values as given and getters return them unchanged, so parsing, defaults and the
 * meaning of each flag are left to callers. Each yes/no switch such as isPriceLimit,
 * isNumberLimit, isPlatformLimit or isCityLimit sits next to the value it gates, and nothing here
 * ties a switch to its value.
 */
package com.prirarix.ebus.modle.netresult;

import java.util.List;

/**
 * 优惠券规则
 */
public class Rule{

	private String couponType;// "时段优惠券",
	private String name;
	private String description;
	/**
	 * total and stock are separate strings, so nothing here keeps stock at or below total or
	 * decrements it.
	 */
	private String total;// 总数量
	private String stock;// 库存
	private String isRandom;// 是否随机所得
	/**
	 * valueRandomTo and isRandom are independent fields; nothing in this class consults one when
	 * the other is set or read.
	 */
	private String valueRandomTo;// 相对于基准生成此优惠券的随机值
	private String value;// 优惠券500，50元代价券，直接,
	private String userLevel;// 前者可领取优惠券前者可领取优惠券最高等级,
	private String quota;// 每个用户的配额//2
	private String isPriceLimit;// 是否设置原价配额
	/**
	 * Held as a String even though the listed choices are whole numbers, so comparing it with an
	 * order total needs parsing by the caller.
	 */
	private String priceAtLeast;// 至少达到多少元可使用可选项∈{0,10,20,30,40,50,60,70,80,90,100,150,200,250,300,350,400,450,500,1000}
	private String isPriceForbidPreference;// 必须原价1 否则0
	private String isNumberLimit;// 是否设置购票份数至少
	private String numberAtLeast;// 至少购买X份
	private String isNumberOnlyOne;// 仅允许对1份生效
	private String isPlatformLimit;// 是否设置平台可使用
	/**
	 * The setter keeps the caller's list object itself, not a copy, so later changes to that list
	 * show through getplatformOnly; the field stays null until set.
	 */
	private List<String> platformOnly;// 用户群体[租户标识码1,租户标识码2,租户标识码3,...]
	private String isCityLimit;// 是否设置城市可使用
	/**
	 * Handled like platformOnly: setcityOnly stores the given list and getcityOnly returns that
	 * same object.
	 */
	private List<String> cityOnly;// 哪些城市使用??
	private String isLineLimit;// 是否设置线路可使用
	private String refundable;// 是否支持退款
	private String startAt;// 赠送优惠券开始时间
	private String endAt;// 结束时间
	private String isShare;

	public void setCouponType(String couponType){
		this.couponType = couponType;
	}
	public String getCouponType(){
		return this.couponType;
	}
	public void setName(String name){
		this.name = name;
	}
	public String getName(){
		return this.name;
	}
	public void setDescription(String description){
		this.description = description;
	}
	public String getDescription(){
		return this.description;
	}
	public void setTotal(String total){
		this.total = total;
	}
	public String getTotal(){
		return this.total;
	}
	public void setStock(String stock){
		this.stock = stock;
	}
	public String getStock(){
		return this.stock;
	}
	public void setIsRandom(String isRandom){
		this.isRandom = isRandom;
	}
	public String getIsRandom(){
		return this.isRandom;
	}
	public void setValueRandomTo(String valueRandomTo){
		this.valueRandomTo = valueRandomTo;
	}
	public String getValueRandomTo(){
		return this.valueRandomTo;
	}
	public void setValue(String value){
		this.value = value;
	}
	public String getValue(){
		return this.value;
	}
	public void setUserLevel(String userLevel){
		this.userLevel = userLevel;
	}
	public String getUserLevel(){
		return this.userLevel;
	}
	public void setQuota(String quota){
		this.quota = quota;
	}
	public String getQuota(){
		return this.quota;
	}
	public void setIsPriceLimit(String isPriceLimit){
		this.isPriceLimit = isPriceLimit;
	}
	public String getIsPriceLimit(){
		return this.isPriceLimit;
	}
	public void setPriceAtLeast(String priceAtLeast){
		this.priceAtLeast = priceAtLeast;
	}
	public String getPriceAtLeast(){
		return this.priceAtLeast;
	}
	public void setIsPriceForbidPreference(String isPriceForbidPreference){
		this.isPriceForbidPreference = isPriceForbidPreference;
	}
	public String getIsPriceForbidPreference(){
		return this.isPriceForbidPreference;
	}
	public void setIsNumberLimit(String isNumberLimit){
		this.isNumberLimit = isNumberLimit;
	}
	public String getIsNumberLimit(){
		return this.isNumberLimit;
	}
	public void setNumberAtLeast(String numberAtLeast){
		this.numberAtLeast = numberAtLeast;
	}
	public String getNumberAtLeast(){
		return this.numberAtLeast;
	}
	public void setIsNumberOnlyOne(String isNumberOnlyOne){
		this.isNumberOnlyOne = isNumberOnlyOne;
	}
	public String getIsNumberOnlyOne(){
		return this.isNumberOnlyOne;
	}
	public void setIsPlatformLimit(String isPlatformLimit){
		this.isPlatformLimit = isPlatformLimit;
	}
	public String getIsPlatformLimit(){
		return this.isPlatformLimit;
	}
	/**
	 * These accessor names keep a lower-case letter after set and get, unlike the others; code
	 * that looks them up by name must use these exact spellings.
	 */
	public void setplatformOnly(List<String> platformOnly){
		this.platformOnly = platformOnly;
	}
	public List<String> getplatformOnly(){
		return this.platformOnly;
	}
	public void setIsCityLimit(String isCityLimit){
		this.isCityLimit = isCityLimit;
	}
	public String getIsCityLimit(){
		return this.isCityLimit;
	}
	public void setcityOnly(List<String> cityOnly){
		this.cityOnly = cityOnly;
	}
	public List<String> getcityOnly(){
		return this.cityOnly;
	}
	public void setRefundable(String refundable){
		this.refundable = refundable;
	}
	public String getRefundable(){
		return this.refundable;
	}
	public void setIsLineLimit(String isLineLimit){
		this.isLineLimit = isLineLimit;
	}
	public String getIsLineLimit(){
		return this.isLineLimit;
	}
	public void setStartAt(String startAt){
		this.startAt = startAt;
	}
	public String getStartAt(){
		return this.startAt;
	}
	public void setEndAt(String endAt){
		this.endAt = endAt;
	}
	public String getEndAt(){
		return this.endAt;
	}
	public void setIsShare(String isShare){
		this.isShare = isShare;
	}
	public String getIsShare(){
		return this.isShare;
	}
}
