/*
 * Holds the settings of one appointment location or line: position, boarding point, notice and
 * preparation minutes, pricing mode, seat count, cancel fee and line labels. Every field is set
 * and read through plain accessors with no checks, so no range rule is enforced here. Unset
 * numeric fields stay at Java defaults: 0 for ints, 0.0 for doubles, and false for segmentedPrice.
 */
package com.prirarix.ebus.modle.netresult;

public class AppointmentConfig {
    
    private int id;
    private String name;//包车负责人名字
    /**
     * An unset position reads as 0.0, 0.0 rather than null, so these fields alone cannot tell a
     * missing position from a real one.
     */
    private double longitude;//经纬度
    private double latitude;
    private int companyId;
    private Departure departure;//上车点
    /**
     * This is a count of minutes kept as an int. AppointData has a field of the same name, and
     * nothing links the two.
     */
    private int resultLatestNotifyMinute;//最迟提醒时间
    private String sceneImage;//背景图
    /**
     * prepareCarMinute and resultLatestNotifyMinute are plain minute counts. Nothing here bounds
     * them or checks one against the other.
     */
    private int prepareCarMinute;  //准备用车时间
    private String address;    //地点描述
    private int passenger;
    /**
     * A primitive boolean, so an absent value reads as false and cannot be told apart from an
     * explicit false.
     */
    private boolean segmentedPrice;//是否设置分段计价
    private int carpoolSeatNumber; // 拼车车辆座位数
    private String lineTitlePrefix;
    private String lineTag;
    /**
     * lineTagId is a String even though id and companyId are ints, so ids from this class are not
     * all compared the same way.
     */
    private String lineTagId;//分线路标签id
    /**
     * An int amount, while AppointOrder keeps amounts as strings, so values from the two need
     * converting before they are combined.
     */
    private int charterCancelFee;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setSegmentedPrice(boolean segmentedPrice) {
        this.segmentedPrice = segmentedPrice;
    }

    public boolean getSegmentedPrice() {
        return segmentedPrice;
    }

    public void setLineTitlePrefix(String lineTitlePrefix) {
        this.lineTitlePrefix = lineTitlePrefix;
    }

    public String getLineTitlePrefix() {
        return lineTitlePrefix;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setDeparture(Departure departure) {
        this.departure = departure;
    }

    public Departure getDeparture() {
        return departure;
    }

    public void setResultLatestNotifyMinute(int resultLatestNotifyMinute) {
        this.resultLatestNotifyMinute = resultLatestNotifyMinute;
    }

    public int getResultLatestNotifyMinute() {
        return resultLatestNotifyMinute;
    }

    public void setPrepareCarMinute(int prepareCarMinute) {
        this.prepareCarMinute = prepareCarMinute;
    }

    public int getPrepareCarMinute() {
        return prepareCarMinute;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setPassenger(int passenger) {
        this.passenger = passenger;
    }

    public int getPassenger() {
        return passenger;
    }

    public void setCharterCancelFee(int charterCancelFee) {
        this.charterCancelFee = charterCancelFee;
    }

    public int getCharterCancelFee() {
        return charterCancelFee;
    }

    public void setSceneImage(String sceneImage) {
        this.sceneImage = sceneImage;
    }

    public String getSceneImage() {
        return sceneImage;
    }

    public int getCarpoolSeatNumber() {
        return carpoolSeatNumber;
    }

    public void setCarpoolSeatNumber(int carpoolSeatNumber) {
        this.carpoolSeatNumber = carpoolSeatNumber;
    }

    public String getLineTag() {
        return lineTag;
    }

    public void setLineTag(String lineTag) {
        this.lineTag = lineTag;
    }

    public String getLineTagId() {
        return lineTagId;
    }

    public void setLineTagId(String lineTagId) {
        this.lineTagId = lineTagId;
    }
}
