/*
 * Single-method callback contract that hands a city id string to its implementer.
 */
package com.prirarix.ebus.listener;

public interface OnSwitchClickListener {
    void onClickListener(String cityId);
}
