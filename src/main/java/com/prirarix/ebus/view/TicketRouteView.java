/*
 * Shows one ticket's route card. It inflates a layout with the start and end station names, their
 * times, a date and a status tag, then paints two marker icons beside the stations on the canvas.
 * Callers fill in the text through the setters and call setStatus. setStatus swaps the card
 * background, the tag image, the text colors and the marker drawables to match one of four status
 * codes. drawIcon places the markers from the children's laid-out positions, so they are only
 * placed correctly after layout, and it shares the startIcon and endIcon fields with setStatus.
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
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirarix.ebus.R;
import com.prirarix.ebus.util.LogUtils;

public class TicketRouteView extends LinearLayout {
    private static final String TAG = "TicketRouteView";
    private Context context;
    private View rootView;
    private Paint paint;
    private View view;
    private View upView;
    private View downView;

    /**
     * Marker drawables painted by drawIcon. init loads the colored pair and setStatus replaces
     * them, so the next draw shows the look for the new status.
     */
    private Drawable startIcon;
    private Drawable endIcon;
    private TextView startStationView;
    private TextView endStationView;
    private TextView startTime;
    private TextView endTime;
    private TextView timeView;
    private ImageView ticketTag;
    /**
     * Status codes matched by setStatus. Any other string leaves the card exactly as it was.
     */
    public final static String UNUSED = "10";//未使用
    public final static String USED = "11";//被使用
    private final String OUTDATE = "12";//过期
    private final String REFUND = "40";//被退订

    public TicketRouteView(Context context) {
        super(context);
        init(context);
    }

    public TicketRouteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TicketRouteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * defStyleRes is not passed on; setup runs through the three-argument constructor, which calls
     * init.
     */
    public TicketRouteView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs, defStyleAttr);


    }

    /**
     * super.onDraw paints the background first, and child views are drawn after onDraw returns, so
     * the markers sit above the background and beneath the children.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawIcon(canvas);
    }

    private void drawIcon(Canvas canvas) {
        // Nothing is drawn unless both drawables are present.
        if (startIcon == null || endIcon == null) return;
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;

        // upView's offset is added to the station's own offset, which places the station inside
        // upView's coordinates. The marker's right edge meets the start of the station's text
        // content. For example, upView left 0, station left 40, left padding 20 and a 24 px icon
        // give left 36 and right 60.
        left = upView.getLeft() + startStationView.getLeft() + startStationView.getPaddingLeft() - startIcon.getIntrinsicWidth();

        // The marker's top is 5 px below a band as tall as startTime, measured from the top of the
        // station view.
        top = upView.getTop() + startStationView.getTop() + startTime.getHeight() + 5;
        right = left + startIcon.getIntrinsicWidth();
        bottom = top + startIcon.getIntrinsicHeight();
        startIcon.setBounds(left, top, right, bottom);
        startIcon.draw(canvas);

        // The end marker reuses left and right, so both markers share one column. Only the
        // vertical position follows downView and endStationView.
        top = downView.getTop() + endStationView.getTop() + endTime.getHeight() + 5;
        bottom = top + endIcon.getIntrinsicHeight();
        LogUtils.info(TAG, startTime.getHeight() + "---" + view.getTop() + "---" + downView.getTop() + "---" + endStationView.getTop() + "--" + downView.getPaddingTop() + "----" + endStationView.getHeight() + "---" + endIcon.getIntrinsicHeight() / 2);
        endIcon.setBounds(left, top, right, bottom);
        endIcon.draw(canvas);
    }

    /**
     * Runs from each constructor that does not delegate to another.
     */
    private void init(Context context) {
        this.context = context;
        // A ViewGroup skips onDraw by default; without this line the markers would never be
        // painted.
        setWillNotDraw(false);
        startIcon = context.getResources().getDrawable(R.drawable.start_cricel);
        endIcon = context.getResources().getDrawable(R.drawable.end_cricel);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(20);
        paint.setColor(Color.RED);

        // Inflating with this view as root attaches the layout's views as children and returns
        // this view. So rootView is the view itself, and the lookups below search its subtree.
        rootView = View.inflate(context, R.layout.ticket_route_view, this);
        view = rootView.findViewById(R.id.root_view);
        downView = rootView.findViewById(R.id.down_view);
        upView = rootView.findViewById(R.id.up_view);
        ticketTag = (ImageView) rootView.findViewById(R.id.ticket_tag);
        startTime = (TextView) rootView.findViewById(R.id.start_time);
        endTime = (TextView) rootView.findViewById(R.id.end_time);
        startStationView = (TextView) rootView.findViewById(R.id.start_station);
        endStationView = (TextView) rootView.findViewById(R.id.end_station);
        timeView = (TextView) rootView.findViewById(R.id.time);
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
     * 设置上车时间
     *
     * @param t
     */
    public void setStartTime(String t) {
        if (TextUtils.isEmpty(t)) startTime.setText("");
        startTime.setText(t);
    }

    /**
     * 设置下车时间
     *
     * @param t
     */
    public void setEndTime(String t) {
        if (TextUtils.isEmpty(t)) endTime.setText("");
        endTime.setText(t);
    }

    /**
     * 设置日期
     *
     * @param time
     */
    public void setDateView(String time){
        timeView.setText(time);
    }

    /**
     * 根据车票状态设置不同的视图
     * <p/>
     * 未使用:车票待使用
     * 已过期:车票已过期
     * 被退订:车票已退订
     * 被使用:车票已使用
     */
    public void setStatus(String status) {
        Resources resources = context.getResources();
        // status must not be null, because switching on a null String throws NullPointerException.
        switch (status) {
            case UNUSED:
                this.setBackgroundDrawable(resources.getDrawable(R.drawable.commen_white_cricel_bg));
                // Clearing the tag image removes any stamp left by an earlier setStatus call.
                ticketTag.setImageDrawable(null);

                // Colored markers replace any grey ones; the change appears on the next draw.
                startIcon = resources.getDrawable(R.drawable.start_cricel);
                endIcon = resources.getDrawable(R.drawable.end_cricel);
                startStationView.setTextColor(resources.getColor(R.color.black));
                endStationView.setTextColor(resources.getColor(R.color.black));
                startTime.setTextColor(resources.getColor(R.color.black));
                endTime.setTextColor(resources.getColor(R.color.black));

                break;
            // OUTDATE, REFUND and USED all set the same grey background, grey markers and grey
            // text, and differ only in the tag image.
            case OUTDATE:
                this.setBackgroundDrawable(resources.getDrawable(R.drawable.commen_grey_cricel_bg));
                ticketTag.setImageDrawable(resources.getDrawable(R.drawable.ic_outdate));

                startIcon = context.getResources().getDrawable(R.drawable.grey_cricel);
                endIcon = context.getResources().getDrawable(R.drawable.grey_cricel);

                startStationView.setTextColor(resources.getColor(R.color.grey2));
                endStationView.setTextColor(resources.getColor(R.color.grey2));
                startTime.setTextColor(resources.getColor(R.color.grey2));
                endTime.setTextColor(resources.getColor(R.color.grey2));

                break;
            case REFUND:
                ticketTag.setImageDrawable(resources.getDrawable(R.drawable.ic_refund));

                startIcon = context.getResources().getDrawable(R.drawable.grey_cricel);
                endIcon = context.getResources().getDrawable(R.drawable.grey_cricel);

                this.setBackgroundDrawable(resources.getDrawable(R.drawable.commen_grey_cricel_bg));
                startStationView.setTextColor(resources.getColor(R.color.grey2));
                endStationView.setTextColor(resources.getColor(R.color.grey2));
                startTime.setTextColor(resources.getColor(R.color.grey2));
                endTime.setTextColor(resources.getColor(R.color.grey2));
                break;
            case USED:
                this.setBackgroundDrawable(resources.getDrawable(R.drawable.commen_grey_cricel_bg));
                ticketTag.setImageDrawable(resources.getDrawable(R.drawable.ic_used));
                startIcon = context.getResources().getDrawable(R.drawable.grey_cricel);
                endIcon = context.getResources().getDrawable(R.drawable.grey_cricel);

                startStationView.setTextColor(resources.getColor(R.color.grey2));
                endStationView.setTextColor(resources.getColor(R.color.grey2));
                startTime.setTextColor(resources.getColor(R.color.grey2));
                endTime.setTextColor(resources.getColor(R.color.grey2));
                break;
        }
    }
}
