/*
 * TextView that shows one of two compound drawables, chosen by a checked flag, placed either left
 * of or above the text. The two-argument constructor reads the drawables, the flag and the
 * direction from XML; refreshView then picks the drawable for the current state, and
 * updateDrawable places it.
 */
package com.draronia.ablib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.draronia.ablib.R;

public class AbRadioButton extends TextView {
    private static final int DRAWABLEDIRECT_LEFT = 1;
    private static final int DRAWABLEDIRECT_UP = 2;

    private Drawable mNormalDrawable;
    private Drawable mChoosedDrawable;

    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeWidgetListener;

    private boolean mChecked;

    /**
     * Stays 0 with the one-argument constructor, which also reads no drawables and never calls
     * init, so no icon is set there.
     */
    private int mDrawableDirect = 0;

    private boolean mBroadcasting = false;

    public AbRadioButton(Context context) {
        super(context);
    }

    public AbRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.AbRadioButton);
        mChoosedDrawable = a.getDrawable(R.styleable.AbRadioButton_selectDrawable);
        mNormalDrawable = a.getDrawable(R.styleable.AbRadioButton_unSelectDrawable);
        mChecked = a.getBoolean(R.styleable.AbRadioButton_isChecked, false);
        // Defaults to left; an XML value other than 1 or 2 matches no case in updateDrawable, so
        // no drawable is set.
        mDrawableDirect = a.getInt(R.styleable.AbRadioButton_drawable_direct, DRAWABLEDIRECT_LEFT);
        a.recycle();

        init();
    }

    private void init() {
        refreshView();
    }

    public void setOnCheckedChangeWidgetListener(
            CompoundButton.OnCheckedChangeListener onCheckedChangeWidgetListener) {
        mOnCheckedChangeWidgetListener = onCheckedChangeWidgetListener;
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        mOnCheckedChangeListener = onCheckedChangeListener;
    }

    private void refreshView() {
        Drawable draw;
        if (mChecked) {
            draw = mChoosedDrawable;
        } else {
            draw = mNormalDrawable;
        }
        // A missing drawable for the current state leaves the existing compound drawables
        // untouched rather than clearing them.
        if (draw != null) {
            updateDrawable(draw);
        }
    }

    private void updateDrawable(Drawable draw) {
        switch (mDrawableDirect) {
            case DRAWABLEDIRECT_LEFT:
                // Intrinsic bounds size the icon by its own dimensions, so no separate setBounds
                // call is needed.
                this.setCompoundDrawablesWithIntrinsicBounds(draw, null, null, null);
                break;
            case DRAWABLEDIRECT_UP:
                this.setCompoundDrawablesWithIntrinsicBounds(null, draw, null, null);
                break;
        }
    }

}
