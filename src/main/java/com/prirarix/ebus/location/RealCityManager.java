/*
 * Single eagerly created holder of the latest location and city passed to saveAddress, which
 * BaiduLocator calls after each valid fix that has a non-empty city.
 */
package com.prirarix.ebus.location;

import android.location.Location;

public class RealCityManager {

	private static RealCityManager manager = new RealCityManager();

	private String mCity;

	private Location mLocation;

	private RealCityManager() {
		super();
	}

	public static RealCityManager getInstance() {
		return manager;
	}



	public void saveAddress(Location l, String city) {
		mLocation = l;
		mCity = city;
	}

	
	
}
