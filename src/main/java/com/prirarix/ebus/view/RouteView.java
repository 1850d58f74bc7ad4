/*
 * Builds a route summary card with start and end stations and times, a current price, a
 * struck-through old price and a count, and paints a start and an end marker in onDraw. Setters
 * fill each label. setOutDate switches the stations and price between grey and normal colors, and
 * the other methods show or hide the price views and make station names one line.
 */
package com.prirarix.ebus.view;

import android.content.Context;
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

public class RouteView extends LinearLayout {
	private static final String TAG = "UpdateRouteView";
	private View rootView;
	private View view;
	private Context context;
	private TextView startStationView, endStationView;
	private TextView startTimeView, endTimeView;
	private Paint paint;
	private View upView;
	private View downView;
	private TextView priceView;
	private TextView oldPriceView;
	private View priceAreaView;
	private TextView numberView;

	public RouteView(Context context) {
		super(context);
		init(context);
	}

	public RouteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RouteView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public RouteView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		this(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawIcon(canvas);
	}

	/**
	 * Centers each marker on half the station label's left padding and half the time label's
	 * height. For example, with upView and the label at left 0, padding 40 and a 16px icon, beginX
	 * is 20 - 8 = 12, so the icon spans 12 to 28 around x 20. Both drawables are loaded on every
	 * draw.
	 */
	private void drawIcon(Canvas canvas) {
		Drawable startIcon = context.getResources().getDrawable(R.drawable.start_cricel);
		Drawable endIcon = context.getResources().getDrawable(R.drawable.end_cricel);
		int beginX = upView.getLeft() + startStationView.getLeft()
				+ startStationView.getPaddingLeft() / 2 - startIcon.getIntrinsicWidth() / 2;
		int beginY = upView.getTop() + startStationView.getTop() + startTimeView.getHeight() / 2
				- startIcon.getIntrinsicHeight() / 2;
		int endX = beginX + startIcon.getIntrinsicWidth();
		int endY = beginY + startIcon.getIntrinsicHeight();
		startIcon.setBounds(beginX, beginY, endX, endY);
		startIcon.draw(canvas);

		// The end marker reuses the start marker's x range, so both sit in one column.
		int beginEndY = downView.getTop() + endStationView.getTop() + endTimeView.getHeight() / 2
				- endIcon.getIntrinsicHeight() / 2;
		int endEndY = beginEndY + endIcon.getIntrinsicHeight();
		endIcon.setBounds(beginX, beginEndY, endX, endEndY);
		endIcon.draw(canvas);
	}

	private void init(Context context) {
		this.context = context;
		// Needed for a LinearLayout to call onDraw at all.
		setWillNotDraw(false);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(20);
		paint.setColor(Color.RED);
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
		// Paint.setFlags replaces the whole flag set of the label's paint with only the
		// strike-through flag.
		oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		numberView = (TextView) rootView.findViewById(R.id.nums);
		priceAreaView = rootView.findViewById(R.id.price_area);
	}

	public void setPriceAreaViewVisibility(int visible) {
		priceAreaView.setVisibility(visible);
	}

	/**
	 * true greys the stations and price; false restores black stations and the orange price color.
	 * Time labels keep their color either way.
	 */
	public void setOutDate(boolean flag) {
		if (flag) {
			int color = getResources().getColor(R.color.grey2);
			startStationView.setTextColor(color);
			endStationView.setTextColor(color);
			priceView.setTextColor(color);
		} else {
			startStationView.setTextColor(Color.BLACK);
			endStationView.setTextColor(Color.BLACK);
			priceView.setTextColor(getResources().getColor(R.color.font_orange));
		}
	}

	public void setStartStation(String text) {
		if (TextUtils.isEmpty(text)) {
			startStationView.setText("");
		}
		startStationView.setText(text);
	}

	public void setEndStation(String text) {
		if (TextUtils.isEmpty(text)) {
			endStationView.setText("");
		}
		endStationView.setText(text);
	}

	public void setStartTime(String text) {
		if (TextUtils.isEmpty(text)) {
			startTimeView.setText("");
		}
		startTimeView.setText(text);
	}

	public void setEndTime(String text) {
		if (TextUtils.isEmpty(text)) {
			endTimeView.setText("");
		}
		endTimeView.setText(text);
	}

	public void setPrice(String text) {
		if (TextUtils.isEmpty(text)) {
			priceView.setText("");
		}
		priceView.setText(text);
	}

	public void setNumberView(String text) {
		if (TextUtils.isEmpty(text)) {
			numberView.setText("");
		}
		numberView.setText(text);
	}

	/**
	 * An empty or null text returns early, so the old price label keeps whatever it showed before.
	 */
	public void setOldPrice(String text) {
		if (TextUtils.isEmpty(text)) {
			return;
		}
		oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		oldPriceView.setText(text);
	}

	public void hidePriceView() {
		priceView.setVisibility(View.GONE);
	}

	public void showPriceView() {
		priceView.setVisibility(View.VISIBLE);
	}

	/**
	 * Cuts each station name to one line with a trailing ellipsis.
	 */
	public void setSingleLing() {
		startStationView.setSingleLine(true);
		startStationView.setEllipsize(TextUtils.TruncateAt.END);
		endStationView.setSingleLine(true);
		endStationView.setEllipsize(TextUtils.TruncateAt.END);
	}

}
