/*
 * Shows one line entry as a card: start and end stations, a departure time and, depending on the
 * line type, a status tag, a count text and a join button. setModle is the main entry point. It
 * copies the stations and time from a TrainViewModle, then lets setLineType choose which of the
 * three extra views are visible and what they say. setOutDate separately turns the station names
 * grey or black. All content is set on child views looked up after inflating
 * route_without_time_view.
 */
package com.prirarix.ebus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draronia.ablib.utils.DateUtil;
import com.prirarix.ebus.R;
import com.prirarix.ebus.home.bean.TrainViewModle;

/**
 * 线路信息自定义控件
 */
public class TrainRouteView extends LinearLayout {
    private static final String TAG = "TrainRouteView";
    private Context context;
    private View rootView;
    private Paint paint;
    private View view;

    private TextView startStationView;
    private TextView endStationView;
    private TextView timeView;
    private TextView orderTagView;
    private TextView numView;
    private TextView joinView;

    public TrainRouteView(Context context) {
        super(context);
        init(context);
    }

    public TrainRouteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TrainRouteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * defStyleRes is dropped; setup runs through the three-argument constructor.
     */
    public TrainRouteView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private void drawIcon(Canvas canvas) {
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;
        Drawable startIcon = context.getResources().getDrawable(R.drawable.start_cricel);
        Drawable endIcon = context.getResources().getDrawable(R.drawable.end_cricel);
        left = startStationView.getLeft() + startStationView.getPaddingLeft() / 2 - startIcon.getIntrinsicWidth() / 2;

        top = view.getPaddingTop() + startStationView.getHeight() / 2
                - startIcon.getIntrinsicHeight() / 2;
        right = left + startIcon.getIntrinsicWidth();
        bottom = top + startIcon.getIntrinsicHeight();
        startIcon.setBounds(left, top, right, bottom);
        startIcon.draw(canvas);


        top = view.getPaddingTop() + endStationView.getTop() + endStationView.getPaddingTop() + endStationView.getHeight() / 2
                - endIcon.getIntrinsicHeight() / 2;
        bottom = top + endIcon.getIntrinsicHeight();
        endIcon.setBounds(left, top, right, bottom);
        endIcon.draw(canvas);
    }

    private void init(Context context) {
        this.context = context;
        // A LinearLayout skips onDraw unless this flag is cleared.
        setWillNotDraw(false);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(20);
        paint.setColor(Color.RED);


        // Attaches the layout to this view and returns this view, so rootView is this and the
        // lookups search its children.
        rootView = View.inflate(context, R.layout.route_without_time_view, this);
        view = rootView.findViewById(R.id.root_view);
        startStationView = (TextView) rootView.findViewById(R.id.start_station);
        endStationView = (TextView) rootView.findViewById(R.id.end_station);
        timeView = (TextView) rootView.findViewById(R.id.time);
        orderTagView = (TextView) rootView.findViewById(R.id.order_tag);
        numView = (TextView) rootView.findViewById(R.id.num);
        joinView = (TextView) rootView.findViewById(R.id.join);

    }

    /**
     * 设置是否为过期订单
     *
     * @param isOutDate
     */
    public void setOutDate(boolean isOutDate) {
        // Only the station colors change; the time, tag and count keep their colors.
        if (!isOutDate) {
            startStationView.setTextColor(Color.BLACK);
            endStationView.setTextColor(Color.BLACK);
        } else {
            int color = getResources().getColor(R.color.grey2);
            startStationView.setTextColor(color);
            endStationView.setTextColor(color);
        }
    }

    /**
     * 设置上车站
     *
     * @param startStation
     */
    public void setStartStation(String startStation) {
        if (TextUtils.isEmpty(startStation)) startStationView.setText("");
        startStationView.setText(startStation);
    }

    /**
     * 设置下车站
     *
     * @param endStation
     */
    public void setEndStation(String endStation) {
        if (TextUtils.isEmpty(endStation)) endStationView.setText("");
        endStationView.setText(endStation);
    }

    /**
     * 设置时间
     *
     * @param time
     */
    public void setTimeView(String time) {
        // The suffix is added only to a non-empty time, so an empty value clears the text instead
        // of showing the suffix alone.
        if (TextUtils.isEmpty(time))
            timeView.setText("");
        else
            timeView.setText(time + " 发车");
    }

    // 按线路类型显示标签、票数和同行按钮
    public void setLineType(TrainViewModle modle) {
        // Each branch sets visibility itself. Any other type, including null, leaves the three
        // views as an earlier call left them.
        String type = modle.getLineType();

        // Type "3" hides the tag, the count and the join button.
        if ("3".equals(type)) {
            orderTagView.setVisibility(View.GONE);
            numView.setVisibility(View.GONE);
            joinView.setVisibility(View.GONE);
        } else if ("8".equals(type)) {
            orderTagView.setVisibility(View.VISIBLE);
            numView.setVisibility(View.VISIBLE);
            joinView.setVisibility(View.VISIBLE);

            // A missing or "0" join value shows "与他同行"; any other value shows "查看".
            if (TextUtils.isEmpty(modle.getJoin()) || "0".equals(modle.getJoin())) {
                joinView.setText("与他同行");
            } else {
                joinView.setText("查看");
            }

            // State "20" shows the tickets left. Every other state shows how many more people are
            // still needed. In both cases Html.fromHtml wraps the number in a colored font tag.
            if ("20".equals(modle.getState())) {
                orderTagView.setText("待发车");
                Spanned s = Html.fromHtml("余票<font color=#ff7200> " + modle.getLeftTicketNum() + " </font>张");
                numView.setText(s);
            } else {
                orderTagView.setText("待成线");
                Spanned s = Html.fromHtml("还需<font color=#ff7200> " + modle.getLeftPersonNum() + " </font>人成线");
                numView.setText(s);
            }

        } else if ("4".equals(type)) {
            orderTagView.setVisibility(View.VISIBLE);
            // Type "4" compares the time parsed by DateUtil with now. Once now is later, the tag
            // reads departed and the count and button hide. Otherwise the tickets left are shown
            // and the button stays hidden.
            long timeMills = DateUtil.getTimeMillis(modle.getTime());
            long currentTime = System.currentTimeMillis();
            if (currentTime > timeMills) {
                orderTagView.setText("已发车");
                numView.setVisibility(View.GONE);
                joinView.setVisibility(View.GONE);
            } else {
                orderTagView.setText("待发车");
                numView.setVisibility(View.VISIBLE);
                Spanned s = Html.fromHtml("余票<font color=#ff7200> " + modle.getLeftTicketNum() + " </font>张");
                numView.setText(s);
                joinView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Fills the whole card from one model. It does not call setOutDate, so the station colors stay
     * as they were last set.
     */
    public void setModle(TrainViewModle modle) {
        setStartStation(modle.getStartStation());
        setEndStation(modle.getEndStation());
        setTimeView(modle.getTime());
        setLineType(modle);
    }
}
