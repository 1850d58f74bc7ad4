/*
 * Groups an OriginArea, its OriginAreaJsonData and a list of OriginSites, and is carried as the
 * data of OrderConfigResult. The class only stores and returns these references; setters assign
 * them directly, with no copying, null checks or cross-checks between the three.
 */
package com.prirarix.ebus.modle.netresult;

import java.util.List;

public class OrderConfigData {
	
	private OriginArea originArea;
	
	private OriginAreaJsonData originAreaJsonData;
	
	/**
	 * The list is kept by reference, so changes made through a caller's list also show here.
	 */
	private List<OriginSites> originSites;

	public void setOriginArea(OriginArea originArea) {
		this.originArea = originArea;
	}
	public OriginArea getOriginArea() {
		return this.originArea;
	}

	public void setOriginAreaJsonData(OriginAreaJsonData originAreaJsonData) {
		this.originAreaJsonData = originAreaJsonData;
	}
	public OriginAreaJsonData getOriginAreaJsonData() {
		return this.originAreaJsonData;
	}

	public void setOriginSites(List<OriginSites> originSites) {
		this.originSites = originSites;
	}
	public List<OriginSites> getOriginSites() {
		return this.originSites;
	}

}
