/*
 * Shows a crowdfunded route: it inflates update_crowd_route_view into itself, fills station and
 * time texts, greys the station names when the route is out of date, and writes a status line
 * derived from a status code and a head-count gap. On each draw it paints start and end markers
 * centered in the left padding of the start station text. The vertical centers sit half a
 * time-view height below the top of each station view.
 */
package com.prirarix.ebus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draronia.ablib.utils.Utils;
import com.prirarix.ebus.R;

/**
 * 众筹线路显示控件
 */

public class CrowdRouteView extends LinearLayout {

    private static final String TAG = "CrowdRouteView";

    private Context context;
    private Paint paint;
    private TextView crowdStatusView, startStationView, endStationView, startTimeView, endTimeView;
    private View upView,downView, rootView, view;

    public CrowdRouteView(Context context) {
        super(context);
        init(context);
    }

    public CrowdRouteView(Context context,  AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CrowdRouteView(Context context,  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CrowdRouteView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs, defStyleAttr);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawIcon(canvas);
    }

    private void drawIcon(Canvas canvas) {

        // Both drawables are loaded from resources on every draw, so each draw works with fresh
        // instances.
        Drawable startIcon = context.getResources().getDrawable(R.drawable.start_cricel);
        Drawable endIcon = context.getResources().getDrawable(R.drawable.end_cricel);
        // Centers the icon on the middle of the station's left padding. Example: upView left 0,
        // station left 40, padding 30 and icon width 20 give a left of 40 + 15 - 10 = 45 and a
        // right of 65, centered at 55.
        int left = upView.getLeft() + startStationView.getLeft() + startStationView.getPaddingLeft() / 2 - startIcon.getIntrinsicWidth() / 2;
        // Vertically centers the icon half a start-time height below the top of the start station
        // view.
        int start_top = upView.getTop() + startStationView.getTop() + startTimeView.getHeight() / 2 - startIcon.getIntrinsicHeight() / 2;
        int right = startIcon.getIntrinsicWidth() + left;
        int bottom = startIcon.getIntrinsicHeight() + start_top;
        startIcon.setBounds(left, start_top, right, bottom);

        startIcon.draw(canvas);

        // The end icon reuses the start icon's left and right, so a wider end drawable is squeezed
        // to the start icon's width.
        int endTop = downView.getTop() + endStationView.getTop() + endTimeView.getHeight() / 2 - endIcon.getIntrinsicHeight() / 2;
        int endBottom = endIcon.getIntrinsicHeight() + endTop;
        endIcon.setBounds(left, endTop, right, endBottom);
        endIcon.draw(canvas);

    }

    private void init(Context context) {
        this.context = context;
        // Needed because LinearLayout skips onDraw by default and the markers would not appear.
        setWillNotDraw(false);
        paint = new Paint();
        paint.setAntiAlias(true); // 抗锯齿
        paint.setStrokeWidth(20); // 笔刷的粗细,单位px
        paint.setColor(Color.RED);
        rootView = View.inflate(context, R.layout.update_crowd_route_view, this);
        view = rootView.findViewById(R.id.root_view);
        upView = rootView.findViewById(R.id.up_vew);
        downView=rootView.findViewById(R.id.down_view);
        startStationView = (TextView) rootView.findViewById(R.id.start_station);
        endStationView = (TextView) rootView.findViewById(R.id.end_station);
        startTimeView = (TextView) rootView.findViewById(R.id.start_time);
        endTimeView = (TextView) rootView.findViewById(R.id.end_time);
        crowdStatusView = (TextView) rootView.findViewById(R.id.crowd_status);
    }


    /**
     * Only the station names change color; the time and status texts keep their colors.
     */
    public void setOutDate(boolean isOutDate) {
        if (!isOutDate) {
            startStationView.setTextColor(Color.BLACK);
            endStationView.setTextColor(Color.BLACK);
        } else {
            int outDateColor = getResources().getColor(R.color.grey2);
            startStationView.setTextColor(outDateColor);
            endStationView.setTextColor(outDateColor);
        }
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
    public void setCrowdStatus(String status,String differen){
        // With both inputs empty, the text "预计1个月内开通" has 8 characters, and the span from 2 to 8 -
        // 3 = 5 colors "1个月" red; neither status branch below then matches, so this text stays.
        if(TextUtils.isEmpty(status) && TextUtils.isEmpty(differen)){
            String crowdTips = "预计1个月内开通";
            int commonRedColor = getResources().getColor(R.color.commen_red);
            //部分来字体变色
            SpannableStringBuilder builder = new SpannableStringBuilder(crowdTips);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(commonRedColor);
            builder.setSpan(redSpan, 2, crowdTips.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            crowdStatusView.setText(builder);
        }
        // Status "20" always wins over the gap count; any status other than "20" or "10" leaves
        // the previous text in place.
        if("20".equals(status)) {
            crowdStatusView.setText("众筹成功");
        }else if("10".equals(status)){
            int dif = Utils.parseInt(differen,0);
            // Gaps of 5 or less show the count. Example: differen "3" gives "差3人开通" of length 5,
            // and the span from 1 to 3 colors "3人". The text uses the raw differen string, not the
            // parsed number.
            if(dif<=5 ){
                String disTips="差"+differen+"人开通";
                SpannableStringBuilder builder = new SpannableStringBuilder(disTips);
                int commonRedColor = getResources().getColor(R.color.commen_red);
                ForegroundColorSpan redSpan = new ForegroundColorSpan(commonRedColor);
                builder.setSpan(redSpan,1, disTips.length() -2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                crowdStatusView.setText(builder);
            }else{
                crowdStatusView.setText("众筹中");
            }
        }

    }


}
