/*
 * Holiday-line category. It keeps all three tabs from the base setup, relabels the first two, and
 * passes subject tag 5 to its child lists.
 */
package com.prirarix.ebus.myticket.fragment;

import com.prirarix.ebus.util.LogUtils;

/**
 * 描述：假日专线
 */
public class TicketHolidayFragment extends BaseTicketFragment {
    private static final String TAG = "TicketTrainFragment";
    @Override
    public void initView() {
        super.initView();
        LogUtils.info(TAG,"TicketTrainFragment");
        unUsedView.setText("未使用");
        historyView.setText("历史车票");
    }

    @Override
    public int getSubjectTag() {
        return 5;
    }
}
