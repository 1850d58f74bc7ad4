/*
 * Contract for a location source: requests deliver results to a LocatorListener, which gets the
 * Locator back with each location.
 */
package com.draronia.ablib.location;

import android.location.Location;

/**
 * A location source.
 */
public interface Locator {
    String getName();

    void requestLocation(LocatorListener listener);

    void requestAddress(LocatorListener listener);

    void removeAllListeners();

    Location getLastLocation();
}
