/*
 * Pairs a name with a list of SiteItem entries. AppointNearestResult holds a list of these under
 * cities, and siteItems stays null until set.
 */
package com.prirarix.ebus.modle.netresult;

import java.util.List;

public class AppointNearestData {

    private String name;
    private List<SiteItem> siteItems;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setSiteItems(List<SiteItem> siteItems) {
        this.siteItems = siteItems;
    }

    public List<SiteItem> getSiteItems() {
        return siteItems;
    }

}
