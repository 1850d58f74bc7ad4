/*
 * Route card for a crowdfunded bus line: it inflates crowd_view into itself, fills in the station,
 * interval and price texts, and shows a funding status message. It also paints its own route
 * marker. Three bitmap icons read from XML attributes sit beside the three text rows, and a
 * vertical line joins the first two. The constructor reads the attributes before calling init, and
 * onDraw depends on the icons, paint and child views that init prepares.
 */
package com.prirarix.ebus.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draronia.ablib.utils.UIUtils;
import com.prirarix.ebus.R;

public class CrowdView extends LinearLayout {

    private View rootView;
    //{"起点","终点","发车时间间隔"}
    private TextView firstView, secondView, thirdView, priceView, oldPriceView;
    //正在众筹
    private TextView crowd_text1, crowd_text2, crowd_text3;
    /**
     * Icons come from the CrowdView styleable, and each must be a BitmapDrawable because init
     * casts them to read their bitmaps.
     */
    private Drawable startDrawable, midDrawable, endDrawable;

    private Paint mPaint;
    private Bitmap startIcon, midIcon, endIcon;
    private LinearLayout group;
    /**
     * Gap in pixels kept between an icon edge and the end of the connecting line.
     */
    private int iconPadding = 2;
    private int mColor;
    /**
     * Stroke width of the connecting line, set in init to 1dp converted to pixels.
     */
    private float lineWidth = 0f;

    public CrowdView(Context context) {
        this(context, null);
    }

    public CrowdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CrowdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index into the styleable array. A missing icon attribute yields
        // null here, and init then fails at its cast.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CrowdView);
        startDrawable = a.getDrawable(3);
        midDrawable = a.getDrawable(2);
        endDrawable = a.getDrawable(0);
        mColor = a.getColor(1, Color.BLACK);
        init(context);
    }

    private void init(Context context) {
        // Passing this as the parent attaches the layout's children directly inside this
        // LinearLayout.
        rootView = LayoutInflater.from(context).inflate(R.layout.crowd_view, this);
        lineWidth = UIUtils.dpi2px(context, 1);
        group = (LinearLayout) rootView.findViewById(R.id.group);
        firstView = (TextView) rootView.findViewById(R.id.start_station);
        secondView = (TextView) rootView.findViewById(R.id.end_station);
        thirdView = (TextView) rootView.findViewById(R.id.time_interval);
        priceView = (TextView) rootView.findViewById(R.id.price);
        oldPriceView = (TextView) rootView.findViewById(R.id.oldPrice);

        crowd_text1 = (TextView) rootView.findViewById(R.id.text1);
        crowd_text2 = (TextView) rootView.findViewById(R.id.text2);
        crowd_text3 = (TextView) rootView.findViewById(R.id.text3);

        // A LinearLayout skips onDraw by default, so clearing this flag is what lets drawLine run.
        this.setWillNotDraw(false);
        startIcon = ((BitmapDrawable) startDrawable).getBitmap();
        midIcon = ((BitmapDrawable) midDrawable).getBitmap();
        endIcon = ((BitmapDrawable) endDrawable).getBitmap();

        mPaint = new Paint();
        mPaint.setStrokeWidth(lineWidth);
        mPaint.setColor(mColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLine(canvas);
    }

    private void drawLine(Canvas canvas) {
        // The line sits halfway into the group's left padding. Integer division happens first, so
        // a padding of 25 gives x = 12.
        float mPadding = group.getPaddingLeft() / 2;
        // The line starts, measured from the group's top padding, at half the first row plus half
        // the start icon plus the gap, just below the start icon. Example: a row of 40 and an icon
        // of 20 give 20 + 10 + 2 = 32.
        float startY = firstView.getHeight() / 2 + startIcon.getHeight() / 2 + iconPadding;

        float mIconHalfHeight = midIcon.getHeight() / 2;
        // The line ends at the middle row's center, raised by half the middle icon and the gap, so
        // it stops just above that icon.
        float startY2 = secondView.getTop() + secondView.getHeight() / 2 - mIconHalfHeight - iconPadding;

        // Only the segment from the start icon to the middle icon is drawn, and both ends are
        // offset by the group's top padding.
        canvas.drawLine(mPadding, startY + group.getPaddingTop(), mPadding, group.getPaddingTop() + startY2, mPaint);
        // All three icons share this left edge, which is computed from the start icon's width. An
        // icon is centered on the line only when its width matches.
        float mIconLeft = mPadding - startIcon.getWidth() / 2;
        // Each icon top centers it on its row: padding + row top + half the row height - half the
        // icon height.
        float mStartTopHeight = group.getPaddingTop() + firstView.getTop() + firstView.getHeight() / 2 - startIcon.getHeight() / 2;
        //中间icon top
        float mMidTopHeight = group.getPaddingTop() + secondView.getTop() + secondView.getHeight() / 2 - midIcon.getHeight() / 2;
        //末尾icon top
        float mEndTopHeight = group.getPaddingTop() + thirdView.getTop() + thirdView.getHeight() / 2 - endIcon.getHeight() / 2;

        canvas.drawBitmap(startIcon, mIconLeft, mStartTopHeight, mPaint);
        canvas.drawBitmap(midIcon, mIconLeft, mMidTopHeight, mPaint);
        canvas.drawBitmap(endIcon, mIconLeft, mEndTopHeight, mPaint);

    }

    public void setOutDate(boolean flag) {
        // false restores black stations and an orange price, and true greys all three. The
        // interval and old price keep their colors in both cases.
        if (flag == false) {
            firstView.setTextColor(Color.BLACK);
            secondView.setTextColor(Color.BLACK);
            priceView.setTextColor(getResources().getColor(R.color.font_orange));
        } else {
            int color = getResources().getColor(R.color.grey2);
            firstView.setTextColor(color);
            secondView.setTextColor(color);
            priceView.setTextColor(color);
        }
    }

    public void setStartStation(String str) {
        if (TextUtils.isEmpty(str)) {
            firstView.setText("");
        }
        firstView.setText(str);
    }

    public void setEndStation(String str) {
        if (TextUtils.isEmpty(str)) {
            secondView.setText("");
        }
        secondView.setText(str);
    }

    public void setInterval(String str) {
        if (TextUtils.isEmpty(str)) {
            thirdView.setText("");
        }
        thirdView.setText(str);
    }

    public void setPrice(String str) {
        if (TextUtils.isEmpty(str)) {
            priceView.setText("");
        }
        priceView.setText(str);
    }


    /**
     * Empty input returns early and keeps whatever old price was already shown. Otherwise the new
     * text is drawn struck through.
     */
    public void setOldPrice(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        oldPriceView.setText(str);
    }

    /**
     * 设置众筹 金额状态
     *
     * @param amountStatus
     * @param residuePerson
     */
    public void setCrowdState(int amountStatus, int residuePerson) {
        // Clearing all three first means any status other than 10 or 20 leaves the message blank.
        crowd_text1.setText("");
        crowd_text2.setText("");
        crowd_text3.setText("");
        // Status 10 builds a three-part message with the remaining headcount in the middle view.
        // For example, residuePerson 3 puts 3 between the two fixed strings.
        if (amountStatus == 10) {
            crowd_text1.setText("还差");
            crowd_text2.setText(residuePerson + "");
            crowd_text3.setText("人即可开通");
        }

        // Status 20 shows one fixed success message in the first view only.
        if (amountStatus == 20) {
            crowd_text1.setText("众筹成功，即将发车");
        }
    }

    /**
     * GONE also removes the price from layout, so its space is freed rather than left empty.
     */
    public void hidePriceView() {
        priceView.setVisibility(View.GONE);
    }

    public void showPriceView() {
        priceView.setVisibility(View.VISIBLE);
    }
}
