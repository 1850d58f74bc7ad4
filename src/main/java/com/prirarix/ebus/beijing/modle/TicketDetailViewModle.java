/*
 * Holds the string fields shown for one ticket's detail screen, each set and read through plain
 * accessors. Two getters turn raw values into display values: getLicenseNum swaps in a fixed
 * placeholder text when no plate is stored, and showRefundButton turns the refundable flag into a
 * boolean. busNum is declared at the end of the class but behaves like the other fields.
 */
package com.prirarix.ebus.beijing.modle;

import android.text.TextUtils;

public class TicketDetailViewModle {
  private String endStation;
  private String status;
  private String date;
  private String id;
  private String licenseNum;
  /**
   * Only the exact string "1" enables the refund button in showRefundButton; null, "0" or any
   * other text disables it.
   */
  private String refundable;
  private String routeNum; // 路线
  private String startStation;
  private String shiftId;
  private String embussingStation; // 上车点
  private String departureTime; // 发车时间
  private String phone;

  public String getDate() {
    return date;
  }

  public void setDate(String date) {
    this.date = date;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public String getEndStation() {
    return endStation;
  }

  public void setEndStation(String endStation) {
    this.endStation = endStation;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getLicenseNum() {
    // TextUtils.isEmpty treats null and "" alike, so this getter never returns null or empty even
    // though the setter stores the raw value; the placeholder says the plate can be seen on the
    // day of departure.
    return TextUtils.isEmpty(licenseNum)?"发车当日可查看":licenseNum;
  }

  public void setLicenseNum(String licenseNum) {
    this.licenseNum = licenseNum;
  }

  public String getRefundable() {
    return refundable;
  }

  public void setRefundable(String refundable) {
    this.refundable = refundable;
  }

  public String getRouteNum() {
    return routeNum;
  }

  public void setRouteNum(String routeNum) {
    this.routeNum = routeNum;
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
  
  public boolean showRefundButton(){
    // Calling equals on the literal keeps a null refundable from throwing and simply yields false.
    return "1".equals(refundable);
  }

  public String getEmbussingStation() {
    return embussingStation;
  }

  public void setEmbussingStation(String embussingStation) {
    this.embussingStation = embussingStation;
  }

  public String getDepartureTime() {
    return departureTime;
  }

  public void setDepartureTime(String departureTime) {
    this.departureTime = departureTime;
  }

  public String getPhone() {
    return phone;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public String getBusNum() {
    return busNum;
  }

  public void setBusNum(String busNum) {
    this.busNum = busNum;
  }

  private String busNum;
}
