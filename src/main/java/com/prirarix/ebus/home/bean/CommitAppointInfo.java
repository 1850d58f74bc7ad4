/*
 * Holds the fields submitted to confirm a reservation as public, directly assigned members with no
 * methods; price and passenger are strings here, and onTime is the only boolean.
 */
package com.prirarix.ebus.home.bean;

/**
 * 提交预约信息model
 */

public class CommitAppointInfo {
    public String departureAt;
    public String originAreaId;
    public String originAreaName;
    public String originSiteId;
    public String originSiteName;
    public String locationId;
    public String terminalAreaId;//网点id
    public String terminalAreaName;
    public String terminalSiteId;
    public String terminalSiteName;
    public String price;
    public String passenger;
    public String type;
    public String teamId;
    public boolean onTime;
    public String leftShift;
    public String rightShift;

}
