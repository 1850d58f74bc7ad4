/*
 * Runs the home-page ad banner. A TopADAdapter is wrapped in an endless adapter on an
 * EndlessLoopViewPager, a dot indicator follows the selected page, and a MyTimer advances pages
 * every 3000 ms. The constructor builds the parts; dealADGetResult, also reached through onCreate,
 * loads the ads and starts the timer only for two or more ads. The host's onPause, onResume and
 * onDestory forward to the timer.
 */
package com.prirarix.ebus.loopview;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.draronia.ablib.types.ADData;
import com.draronia.ablib.utils.MyTimer;
import com.prirarix.ebus.R;

import java.util.List;

public class MainPageTurn implements ViewPager.OnPageChangeListener {

    private String TAG = "MainPageTurn";
    /**
     * The same timer instance goes to TopADAdapter and to the pager, so touches in either can
     * pause or resume this auto-play.
     */
    private MyTimer mMyTimer = new MyTimer(new Handler());
    /**
     * Becomes true only when dealADGetResult receives two or more ads; onPause and onResume touch
     * the timer only in that case.
     */
    private boolean isLoop = false;

    private View mPromtRootView;
    private PromptPointModule mPromptPointModule;
    private EndlessLoopViewPager mADViewPager;
    private EndlessLoopViewPagerAdapter mTopADEndLessAdapter;
    private TopADAdapter mTopADInnerAdapter;

    // 默认广告
    private ADData mDefaultAD;

    private final View mRootView;
    private Activity mActivity;

    public MainPageTurn(Activity activity, View view) {
        mRootView = view;
        this.mActivity = activity;
        init();
    }

    public void onCreate(List<ADData> userData) {

        dealADGetResult(userData);
    }

    public void onPause() {
        if (isLoop) {
            mMyTimer.pause();
        }
    }

    public void onResume() {
        if (isLoop) {
            mMyTimer.resume();
        }
    }

    public void onDestory() {
        if (mMyTimer != null) {
            mMyTimer.cancel();
        }
    }

    // 广告翻页

    private void init() {
        // Order matters: the timer exists before TopADAdapter receives it, and the dot panel is
        // found before refreshPagerPageTurnable uses it at the end of initEndlessViewPager.
        initTimer();
        initDotPrompt();
        initTopAdAdapter();
        initEndlessViewPager();
    }

    private void initTimer() {
        mMyTimer.setProid(3000);
        mMyTimer.addTask(new Runnable() {

            @Override
            public void run() {
                // Each tick moves one raw position forward with animation; the two-argument
                // setCurrentItem goes straight to ViewPager, so no offset is added.
                mADViewPager.setCurrentItem(mADViewPager.getCurrentItem() + 1, true);
            }
        });
    }

    private void initDotPrompt() {
        mPromtRootView = mRootView.findViewById(R.id.prompt_panel);

        mPromptPointModule = new PromptPointModule(mPromtRootView, 1, R.drawable.ponit_normal,
                R.drawable.ponit_focus);
    }

    private void initTopAdAdapter() {
        mTopADInnerAdapter = new TopADAdapter(mActivity, mMyTimer);
        mTopADEndLessAdapter = new EndlessLoopViewPagerAdapter(mTopADInnerAdapter);
    }

    private void initEndlessViewPager() {
        mADViewPager = (EndlessLoopViewPager) mRootView.findViewById(R.id.viewpager);

        mADViewPager.setInfinateAdapter(mTopADEndLessAdapter);
        mADViewPager.setOnPageChangeListener(this);

        // 传入计时器，使手指抬起时恢复自动翻页
        mADViewPager.setMyTimer(mMyTimer);
        refreshPagerPageTurnable();
    }

    private void refreshPagerPageTurnable() {
        // With zero or one ad the dots are hidden and scrolling is disabled; with more, both are
        // enabled.
        if (mTopADInnerAdapter != null && mTopADInnerAdapter.getCount() <= 1) {
            if (mADViewPager != null) {
                mPromtRootView.setVisibility(View.INVISIBLE);
                mADViewPager.setScrollble(false);
            }
        } else {
            mPromtRootView.setVisibility(View.VISIBLE);
            mADViewPager.setScrollble(true);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Maps the raw pager position back to a real ad index, e.g. position 3001 with 3 real ads
        // gives dot 1.
        int currentIndex = position % (mTopADEndLessAdapter.getRealCount());
        mPromptPointModule.refresh(currentIndex);
    }

    public void dealADGetResult(List<ADData> userData) {
        if (userData != null) {
            if (userData.size() <= 1) {
                isLoop = false;
            } else {
                isLoop = true;
            }
            if (isLoop) {
                mMyTimer.start();
            }
            // The inner adapter's list is replaced first, so notifyDataSetChanged and getRealCount
            // on the endless adapter see the new ads; the dots are then rebuilt for that count.
            mTopADInnerAdapter.setADData(userData);
            mTopADEndLessAdapter.notifyDataSetChanged();
            refreshPagerPageTurnable();
            mPromptPointModule.resetSize(mTopADEndLessAdapter.getRealCount());
        } else {
            Log.e(TAG, "广告传递过来的数据为null");
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }
}
