/*
 * Ride-ticket category with subject tag 1. Of the categories shown it is the only one that
 * relabels all three tabs, including the week/month tab.
 */
package com.prirarix.ebus.myticket.fragment;

import com.prirarix.ebus.util.LogUtils;

/**
 * <p>
 * 描述：搭乘车票Fragment
 * </p>
 */
public class TicketMainFragment extends BaseTicketFragment {

    @Override
    public void initView() {
        super.initView();
        LogUtils.info(TAG, TAG+"==onCreateViewLazy");
        unUsedView.setText("未使用");
        historyView.setText("历史车票");
        monthView.setText("周票/月票");
    }

    @Override
    public int getSubjectTag() {
        return 1;
    }
}
