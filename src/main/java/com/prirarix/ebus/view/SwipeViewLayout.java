/*
 * A LinearLayout subclass whose constructors hand their arguments to LinearLayout. Its onLayout
 * runs LinearLayout's layout and then steps through the children by index, so child positions come
 * from LinearLayout.
 */
package com.prirarix.ebus.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SwipeViewLayout extends LinearLayout{
    public SwipeViewLayout(Context context) {
        super(context);
    }

    public SwipeViewLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeViewLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * defStyleRes is dropped here; this goes through the three-argument constructor.
     */
    public SwipeViewLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs, defStyleAttr);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        int childCount = getChildCount();

        for (int i=0; i < childCount; i++)
        {
            getChildAt(i);
        }
    }


}
