/*
 * Mutable holder for one search place: display name, alias, city and a coordinate pair, each a
 * String with plain accessors and no validation.
 */
package com.prirarix.ebus.home.bean;

/**
 * A search end point (start or end place); coordinates are kept as text.
 */
public class SearchViewModle {
    private String name;
    private String alias;
    private String city;
    /**
     * Latitude and longitude are stored exactly as given; a caller that needs numbers must parse
     * them and handle null or bad text itself.
     */
    private String latitude;
    private String longitude;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
