/*
 * Declares no methods, so implementing it adds no callbacks to a class.
 */
package com.prirarix.ebus.myInfo.view;

public interface IAppointCharterOrderFragmentView {
}
