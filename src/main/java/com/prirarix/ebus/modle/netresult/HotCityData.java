/*
 * Wraps a CityData list; the getter returns that same list, or null if it was never set.
 */
package com.prirarix.ebus.modle.netresult;

import java.util.List;

public class HotCityData {
    private List<CityData> cityList;

    public List<CityData> getCityList() {
        return cityList;
    }
}
