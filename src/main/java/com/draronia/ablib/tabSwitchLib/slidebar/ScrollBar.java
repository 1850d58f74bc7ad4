/*
 * Contract for the selection bar of a tab indicator: it gives its size relative to a tab, the view
 * to draw and where to place it, and receives scroll progress to move with the pages.
 */
package com.draronia.ablib.tabSwitchLib.slidebar;

import android.view.View;

/**
 * The bar drawn under the selected tab of a tab indicator.
 */
public interface ScrollBar {

    enum Gravity {
        BOTTOM
    }

    /**
     * Bar height for a tab of the given height.
     */
    int getHeight(int tabHeight);

    /**
     * Bar width for a tab of the given width.
     */
    int getWidth(int tabWidth);

    View getSlideView();

    Gravity getGravity();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
