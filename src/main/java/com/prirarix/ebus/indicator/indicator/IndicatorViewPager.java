/*
 * Keeps a ScrollIndicatorView and a ViewPager in step in both directions. The constructor links
 * them once: it hands the pager to the indicator for tab taps and registers a page-change listener
 * that forwards scroll progress and selection. setAdapter then installs the fragment adapter on
 * the pager and builds the tab views. Tabs exist only after that call.
 */
package com.prirarix.ebus.indicator.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.draronia.ablib.tabSwitchLib.adapter.FragmentListPageAdapter;

/**
 * Ties a ScrollIndicatorView to a ViewPager: tapping a tab turns the pager, and paging moves the
 * selected tab and its scroll bar.
 */
public class IndicatorViewPager {

    private final ScrollIndicatorView indicatorView;
    private final ViewPager viewPager;

    public IndicatorViewPager(ScrollIndicatorView indicatorView, ViewPager viewPager) {
        this.indicatorView = indicatorView;
        this.viewPager = viewPager;
        indicatorView.viewPager = viewPager;
        // Scroll progress moves the bar while a swipe is under way; onPageSelected restyles and
        // centres the chosen tab.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                IndicatorViewPager.this.indicatorView.onPageScrolled(position, positionOffset,
                        positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                IndicatorViewPager.this.indicatorView.setCurrentItem(position);
            }
        });
    }

    /**
     * Gives the pager the adapter's fragments and the indicator its tab views.
     */
    public void setAdapter(IndicatorFragmentPagerAdapter adapter) {
        viewPager.setAdapter(adapter.pagerAdapter);
        indicatorView.setTabs(adapter);
        // setTabs styles nothing, so this call selects the pager's current page and the tabs start
        // out styled.
        indicatorView.setCurrentItem(viewPager.getCurrentItem());
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        viewPager.setCurrentItem(item, smoothScroll);
        // The indicator is updated directly as well, because ViewPager fires no onPageSelected
        // when the item is already current.
        indicatorView.setCurrentItem(item);
    }

    /**
     * Supplies one tab view and one fragment per page.
     */
    public static abstract class IndicatorFragmentPagerAdapter {

        private final FragmentListPageAdapter pagerAdapter;

        public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
            // Delegates both calls to the abstract methods, so a subclass supplies only its count,
            // tab views and fragments.
            pagerAdapter = new FragmentListPageAdapter(fragmentManager) {
                @Override
                public Fragment getItem(int position) {
                    return getFragmentForPage(position);
                }

                @Override
                public int getCount() {
                    return IndicatorFragmentPagerAdapter.this.getCount();
                }
            };
        }

        public abstract int getCount();

        /**
         * setTabs always passes null as convertView, so an implementation must build a new view on
         * each call. Tabs are built only in setAdapter, so a later change in getCount needs
         * another setAdapter call.
         */
        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract Fragment getFragmentForPage(int position);
    }
}
