/*
 * Pairs an OriginSiteConfig with a list of TerminalAreas, and each of those holds its own Sites
 * list.
 */
package com.prirarix.ebus.modle.netresult;

import java.util.List;

public class OriginSites {
    private OriginSiteConfig originSiteConfig;
    private List<TerminalAreas> terminalAreas;

    public OriginSiteConfig getOriginSiteConfig() {
        return originSiteConfig;
    }

    public List<TerminalAreas> getTerminalAreas() {
        return terminalAreas;
    }
}
