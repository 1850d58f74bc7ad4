/*
 * Callbacks for loading state and for a cancellation's success or failure.
 */
package com.prirarix.ebus.myInfo.view;

public interface IAppointmentView {
    void showLoading();
    void hideLoading();
    void cancelSuccess();
    void cancelFail();
}
