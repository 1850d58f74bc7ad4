/*
 * Renders a crowdfunded route card by inflating a layout into this LinearLayout and filling its
 * station, time and crowdfunding-status labels through setters. The status line can carry a red
 * highlight over a number. onDraw paints a start circle and an end circle at positions computed
 * from the laid-out up and down rows, so the circles only line up once layout has given those
 * children their positions.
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

public class UpdateCrowdRouteView extends LinearLayout {

	private static final String TAG = "UpdateRouteView";
	private TextView startStationView;
	private TextView endStationView;
	private TextView startTimeView;
	private TextView endTimeView;
	private Paint paint;
	private Context context;
	private View view;
	private View rootView;
	private View upView;
	private View downView;
	private TextView crowdStatusView;

	/**
	 * Delegates to the three-argument constructor, which passes defStyleAttr on and runs init
	 * once; defStyleRes is not passed on.
	 */
	public UpdateCrowdRouteView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		this(context, attrs, defStyleAttr);
	}

	public UpdateCrowdRouteView(Context context) {
		super(context);
		init(context);
	}

	public UpdateCrowdRouteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public UpdateCrowdRouteView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawIcon(canvas);
		
	}

	/**
	 * getLeft and getTop are relative to the direct parent, so each label's offset is added to its
	 * row's offset. The icon is centred on the middle of the station label's left padding. For
	 * example, upView left 0, station left 0, padding 40 and an icon 16 wide give left 20 − 8 = 12
	 * and right 28.
	 */
	private void drawIcon(Canvas canvas) {
		Drawable startDrawable = context.getResources().getDrawable(R.drawable.start_cricel);
		Drawable endDrawable = context.getResources().getDrawable(R.drawable.end_cricel);
		//第一个
		int startIconLeft = upView.getLeft()+startStationView.getLeft()+startStationView.getPaddingLeft()/2-startDrawable.getIntrinsicWidth()/2;
		// Vertically centred in a band as tall as the start time label, measured from the station
		// label's top.
		int startIconTop = upView.getTop()+startStationView.getTop()+startTimeView.getHeight()/2-startDrawable.getIntrinsicHeight()/2;
		int startIconRight = startIconLeft + startDrawable.getIntrinsicWidth();
		int startIconBottom = startIconTop + startDrawable.getIntrinsicHeight();
		startDrawable.setBounds(startIconLeft,startIconTop,startIconRight,startIconBottom);
		startDrawable.draw(canvas);
		//第二个
		int endIconTop = downView.getTop()+endStationView.getTop()+endTimeView.getHeight()/2-endDrawable.getIntrinsicHeight()/2;
		int endIconBottom = endIconTop + endDrawable.getIntrinsicHeight();
		endDrawable.setBounds(startIconLeft,endIconTop,startIconRight,endIconBottom);
		endDrawable.draw(canvas);
	}

	private void init(Context context) {
		this.context = context;
		// A ViewGroup skips onDraw by default; clearing this flag lets drawIcon run.
		setWillNotDraw(false);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(20);
		paint.setColor(Color.RED);
		
		// Inflating with this view as root attaches the layout's children here and returns this
		// view, so the lookups below search its own children.
		rootView = View.inflate(context, R.layout.update_crowd_route_view, this);
		view = rootView.findViewById(R.id.root_view);
		upView = rootView.findViewById(R.id.up_vew);
		downView = rootView.findViewById(R.id.down_view);
		startStationView = (TextView) rootView.findViewById(R.id.start_station);
		endStationView = (TextView) rootView.findViewById(R.id.end_station);
		startTimeView = (TextView) rootView.findViewById(R.id.start_time);
		endTimeView = (TextView) rootView.findViewById(R.id.end_time);
		crowdStatusView = (TextView) rootView.findViewById(R.id.crowd_status);
	}

	/**
	 * Only the two station labels change colour; the time and status labels keep theirs.
	 */
	public void setOutDate(boolean isOutdate) {
		
		if (isOutdate) {
			int grey = getResources().getColor(R.color.grey2);
			startStationView.setTextColor(grey);
			endStationView.setTextColor(grey);
		}else{
			startStationView.setTextColor(Color.BLACK);
			endStationView.setTextColor(Color.BLACK);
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

	/**
	 * Both strings empty gives a fixed message with a red highlight. Status "20" gives a plain
	 * success text, and "10" gives a countdown or an in-progress text. Any other combination
	 * leaves the previous text in place.
	 */
	public void setCrowdStatus(String status,String differ) {
		if (TextUtils.isEmpty(status)&&TextUtils.isEmpty(differ)) {
			String differStr = "预计1个月内开通";
			SpannableStringBuilder spanSB = new SpannableStringBuilder(differStr);
			// The fixed message is 8 characters, so the span from 2 to length − 3 = 5 reddens
			// indices 2–4, the "1个月" part.
			spanSB.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.commen_red)), 2,differStr.length()-3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			crowdStatusView.setText(spanSB);
		}
		
		if ("20".equals(status)) {
			crowdStatusView.setText("众筹成功");
		}else if("10".equals(status)){
			int differInt = Utils.parseInt(differ, 0);
			// Five or fewer missing people shows the highlighted count. For example, "3" builds
			// "差3人开通" (length 5), so the span 1..3 reddens just "3". With "12" the string is 6
			// long and the span 1..4 covers "12".
			if (differInt<=5) {
				String differStr = "差"+differ+"人开通";
				SpannableStringBuilder spanSB = new SpannableStringBuilder(differStr);
				spanSB.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.commen_red)), 1,differStr.length()-2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				crowdStatusView.setText(spanSB);
			}else{
				crowdStatusView.setText("众筹中");
			}
		}
	}

}
