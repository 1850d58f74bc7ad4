/*
 * Callbacks for loading state and for a cancel request's success or failure.
 */
package com.prirarix.ebus.myInfo.view;

public interface IAppointingCharterView {
    void showLoading();
    void hideLoading();
    void cancelSuccess();
    void cancelFail();
}
