/*
 * Renders a ticket's route with its price and time, drawing a start circle and an end circle
 * beside the station labels. The two circle drawables are held in fields. init loads the coloured
 * pair, and showOrange or showGrey swap the pair and the text colours; setStatus picks between
 * them by status code. onDraw draws whichever pair the fields hold, so a swap appears the next
 * time this view draws.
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

public class UpdateRouteDateAndPriceView extends LinearLayout {
	private static final String TAG = "UpdateRouteView";
	private TextView priceView;
	private TextView startStationView;
	private TextView endStationView;
	private TextView timeView;
	private Paint paint;
	private Context context;
	private Drawable startIcon;
	private Drawable endIcon;
	private View rootView;
	private View heightView;
	private View downView;
	private View upView;
	/**未使用**/
	private final String UNUSED="10";
	/*已使用*/
	private final String USED="11";
	/*过期*/
	private final String OUTDATE="12";
	/*退银*/
	private final String REFUND="40";
	
	public UpdateRouteDateAndPriceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		// Delegates to the three-argument constructor so init runs once; defStyleRes is not passed
		// on.
		this(context, attrs, defStyleAttr);
	}

	public UpdateRouteDateAndPriceView(Context context) {
		super(context);
		init(context);
	}

	public UpdateRouteDateAndPriceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	private String status;

	public UpdateRouteDateAndPriceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawIcon(canvas);
	}

	/**
	 * Nothing is drawn if either icon is null. rootView is this layout itself, because inflate
	 * with a root returns that root. So left is this layout's left padding plus half the station
	 * label's left padding, with no child offsets added.
	 */
	private void drawIcon(Canvas canvas) {
		if (startIcon!=null&&endIcon!=null) {
			
			int left = rootView.getPaddingLeft()+startStationView.getPaddingLeft()/2;
			// The band is line_height's height, measured from the station label's top inside
			// upView. With a 16×16 icon, upView top 20, station top 8 and line_height 40 give 20 +
			// 8 + 20 − 8 = 40.
			int startIconTop = upView.getTop()+startStationView.getTop()+heightView.getHeight()/2-startIcon.getIntrinsicWidth()/2;
			int startIconRight = left + startIcon.getIntrinsicWidth();
			int startIconBottom = startIconTop + startIcon.getIntrinsicHeight();
			startIcon.setBounds(left, startIconTop, startIconRight, startIconBottom);
			startIcon.draw(canvas);
			Log.d(TAG, rootView.getTop()+"---"+upView.getTop()+"----"+startStationView.getTop()+"---"+heightView.getHeight());
			// Like the start row, the end station's top already includes down_view's top padding.
			int endIconTop = downView.getTop()+endStationView.getTop()+heightView.getHeight()/2-endIcon.getIntrinsicHeight()/2;
			int endIconBottom = endIconTop + endIcon.getIntrinsicHeight();
			// The end circle reuses the start circle's horizontal bounds, keeping both in one
			// column.
			endIcon.setBounds(left, endIconTop, startIconRight, endIconBottom);
			endIcon.draw(canvas);
		}
	}

	private void init(Context context) {
		this.context = context;
		// Without this, the ViewGroup would skip onDraw and no circles would appear.
		setWillNotDraw(false);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(20);
		paint.setColor(Color.RED);

		rootView = View.inflate(context, R.layout.update_route_date_price_view, this);
		priceView = (TextView) rootView.findViewById(R.id.price);
		startStationView = (TextView) rootView.findViewById(R.id.start_station);
		endStationView = (TextView) rootView.findViewById(R.id.end_station);
		timeView = (TextView) rootView.findViewById(R.id.time);
		heightView = rootView.findViewById(R.id.line_height);
		downView = rootView.findViewById(R.id.down_view);
		upView = rootView.findViewById(R.id.up_view);
		// This coloured pair is drawn until setStatus or crowdFail replaces it.
		startIcon = context.getResources().getDrawable(R.drawable.start_cricel);
		endIcon = context.getResources().getDrawable(R.drawable.end_cricel);
	}

	public void setPrice(String price) {
		if (TextUtils.isEmpty(price)) {
			priceView.setText("");
		}
		priceView.setText(price);
	}

	public void setTime(String time) {
		if (TextUtils.isEmpty(time)) {
			timeView.setText("");
		}
		timeView.setText(time);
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
	/**
	 * 众筹失败
	 */
	public void crowdFail() {
		// A failed crowdfund gets the same grey look as a used, outdated or refunded ticket.
		showGrey();
	}

	/**
	 * Reloads the coloured circles and gives each label its own colour: black stations, grey3 time
	 * and an orange price.
	 */
	public void showOrange() {
		Resources res = context.getResources();
		startIcon = res.getDrawable(R.drawable.start_cricel);
		endIcon = res.getDrawable(R.drawable.end_cricel);
		startStationView.setTextColor(res.getColor(R.color.black));
		endStationView.setTextColor(res.getColor(R.color.black));
		timeView.setTextColor(res.getColor(R.color.grey3));
		priceView.setTextColor(res.getColor(R.color.font_orange));
	}

	/**
	 * A null status throws NullPointerException from the string switch. "10" gives the orange
	 * look, while "11", "12" and "40" each give the grey look. Any other code leaves the icons and
	 * colours as they were.
	 */
	public void setStatus(String status) {
		this.status=status;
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

		default:
			break;
		}
	}
	
	private void showGrey() {
		Resources res = context.getResources();
		// Both ends use the same grey circle, and all four labels share grey2.
		startIcon = context.getResources().getDrawable(R.drawable.grey_cricel);
		endIcon = context.getResources().getDrawable(R.drawable.grey_cricel);
		startStationView.setTextColor(res.getColor(R.color.grey2));
		endStationView.setTextColor(res.getColor(R.color.grey2));
		timeView.setTextColor(res.getColor(R.color.grey2));
		priceView.setTextColor(res.getColor(R.color.grey2));
	}

}
