/*
 * Compound view that inflates a route-summary layout into itself and has setters for the time,
 * start station, end station, stopover and distance labels. Every setter turns null or empty input
 * into an empty label. Because init turns drawing on, each draw also paints a start marker and an
 * end marker over the children. The markers are placed from the current bounds of the start and
 * end station labels, so they follow wherever layout puts those labels.
 */
package com.prirarix.ebus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirarix.ebus.R;

public class AppointRecommentRouteView extends LinearLayout {
	private static final String TAG = "AppointRecommentRouteView";

	public AppointRecommentRouteView(Context context) {
		super(context);
		init(context);
	}

	public AppointRecommentRouteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AppointRecommentRouteView(Context context, AttributeSet attrs,
									 int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Delegates to the three-argument constructor; defStyleRes is not passed on.
	 */
	public AppointRecommentRouteView(Context context, AttributeSet attrs,
									 int defStyleAttr, int defStyleRes) {
		this(context, attrs, defStyleAttr);
	}

	private TextView startStationView;
	private TextView endStationView;
	private TextView pathView;
	private TextView distanceView;
	private TextView timeView;
	private Context context;
	private View rootView;
	private View view;
	private Paint paint;


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawIcon(canvas);
	}

	private void drawIcon(Canvas canvas) {
		// Both marker drawables are loaded again on every draw.
		Drawable drawable = context.getResources().getDrawable(R.drawable.start_cricel);
		Drawable endDraw = context.getResources().getDrawable(R.drawable.end_cricel);
		// Centers the icon in the start label's left padding: with label left 0, padding 40 and
		// icon width 20, left is 0 + 20 − 10 = 10, so the icon spans 10 to 30 around x 20.
		int left = startStationView.getLeft() + startStationView.getPaddingLeft() / 2 - drawable.getIntrinsicWidth() / 2;
		int top;
		int right;
		int bottom;

		// Centers the icon vertically on the label: label top plus top padding plus half the label
		// height, minus half the icon height.
		top = startStationView.getTop() + startStationView.getPaddingTop() + startStationView.getHeight() / 2 - drawable.getIntrinsicHeight() / 2;
		right = left + drawable.getIntrinsicWidth();
		bottom = top + drawable.getIntrinsicHeight();
		drawable.setBounds(left, top, right, bottom);
		drawable.draw(canvas);

		top = endStationView.getTop() + endStationView.getPaddingTop() + endStationView.getHeight() / 2 - endDraw.getIntrinsicHeight() / 2;
		bottom = top + endDraw.getIntrinsicHeight();
		// The end marker reuses left and right from the start marker, so both markers share one
		// column and the start icon's width.
		endDraw.setBounds(left, top, right, bottom);
		endDraw.draw(canvas);

	}

	private void init(Context context) {
		this.context = context;
		// A LinearLayout skips onDraw by default; without this call the markers would never be
		// painted.
		setWillNotDraw(false);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(20);
		paint.setColor(Color.RED);


		// Passing this as the parent attaches the inflated layout as a child, so the station
		// labels' bounds are in the same coordinates as the canvas in drawIcon.
		rootView = View.inflate(context, R.layout.appoint_recomment_route_view, this);
		view = rootView.findViewById(R.id.root_view);
		timeView = (TextView) rootView.findViewById(R.id.time);
		startStationView = (TextView) rootView.findViewById(R.id.start_station);
		endStationView = (TextView) rootView.findViewById(R.id.end_station);
		pathView = (TextView) rootView.findViewById(R.id.path_station);
		distanceView = (TextView) rootView.findViewById(R.id.distance);
	}

	public void setPathView(String info ){
		 if(TextUtils.isEmpty(info)){
			 pathView.setText("");
			 return;
		 }
		// Puts the stop text inside an orange font tag in a fixed sentence and renders it with
		// Html.fromHtml, so the text is read as HTML.
		String src =  "在 <font color='#FF7200'>"+info+"</font> 经停";
		pathView.setText(Html.fromHtml(src)) ;
	}

	public void setDistanceView(String info) {
		if(TextUtils.isEmpty(info)){
			distanceView.setText("");
			return;
		}
		distanceView.setText(info);
	}

	/**
	 * True shows the start and end station names in grey2; false shows them in black.
	 */
	public void setOutDate(boolean isOutOfDate){
		if(!isOutOfDate){
            startStationView.setTextColor(Color.BLACK);
            endStationView.setTextColor(Color.BLACK);
        }else{
            startStationView.setTextColor(getResources().getColor(R.color.grey2));
            endStationView.setTextColor(getResources().getColor(R.color.grey2));
        }
	}

	public void setStartStation(String info) {
		if(TextUtils.isEmpty(info)){
			startStationView.setText("");
			return;
		}
		startStationView.setText(info);
	}

	public void setEndStation(String info) {
		if(TextUtils.isEmpty(info)){
			endStationView.setText("");
			return;
		}
		endStationView.setText(info);
	}

	public void setTimeView(String time) {
		if(TextUtils.isEmpty(time)){
			timeView.setText("");
			return;
		}
		timeView.setText(time);
	}



}
