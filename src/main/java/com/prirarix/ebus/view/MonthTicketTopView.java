/*
 * Builds the header of a month ticket by inflating a layout into itself. Its setters fill in
 * station names, times and the current day, and it paints start and end circle icons beside the
 * stations itself. Every constructor reaches init, which loads the default icons and looks up the
 * children before any setter runs. setStatus restyles the whole header by swapping the background,
 * the tag image, the text colors and the icon fields, and onDraw picks up the new icons on its
 * next pass. A click on the calendar child goes to whatever listener the caller registers.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirarix.ebus.R;

/**
 * Description:月票的抬头,显示线路,时间和票的状态
 */

public class MonthTicketTopView extends LinearLayout {

    private static final String TAG = "MonthTicketTopView";

    private Context context;

    private View downView;

    private View upView;

    private TextView startStationView;

    private TextView endStationView;

    private TextView startTimeView;

    private TextView endTimeView;

    private View rootView;

    private View view;

    private ImageView ticketTag;

    private TextView currentView;

    private Drawable startIcon;

    private Drawable endIcon;

    private Paint paint;

    private TextView calendarView;

    /**
     * Status codes matched by setStatus; UNUSED and USED are public so callers can pass them,
     * while OUTDATE and REFUND are only matched inside this class.
     */
    public static final String UNUSED = "10";

    public static final String USED = "11";

    private final String OUTDATE = "12";

    private final String REFUND = "40";

    public MonthTicketTopView(Context context) {
        super(context);
        init(context);
    }

    public MonthTicketTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MonthTicketTopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Delegates to the three-argument constructor so init runs exactly once; defStyleRes is not
     * passed on.
     */
    public MonthTicketTopView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        this(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawIcon(canvas);
    }

    /**
     * Positions are recomputed on every draw from the children's current layout. startIcon and
     * endIcon are read here, which is how the drawables swapped by setStatus reach the screen.
     */
    private void drawIcon(Canvas canvas) {
        if (startIcon == null || endIcon == null) {
            return;
        }

        // Places the start icon so its right edge meets the start station's text: with up_view
        // left 20, start_station left 10, left padding 40 and icon width 24, x is 46 and the icon
        // spans 46 to 70.
        int x = upView.getLeft() + startStationView.getLeft() + startStationView.getPaddingLeft()
                - startIcon.getIntrinsicWidth();
        // The top sits below the start station's top by the height of the start-time view.
        int y = upView.getTop() + startStationView.getTop() + startTimeView.getHeight();

        int right = x + startIcon.getIntrinsicWidth();
        int bottom = y + startIcon.getIntrinsicHeight();

        startIcon.setBounds(x, y, right, bottom);
        startIcon.draw(canvas);

        // The end icon uses the same horizontal span as the start icon, so the two markers line up
        // in one column.
        int y2 = downView.getTop() + endStationView.getTop() + endTimeView.getHeight();
        int bottom2 = y2 + endIcon.getIntrinsicHeight();

        Log.d(TAG, view.getTop() + "---" + downView.getTop() + "---" + endStationView.getTop() + "--"
                + downView.getPaddingTop() + "----" + endStationView.getHeight() + "---"
                + (endIcon.getIntrinsicHeight() / 2));

        endIcon.setBounds(x, y2, right, bottom2);
        endIcon.draw(canvas);
    }

    private void init(Context context) {
        this.context = context;
        // LinearLayout skips onDraw by default; without this the icons would never be painted.
        setWillNotDraw(false);
        startIcon = context.getResources().getDrawable(R.drawable.start_cricel);
        endIcon = context.getResources().getDrawable(R.drawable.end_cricel);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(20);
        paint.setColor(Color.RED);

        // Passing this as root attaches the layout directly to this view, so the ids below are
        // found among its own descendants.
        rootView = View.inflate(context, R.layout.month_route_date_view, this);

        view = rootView.findViewById(R.id.root_view);

        downView = rootView.findViewById(R.id.down_view);

        upView = rootView.findViewById(R.id.up_view);

        ticketTag = (ImageView) rootView.findViewById(R.id.ticket_tag);

        startStationView = (TextView) rootView.findViewById(R.id.start_station);

        endStationView = (TextView) rootView.findViewById(R.id.end_station);

        startTimeView = (TextView) rootView.findViewById(R.id.start_time);

        endTimeView = (TextView) rootView.findViewById(R.id.end_time);

        currentView = (TextView) rootView.findViewById(R.id.current_day);

        calendarView = (TextView)rootView.findViewById(R.id.calendar);
    }

    public void setCurrentDay(String day) {
        if (TextUtils.isEmpty(day)) {
            currentView.setText("");
        }
        currentView.setText(day);
    }
    
   
    /**
     * Only the calendar child is clickable through this, and the listener receives that child, not
     * the header.
     */
    public void setCalendarOnClickListener(OnClickListener listener) {
        calendarView.setOnClickListener(listener);
    }

    public void setStartStation(String station) {
        if (TextUtils.isEmpty(station)) {
            startStationView.setText("");
        }
        startStationView.setText(station);
    }

    public void setEndStation(String station) {
        if (TextUtils.isEmpty(station)) {
            endStationView.setText("");
        }
        endStationView.setText(station);
    }

    public void setStartTime(String time) {
        if (TextUtils.isEmpty(time)) {
            startTimeView.setText("");
        }
        startTimeView.setText(time);
    }

    public void setEndTime(String time) {
        if (TextUtils.isEmpty(time)) {
            endTimeView.setText("");
        }
        endTimeView.setText(time);
    }

    /**
     * Restyles the header for one status code. status must not be null, because a switch on a
     * String dereferences it, and a code that matches no case leaves the styling as it was. UNUSED
     * restores the white background, no tag image, the colored circles and black text. The other
     * three share the grey background, one grey circle for both ends and grey2 text, and differ
     * only in the tag image.
     */
    public void setStatus(String status) {
        Resources res = context.getResources();
        switch (status) {

        case UNUSED:
            setBackgroundDrawable(res.getDrawable(R.drawable.commen_white_cricel_bg));
            ticketTag.setImageDrawable(null);
            // Loaded again so that UNUSED after a grey status brings the colored circles back.
            startIcon = res.getDrawable(R.drawable.start_cricel);
            endIcon = res.getDrawable(R.drawable.end_cricel);
            startTimeView.setTextColor(res.getColor(R.color.black));
            startStationView.setTextColor(res.getColor(R.color.black));
            endTimeView.setTextColor(res.getColor(R.color.black));
            endStationView.setTextColor(res.getColor(R.color.black));
            currentView.setTextColor(res.getColor(R.color.black));
            break;
        case OUTDATE:
            setBackgroundDrawable(res.getDrawable(R.drawable.commen_grey_cricel_bg));
            ticketTag.setImageDrawable(res.getDrawable(R.drawable.ic_outdate));
            startIcon = context.getResources().getDrawable(R.drawable.grey_cricel);
            endIcon = context.getResources().getDrawable(R.drawable.grey_cricel);
            startTimeView.setTextColor(res.getColor(R.color.grey2));
            startStationView.setTextColor(res.getColor(R.color.grey2));
            endTimeView.setTextColor(res.getColor(R.color.grey2));
            endStationView.setTextColor(res.getColor(R.color.grey2));
            currentView.setTextColor(res.getColor(R.color.grey2));
            break;
        case REFUND:
            ticketTag.setImageDrawable(res.getDrawable(R.drawable.ic_refund));
            startIcon =  context.getResources().getDrawable(R.drawable.grey_cricel);
            endIcon =  context.getResources().getDrawable(R.drawable.grey_cricel);
            setBackgroundDrawable(res.getDrawable(R.drawable.commen_grey_cricel_bg));
            startTimeView.setTextColor(res.getColor(R.color.grey2));
            startStationView.setTextColor(res.getColor(R.color.grey2));
            endTimeView.setTextColor(res.getColor(R.color.grey2));
            endStationView.setTextColor(res.getColor(R.color.grey2));
            currentView.setTextColor(res.getColor(R.color.grey2));
            break;
        case USED:
            setBackgroundDrawable(res.getDrawable(R.drawable.commen_grey_cricel_bg));
            ticketTag.setImageDrawable(res.getDrawable(R.drawable.ic_used));
            startIcon = context.getResources().getDrawable(R.drawable.grey_cricel);
            endIcon = context.getResources().getDrawable(R.drawable.grey_cricel);
            startTimeView.setTextColor(res.getColor(R.color.grey2));
            startStationView.setTextColor(res.getColor(R.color.grey2));
            endTimeView.setTextColor(res.getColor(R.color.grey2));
            endStationView.setTextColor(res.getColor(R.color.grey2));
            currentView.setTextColor(res.getColor(R.color.grey2));
            
        default:
            break;
        }
    }
}
