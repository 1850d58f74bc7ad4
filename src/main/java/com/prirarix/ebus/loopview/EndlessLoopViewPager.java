/*
 * Pager that shifts every requested page by a large offset so paging looks endless, can refuse
 * scrolling, and restarts a shared auto-play timer when a finger lifts. The timer comes from the
 * auto-play owner through setMyTimer; scrolling is switched with setScrollble.
 */
package com.prirarix.ebus.loopview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.draronia.ablib.utils.MyTimer;

/**
 * 这是个无限循环的viewPager，设置Adapter得用setInfinateAdapter
 */
public class EndlessLoopViewPager extends ViewPager {

    private String TAG = "EndlessLoopViewPager";

    private MyTimer mMyTimer;

    public EndlessLoopViewPager(Context context) {
        super(context);
    }

    public EndlessLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置计时器。如果不需要，设置为空
     */
    public void setMyTimer(MyTimer myTimer) {
        this.mMyTimer = myTimer;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // Setting an adapter also jumps to logical page 0, which lands on the offset position
        // rather than raw index 0.
        this.setCurrentItem(0);
    }

    public void setInfinateAdapter(PagerAdapter adapter) {
        this.setAdapter(adapter);
    }

    @Override
    public void setCurrentItem(int item) {
        // Leaves the page unchanged when the adapter has no pages, which also keeps the modulus
        // below from dividing by zero.
        if (getAdapter().getCount() <= 0) {
            Log.e("EndlessLoop", "页面个数为0还进行翻页设置");
            return;
        }
        // Example: an EndlessLoopViewPagerAdapter with real count 3 gives offset 3000, so item 0
        // becomes raw position 3000 and the user can still page backwards; other adapters get no
        // offset.
        super.setCurrentItem(getOffsetAmount() + (item % getAdapter().getCount()));
    }

    private int getOffsetAmount() {

        if (getAdapter() instanceof EndlessLoopViewPagerAdapter) {
            EndlessLoopViewPagerAdapter realAdapter = (EndlessLoopViewPagerAdapter)getAdapter();
            return realAdapter.getRealCount() * 1000;
        } else {
            return 0;
        }
    }

    // 为false时禁止滚动
    private boolean mScrollble = true;

    public boolean ismScrollble() {
        return mScrollble;
    }

    public void setScrollble(boolean mScrollble) {
        this.mScrollble = mScrollble;
    }

    @Override
    public void scrollTo(int x, int y) {
        // While scrolling is disabled, scroll requests are dropped, so drags and page changes do
        // not move the content.
        if (ismScrollble())
            super.scrollTo(x, y);
    }

    @Override
    public void setOffscreenPageLimit(int limit) {
        super.setOffscreenPageLimit(limit);
    }

    @Override
    public boolean onTouchEvent(MotionEvent arg0) {

        if (arg0.getAction() == MotionEvent.ACTION_DOWN) {
            Log.d(TAG, TAG + "ACTION_DOWN");
        }
        if (arg0.getAction() == MotionEvent.ACTION_SCROLL) {
            Log.d(TAG, TAG + "ACTION_SCROLL");
        }
        if (arg0.getAction() == MotionEvent.ACTION_UP) {
            Log.d(TAG, TAG + "ACTION_UP");
            // Resumes only when a timer was given, it reports available and there is more than one
            // real page.
            if (mMyTimer != null && mMyTimer.isAvailable()
                    && ((EndlessLoopViewPagerAdapter)getAdapter()).getRealCount() > 1) { // 中断播放后，重新播放
                mMyTimer.resume();
            }
        }
        return super.onTouchEvent(arg0);
    }

}
