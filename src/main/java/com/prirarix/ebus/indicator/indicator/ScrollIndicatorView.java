/*
 * Draws a row of tabs inside a horizontal scroll view and marks the selected one in two ways: the
 * transition listener restyles every tab, and the scroll bar view is drawn under the tab the pager
 * is crossing. IndicatorViewPager drives it. setTabs builds the row, setCurrentItem fixes the
 * selection and centres the tab, and onPageScrolled feeds in swipe progress that dispatchDraw
 * turns into a bar position.
 */
package com.prirarix.ebus.indicator.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.draronia.ablib.tabSwitchLib.slidebar.ScrollBar;
import com.prirarix.ebus.indicator.indicator.transition.OnTransitionTextListener;

/**
 * A horizontally scrolling row of tabs. The selected tab is styled by the transition listener and
 * underlined by the scroll bar, which follows the pager while it scrolls.
 */
public class ScrollIndicatorView extends HorizontalScrollView {

    /**
     * Set by IndicatorViewPager; a tab tap turns it.
     */
    ViewPager viewPager;

    private final LinearLayout tabsLayout;
    private OnTransitionTextListener transitionListener;
    private ScrollBar scrollBar;
    private int currentItem;
    private int scrollPosition;
    private float scrollOffset;

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabsLayout = new LinearLayout(context);
        // A WRAP_CONTENT width lets the row grow wider than this view, which is what makes it
        // scroll.
        addView(tabsLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnTransitionListener(OnTransitionTextListener listener) {
        transitionListener = listener;
        // Restyles any existing tabs at once, so the listener can be set before or after the tabs
        // are built.
        updateTabs();
    }

    public void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    void setTabs(IndicatorViewPager.IndicatorFragmentPagerAdapter adapter) {
        tabsLayout.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tab = adapter.getViewForTab(i, null, tabsLayout);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // viewPager must already be set, as IndicatorViewPager's constructor does,
                    // before any tab is tapped.
                    viewPager.setCurrentItem(position);
                }
            });
            tabsLayout.addView(tab);
        }
    }

    void setCurrentItem(int item) {
        currentItem = item;
        scrollPosition = item;
        // A zero offset snaps the bar fully under the new tab until the next scroll event arrives.
        scrollOffset = 0;
        updateTabs();
        View tab = tabsLayout.getChildAt(item);
        if (tab != null) {
            // Centres the tab. For example, a tab with left 300 and width 100 in a view 400 wide
            // gives scroll x 300 - 150 = 150, so the tab sits 150 px from each edge.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scrollPosition = position;
        // Only the bar follows the swipe; tab styles change only when a page is selected.
        scrollOffset = positionOffset;
        if (scrollBar != null) {
            scrollBar.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        invalidate();
    }

    private void updateTabs() {
        if (transitionListener == null) {
            return;
        }
        for (int i = 0; i < tabsLayout.getChildCount(); i++) {
            transitionListener.onTransition(tabsLayout.getChildAt(i), i == currentItem);
        }
    }

    /**
     * Draws the bar at the bottom, centred under the tab at the scroll position, moving towards
     * the next tab by the scroll offset.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = tabsLayout.getChildAt(scrollPosition);
        if (scrollBar == null || tab == null) {
            return;
        }
        float left = tab.getLeft();
        float width = tab.getWidth();
        // On the last tab there is no next view, so the bar keeps that tab's size and place.
        View next = tabsLayout.getChildAt(scrollPosition + 1);
        if (next != null) {
            // Interpolates between the two tabs: left 0 width 100 and a next tab at left 100 width
            // 140, at offset 0.5, give left 50 and width 120.
            left += (next.getLeft() - tab.getLeft()) * scrollOffset;
            width += (next.getWidth() - tab.getWidth()) * scrollOffset;
        }
        int barWidth = scrollBar.getWidth((int) width);
        int barHeight = scrollBar.getHeight(tab.getHeight());
        View bar = scrollBar.getSlideView();
        bar.measure(MeasureSpec.makeMeasureSpec(barWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(barHeight, MeasureSpec.EXACTLY));
        bar.layout(0, 0, barWidth, barHeight);
        // Save and restore keep the translation from leaking into later drawing on this canvas.
        canvas.save();
        canvas.translate(tabsLayout.getLeft() + left + (width - barWidth) / 2,
                getHeight() - barHeight);
        bar.draw(canvas);
        canvas.restore();
    }
}
