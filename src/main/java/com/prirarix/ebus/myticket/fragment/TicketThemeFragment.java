/*
 * Special-line category. After the base setup it relabels the first two tabs and passes subject
 * tag 3 to its child lists.
 */
package com.prirarix.ebus.myticket.fragment;

/**
 * <p>
 * 描述：专线车票
 * </p>
 */
public class TicketThemeFragment extends BaseTicketFragment {
    private  static final String TAG="TicketThemeFragment";
    @Override
    public void initView() {
        super.initView();
        unUsedView.setText("未使用");
        historyView.setText("历史车票");
    }

    @Override
    public int getSubjectTag() {
        return 3;
    }

}
