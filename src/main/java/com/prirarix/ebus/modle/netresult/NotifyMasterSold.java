/*
 * Plain holder of two strings, once and number, each with its own getter and setter.
 */
package com.prirarix.ebus.modle.netresult;

public class NotifyMasterSold {
	private String once;
	private String number;

	public void setOnce(String once) {
		this.once = once;
	}

	public String getOnce() {
		return this.once;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getNumber() {
		return this.number;
	}
}
