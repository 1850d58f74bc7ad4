/*
 * Plain holder of one order's id, city, origin and terminal areas, number, price and arrival and
 * departure times, all as strings exposed through matching getters and setters. Nothing is parsed,
 * validated or derived, so any formatting of price or times is left to the code that reads them.
 */
package com.prirarix.ebus.modle.netresult;

public class NoPaymentOrders {
	private String id;

	private String city;

	private String origin_area;

	private String terminal_area;

	/**
	 * Kept as an unparsed string, like departure_at, so no time arithmetic happens here.
	 */
	private String arrived_at;

	private String number;

	/**
	 * A string, so callers must parse it before doing any arithmetic.
	 */
	private String price;

	private String departure_at;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArrived_at() {
		return arrived_at;
	}

	public void setArrived_at(String arrived_at) {
		this.arrived_at = arrived_at;
	}

	public String getDeparture_at() {
		return departure_at;
	}

	public void setDeparture_at(String departure_at) {
		this.departure_at = departure_at;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getOrigin_area() {
		return origin_area;
	}

	public void setOrigin_area(String origin_area) {
		this.origin_area = origin_area;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getTerminal_area() {
		return terminal_area;
	}

	public void setTerminal_area(String terminal_area) {
		this.terminal_area = terminal_area;
	}
}
