/*
 * Holds a public, directly assignable Tabs list that starts null.
 */
package com.prirarix.ebus.modle.netresult;

import java.util.List;

public class TabData {
    public List<Tabs> tabs;
}
