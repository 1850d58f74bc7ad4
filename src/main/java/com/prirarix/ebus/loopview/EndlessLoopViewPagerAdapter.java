/*
 * Makes a finite PagerAdapter look endless. getCount reports Integer.MAX_VALUE whenever the
 * wrapped adapter has pages, and instantiateItem and destroyItem fold each position back into the
 * wrapped range before delegating. The wrapped adapter still creates, recognises and removes the
 * real pages; this class only renumbers them.
 */
package com.prirarix.ebus.loopview;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps a real PagerAdapter for EndlessLoopViewPager: it reports a very large page count and maps
 * every page position back to a real one modulo getRealCount().
 */
public class EndlessLoopViewPagerAdapter extends PagerAdapter {
    private final PagerAdapter mAdapter;

    public EndlessLoopViewPagerAdapter(PagerAdapter adapter) {
        this.mAdapter = adapter;
    }

    public int getRealCount() {
        // Read live on every call, so a change in the wrapped adapter's size affects the next
        // mapping.
        return mAdapter.getCount();
    }

    @Override
    public int getCount() {
        // No real pages means no pages at all, so EndlessLoopViewPager skips paging.
        return getRealCount() == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return mAdapter.isViewFromObject(view, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Example: with 3 real pages, position 7 maps to 7 % 3 = 1, so positions 1, 4 and 7 all
        // ask the wrapped adapter for page 1.
        return mAdapter.instantiateItem(container, position % getRealCount());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The real list may have just become empty; then the position is passed as it is.
        int realCount = getRealCount();
        mAdapter.destroyItem(container, realCount == 0 ? position : position % realCount, object);
    }
}
