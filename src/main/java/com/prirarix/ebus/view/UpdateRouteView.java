/*
 * Custom LinearLayout for one route entry. It inflates its layout into itself, keeps references to
 * the child views, and exposes setters for the station, time, price, number and old-price text,
 * the text colours and the price visibility. onDraw paints start and end circle markers,
 * positioned from the laid-out child views. All public constructors run init, which must finish
 * before any setter or draw.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirarix.ebus.R;

public class UpdateRouteView extends LinearLayout {
    
    private static final String TAG = "UpdateRouteView";
    
    private Context context;
    
    private View rootView;
    
    private TextView startStationView;
    
    private TextView endStationView;
    
    private TextView startTimeView;
    
    private TextView endTimeView;
    
    private TextView priceView;
    
    private TextView numberView;
    
    private TextView oldPriceView;
    
    private View priceAreaView;
    
    private View view;
    
    private View upView;
    
    private View downView;
    
    private Paint paint;
    
    public UpdateRouteView(Context context) {
        super(context);
        init(context);
    }
    
    public UpdateRouteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    public UpdateRouteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    
    /**
     * Delegates to the three-argument constructor, so defStyleRes never reaches super, but init
     * still runs exactly once.
     */
    public UpdateRouteView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs, defStyleAttr);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        // In View.draw, onDraw runs before the children are dispatched, so the markers sit under
        // the child views and show only where no child paints, such as the station padding.
        super.onDraw(canvas);
        drawIcon(canvas);
    }
    
    // Draws the start and end circle markers in the left padding of the station names.
    private void drawIcon(Canvas canvas) {
        Resources resource = context.getResources();
        Drawable startImg = resource.getDrawable(R.drawable.start_cricel);
        Drawable endImg = resource.getDrawable(R.drawable.end_cricel);
        
        // Sums the parent offsets to centre the icon in startStationView's left padding. Example:
        // upView left 0, station left 16, padding 40, icon width 12 gives 0+16+20-6=30, so the
        // icon spans 30 to 42 and is centred at 36.
        int imgMarginLeft = upView.getLeft() + startStationView.getLeft()
                + startStationView.getPaddingLeft() / 2 - startImg.getIntrinsicWidth()
                / 2;
        // The vertical centre uses half of startTimeView's height, measured from the top of
        // startStationView inside upView.
        int starImgMarginTop = upView.getTop() + startStationView.getTop()
                + startTimeView.getHeight() / 2 - startImg.getIntrinsicHeight() / 2;
        int startImageMarginRight = imgMarginLeft + startImg.getIntrinsicWidth();
        int startImageMarginBottom = starImgMarginTop + startImg.getIntrinsicHeight();
        
        startImg.setBounds(imgMarginLeft, starImgMarginTop, startImageMarginRight,
                startImageMarginBottom);
        startImg.draw(canvas);
        
        // The end marker reuses the start marker's left and right edges, so both icons share one
        // column and the start image's width.
        int endImgMarginTop = downView.getTop() + endStationView.getTop()
                + endTimeView.getHeight() / 2 - endImg.getIntrinsicHeight() / 2;
        int endImgMarginBottom = endImgMarginTop + endImg.getIntrinsicHeight();
        endImg.setBounds(imgMarginLeft, endImgMarginTop, startImageMarginRight,
                endImgMarginBottom);
        endImg.draw(canvas);
        
    }
    
    private void init(Context context) {
        this.context = context;
        // ViewGroups skip onDraw by default, so without this call the markers would never be
        // drawn.
        setWillNotDraw(false);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(20);
        paint.setColor(Color.RED);
        // Passing this as the root attaches the inflated children to this layout. Every id looked
        // up below must exist in that layout, or later setters and onDraw receive null.
        rootView = View.inflate(context, R.layout.update_route_view, this);
        view = rootView.findViewById(R.id.root_view);
        upView = rootView.findViewById(R.id.up_vew);
        downView = rootView.findViewById(R.id.down_view);
        startStationView = (TextView) rootView.findViewById(R.id.start_station);
        endStationView = (TextView) rootView.findViewById(R.id.end_station);
        startTimeView = (TextView) rootView.findViewById(R.id.start_time);
        endTimeView = (TextView) rootView.findViewById(R.id.end_time);
        priceView = (TextView) rootView.findViewById(R.id.price);
        oldPriceView = (TextView) rootView.findViewById(R.id.oldPrice);
        // setFlags replaces the paint's whole flag set with only strike-through rather than adding
        // it to the existing flags.
        oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        numberView = (TextView) rootView.findViewById(R.id.nums);
        priceAreaView = rootView.findViewById(R.id.price_area);
    }

    public void setPriceAreaViewVisibility(int visibility){
        priceAreaView.setVisibility(visibility);
    }

    /**
     * Out-of-date routes grey the station names and the price. Otherwise the names are black and
     * the price uses the orange font colour.
     */
    public void setOutDate(boolean isOutDate) {
        if (!isOutDate) {
            startStationView.setTextColor(Color.BLACK);
            endStationView.setTextColor(Color.BLACK);
            priceView.setTextColor(getResources().getColor(R.color.font_orange));
        } else {
            int disableColor = getResources().getColor(R.color.grey2);
            startStationView.setTextColor(disableColor);
            endStationView.setTextColor(disableColor);
            priceView.setTextColor(disableColor);
        }
    }
    
    /**
     * Whatever the empty check does, the final setText shows station, and a null argument displays
     * as empty text.
     */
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
    
    public void setPrice(String price) {
        if (TextUtils.isEmpty(price)) {
            priceView.setText("");
        }
        priceView.setText(price);
    }
    
    /**
     * Like the other text setters, this ends by showing number as given.
     */
    public void setNumberView(String number){
        if (TextUtils.isEmpty(number)) {
            numberView.setText("");
        }
        numberView.setText(number);
    }
    
    /**
     * Null or empty input leaves the previous old price on screen, unlike the other setters, which
     * always overwrite their text.
     */
    public void setOldPrice(String oldPrice) {
        if (!TextUtils.isEmpty(oldPrice)) {
            oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            oldPriceView.setText(oldPrice);
        }
    }

    /**
     * GONE also removes the price view's space from the layout, so its neighbours close the gap.
     */
    public void hidePriceView(){
        priceView.setVisibility(GONE);
    }

    public void showPriceView(){
        priceView.setVisibility(VISIBLE);
    }

}
