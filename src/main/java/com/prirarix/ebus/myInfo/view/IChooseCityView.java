/*
 * Callbacks for choosing a city: progress dialog, network errors, invalid or valid city states,
 * and rendering two lists of city ids and names.
 */
package com.prirarix.ebus.myInfo.view;

import java.util.List;

public interface IChooseCityView {


    void dismissProgressDialog();
    void showProgressDialog();
    void showNetError();
    void showCityInvalid();
    void renderView(List<String> cityIds, List<String> cityNames);

    void showCityVaild(String versionName);
    void dealNetError();
}
