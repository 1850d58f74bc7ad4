/*
 * Plain data holder pairing a Location with a city and a detail string.
 */
package com.draronia.ablib.location;

import android.location.Location;

/**
 * An address found for a location.
 */
public class Address {
    public Location mLocation;
    public String mCity;
    public String mDetail;
}
