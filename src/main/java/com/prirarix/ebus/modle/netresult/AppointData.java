/*
 * Describes one appointment record: ids, status, both trip sites, times, passenger, plus nested
 * float pricing, team, config and assignment objects. The @SerializedName on floatTime maps the
 * JSON key "float", which cannot be a Java field name because it is a keyword. getOnTime is the
 * only method with logic. It parses the jsonData string again on each call, so its answer follows
 * whatever string was last set rather than the floatTime field.
 */
package com.prirarix.ebus.modle.netresult;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class AppointData {

    private String id;
    private int locationId;
    private String status;
    private String batchId;
    private int userId;
    private int originSiteId;
    private int terminalSiteId;
    private String departureAt;
    /**
     * Holds JSON text, not an object. getOnTime parses it into a FloatTime on demand, separately
     * from the floatTime field.
     */
    private String jsonData;
    private String createdAt;
    private String updatedAt;
    private OriginSite originSite;
    /**
     * Both trip ends use the OriginSite type, so origin and terminal carry the same shape and can
     * be handled by the same code.
     */
    private OriginSite terminalSite;
    @SerializedName("float")
    private FloatTime floatTime; //飘价信息
    private Team team; //包车队经信息
    private String passenger;
    /**
     * AppointmentConfig has its own field with this name. The two are independent, and nothing
     * here keeps them in sync.
     */
    private int resultLatestNotifyMinute;
    private AppointmentConfig config;
    private Assign assign;

    public void setId(String id) {
        this.id = id;
    }
    public String getId() {
        return id;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }
    public int getLocationId() {
        return locationId;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    public String getStatus() {
        return status;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }
    public String getBatchId() {
        return batchId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
    public int getUserId() {
        return userId;
    }

    public void setOriginSiteId(int originSiteId) {
        this.originSiteId = originSiteId;
    }
    public int getOriginSiteId() {
        return originSiteId;
    }

    public void setTerminalSiteId(int terminalSiteId) {
        this.terminalSiteId = terminalSiteId;
    }
    public int getTerminalSiteId() {
        return terminalSiteId;
    }

    public void setDepartureAt(String departureAt) {
        this.departureAt = departureAt;
    }
    public String getDepartureAt() {
        return departureAt;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }
    public String getJsonData() {
        return jsonData;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }
    public String getCreatedAt() {
        return createdAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setOriginSite(OriginSite originSite) {
        this.originSite = originSite;
    }
    public OriginSite getOriginSite() {
        return originSite;
    }

    public void setTerminalSite(OriginSite terminalSite) {
        this.terminalSite = terminalSite;
    }
    public OriginSite getTerminalSite() {
        return terminalSite;
    }

    public FloatTime getFloatTime() {
        return floatTime;
    }

    public void setFloatTime(FloatTime floatTime) {
        this.floatTime = floatTime;
    }

    // Reads the on-time flag from jsonData; defaults to true when absent.
    public boolean getOnTime() {
        // A new Gson is built and jsonData is parsed on every call, with no caching. A null
        // jsonData makes fromJson return null and so gives true. Malformed JSON makes fromJson
        // throw instead of falling back.
        Gson gson = new Gson();
        FloatTime json = gson.fromJson(jsonData, FloatTime.class);
        // Only a null parse result falls back to true. A parsed object's own flag is returned as
        // is, even when the JSON lacked that key.
        return json != null ? json.isOnTime() : true;
    }

    public Team getTeam() {
        return team;
    }

    public void setTeam(Team team) {
        this.team = team;
    }

    public String getPassenger() {
        return passenger;
    }

    public void setPassenger(String passenger) {
        this.passenger = passenger;
    }

    public int getResultLatestNotifyMinute() {
        return resultLatestNotifyMinute;
    }

    public void setResultLatestNotifyMinute(int resultLatestNotifyMinute) {
        this.resultLatestNotifyMinute = resultLatestNotifyMinute;
    }

    public AppointmentConfig getConfig() {
        return config;
    }

    public void setConfig(AppointmentConfig config) {
        this.config = config;
    }

    public Assign getAssign() {
        return assign;
    }

    public void setAssign(Assign assign) {
        this.assign = assign;
    }
}
