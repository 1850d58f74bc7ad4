/*
 * Read-only tab holding a name, a type and a list of ADData banners, which the getter returns as
 * stored.
 */
package com.prirarix.ebus.modle.netresult;

import com.draronia.ablib.types.ADData;
import java.util.List;

public class Tabs {
    private String name;
    private String type;
    private List<ADData> banners;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public List<ADData> getBanners() {
        return banners;
    }
}
