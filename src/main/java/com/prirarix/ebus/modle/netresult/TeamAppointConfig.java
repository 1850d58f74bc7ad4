/*
 * Holds one configuration record as mutable fields with getter and setter pairs and no logic.
 * resultLatestNotifyMinute is the only int field, so when unset it reads 0. Every other scalar is
 * a String that starts null, including coordinates, prices, dates, hours and minutes. Router,
 * Departure, Cluster and Range values nest inside as objects held by reference. TeamAppointData
 * carries one of these records in its config field.
 */
package com.prirarix.ebus.modle.netresult;

public class TeamAppointConfig {

    /**
     * A String despite reading as a count, so seat arithmetic needs parsing and a null check.
     */
    private String carpoolSeatNumber;
    private String companyId;
    /**
     * startDate and endDate are stored as given, with no check that the start comes first or that
     * either has a fixed format.
     */
    private String startDate;
    /**
     * longitude and latitude are Strings; any distance or map calculation must parse both, and
     * null means the coordinate was never set.
     */
    private String longitude;
    private String mode;
    private String name;
    private String lineTagId;
    /**
     * segmentedPrice and staticPrice are two independent price fields, and nothing in this class
     * chooses between them.
     */
    private String segmentedPrice;
    private String autoFinishHour;
    private String id;
    private String endDate;
    private String type;
    private String lineTag;
    private String status;
    private String latitude;
    private String staticPrice;
    private Router router;
    /**
     * Kept as one String; any list structure inside it is not split here.
     */
    private String supportTypes;
    private String lineTitlePrefix;
    private Departure departure;
    private Cluster cluster;
    private Range range;
    /**
     * The only int field, so it defaults to 0 when absent, and its setter accepts any value,
     * including negatives.
     */
    private int resultLatestNotifyMinute;
    /**
     * prepareCarMinute and planMinute are minute counts kept as Strings, unlike
     * resultLatestNotifyMinute. Comparing or adding them to it requires parsing first.
     */
    private String prepareCarMinute;
    private String address;
    private String passenger;
    /**
     * A fee kept as text; no numeric or currency handling happens here.
     */
    private String charterCancelFee;
    /**
     * Stored unchanged, with no check on its form.
     */
    private String sceneImage;
    private String planMinute;

    public void setCarpoolSeatNumber(String carpoolSeatNumber) {
        this.carpoolSeatNumber = carpoolSeatNumber;
    }

    public String getCarpoolSeatNumber() {
        return carpoolSeatNumber;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getMode() {
        return mode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setLineTagId(String lineTagId) {
        this.lineTagId = lineTagId;
    }

    public String getLineTagId() {
        return lineTagId;
    }

    public void setSegmentedPrice(String segmentedPrice) {
        this.segmentedPrice = segmentedPrice;
    }

    public String getSegmentedPrice() {
        return segmentedPrice;
    }

    public void setAutoFinishHour(String autoFinishHour) {
        this.autoFinishHour = autoFinishHour;
    }

    public String getAutoFinishHour() {
        return autoFinishHour;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setLineTag(String lineTag) {
        this.lineTag = lineTag;
    }

    public String getLineTag() {
        return lineTag;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setStaticPrice(String staticPrice) {
        this.staticPrice = staticPrice;
    }

    public String getStaticPrice() {
        return staticPrice;
    }

    public void setRouter(Router router) {
        this.router = router;
    }

    public Router getRouter() {
        return router;
    }

    public void setSupportTypes(String supportTypes) {
        this.supportTypes = supportTypes;
    }

    public String getSupportTypes() {
        return supportTypes;
    }

    public void setLineTitlePrefix(String lineTitlePrefix) {
        this.lineTitlePrefix = lineTitlePrefix;
    }

    public String getLineTitlePrefix() {
        return lineTitlePrefix;
    }

    public void setDeparture(Departure departure) {
        this.departure = departure;
    }

    public Departure getDeparture() {
        return departure;
    }

    public void setCluster(Cluster cluster) {
        this.cluster = cluster;
    }

    public Cluster getCluster() {
        return cluster;
    }
    public void setRange(Range range) {
        this.range = range;
    }

    public Range getRange() {
        return range;
    }

    /**
     * Stores the value as given; a caller treating 0 as unset cannot tell it from an explicit 0.
     */
    public void setResultLatestNotifyMinute(int resultLatestNotifyMinute) {
        this.resultLatestNotifyMinute = resultLatestNotifyMinute;
    }

    public int getResultLatestNotifyMinute() {
        return resultLatestNotifyMinute;
    }
    public void setPrepareCarMinute(String prepareCarMinute) {
        this.prepareCarMinute = prepareCarMinute;
    }

    public String getPrepareCarMinute() {
        return prepareCarMinute;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setPassenger(String passenger) {
        this.passenger = passenger;
    }

    public String getPassenger() {
        return passenger;
    }
    public void setCharterCancelFee(String charterCancelFee) {
        this.charterCancelFee = charterCancelFee;
    }

    public String getCharterCancelFee() {
        return charterCancelFee;
    }
    public void setSceneImage(String sceneImage) {
        this.sceneImage = sceneImage;
    }

    public String getSceneImage() {
        return sceneImage;
    }
    /**
     * Takes the String as is; null or non-numeric text survives until some caller parses it.
     */
    public void setPlanMinute(String planMinute){
        this.planMinute=planMinute;
    }
    public String getPlanMinute(){
        return planMinute;
    }

}
