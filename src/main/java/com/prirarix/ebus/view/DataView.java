/*
 * A TextView whose setTime passes the text through unchanged. The three constructors let it be
 * built in code or inflated from layout XML, with attributes and a style.
 */
package com.prirarix.ebus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows the ticket's date text, set by setTime.
 */
public class DataView extends TextView {

    public DataView(Context context) {
        super(context);
    }

    public DataView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTime(String time) {
        setText(time);
    }
}
