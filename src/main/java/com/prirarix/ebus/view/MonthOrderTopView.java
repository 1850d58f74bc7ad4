/*
 * Builds the header of a month-ticket order by inflating a layout into itself. Its setters put
 * station names, times and a list of dates into the inflated children, and it paints two circle
 * icons itself. Every constructor runs init, which loads the icons and looks up the children, so
 * the setters work as soon as construction returns. The icons are not children: onDraw places them
 * on each pass from where the children were laid out. Dates go to a grid through the inner
 * adapter, one cell per string.
 */
package com.prirarix.ebus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draronia.ablib.adapter.BaseListAdapter;
import com.prirarix.ebus.R;

import java.util.List;

/**
 * Description:月票订单的抬头,显示线路,时间和日期
 */

public class MonthOrderTopView extends LinearLayout {

    private static final String TAG = "MonthOrderTopView";
   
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
    
    /**
     * Start and end markers painted by drawIcon rather than held in child views; drawIcon draws
     * nothing if either is null.
     */
    private Drawable startIcon;
    
    private Drawable endIcon;
    
    private Paint paint;
    
    private GridView timeView;
    
    public MonthOrderTopView(Context context) {
        super(context);
        init(context);
    }

    public MonthOrderTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MonthOrderTopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Delegates to the three-argument constructor so init runs exactly once; defStyleRes is not
     * passed on.
     */
    public MonthOrderTopView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        this(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Icons are painted after the view's own content; the framework then draws the children in
        // dispatchDraw.
        drawIcon(canvas);
    }

    private void drawIcon(Canvas canvas) {
        if(startIcon == null || endIcon == null) {
            return;
        }
        
        // The icon's right edge lands where the start station's text begins: with up_view left 20,
        // start_station left 10, left padding 40 and icon width 24, x is 46 and right is 70, which
        // equals 20 + 10 + 40.
        int x = upView.getLeft()  + startStationView.getLeft() + startStationView.getPaddingLeft() - startIcon.getIntrinsicWidth();
        int y = upView.getTop() + startStationView.getTop() + startTimeView.getHeight();
        
        int right = x + startIcon.getIntrinsicWidth();
        int bottom = y + startIcon.getIntrinsicHeight();
        
        startIcon.setBounds(x, y, right, bottom);
        startIcon.draw(canvas);
        
        
        // The end icon reuses x and right, so both markers share one column; only its top comes
        // from the down_view block.
        int y2 = downView.getTop() +  endStationView.getTop() +  endTimeView.getHeight();
        int bottom2 = y2 + endIcon.getIntrinsicHeight();
        
        Log.d(TAG, view.getTop() + "---" +  downView.getTop() + "---" + endStationView.getTop() + "--" + downView.getPaddingTop() + "----" + endStationView.getHeight() + "---" + (endIcon.getIntrinsicHeight() /2));
        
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
        rootView = View.inflate(context, R.layout.month_order_ticket_top_view, this);
         
        view = rootView.findViewById(R.id.root_view);
        
        downView = rootView.findViewById(R.id.down_view);
        
        upView = rootView.findViewById(R.id.up_view);
        
        ticketTag = (ImageView)rootView.findViewById(R.id.ticket_tag);
        
        startStationView = (TextView) rootView.findViewById(R.id.start_station);
        
        endStationView = (TextView) rootView.findViewById(R.id.end_station);
        
        startTimeView = (TextView) rootView.findViewById(R.id.start_time);
        
        endTimeView = (TextView) rootView.findViewById(R.id.end_time);
        
        timeView = (GridView) rootView.findViewById(R.id.time);
    }

    public void setDateView(List<String> d) {
        // A fresh adapter is built on each call, so each call replaces the grid's contents with
        // the given list.
        TimeAdapter adapter = new TimeAdapter();
        adapter.setList(d);
        timeView.setAdapter(adapter);
    }
    public void setStartStation(String station) {
        if(TextUtils.isEmpty(station)) {
            startStationView.setText("");
        }
        startStationView.setText(station);
    }
    
    public void setEndStation(String station) {
        if(TextUtils.isEmpty(station)) {
            endStationView.setText("");
        }
        endStationView.setText(station);
    }
    
    public void setStartTime(String time) {
       if(TextUtils.isEmpty(time)) {
           startTimeView.setText("");
       }
       startTimeView.setText(time);
    }

    public void setEndTime(String time) {
        if(TextUtils.isEmpty(time)) {
            endTimeView.setText("");
        }
        endTimeView.setText(time);
    }
    
    /**
     * Inner rather than static, so getView can inflate cells with the enclosing view's context.
     */
    public class TimeAdapter extends BaseListAdapter<String> {

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Reuses the recycled cell when the grid passes one, inflating grid_date_item only for
            // new cells.
            if (view == null) {
                view = View.inflate(MonthOrderTopView.this.context, R.layout.grid_date_item, null);
            }
            TextView dateView = (TextView) view.findViewById(R.id.date);
            String date = (String)getItem(position);
            dateView.setText(date);
            return view;
        }
        
    }
}
