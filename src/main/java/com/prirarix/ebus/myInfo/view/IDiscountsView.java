/*
 * Callbacks for a discount list screen. Besides loading, content and network-error views, they
 * render DiscountModle rows together with the id of the selected discount, and report a chosen
 * discount code string, a newly added DiscountDetail, a validity result, and expired or used
 * states. The footer pair carries the same names as HistoryFragment's end-of-list footer methods.
 */
package com.prirarix.ebus.myInfo.view;

import com.prirarix.ebus.buyticket.modle.DiscountValidityResult;
import com.prirarix.ebus.modle.netresult.DiscountDetail;
import com.prirarix.ebus.myInfo.bean.DiscountModle;

import java.util.List;

public interface IDiscountsView {
    void showToast(String msg);
    void showLoading();
    void hideLoading();
    void showRootView();
    void hideRootView();
    void showErrorNet();
    void hideErrorNet();
    void refreshUI(List<DiscountModle> discounts,String selectDiscountId);
    void onRefreshComplete();
    void selectDiscount(String discountCodes);
    void addDiscountSuccess(DiscountDetail detail);
    void refreshDiscountView(DiscountValidityResult result);
    void showDiscountExpired();
    void showDiscountUsed();
    void showRefreshCompleteFooter();
    void hideRefreshCompleteFooter();
}
