/*
 * Supplies ScrollIndicatorView with a plain coloured View to use as its scroll bar. Its height is
 * fixed in pixels whatever the tab height, and its width equals the tab's, so the host's centring
 * offset comes out as zero.
 */
package com.prirarix.ebus.indicator.indicator.slidebar;

import android.content.Context;
import android.view.View;

import com.draronia.ablib.tabSwitchLib.slidebar.ScrollBar;

/**
 * A solid bar as wide as the tab, of the given colour and height in pixels.
 */
public class ColorBar implements ScrollBar {

    private final View view;
    private final int height;

    public ColorBar(Context context, int color, int height) {
        view = new View(context);
        view.setBackgroundColor(color);
        this.height = height;
    }

    @Override
    public int getHeight(int tabHeight) {
        return height;
    }

    @Override
    public int getWidth(int tabWidth) {
        return tabWidth;
    }

    @Override
    public View getSlideView() {
        return view;
    }

    @Override
    public Gravity getGravity() {
        return Gravity.BOTTOM;
    }

    /**
     * Nothing to track here: the host places the bar itself in dispatchDraw.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
