/*
 * Read-only origin site: id, name and the name of its city, held in the field cityname.
 */
package com.prirarix.ebus.modle.netresult;

public class OriginSite {
    private String id;
    private String name;
    private String cityname;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCityname() {
        return cityname;
    }
}
