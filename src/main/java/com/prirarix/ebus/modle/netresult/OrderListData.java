/*
 * Splits a set of orders into two lists, crowd orders as CrowdOrder and office orders as
 * OfficeOrder, each stored and returned by reference through its own getter and setter.
 */
package com.prirarix.ebus.modle.netresult;

import java.util.List;

public class OrderListData {
	
	private List<CrowdOrder> crowd;
	
	private List<OfficeOrder> office;

	public List<CrowdOrder> getCrowd() {
		return crowd;
	}

	public void setCrowd(List<CrowdOrder> crowd) {
		this.crowd = crowd;
	}

	public List<OfficeOrder> getOffice() {
		return office;
	}

	public void setOffice(List<OfficeOrder> office) {
		this.office = office;
	}

}
