/*
 * Callbacks an order-confirmation screen implements so a presenter can push in the loaded order
 * and the discount check result, toggle loading, and report outcomes such as stopped sales, route
 * or city changes, no tickets, or a repeated purchase.
 */
package com.prirarix.ebus.buyticket.view;

import com.prirarix.ebus.buyticket.modle.DiscountValidityResult;
import com.prirarix.ebus.modle.netresult.ConfrimOrderModle;

public interface ConfrimOrderView {
    void refreshUI(ConfrimOrderModle data);
    void refreshDiscountView(DiscountValidityResult result);
    void showLoading();
    void hideLoading();
    void showToast(String msg);
    void showStopSellTicket();
    void showDiscountUsed();
    void showDiscountExpired();
    void routeChange(String routeid) ;// 车次变更
    void cityChange();// 城市变更
    void dealTicketNothing(String reason);// 购票查询 无票
    void nonRepeatedBuyTicket(String msg);// 重复购买同一趟车次
    void sendBroadcastRefresh();//发送广播刷新车票列表
}
