/*
 * Holds routing and carpool limits as plain integer settings plus one optional fixed end point.
 * Values go in through setters and come back through getters, with no checks or derived values.
 * Every int field starts at 0 and specifyEnd at null until its setter runs, so a reader cannot
 * tell an unset limit from an explicit zero.
 */
package com.prirarix.ebus.modle.netresult;

public class Router{
	/***
	 * "maxDist":,  //可调整距离米
	 * "maxSite": 站点数,
	 * "minAppoint": 最小押金策略预约等级,
	 * "capacity": 拼车司机满员策略人数,
	 * "threshold": 拼车司机成团预警人数
	 * "maxCarpoolPassenger":,  //最大拼车乘客数
	 * "maxCarpoolMeter":  //最大拼车里程米
	 * unlimitInterval  不限条件排除时间
	 */

	private int maxDist;
	private int maxSite;
	private int minAppoint;
	private int capacity;
	private int threshold;
	private int maxCarpoolPassenger;
	private int maxCarpoolMeter;
	private int unlimitInterval;
	/**
	 * The only reference-typed field; getSpecifyEnd returns null, not an empty string, when
	 * nothing was set.
	 */
	private String specifyEnd;//非标线路--固定终点

	/**
	 * Setters accept any int, including negatives; no range is enforced anywhere in this class.
	 */
	public void setMaxDist(int maxDist){
		this.maxDist = maxDist;
	}
	public int getMaxDist(){
		return this.maxDist;
	}
	public void setMaxSite(int maxSite){
		this.maxSite = maxSite;
	}
	public int getMaxSite(){
		return this.maxSite;
	}
	public void setMinAppoint(int minAppoint){
		this.minAppoint = minAppoint;
	}
	public int getMinAppoint(){
		return this.minAppoint;
	}
	public void setCapacity(int capacity){
		this.capacity = capacity;
	}
	public int getCapacity(){
		return this.capacity;
	}
	public void setThreshold(int threshold){
		this.threshold = threshold;
	}
	public int getThreshold(){
		return this.threshold;
	}
	public void setMaxCarpoolPassenger(int maxCarpoolPassenger){
		this.maxCarpoolPassenger = maxCarpoolPassenger;
	}
	public int getMaxCarpoolPassenger(){
		return this.maxCarpoolPassenger;
	}
	public void setMaxCarpoolMeter(int maxCarpoolMeter){
		this.maxCarpoolMeter = maxCarpoolMeter;
	}
	public int getMaxCarpoolMeter(){
		return this.maxCarpoolMeter;
	}
	public void setUnlimitInterval(int unlimitInterval){
		this.unlimitInterval = unlimitInterval;
	}
	public int getUnlimitInterval(){
		return this.unlimitInterval;
	}
	public void setSpecifyEnd(String specifyEnd){
		this.specifyEnd = specifyEnd;
	}
	public String getSpecifyEnd(){
		return this.specifyEnd;
	}
}
