// Stand-in for the AMap (Gaode) search SDK class com.amap.api.services.geocoder.GeocodeQuery: a place name and a city.
package com.amap.api.services.geocoder;

public class GeocodeQuery {
    final String locationName;
    final String city;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
        this.city = city;
    }
}
