/*
 * Callbacks a ticket-buying screen implements. renderUI delivers all route data in one call, while
 * the other methods mirror the order-confirmation callbacks and add an error view, a monthly route
 * change, and a scan key passed with the no-ticket case.
 */
package com.prirarix.ebus.buyticket.view;

import com.prirarix.ebus.buyticket.modle.DiscountValidityResult;
import com.prirarix.ebus.buyticket.modle.StationModle;
import com.prirarix.ebus.buyticket.modle.TicketInfo;
import com.prirarix.ebus.modle.netresult.ConfrimOrderModle;
import com.prirarix.ebus.modle.netresult.MonthPlans;
import com.prirarix.ebus.modle.netresult.SegmentedPrice;
import com.prirarix.ebus.modle.netresult.WeekPlans;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface IBuyTicketView {

    /**
     * All thirteen collections arrive in a single call, so the screen can draw the whole selection
     * at once; adding or reordering a parameter must be mirrored in every implementer and caller.
     */
    void renderUI(ArrayList<StationModle> startStationList, ArrayList<StationModle> endStationList, ArrayList<ArrayList<String>> arriveTimeList, ArrayList<ArrayList<TicketInfo>> ticketInfoList,
                  ArrayList<List<WeekPlans>> weekPlansList, ArrayList<List<MonthPlans>> monthPlansList, List<List<SegmentedPrice>> segmentPrice,
                  ArrayList<HashMap<String, Integer>> tickCount, List<Integer> ticketPrice, ArrayList<String> monthList,
                  ArrayList<String> startDateList, ArrayList<String> endDateList, ArrayList<String> plateList);

    void refreshUI(ConfrimOrderModle data);

    void refreshDiscountView(DiscountValidityResult result);

    void showLoading();

    void hideLoading();


    void showErrorView();

    void showStopSellTicket();

    void showDiscountUsed();

    void showDiscountExpired();

    void routeChange(String routeid);

    void routeMonthChange(String routeid);

    void cityChange();

    void dealTicketNothing(String reason, String resultScanKey);

    void nonRepeatedBuyTicket(String msg);

    void sendBroadcastRefresh();
}
