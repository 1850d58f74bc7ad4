/*
 * Groups a route's summary RuteViewModle, its list of StopModle stops, the city and an int
 * lastGetInStation, reached through plain getters and setters that do no checks.
 */
package com.prirarix.ebus.home.bean;

import com.prirarix.ebus.modle.StopModle;

import java.util.List;

/**
 * 路线详情返回值
 */

public class RuteDetailViewModle {


    private RuteViewModle ruteViewModle;
    private List<StopModle> stops;
    private String city;
    private int lastGetInStation;


    public RuteViewModle getRuteViewModle() {
        return ruteViewModle;
    }

    public void setRuteViewModle(RuteViewModle ruteViewModle) {
        this.ruteViewModle = ruteViewModle;
    }

    public List<StopModle> getStops() {
        return stops;
    }

    public int getLastGetInStation() {
        return lastGetInStation;
    }

    public void setLastGetInStation(int lastGetInStation) {
        this.lastGetInStation = lastGetInStation;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getStops.
     */
    public void setStops(List<StopModle> stops) {
        this.stops = stops;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
