/*
 * Actions a ticket-detail screen implements: refund and check-in-time dialogs, self check-in, and
 * navigation.
 */
package com.prirarix.ebus.beijing.view;

public interface IBeijingTicketDetailView {
  void showRefundTicketDialog();
  void showCheckTimeOutDialog();
  void selfServiceCheckin();
  void showCheckTimeBeforeDialog();
  void goToRouteDetailActivity();
  void goToTicketRefundRule();
}
