/*
 * Pairs one boarding stop string with its list of Offs entries, the segment prices from that stop.
 */
package com.prirarix.ebus.modle.netresult;

import java.util.List;

/****
 * 分段计价
 */
public class SegmentedPrice{
	/***
	 * "on":  上车站点
	 * "offs": 分段价格信息
	 */

	private String on;
	private List<Offs> offs;


	public void setOn(String on){
		this.on = on;
	}

	public String getOn(){
		return this.on;
	}

	public void setOffs(List<Offs> offs){
		this.offs = offs;
	}

	public List<Offs> getOffs(){
		return this.offs;
	}

}
