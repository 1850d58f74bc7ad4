/*
 * Crowd-ride category with subject tag 4. After the base setup it relabels the first two tabs and
 * hides the month tab, so only two lists can be reached.
 */
package com.prirarix.ebus.myticket.fragment;

import android.view.View;

/**
 * <p>
 * 描述：众乘车票Fragment
 * </p>
 */
public class TicketCrowdFragment extends BaseTicketFragment {
    private final static String TAG="TicketCrowdFragment";
    @Override
    public void initView() {
        super.initView();
        unUsedView.setText("待开通");
        historyView.setText("历史订单");
        monthView.setVisibility(View.GONE);
    }

    @Override
    public int getSubjectTag() {
        return 4;
    }

}
