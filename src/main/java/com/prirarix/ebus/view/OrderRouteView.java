/*
 * Builds a ticket route card: it inflates a layout of start and end station and time labels, a tag
 * image and a grid of dates, and paints a start and an end marker beside the station labels in
 * onDraw. Callers fill the labels with the string setters, give the date strings to setDateView,
 * and pick the look with setStatus. setStatus swaps the marker drawables and text colors that
 * drawIcon later paints, so the two share the startIcon and endIcon fields.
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
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draronia.ablib.adapter.BaseListAdapter;
import com.prirarix.ebus.R;

import java.util.List;

public class OrderRouteView extends LinearLayout {
	private static final String TAG="OrderRouteView";
	private View rootView;
	private View view;
	private View downView;
	private View upView;
	private Context context;
	private TextView startStationView,endStationView;
	private TextView startTimeView,endTimeView;
	/**
	 * Set in init and replaced by setStatus; drawIcon reads them on every draw and draws nothing
	 * while either is null.
	 */
	private Drawable startIcon,endIcon;
	private Paint paint;
	private GridView dateGridView;
	private ImageView ticketTag;
	/**
	 * Status codes that setStatus compares with String.equals; UNUSED is public so callers can
	 * pass it without repeating the literal.
	 */
	public static final String UNUSED="10";
	private final String USED="11";
	private final String OUTDATE="12";
	private final String REFUND="40";
	public OrderRouteView(Context context) {
		super(context);
		init(context);
	}
	
	public OrderRouteView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public OrderRouteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * defStyleRes is not passed on; init runs through the three-argument constructor.
	 */
	public OrderRouteView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		this(context, attrs, defStyle);
	}
	
	

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawIcon(canvas);
	}

	/**
	 * Places each marker just left of its station text and below the time label's height. beginX
	 * is upView's left plus startStationView's left and left padding, minus the icon width. For
	 * example, with offsets 0 and 40, padding 30 and a 20px icon, beginX is 50, so the icon spans
	 * 50 to 70 and ends where the text content starts. Children are drawn after onDraw, so the
	 * markers sit under them.
	 */
	private void drawIcon(Canvas canvas) {
		if (startIcon == null || endIcon == null) {
			return;
		}
		int beginX = upView.getLeft() + startStationView.getLeft()
				+ startStationView.getPaddingLeft() - startIcon.getIntrinsicWidth();
		int beginY = upView.getTop() + startStationView.getTop() + startTimeView.getHeight();
		int endX = beginX + startIcon.getIntrinsicWidth();
		int endY = beginY + startIcon.getIntrinsicHeight();
		startIcon.setBounds(beginX, beginY, endX, endY);
		startIcon.draw(canvas);

		// The end marker reuses beginX and endX, so both markers share one column whatever the end
		// label's own offset.
		int beginEndY = downView.getTop() + endStationView.getTop() + endTimeView.getHeight();
		int endEndY = beginEndY + endIcon.getIntrinsicHeight();
		Log.d(TAG, view.getTop()+"---"+downView.getTop()+"---"+endStationView.getTop()+"--"+downView.getPaddingTop()+"----"+endStationView.getHeight()+"---"+endIcon.getIntrinsicHeight()/2);
		endIcon.setBounds(beginX, beginEndY, endX, endEndY);
		endIcon.draw(canvas);
	}

	private void init(Context context) {
		this.context = context;
		// A LinearLayout normally skips onDraw; without this the markers would never be painted.
		setWillNotDraw(false);
		startIcon = context.getResources().getDrawable(R.drawable.start_cricel);
		endIcon = context.getResources().getDrawable(R.drawable.end_cricel);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(20);
		paint.setColor(Color.RED);
		// Inflating with this as root adds the layout's views as children, so every findViewById
		// below searches inside this card.
		rootView = View.inflate(context, R.layout.update_route_date_view, this);
		view = rootView.findViewById(R.id.root_view);
		downView=rootView.findViewById(R.id.down_view);
		upView = rootView.findViewById(R.id.up_view);
		ticketTag = (ImageView) rootView.findViewById(R.id.ticket_tag);
		startStationView = (TextView) rootView.findViewById(R.id.start_station);
		endStationView = (TextView) rootView.findViewById(R.id.end_station);
		startTimeView = (TextView) rootView.findViewById(R.id.start_time);
		endTimeView = (TextView) rootView.findViewById(R.id.end_time);
		dateGridView = (GridView) rootView.findViewById(R.id.buy_date_gridview);
	}
	public void setGridNumColumns(int num){
		dateGridView.setNumColumns(num);
	}
	public void setStartStation(String text){
		// A null or empty text leaves the label empty, since setText runs in both branches.
		if (TextUtils.isEmpty(text)) {
			startStationView.setText("");
		}
		startStationView.setText(text);
	}
	public void setEndStation(String text){
		if (TextUtils.isEmpty(text)) {
			endStationView.setText("");
		}
		endStationView.setText(text);
	}
	
	public void setStartTime(String text){
		if (TextUtils.isEmpty(text)) {
			startTimeView.setText("");
		}
		startTimeView.setText(text);
	}
	
	public void setEndTime(String text){
		if (TextUtils.isEmpty(text)) {
			endTimeView.setText("");
		}
		endTimeView.setText(text);
	}
	/**
	 * Builds a new adapter on each call, so the grid shows exactly the given list and drops the
	 * previous one.
	 */
	public void setDateView(List<String> list){
		DateAdapter adapter=new DateAdapter();
		adapter.setList(list);
		dateGridView.setAdapter(adapter);
	}
	
	
	/**
	 * Shows each date string in a grid_date_item view and reuses convertView when the grid
	 * supplies one, so only the text changes.
	 */
	private class DateAdapter extends BaseListAdapter<String>{

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				convertView=View.inflate(OrderRouteView.this.context, R.layout.grid_date_item,null);
			}
			TextView date = (TextView) convertView.findViewById(R.id.date);
			date.setText((String) getItem(position));
			return convertView;
		}
		
	}

	
	/**
	 * The status must not be null, because switching on a null String throws NullPointerException.
	 * Codes that match no case fall to default and keep the current look.
	 */
	public void setStatus(String status){
		Resources res=context.getResources();
		switch (status) {
		case UNUSED:
			setBackgroundDrawable(res.getDrawable(R.drawable.commen_white_cricel_bg));
			ticketTag.setImageDrawable(null);
			// The new marker drawables take effect only when onDraw next runs drawIcon.
			startIcon = res.getDrawable(R.drawable.start_cricel);
			endIcon = res.getDrawable(R.drawable.end_cricel);
			startTimeView.setTextColor(res.getColor(R.color.black));
			startStationView.setTextColor(res.getColor(R.color.black));
			endTimeView.setTextColor(res.getColor(R.color.black));
			endStationView.setTextColor(res.getColor(R.color.black));
			break;
		// OUTDATE, REFUND and USED share the grey background, grey markers and grey text; they
		// differ only in the tag image.
		case OUTDATE:
			setBackgroundDrawable(res.getDrawable(R.drawable.commen_grey_cricel_bg));
			ticketTag.setImageDrawable(res.getDrawable(R.drawable.ic_outdate));
			startIcon = context.getResources().getDrawable(R.drawable.grey_cricel);
			endIcon = context.getResources().getDrawable(R.drawable.grey_cricel);
			startTimeView.setTextColor(res.getColor(R.color.grey2));
			startStationView.setTextColor(res.getColor(R.color.grey2));
			endTimeView.setTextColor(res.getColor(R.color.grey2));
			endStationView.setTextColor(res.getColor(R.color.grey2));
			break;
		case REFUND:
			ticketTag.setImageDrawable(res.getDrawable(R.drawable.ic_refund));
			startIcon = context.getResources().getDrawable(R.drawable.grey_cricel);
			endIcon = context.getResources().getDrawable(R.drawable.grey_cricel);
			setBackgroundDrawable(res.getDrawable(R.drawable.commen_grey_cricel_bg));
			startTimeView.setTextColor(res.getColor(R.color.grey2));
			startStationView.setTextColor(res.getColor(R.color.grey2));
			endTimeView.setTextColor(res.getColor(R.color.grey2));
			endStationView.setTextColor(res.getColor(R.color.grey2));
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
			break;

		default:
			break;
		}
	}
}
