/*
 * Shows the route card used when a ticket check succeeds. It inflates check_ticket_success_view
 * into itself and looks up the bus number, plate, station and time text views. It exposes one
 * setter per text. At construction it applies a background drawable and black text to the station
 * and time views. It overrides no drawing, so the configured Paint and setWillNotDraw(false) leave
 * the default rendering unchanged.
 */
package com.prirarix.ebus.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirarix.ebus.R;

/**
 * 扫码成功时线路显示控件
 */

public class CheckTicketSuccessView extends LinearLayout {
    private static final String TAG = "CheckTicketSuccessView";
    private Context context;
    private Paint paint;
    private TextView busNumView, plateView, startStationView, endStationView, startTimeView, endTimeView;
    private  View rootView, view;

    public CheckTicketSuccessView(Context context) {
        super(context);
        init(context);
    }

    public CheckTicketSuccessView(Context context,  AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CheckTicketSuccessView(Context context,  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CheckTicketSuccessView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs, defStyleAttr);
    }


    /**
     * The layout must contain every id looked up here, because rendView calls setTextColor on four
     * of the views right away.
     */
    private void init(Context context) {
        this.context = context;
        setWillNotDraw(false);
        paint = new Paint();
        paint.setAntiAlias(true); // 抗锯齿
        paint.setStrokeWidth(20); // 笔刷的粗细,单位px
        paint.setColor(Color.RED);
        rootView = View.inflate(context, R.layout.check_ticket_success_view, this);
        view = rootView.findViewById(R.id.root_view);
        startStationView = (TextView) rootView.findViewById(R.id.start_station);
        endStationView = (TextView) rootView.findViewById(R.id.end_station);
        startTimeView = (TextView) rootView.findViewById(R.id.start_time);
        endTimeView = (TextView) rootView.findViewById(R.id.end_time);
        busNumView = (TextView) rootView.findViewById(R.id.bus_number);
        plateView = (TextView) rootView.findViewById(R.id.plate_number);
        rendView();
    }

    public void setBusNum(String busNum) {
        // Empty or null input ends up as the argument to the second setText as well, so the view
        // shows whatever TextView does with that value.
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
    /**
     * Recolors only the station and time views; the bus number and plate views keep their layout
     * colors.
     */
    public void rendView() {
        Resources resources = context.getResources();
        setBackgroundDrawable(resources.getDrawable(R.drawable.commen_white_cricel_white_line_bg));
        startTimeView.setTextColor(resources.getColor(R.color.black));
        startStationView.setTextColor(resources.getColor(R.color.black));
        endTimeView.setTextColor(resources.getColor(R.color.black));
        endStationView.setTextColor(resources.getColor(R.color.black));
    }
}
