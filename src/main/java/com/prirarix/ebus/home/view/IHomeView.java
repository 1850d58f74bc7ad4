/*
 * Home screen callbacks for rendering the user's info result, showing an order dialog, saving tab
 * data given as a string, and reporting saved TabModle tabs.
 */
package com.prirarix.ebus.home.view;

import com.prirarix.ebus.modle.TabModle;
import com.prirarix.ebus.modle.netresult.LoadMyInfoResult;

import java.util.List;

public interface IHomeView {
    void renderMyInfoUI(LoadMyInfoResult result);

    void saveTabsSuccess(List<TabModle> tabs);

    void showOrderDialog();

    void saveTabs(String data);
}
