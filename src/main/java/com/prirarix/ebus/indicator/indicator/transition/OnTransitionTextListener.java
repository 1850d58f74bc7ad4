/*
 * Restyles tab views between selected and unselected. ScrollIndicatorView calls onTransition on
 * every tab whenever the selection or the listener changes. The setters return this, so colours
 * and sizes can be chained in one expression.
 */
package com.prirarix.ebus.indicator.indicator.transition;

import android.view.View;
import android.widget.TextView;

/**
 * Styles TextView tabs: one colour and text size (sp) for the selected tab, another for the
 * rest. Set both before use.
 */
public class OnTransitionTextListener {

    private int selectColor;
    private int unSelectColor;
    private float selectSize;
    private float unSelectSize;

    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    public OnTransitionTextListener setSize(float selectSize, float unSelectSize) {
        this.selectSize = selectSize;
        this.unSelectSize = unSelectSize;
        return this;
    }

    public void onTransition(View tab, boolean selected) {
        // Every tab must be a TextView, or this cast throws ClassCastException.
        TextView textView = (TextView) tab;
        // An unset colour field is 0, which draws the text fully transparent.
        textView.setTextColor(selected ? selectColor : unSelectColor);
        textView.setTextSize(selected ? selectSize : unSelectSize);
    }
}
