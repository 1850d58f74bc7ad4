/*
 * Title row for a plate number that paints two extra characters beyond its inflated license_num
 * layout. onDraw borrows the left title's paint so the drawn text matches the title. It puts one
 * character at the title's left edge and the other flush with its right edge, on a baseline below
 * the title.
 */
package com.prirarix.ebus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirarix.ebus.R;
import com.prirarix.ebus.util.LogUtils;

/**
 * 车牌号
 */
public class LicenseNumView extends LinearLayout {
    private TextView leftTitle;
    private TextView midStr;
    private TextView routeNumText;
    private Paint mPaint;
    private String title = "线路编号";
    private int lineHeight = 0;

    public LicenseNumView(Context context) {
        this(context, null);
    }

    public LicenseNumView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LicenseNumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        ViewGroup mParent = (ViewGroup) mInflater.inflate(R.layout.license_num, this);
        leftTitle = (TextView) mParent.findViewById(R.id.leftTitle);
        midStr = (TextView) mParent.findViewById(R.id.mid);
        routeNumText = (TextView) mParent.findViewById(R.id.routeNum);

        // Required so this LinearLayout runs onDraw.
        this.setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Reuses the title's own paint on every draw, so the title's current text size and color
        // carry over.
        mPaint = leftTitle.getPaint();
        LogUtils.info("height", mPaint.getTextSize() + "");
        lineHeight = leftTitle.getHeight();
        float startX = leftTitle.getLeft();
        // The baseline is two title heights below the title's top, plus the parent's top padding.
        // Example: top 0, height 30 and padding 10 give 70.
        float startY = leftTitle.getTop() + leftTitle.getHeight() * 2 + ((LinearLayout) leftTitle.getParent()).getPaddingTop();
        LogUtils.info("height", startY + "");

        canvas.drawText("车", startX, startY, mPaint);

        //draw Right Word
        float endX = leftTitle.getRight();
        // Right-aligns the second character by subtracting its measured width from the title's
        // right edge.
        float textWidth = mPaint.measureText("号");
        canvas.drawText("号", endX - textWidth, startY, mPaint);

    }
}
