/*
 * Holds an origin area's site id text, a site id expression and a list of ADData banners. Both id
 * values stay plain strings that this class never parses, and the banner list is stored and
 * returned as the same reference.
 */
package com.prirarix.ebus.modle.netresult;

import com.draronia.ablib.types.ADData;

import java.util.List;

public class OriginAreaJsonData {

	/**
	 * Unparsed text; any splitting into separate ids happens in code that reads it.
	 */
	private String originSiteIds;
	private String siteIdExpression;
	private List<ADData> banners;

	public void setOriginSiteIds(String originSiteIds) {
		this.originSiteIds = originSiteIds;
	}

	public String getOriginSiteIds() {
		return this.originSiteIds;
	}

	public void setSiteIdExpression(String siteIdExpression) {
		this.siteIdExpression = siteIdExpression;
	}

	public String getSiteIdExpression() {
		return this.siteIdExpression;
	}

	public void setBanners(List<ADData> banners) {
		this.banners = banners;
	}

	public List<ADData> getBanners() {
		return this.banners;
	}

}
