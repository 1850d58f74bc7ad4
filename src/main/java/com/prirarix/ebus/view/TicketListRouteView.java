/*
 * A route card for the ticket list, with price, time, start and end stations, state text and an
 * optional ticket count. onDraw also paints two circle icons next to the start and end stations.
 * The status codes pick a style: "10" is orange, and "11", "12" and "40" are grey. Each style also
 * swaps the icon drawables that onDraw paints. init turns drawing on so that LinearLayout calls
 * onDraw.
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

public class TicketListRouteView extends LinearLayout {

    private View rootView;
    private TextView priceView;
    private TextView timeView;
    private TextView startStationView;
    private TextView endStationView;
    private TextView stateView;
    private Paint paint;
    private View heightView;
    private View upView;
    private View downView;
    private Drawable startIcon;
    private Drawable endIcon;
    private Context context;
    private View numAre;
    private TextView numView;
    private TextView slashView;

    private static final String TAG = "TicketListRouteView";
    /**
     * Status codes accepted by setStatus, compared as strings.
     */
    private final String UNUSED = "10";
    private final String USED = "11";
    private final String OUTDATE = "12";
    private final String REFUND = "40";

    private String status;
    private String ticketNum;

    public TicketListRouteView(Context context) {
        super(context);

        init(context);
    }

    public TicketListRouteView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public TicketListRouteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    public TicketListRouteView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawIcon(canvas);

    }

    private void drawIcon(Canvas canvas) {
        if (startIcon != null && endIcon != null) {
            // Both icons share this x position: the root's left padding plus half the start
            // station's left padding.
            int left = rootView.getPaddingLeft() + startStationView.getPaddingLeft()/2;

            // The start icon's top is upView's top plus the station's top plus half of
            // heightView's height. Half the icon's intrinsic width is then taken off to centre it.
            int top = upView.getTop() + startStationView.getTop() + heightView.getHeight() / 2 - startIcon.getIntrinsicWidth()/2;
            int right = startIcon.getIntrinsicWidth() + left;
            int bottom = startIcon.getIntrinsicHeight() + top;
            startIcon.setBounds(left, top, right, bottom);
            startIcon.draw(canvas);

            Log.d(TAG, rootView.getTop() + "---" + upView.getTop() + "----" + startStationView.getTop() + "---" + heightView.getHeight());

            // The end icon is centred the same way, through downView; the end station's top already
            // includes downView's top padding.
            int top2 = downView.getTop() + endStationView.getTop() + heightView.getHeight()/2 - endIcon.getIntrinsicHeight()/2;
            int bottom2 = endIcon.getIntrinsicHeight() + top2;
            // The end icon reuses the start icon's left and right, so both circles line up in one
            // column.
            endIcon.setBounds(left, top2, right, bottom2);
            endIcon.draw(canvas);
        }
    }

    private void init(Context context) {
        this.context = context;
        // A LinearLayout skips onDraw by default. Without this line the icons would never be
        // painted.
        setWillNotDraw(false);

        paint = new Paint();

        paint.setAntiAlias(true);
        paint.setStrokeWidth(20);
        paint.setColor(Color.RED);

        // Inflating with this as the root returns this view itself.
        rootView = View.inflate(context, R.layout.update_route_date_price_view, this);

        priceView = (TextView) rootView.findViewById(R.id.price);
        startStationView = (TextView) rootView.findViewById(R.id.start_station);
        endStationView = (TextView) rootView.findViewById(R.id.end_station);
        timeView = (TextView) rootView.findViewById(R.id.time);
        stateView = (TextView) rootView.findViewById(R.id.state);
        heightView = rootView.findViewById(R.id.line_height);
        downView = rootView.findViewById(R.id.down_view);
        upView = rootView.findViewById(R.id.up_view);

        // The orange icons are set here so they are drawn before any status has been applied.
        startIcon = context.getResources().getDrawable(R.drawable.start_cricel);
        endIcon = context.getResources().getDrawable(R.drawable.end_cricel);
        numAre = rootView.findViewById(R.id.ticket_num_are);

        numView = (TextView) rootView.findViewById(R.id.ticket_num);
        slashView = (TextView) rootView.findViewById(R.id.slash);

    }

    /**
     * 设置车票价格
     * @param price
     */
    public void setPrice(String price) {
        if (TextUtils.isEmpty(price)) {
            priceView.setText("");
        }

        priceView.setText(price);
    }

    /**
     * 设置车票时间
     * @param time
     */
    public void setTime(String time) {
        if (TextUtils.isEmpty(time)) {
            timeView.setText("");
        }
        timeView.setText(time);
    }

    /**
     * 设置起始站点
     * @param startStation
     */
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

    /**
     * 显示为灰色状态
     */
    public void crowdFail() {
        // Uses the same grey style as the used, expired and refunded states.
        showGrey();
    }

    /**
     * 显示橙色状态
     */
    public void showOrange() {
        // New drawables replace the icons; drawIcon shows them the next time this view is drawn.
        Resources resource = context.getResources();
        startIcon = resource.getDrawable(R.drawable.start_cricel);
        endIcon = resource.getDrawable(R.drawable.end_cricel);

        startStationView.setTextColor(resource.getColor(R.color.black));
        endStationView.setTextColor(resource.getColor(R.color.black));
        timeView.setTextColor(resource.getColor(R.color.grey3)); ;
        priceView.setTextColor(resource.getColor(R.color.font_orange));
        slashView.setTextColor(resource.getColor(R.color.font_orange));
        numView.setTextColor(resource.getColor(R.color.font_orange));
    }

    /**
     * 设置状态：未使用，已退票，已检票，已过期
     * @param status
     */
    public void setStatus(String status) {
        this.status = status;

        // A switch on a String throws NullPointerException for a null status. Codes not listed
        // leave colours and icons as they were.
        switch (status) {
            case UNUSED:
                showOrange();
                break;
            case OUTDATE:
                showGrey();
                break;
            case REFUND:
                showGrey();
                break;
            case USED:
                showGrey();
                break;
        }
    }

    /**
     * resId must be a colour resource; it is resolved through this view's context.
     */
    public void setStatusColor(int resId) {
        Resources resource = context.getResources();
        stateView.setTextColor(resource.getColor(resId));
    }

    public void setStatusText(String text) {
        if (TextUtils.isEmpty(text)) {
            stateView.setText("");
        }

        stateView.setText(text);
    }

    /**
     * 显示灰色状态
     */
    private void showGrey() {
        // Both icons become the same grey circle, and every text except the state text turns grey.
        Resources resources = context.getResources();
        startIcon = context.getResources().getDrawable(R.drawable.grey_cricel);
        endIcon = context.getResources().getDrawable(R.drawable.grey_cricel);

        startStationView.setTextColor(resources.getColor(R.color.grey2));
        endStationView.setTextColor(resources.getColor(R.color.grey2));
        timeView.setTextColor(resources.getColor(R.color.grey2));
        priceView.setTextColor(resources.getColor(R.color.grey2));
        numView.setTextColor(resources.getColor(R.color.grey2));
        slashView.setTextColor(resources.getColor(R.color.grey2));
    }

    public void setTicketNum (String num) {
        // The count area is hidden for null, empty, "1" or "0". Any other value, for example "3",
        // is shown with the 张 suffix as "3张".
        if (TextUtils.isEmpty(num)) {
            numAre.setVisibility(GONE);
            return;
        }

        if ("1".equals(num) || "0".equals(num)) {
            numAre.setVisibility(GONE);
            return;
        }

        numAre.setVisibility(VISIBLE);
        numView.setText(num + "张");
    }

    public String getTicketNum() {
        return ticketNum;
    }


}
