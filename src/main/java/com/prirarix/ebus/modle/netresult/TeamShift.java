/*
 * Holds one team shift's data: a record with origin and terminal site and area ids and names, a
 * departure time, three counters, nested Extra and OriginArea objects, and timestamps. It has no
 * logic of its own. TrainShiftResult carries a list of these as its team entries. No field has a
 * @SerializedName, so when Gson fills the object each field name is also the JSON key it reads.
 * Every getter simply returns what was last set or parsed.
 */
package com.prirarix.ebus.modle.netresult;

public class TeamShift {
	private String id;
	private String locationId;
	private String status;
	private String batchId;
	private String assignId;
	private String originSiteId;
	private String originAreaId;
	private String terminalSiteId;
	private String terminalAreaId;
	private String originName;
	private String terminalName;
	/**
	 * The departure time is kept as the raw string received and is never parsed or validated here.
	 */
	private String departureAt;
	/**
	 * num, successNum and maxNum are primitives, so a key missing from the JSON leaves them at 0,
	 * not null. Callers can't tell "absent" from a real zero.
	 */
	private int num;
	private int successNum;
	private int maxNum;
	/**
	 * Nested objects such as Extra stay null when the key is missing, so callers must check before
	 * reading through them.
	 */
	private Extra extra;
	private String createdAt;
	private String updatedAt;
	private String join;
    /**
     * Holds the nested origin area object, next to the plain originAreaId string; the two are set
     * independently.
     */
    private OriginArea originArea;
	public void setId(String id){
		this.id=id;
	}
	public String getId(){
		return this.id;
	}
	public void setLocationId(String locationId){
		this.locationId=locationId;
	}
	public String getLocationId(){
		return this.locationId;
	}
	public void setStatus(String status){
		this.status=status;
	}
	public String getStatus(){
		return this.status;
	}
	public void setBatchId(String batchId){
		this.batchId=batchId;
	}
	public String getBatchId(){
		return this.batchId;
	}
	public void setAssignId(String assignId){
		this.assignId=assignId;
	}
	public String getAssignId(){
		return this.assignId;
	}
	public void setOriginSiteId(String originSiteId){
		this.originSiteId=originSiteId;
	}
	public String getOriginSiteId(){
		return this.originSiteId;
	}
	public void setOriginAreaId(String originAreaId){
		this.originAreaId=originAreaId;
	}
	public String getOriginAreaId(){
		return this.originAreaId;
	}
	public void setTerminalSiteId(String terminalSiteId){
		this.terminalSiteId=terminalSiteId;
	}
	public String getTerminalSiteId(){
		return this.terminalSiteId;
	}
	public void setTerminalAreaId(String terminalAreaId){
		this.terminalAreaId=terminalAreaId;
	}
	public String getTerminalAreaId(){
		return this.terminalAreaId;
	}
	public void setOriginName(String originName){
		this.originName=originName;
	}
	public String getOriginName(){
		return this.originName;
	}
	public void setTerminalName(String terminalName){
		this.terminalName=terminalName;
	}
	public String getTerminalName(){
		return this.terminalName;
	}
	public void setDepartureAt(String departureAt){
		this.departureAt=departureAt;
	}
	public String getDepartureAt(){
		return this.departureAt;
	}
	public void setNum(int num){
		this.num=num;
	}
	public int getNum(){
		return this.num;
	}
	public void setSuccessNum(int successNum){
		this.successNum=successNum;
	}
	public int getSuccessNum(){
		return this.successNum;
	}
	public void setMaxNum(int maxNum){
		this.maxNum=maxNum;
	}
	public int getMaxNum(){
		return this.maxNum;
	}
	public void setExtra(Extra extra){
		this.extra=extra;
	}
	public Extra getExtra(){
		return this.extra;
	}
	public void setCreatedAt(String createdAt){
		this.createdAt=createdAt;
	}
	public String getCreatedAt(){
		return this.createdAt;
	}
	public void setUpdatedAt(String updatedAt){
		this.updatedAt=updatedAt;
	}
	public String getUpdatedAt(){
		return this.updatedAt;
	}
	public void setJoin(String join){this.join=join;}
	public String getJoin(){return this.join;}

	public OriginArea getOriginArea() {
		return originArea;
	}

	public void setOriginArea(OriginArea originArea) {
		this.originArea = originArea;
	}
	/**
	 * Declared after the accessors; field order has no effect on how the object is filled or read.
	 */
	private String teamAppointId;
	public String getTeamAppointId() {
		return teamAppointId;
	}

	public void setTeamAppointId(String teamAppointId) {
		this.teamAppointId = teamAppointId;
	}

}
