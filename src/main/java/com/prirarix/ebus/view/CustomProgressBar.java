/*
 * Progress bar that paints a fixed 80dp by 12dp grey track and, inside it, a fill whose width
 * follows the last setProgress call. setProgress converts a percentage into a pixel width and
 * invalidates, and onDraw reads that width.
 */
package com.prirarix.ebus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.prirarix.ebus.R;

public class CustomProgressBar extends View {
    private final String TAG = "CustomProgressBar";
    /**
     * Right edge of the fill in pixels, 0 until setProgress runs.
     */
    private int layerWidth;//progresswidth
    /**
     * Track width in dp.
     */
    private int w = 80;
    public CustomProgressBar(Context context) {
        super(context);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context,attrs,defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable drawable = getResources().getDrawable(R.drawable.commen_gray_line);
        int right = (int)dp2px(getContext(),w);
        int bottom = (int)dp2px(getContext(),12);
        drawable.setBounds(new Rect(0,0,right,bottom));
        drawable.draw(canvas);

        int left = (int)dp2px(getContext(),2);
        int top = (int)dp2px(getContext(),2);
        // The fill is inset 2dp from the track's top, left and bottom.
        int bottom2 = (int)dp2px(getContext(),10);
        int right2 = layerWidth;
        Rect layerRect = new Rect(left,top,right2,bottom2);

        Drawable layerDrawable ;
        // At zero progress the grey drawable is used, so no green shows.
        if(layerWidth == 0)
            layerDrawable = getResources().getDrawable(R.drawable.commen_gray_line);
        else
            layerDrawable = getResources().getDrawable(R.drawable.commen_green_line);

        layerDrawable.setBounds(layerRect);
        layerDrawable.draw(canvas);
    }


    public void setProgress(double d){

        // Takes a percentage. For example, 50 becomes 0.5, then (80 - 2) * 0.5 = 39dp, which is
        // 78px at density 2. At 100 the fill ends at 78dp, leaving the same 2dp margin on the
        // right as on the left.
        d = d/100;
        layerWidth = (int) dp2px(getContext(),(int)((w-2)*d));
        Log.d(TAG,"percent"+d+"-----layerWidth"+layerWidth);
        invalidate();
    }

    /**
     * Multiplies by screen density, so 12dp at density 3 gives 36px.
     */
    public static float dp2px(Context context,float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        float px = (dp * scale);
        return px;
    }
}
