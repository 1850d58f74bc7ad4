/*
 * Holds only a site name, which is null when the reply omits it.
 */
package com.prirarix.ebus.modle.netresult;

public class TerminalSite {
    private String name;

    public String getName() {
        return name;
    }
}
