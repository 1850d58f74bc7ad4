/*
 * Callbacks a Locator calls: a failure, a location fix with its source, or an address for a
 * location.
 */
package com.draronia.ablib.location;

import android.location.Location;

/**
 * Results of a Locator request.
 */
public interface LocatorListener {
    void onError();

    void onReceiveLocation(Location location, Locator locator);

    void onReceiveAddress(Location location, Address address);
}
