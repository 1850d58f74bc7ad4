/*
 * Draws a route card for a failed ticket check: it inflates check_ticket_fail_view into itself,
 * exposes setters for bus number, plate, station names and times, and sets a background drawable
 * and black station and time text. On top of the card's own drawing it paints a start marker and
 * an end marker, both aligned to the left edge of the start station text. The marker positions
 * come from child layout offsets, so they are only meaningful after layout has run.
 */
package com.prirarix.ebus.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirarix.ebus.R;

/**
 * 线路显示控件
 */

public class CheckTicketFailView extends LinearLayout {
    private static final String TAG = "CheckTicketFailView";
    private Context context;
    private Drawable startIcon;
    private Drawable endIcon;
    private Paint paint;
    private TextView busNumView, plateView, startStationView, endStationView, startTimeView, endTimeView;
    private View upView, downView, rootView, view;

    public CheckTicketFailView(Context context) {
        super(context);
        init(context);
    }

    public CheckTicketFailView(Context context,  AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CheckTicketFailView(Context context,  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CheckTicketFailView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawIcon(canvas);
    }

    private void drawIcon(Canvas canvas) {
        if (startIcon == null || endIcon == null) {
            return;
        }
        // Offsets are summed from the child up through upView into this view's coordinates, so the
        // icon's right edge lands where the station text content begins. Example: upView left 0,
        // station left 40, padding 30 and icon width 20 give a left of 50 and a right of 70.
        int left = upView.getLeft() + startStationView.getLeft() + startStationView.getPaddingLeft() - startIcon.getIntrinsicWidth();

        // The start icon is pushed down by the full height of the start time view below the
        // station's top, and it keeps its intrinsic size.
        int start_top = upView.getTop() + startStationView.getTop() + startTimeView.getHeight();
        int start_right = startIcon.getIntrinsicWidth() + left;
        int start_bottom = startIcon.getIntrinsicHeight() + start_top;
        startIcon.setBounds(left, start_top, start_right, start_bottom);
        startIcon.draw(canvas);
        // The end icon reuses the start icon's left and right, so both markers stay in one column
        // even if the two drawables differ in width.
        int endTop = downView.getTop() + endStationView.getTop() + endTimeView.getHeight();
        int endBottom = endIcon.getIntrinsicHeight() + endTop;

        // Logs the layout offsets on every draw, including half the end icon's height.
        Log.d(TAG, view.getTop() + "---" + downView.getTop() + "---" + endStationView.getTop() + "--" + downView.getPaddingTop() + "----" + endStationView.getHeight() + "---" + endIcon.getIntrinsicHeight() / 2);
        endIcon.setBounds(left, endTop, start_right, endBottom);
        endIcon.draw(canvas);

    }

    private void init(Context context) {
        this.context = context;
        // LinearLayout skips onDraw by default, so without this the markers would never be
        // painted; onDraw runs before children draw, so the children render over the icons.
        setWillNotDraw(false);
        startIcon = context.getResources().getDrawable(R.drawable.start_cricel);
        endIcon = context.getResources().getDrawable(R.drawable.end_cricel);
        paint = new Paint();
        paint.setAntiAlias(true); // 抗锯齿
        paint.setStrokeWidth(20); // 笔刷的粗细,单位px
        paint.setColor(Color.RED);
        rootView = View.inflate(context, R.layout.check_ticket_fail_view, this);
        view = rootView.findViewById(R.id.root_view);
        downView = rootView.findViewById(R.id.down_view);
        upView = rootView.findViewById(R.id.up_view);
        startStationView = (TextView) rootView.findViewById(R.id.start_station);
        endStationView = (TextView) rootView.findViewById(R.id.end_station);
        startTimeView = (TextView) rootView.findViewById(R.id.start_time);
        endTimeView = (TextView) rootView.findViewById(R.id.end_time);
        busNumView = (TextView) rootView.findViewById(R.id.bus_number);
        plateView = (TextView) rootView.findViewById(R.id.plate_number);
        // Called last because it needs the text views found above; it also reloads both icons.
        rendView();
    }

    public void setBusNum(String busNum) {
        if (TextUtils.isEmpty(busNum)) {
            busNumView.setText("");
        }
        busNumView.setText(busNum);
    }

    public void setPlateNumber(String plateNumber) {
        if (TextUtils.isEmpty(plateNumber)) {
            plateView.setText("");
        }
        plateView.setText(plateNumber);
    }

    public void setStartStation(String startStation) {
        if (TextUtils.isEmpty(startStation)) {
            startStationView.setText("");
        }
        startStationView.setText(startStation);
    }

    public void setEndStation(String endStation) {
        if (TextUtils.isEmpty(endStation)) {
            endStationView.setText("");
        }
        endStationView.setText(endStation);
    }

    public void setStartTime(String startTime) {
        if (TextUtils.isEmpty(startTime)) {
            startTimeView.setText("");
        }
        startTimeView.setText(startTime);
    }

    public void setEndTime(String endTime) {
        if (TextUtils.isEmpty(endTime)) {
            endTimeView.setText("");
        }
        endTimeView.setText(endTime);
    }

    public void rendView() {
        Resources resources = context.getResources();
        // setBackgroundDrawable and the single-argument getDrawable and getColor are the older
        // resource APIs, and they pick up the context's current theme resources.
        setBackgroundDrawable(resources.getDrawable(R.drawable.commen_white_cricel_white_line_bg));
        startIcon = resources.getDrawable(R.drawable.start_cricel);
        endIcon = resources.getDrawable(R.drawable.end_cricel);
        startTimeView.setTextColor(resources.getColor(R.color.black));
        startStationView.setTextColor(resources.getColor(R.color.black));
        endTimeView.setTextColor(resources.getColor(R.color.black));
        endStationView.setTextColor(resources.getColor(R.color.black));
    }
}
