/*
 * Shows the user's tickets in four swipeable tabs, with a scrolling tab strip kept in step with a
 * ViewPager by IndicatorViewPager. Each page's fragment comes from TicketFragmentFactory by
 * position. init then has TicketPresenter load the user's tickets, and the presenter can call
 * setIndex to jump to a tab. initView runs first, so indicatorViewPager already exists when
 * setIndex is called.
 */
package com.prirarix.ebus.myticket;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirarix.ebus.BaseActivity;
import com.prirarix.ebus.R;
import com.prirarix.ebus.SettingsManager;
import com.prirarix.ebus.indicator.indicator.IndicatorViewPager;
import com.prirarix.ebus.indicator.indicator.ScrollIndicatorView;
import com.prirarix.ebus.indicator.indicator.slidebar.ColorBar;
import com.prirarix.ebus.indicator.indicator.transition.OnTransitionTextListener;
import com.prirarix.ebus.myticket.fragment.TicketFragmentFactory;
import com.prirarix.ebus.myticket.presenter.TicketPresenter;
import com.prirarix.ebus.myticket.view.ITicketView;
import com.prirarix.ebus.util.DisplayUtil;
import com.prirarix.ebus.util.LogUtils;

/**
 * 我的车票
 */

public class MyTicketActivity extends BaseActivity implements ITicketView {

    private SettingsManager settingsManager;
    public int tag = 0;
    private IndicatorViewPager indicatorViewPager;

    private TicketPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.info(TAG, "onCreate");
        setContentView(R.layout.activity_my_ticket);
        setTitle(getResources().getString(R.string.my_ticket));
        initView();
        init();
    }

    private void init() {
        LogUtils.info(TAG, "init()");
        mPresenter = new TicketPresenter(this);
        settingsManager = SettingsManager.getInstance();
        mPresenter.loadUserTicket();
    }

    private void initView() {
        LogUtils.info(TAG, "initView");
        ScrollIndicatorView indicator = (ScrollIndicatorView) bindView(R.id
                .indicator);
        ViewPager viewPager = (ViewPager) bindView(R.id.viewpager);
        // Keeps up to two pages on each side of the current one alive; with four tabs, the first
        // page keeps the second and third alive.
        viewPager.setOffscreenPageLimit(2);
        // The selected tab text is green at size 18, and unselected tabs are grey at size 17.
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(0xff43c100, Color.GRAY)
                .setSize(18, 17));
        indicator.setScrollBar(
                new ColorBar(this, 0xff43c100, 4));
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        indicatorViewPager.setAdapter(new TicketAdapter(getSupportFragmentManager()));
    }

    @Override
    public void setIndex(int ind) {
        // false switches tabs without a scroll animation.
        indicatorViewPager.setCurrentItem(ind, false);
    }

    @Override
    protected void onResume() {
        LogUtils.info(TAG, "onResume");
        super.onResume();
    }

    @Override
    protected void onPause() {
        LogUtils.info(TAG, "onPause");
        super.onPause();
    }

    @Override
    protected void onStop() {
        LogUtils.info(TAG, "onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        LogUtils.info(TAG, "onDestroy");
        super.onDestroy();
    }

    private class TicketAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        /**
         * The tab count comes from this array, so the fragment factory must handle positions 0 to
         * 3.
         */
        String[] names = {"上下班车", "校园专线", "主题线路", "众筹"};

        public TicketAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return names.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // The inflated tab_top layout is cast straight to TextView, so its root must be a
            // TextView.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.tab_top, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(names[position]);
            // Widens each tab to 1.4 times its text width plus dip2px(8, 1); text measuring 100 px
            // gives 140 plus that padding.
            textView.setWidth((int) (getTextWidth(textView) * 1.4f) + DisplayUtil.dip2px(8, 1));
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            LogUtils.info(TAG, "getFragmentForPage");
            return TicketFragmentFactory.createFragment(position);
        }

        private int getTextWidth(TextView textView) {
            if (textView == null)
                return 0;
            Rect bound = new Rect();
            String text = textView.getText().toString();
            textView.getPaint().getTextBounds(text, 0, text.length(), bound);
            // The right edge of the glyph bounds, left plus width, is returned as the text width;
            // it is 0 for a null view.
            return bound.left + bound.width();
        }
    }

}
