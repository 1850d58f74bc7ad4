/*
 * Rail-ticket category with subject tag 2. After the base setup binds the views, it logs and
 * relabels the first two tabs, leaving the month tab as laid out.
 */
package com.prirarix.ebus.myticket.fragment;

import com.prirarix.ebus.util.LogUtils;

/**
 * <p>
 * 描述：轨道车票Fragment
 * </p>
 */
public class TicketTrainFragment extends BaseTicketFragment {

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
        return 2;
    }


}
