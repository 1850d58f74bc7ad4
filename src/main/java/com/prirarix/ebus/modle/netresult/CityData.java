/*
 * Holds only a city name in a public field, with no accessors or checks.
 */
package com.prirarix.ebus.modle.netresult;

public class CityData {
    public String name;
}
