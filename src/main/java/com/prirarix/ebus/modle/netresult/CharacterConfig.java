/*
 * Carries the settings of one charter configuration: a location by name, coordinates and address,
 * a nested Departure, pricing and timing values and an image reference. Every field is private
 * with a plain setter and getter that neither validate nor convert. Numeric fields are primitives,
 * so any value never set reads as 0 and segmentedPrice as false, and callers cannot tell an absent
 * value from a real zero.
 */
package com.prirarix.ebus.modle.netresult;

public class CharacterConfig {

    private int id;
    private String name;
    /**
     * Stored as a double with no range check, like latitude, so values outside the usual
     * coordinate bounds are kept as given.
     */
    private double longitude;
    private double latitude;
    private boolean segmentedPrice;
    private String lineTitlePrefix;
    private int companyId;
    private Departure departure;
    /**
     * Both minute counts are plain ints with no unit conversion here; a caller adding them to a
     * time must apply the minutes itself.
     */
    private int prepareCarMinute;
    private int resultLatestNotifyMinute;
    private String address;
    private int passenger;
    /**
     * Kept as a whole int; nothing here states its unit or scales it, so display code decides how
     * to format it.
     */
    private int charterCancelFee;
    private String sceneImage;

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

}
