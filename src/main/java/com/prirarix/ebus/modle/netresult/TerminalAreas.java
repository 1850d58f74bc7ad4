/*
 * Read-only terminal area with an id, a name and its Sites list; OriginSites holds a list of
 * these.
 */
package com.prirarix.ebus.modle.netresult;

import java.util.List;

public class TerminalAreas {
    private String id;
    private String name;
    private List<Sites> sites;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Sites> getSites() {
        return sites;
    }
}
