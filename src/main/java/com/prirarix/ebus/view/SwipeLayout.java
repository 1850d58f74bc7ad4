/*
 * A FrameLayout for a swipeable row. It inflates an item layout that holds a front item view and a
 * back select view, and places them side by side so the front can slide left and show the back.
 * onSizeChanged stores the sizes. Every layout pass, from onLayout, open or close, puts the front
 * at x 0 or at minus the back's width, with the back starting at the front's right edge. The
 * checked flag decides that position in onLayout. addData fills the row's text from a
 * DiscountModle and colours it by the model's state.
 */
package com.prirarix.ebus.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prirarix.ebus.R;
import com.prirarix.ebus.myInfo.bean.DiscountModle;

/**
 * 侧滑的layout
 */
public class SwipeLayout extends FrameLayout {
    private String TAG = "SwipeLayout";
    private View view;
    private View backView, frontView;
    private OpenListener listener;
    private int width;
    private int height;
    private int range;
    private boolean checked;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // This two-argument constructor is where the item layout is inflated with no parent and
        // added as the single child, so the front and back views sit one level below it.
        view = View.inflate(context, R.layout.swipe_item_view, null);

        addView(view);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs, defStyleAttr);
    }


    public SwipeLayout(Context context) {
        this(context, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Both lookups go through the inner view added in the constructor, and onSizeChanged and
        // the layout methods need them to be set.
        backView = view.findViewById(R.id.select);
        frontView = view.findViewById(R.id.item);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Range is the swipe distance. For example, a back view 120px wide means the open front
        // starts at x -120.
        height = frontView.getMeasuredHeight();
        width = frontView.getMeasuredWidth();
        range = backView.getMeasuredWidth();

        Log.d("SwipeLayout", "range= " + range);
    }

    /**
     * Offset true lays out the open position and false the closed one; the back view's rectangle
     * is always derived from where the front was just placed.
     */
    private void layoutContent(boolean offset) {
        Log.d("DiscountsActivity", "layoutContent" + offset);

        Rect frame = computeFrontViewRect(offset);

        frontView.layout(frame.left, frame.top, frame.right, frame.bottom);
        Rect range = computeBackViewRect(frame);

        backView.layout(range.left, range.top, range.right, range.bottom);

        // The listener is called on every open layout. That includes each onLayout pass while
        // checked is true, not only explicit open() calls.
        if (offset && listener != null) {
            listener.open();
        }
    }

    public void setOpenListener(OpenListener l) {
        this.listener = l;
    }

    public interface OpenListener {
        public void open();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The superclass places the inner view first; layoutContent then moves the front and back
        // views to their swipe positions.
        super.onLayout(changed, left, top, right, bottom);

        Log.d(TAG, "onLayout = " + checked);

        layoutContent(checked);
    }

    private Rect computeBackViewRect(Rect frame) {
        Log.d("SwipeLayout", "width= " + width);
        int right = frame.right;
        // With a front 720 wide and range 120: closed, the front is 0..720 and the back 720..840;
        // open, the front is -120..600 and the back 600..720.
        Rect range = new Rect(right, 0, right + this.range, height);
        return range;

    }

    private Rect computeFrontViewRect(boolean offset) {
        int left;

        if (offset) {
            left = -range;
        } else {
            left = 0;
        }

        return new Rect(left, 0, left + width, height);

    }

    /**
     * Open and close lay out at once but leave checked unchanged, so the next onLayout places the
     * row again from checked.
     */
    public void open() {
        layoutContent(true);
    }

    public void close() {
        layoutContent(false);
    }

    /**
     * Only stores the flag; the position changes on the next layout pass.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void addData(DiscountModle model) {
        TextView couponName = (TextView) findViewById(R.id.coupon_name);
        TextView couponPrice = (TextView) findViewById(R.id.coupon_price);
        TextView discountRule = (TextView) findViewById(R.id.discount_rule);
        TextView discountCity = (TextView) findViewById(R.id.discount_city);
        TextView discountTime = (TextView) findViewById(R.id.discount_time);
        int textColorOrange = getResources().getColor(R.color.font_orange);
        int textChildColor = getResources().getColor(R.color.grey3);
        int textGrey = getResources().getColor(R.color.grey1);
        int textColorBlack = getResources().getColor(R.color.black);
        Drawable orangeLeft = getResources().getDrawable(R.drawable.ic_a_coupon_left);
        Drawable greyLeft = getResources().getDrawable(R.drawable.ic_a_coupon_grey_left);


        // A state of "10" gets the orange ticket style. Any other value, null included, gets the
        // all-grey style.
        if ("10".equals(model.getState())) {
            couponName.setBackgroundDrawable(orangeLeft);
            couponPrice.setTextColor(textColorOrange);
            discountRule.setTextColor(textColorBlack);
            discountCity.setTextColor(textChildColor);
            discountTime.setTextColor(textChildColor);

        } else {
            couponName.setBackgroundDrawable(greyLeft);
            couponPrice.setTextColor(textGrey);
            discountRule.setTextColor(textGrey);
            discountCity.setTextColor(textGrey);
            discountTime.setTextColor(textGrey);
        }

        couponName.setText(model.getType());
        couponPrice.setText(model.getPrice());
        discountRule.setText(model.getName());
        // The city line is removed from the layout when the city is null or empty, so no blank row
        // is left.
        if (TextUtils.isEmpty(model.getCity())) {
            discountCity.setVisibility(View.GONE);
        } else {

            discountCity.setVisibility(View.VISIBLE);
            discountCity.setText(model.getCity());
        }

        // Shows the range as the start and end values, each formatted by the model's getTime,
        // joined by " - ".
        discountTime.setText(model.getTime(model.getStartTime()) + " - " + model.getTime(model.getEndTime()));
    }
}
