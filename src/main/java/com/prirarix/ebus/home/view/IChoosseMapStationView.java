/*
 * Single callback that redraws the screen with a list of SiteItem results.
 */
package com.prirarix.ebus.home.view;

import com.prirarix.ebus.modle.netresult.SiteItem;

import java.util.List;

public interface IChoosseMapStationView {
    public void refreshUI(List<SiteItem> data);
}
