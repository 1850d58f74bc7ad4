/*
 * Shows one appointment entry: start and end station, departure time, an optional float-time badge
 * and a colored state label. setModle is the only public entry; it copies the model's fields into
 * the inflated children through private setters and finishes with setTag. setTag picks the label
 * text from the order flag, the type and the state code. It then hands the styling to one of three
 * color helpers, which recolor the label, the station and time text, and the circle drawables
 * beside the stations.
 */
package com.prirarix.ebus.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirarix.ebus.Const;
import com.prirarix.ebus.R;
import com.prirarix.ebus.myInfo.bean.AppointmentModle;

/**
 * Description:自定义view,显示我的预约中线路信息
 */

public class MyAppointRouteView extends LinearLayout {

    private Paint paint;
    
    private View rootView;
    
    private View view;
    
    private TextView startStationView;
    
    private TextView endStationView;
    
    private TextView timeView;
    
    private TextView stateView;
    
    private TextView floatTimeView;
    
    private static final String TAG = "MyAppointRouteView";
    
    private Drawable startIcon;
    
    private Drawable endIcon;
    
    private Context context;
    
    public MyAppointRouteView(Context context) {
        super(context);
        init(context);
    }

    public MyAppointRouteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyAppointRouteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public MyAppointRouteView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        this(context, attrs, defStyle);
    }

    /**
     * Looks up the children that the setters write to; every constructor runs this before setModle
     * can be called.
     */
    private void init(Context context) {
      this.context = context;
      setWillNotDraw(false);
      paint = new Paint();
      paint.setAntiAlias(true);
      paint.setStrokeWidth(20);
      paint.setColor(Color.RED);
      rootView = View.inflate(context, R.layout.my_appoint_route_view, this);
      view = rootView.findViewById(R.id.root_view);
      startStationView = (TextView) rootView.findViewById(R.id.start_station);
      endStationView = (TextView) rootView.findViewById(R.id.end_station);
      timeView = (TextView) rootView.findViewById(R.id.time);
      stateView = (TextView) rootView.findViewById(R.id.state);
      floatTimeView = (TextView) rootView.findViewById(R.id.float_tag);
      startIcon = context.getResources().getDrawable(R.drawable.start_cricel);
      endIcon = context.getResources().getDrawable(R.drawable.end_cricel);
    }
    
    /**
     * An order always gets the yellow style, and only its label differs between CHARTER and other
     * types. Otherwise, CHARTER treats states 30 and 50 as green and 40 and 41 as grey. CARPOOL
     * treats only 30 as green and gives 40 and 41 two different grey labels. Any other state is
     * yellow. If the type is neither constant, tag stays null, the label is cleared and no color
     * helper runs, so colors from a previous call remain.
     */
    private void setTag(String state, String type, boolean isOrder) {
        String tag = null;
        if(isOrder) {
            if(Const.CHARTER.equals(type)) {
                tag = "包车待支付";
                setYellowTag();
                
            } else {
                tag = "拼车待支付";
                setYellowTag();
            }
        } else {
            if(Const.CHARTER.equals(type)) {
                if("30".equals(state) || "50".equals(state)) {
                  tag = "包车预约成功";
                  setGreenTag();
                } else if ("40".equals(state) || "41".equals(state)) {
                  tag = "包车预约失败";    
                  setGreyTag();
                } else {
                 tag =  "包车预约中";
                 setYellowTag();
                }
            } else if(Const.CARPOOL.equals(type)){
                if("30".equals(state)) {
                   tag = "拼车预约成功"; 
                   setGreenTag();
                } else if ("40".equals(state)) {
                   tag = "拼车预约失败";
                   setGreyTag(); 
                } else if("41".equals(state)) {
                    tag = "拼车预约取消";
                    setGreyTag();
                } else {
                    tag = "拼车预约中";
                    setYellowTag();
                }
            }
        }

        if(TextUtils.isEmpty(tag)) {
            stateView.setText("");
        }
        stateView.setText(tag);
    }

    /**
     * Each color helper sets the same set of styles as the others (label colors, station and time
     * text colors, both station drawables), so switching state leaves nothing behind from the
     * earlier one.
     */
    private void setGreenTag() {
        stateView.setTextColor(context.getResources().getColor(R.color.commen_green));
        stateView.setBackgroundColor(getResources().getColor(R.color.light_green));
        startStationView.setTextColor(getResources().getColor(R.color.font_black));
        endStationView.setTextColor(getResources().getColor(R.color.font_black));
        timeView.setTextColor(getResources().getColor(R.color.grey3));
        // setCompoundDrawables draws a drawable at its own bounds, so each one is given its
        // intrinsic size first; with the default empty bounds the icon would not show.
        Drawable startIcon = getResources().getDrawable(R.drawable.start_cricel);
        startIcon.setBounds(0, 0, startIcon.getIntrinsicWidth(), startIcon.getIntrinsicHeight());
        Drawable endIcon = getResources().getDrawable(R.drawable.end_cricel);
        endIcon.setBounds(0, 0, endIcon.getIntrinsicWidth(), endIcon.getIntrinsicHeight());
        startStationView.setCompoundDrawables(startIcon, null, null, null);
        endStationView.setCompoundDrawables(endIcon, null, null, null);
    }
    
    private void setGreyTag() {
        stateView.setTextColor(context.getResources().getColor(R.color.grey8));
        stateView.setBackgroundColor(getResources().getColor(R.color.grey9));
        startStationView.setTextColor(getResources().getColor(R.color.grey2));
        endStationView.setTextColor(getResources().getColor(R.color.grey2));
        timeView.setTextColor(getResources().getColor(R.color.grey2));
        Drawable startIcon = getResources().getDrawable(R.drawable.grey_cricel);
        startIcon.setBounds(0, 0, startIcon.getIntrinsicWidth(), startIcon.getIntrinsicHeight());
        // The grey style puts one grey circle drawable beside both stations.
        startStationView.setCompoundDrawables(startIcon, null, null, null);
        endStationView.setCompoundDrawables(startIcon, null, null, null);
    }
    
    private void setYellowTag() {
        stateView.setTextColor(getResources().getColor(R.color.yellow));
        stateView.setBackgroundColor(getResources().getColor(R.color.light_yellow));
        startStationView.setTextColor(getResources().getColor(R.color.font_black));
        endStationView.setTextColor(getResources().getColor(R.color.font_black));
        timeView.setTextColor(getResources().getColor(R.color.grey3));
        Drawable startIcon = getResources().getDrawable(R.drawable.start_cricel);
        startIcon.setBounds(0, 0, startIcon.getIntrinsicWidth(), startIcon.getIntrinsicHeight());
        Drawable endIcon = getResources().getDrawable(R.drawable.end_cricel);
        endIcon.setBounds(0, 0, endIcon.getIntrinsicWidth(), endIcon.getIntrinsicHeight());
        startStationView.setCompoundDrawables(startIcon, null, null, null);
        endStationView.setCompoundDrawables(endIcon, null, null, null);
    }
    
    private void setStartStation(String station) {
        if(TextUtils.isEmpty(station)) {
            startStationView.setText("");
        }
        startStationView.setText(station);
    }
    
    private void setEndStation(String station) {
        if(TextUtils.isEmpty(station)) {
            endStationView.setText("");
        }
        endStationView.setText(station);
    }
    
    /**
     * An empty or null time clears the text so the departure suffix never appears by itself.
     */
    private void setTimeView(String time) {
        if(TextUtils.isEmpty(time)) {
            timeView.setText("");
        } else {
            timeView.setText(time+"发车");
        }
    }
    
    /**
     * The badge shows only when isOnTime is false, with the minute suffix appended to floatTime,
     * so "5" shows as 5 followed by that suffix. On-time entries use GONE, so the badge takes no
     * space.
     */
    private void setFloatView(String floatTime, boolean isOnTime) {
        if(!isOnTime) {
            floatTimeView.setVisibility(View.VISIBLE);
            floatTimeView.setText(floatTime +"分钟浮动");
        } else {
            floatTimeView.setVisibility(View.GONE);
        }
    }
    
    /**
     * modle must not be null. Every field is written on each call, so a reused view is refreshed,
     * except that the colors stay when setTag matches no type.
     */
    public void setModle(AppointmentModle modle) {
        setStartStation(modle.getStartStation());
        setEndStation(modle.getEndStation());
        setTimeView(modle.getTime());
        setFloatView(modle.getFloatTime(), modle.isOnTime());
        setTag(modle.getState(), modle.getType(), modle.isOrder());
    }
}
