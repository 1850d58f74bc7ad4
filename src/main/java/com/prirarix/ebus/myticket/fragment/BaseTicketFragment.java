/*
 * Hosts one ticket category's screen: three tab labels above a frame that shows one child list
 * fragment at a time. initView binds the labels, gives them one shared click handler, colours the
 * first tab green and calls loadData, which shows the unused-ticket list. Each subclass supplies
 * getSubjectTag, and every child fragment receives that value in its arguments under
 * Const.SUBJECT_TAG, so the same list fragments serve every category. Subclasses call
 * super.initView first and then relabel or hide the tabs.
 */
package com.prirarix.ebus.myticket.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.draronia.ablib.fragment.LazyFragment1;
import com.prirarix.ebus.Const;
import com.prirarix.ebus.R;
import com.prirarix.ebus.listener.OperateClickListener;
import com.prirarix.ebus.myticket.HistoryFragment;
import com.prirarix.ebus.myticket.MonthFragment;
import com.prirarix.ebus.myticket.UnUsedFragment;
import com.prirarix.ebus.util.LogUtils;

/**
 * <p>
 * 描述：车票父类Fragment
 * </p>
 */
public abstract class BaseTicketFragment extends LazyFragment1 {
    /**
     * Child fragment manager, assigned in loadData; the click handler uses it, so loadData must
     * have run before any tab click is handled.
     */
    private FragmentManager fragmentManager;
    private FrameLayout frameLayout;
    protected TextView unUsedView;
    protected TextView historyView;
    protected TextView monthView;
    private String tag;

    @Override
    public void initView() {
        frameLayout= (FrameLayout) bindView(R.id.frame_layout);
        unUsedView= (TextView) bindView(R.id.unused);
        historyView= (TextView) bindView(R.id.history);
        monthView= (TextView) bindView(R.id.month);
        // One listener instance serves all three tabs and tells them apart by view id in execute.
        OnClickListener onCLick=new OnClickListener();
        unUsedView.setOnClickListener(onCLick);
        historyView.setOnClickListener(onCLick);
        monthView.setOnClickListener(onCLick);
        // The starting colours match what loadData shows: the unused tab green and the other two
        // grey.
        unUsedView.setTextColor(getResources().getColor(R.color.commen_green));
        historyView.setTextColor(getResources().getColor(R.color.grey3));
        monthView.setTextColor(getResources().getColor(R.color.grey3));
        loadData();
    }

    @Override
    protected void loadData() {
        // The child manager nests the swapped list fragments inside this fragment's own lifecycle
        // rather than the activity's.
        fragmentManager = getChildFragmentManager();
        LogUtils.info(TAG,getClass().getSimpleName()+"loadData");
        UnUsedFragment unUsedFragment=new UnUsedFragment();
        Bundle bundle=new Bundle();
        //传入车票分类
        bundle.putInt(Const.SUBJECT_TAG,getSubjectTag());
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        unUsedFragment.setArguments(bundle);
        // replace removes whatever child is already in frame_layout, so repeated calls leave only
        // one list showing.
        transaction.replace(R.id.frame_layout,unUsedFragment);
        transaction.commit();
    }

    @Override
    public int getContentId() {
        return R.layout.fragment_base_ticket;
    }

    /**
     * Category value handed to every child list; the subclasses here return fixed values from 1 to
     * 5.
     */
    public abstract int getSubjectTag();

    //车票操作事件监听器
    private class OnClickListener extends OperateClickListener {


        /**
         * Each branch recolours the tabs so that only the tapped one is green, then creates a
         * fresh child with a new Bundle holding the subject tag and replaces the frame's content.
         * A view id other than the three matches no case and changes nothing.
         */
        @Override
        public void execute(View v) {
            FragmentTransaction transaction;
            switch (v.getId()) {
                case R.id.unused:
                    unUsedView.setTextColor(getResources().getColor(R.color.commen_green));
                    historyView.setTextColor(getResources().getColor(R.color.grey3));
                    monthView.setTextColor(getResources().getColor(R.color.grey3));
                    //未使用
                    UnUsedFragment unUsedFragment=new UnUsedFragment();
                    //传入车票分类
                    Bundle bundle=new Bundle();
                    bundle.putInt(Const.SUBJECT_TAG,getSubjectTag());
                    unUsedFragment.setArguments(bundle);
                    transaction=fragmentManager.beginTransaction();
                    transaction.replace(R.id.frame_layout,unUsedFragment);
                    transaction.commit();
                    break;
                case R.id.month:
                    unUsedView.setTextColor(getResources().getColor(R.color.grey3));
                    historyView.setTextColor(getResources().getColor(R.color.grey3));
                    monthView.setTextColor(getResources().getColor(R.color.commen_green));
                    //月票
                    MonthFragment monthFragment=new MonthFragment();
                    Bundle bundle1=new Bundle();
                    bundle1.putInt(Const.SUBJECT_TAG,getSubjectTag());
                    monthFragment.setArguments(bundle1);
                    transaction=fragmentManager.beginTransaction();
                    transaction.replace(R.id.frame_layout,monthFragment);
                    transaction.commit();
                    break;
                case R.id.history:
                    unUsedView.setTextColor(getResources().getColor(R.color.grey3));
                    historyView.setTextColor(getResources().getColor(R.color.commen_green));
                    monthView.setTextColor(getResources().getColor(R.color.grey3));
                    //历史车票
                    HistoryFragment historyFragment=new HistoryFragment();
                    Bundle bundle2=new Bundle();
                    bundle2.putInt(Const.SUBJECT_TAG,getSubjectTag());
                    historyFragment.setArguments(bundle2);
                    transaction=fragmentManager.beginTransaction();
                    transaction.replace(R.id.frame_layout,historyFragment);
                    transaction.commit();
                    break;
            }
        }
        /**
         * The handler reports null for its tag, class name and context.
         */
        @Override
        public String getTag() {
            return null;
        }

        @Override
        public String getClassName(View v) {
            return null;
        }

        @Override
        public Context getContext() {
            return null;
        }
    }
}
