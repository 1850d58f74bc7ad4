/*
 * Renders a ticket card with its stations, times, a grid of purchase dates and a status stamp
 * image. setStatus swaps the card background, the stamp and the pair of circle drawables kept in
 * fields. onDraw places those circles beside the station labels using their laid-out positions.
 * setDateView installs a fresh adapter over the given dates, and setGridNumColumns sets how many
 * dates share a row.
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

/**
 * UNUSED is public so callers can pass it to setStatus; the other codes are only matched inside
 * this class.
 */
public class UpdateRouteDateView extends LinearLayout {

	private static final String TAG = "UpdateRouteView";
	private TextView startStationView;
	private GridView dateGridView;
	private TextView endStationView;
	private TextView startTimeView;
	private TextView endTimeView;
	private Paint paint;
	private Context context;
	private Drawable endIcon;
	private View rootView;
	private Drawable startIcon;
	private View downView;
	private View upView;
	private ImageView ticketTag;
	/** 未使用 **/
	public final static String UNUSED = "10";
	/* 已使用 */
	private final String USED = "11";
	/* 过期 */
	private final String OUTDATE = "12";
	/* 退银 */
	private final String REFUND = "40";
	private View view;

	public UpdateRouteDateView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		// Delegates to the three-argument constructor so init runs exactly once; defStyleRes is
		// not passed on.
		this(context, attrs, defStyleAttr);
	}

	public UpdateRouteDateView(Context context) {
		super(context);
		init(context);
	}

	public UpdateRouteDateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public UpdateRouteDateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawIcon(canvas);
	}

	/**
	 * Both circles are skipped if either field is null. Offsets add each label's position inside
	 * its row to the row's position in this layout, since getLeft and getTop are parent-relative.
	 */
	private void drawIcon(Canvas canvas) {
		if (startIcon != null && endIcon != null) {

			// The icon's right edge lands where the station label's left padding ends. For
			// example, upView left 10, station left 0, padding 30 and an icon 14 wide give left 26
			// and right 40.
			int startIconLeft = upView.getLeft() + startStationView.getLeft()+startStationView.getPaddingLeft()
					- startIcon.getIntrinsicWidth() ;
			// The top is pushed down by the full height of the start time label, measured from the
			// station label's top; no half-height centring is applied here.
			int startIconTop = upView.getTop() + startStationView.getTop() +startTimeView.getHeight() ;
			int startIconRight = startIconLeft + startIcon.getIntrinsicWidth();
			int startIconBottom = startIconTop + startIcon.getIntrinsicHeight();
			startIcon.setBounds(startIconLeft, startIconTop, startIconRight, startIconBottom);
			startIcon.draw(canvas);

			// Same rule for the end circle against downView, the end station label and the end
			// time label. It reuses the start circle's left and right so both share a column.
			int endIconTop = downView.getTop() + endStationView.getTop() + endTimeView.getHeight() ;
			int endIconBottom = endIconTop + endIcon.getIntrinsicHeight();
			Log.d(TAG, view.getTop()+"---"+downView.getTop()+"---"+endStationView.getTop()+"--"+downView.getPaddingTop()+"----"+endStationView.getHeight()+"---"+endIcon.getIntrinsicHeight()/2);
			endIcon.setBounds(startIconLeft, endIconTop, startIconRight, endIconBottom);
			
			endIcon.draw(canvas);
		}
	}
	

	private void init(Context context) {
		this.context = context;
		// A ViewGroup skips onDraw by default; clearing this flag lets drawIcon run.
		setWillNotDraw(false);
		// The coloured pair loaded here is drawn until setStatus replaces it.
		startIcon = context.getResources().getDrawable(R.drawable.start_cricel);
		endIcon = context.getResources().getDrawable(R.drawable.end_cricel);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(20);
		paint.setColor(Color.RED);
		// inflate with a root attaches the layout here and returns that root, so the lookups below
		// search this view's own children.
		rootView = View.inflate(context, R.layout.update_route_date_view, this);
		view = rootView.findViewById(R.id.root_view);
		downView = rootView.findViewById(R.id.down_view);
		upView = rootView.findViewById(R.id.up_view);
		ticketTag = (ImageView) rootView.findViewById(R.id.ticket_tag);
		startStationView = (TextView) rootView.findViewById(R.id.start_station);
		endStationView = (TextView) rootView.findViewById(R.id.end_station);
		startTimeView = (TextView) rootView.findViewById(R.id.start_time);
		endTimeView = (TextView) rootView.findViewById(R.id.end_time);
		dateGridView = (GridView) rootView.findViewById(R.id.buy_date_gridview);
		
	}

	public void setGridNumColumns(int numColumns) {
		// The column count is passed straight to the GridView, which lays the date cells out in
		// that many columns.
		dateGridView.setNumColumns((numColumns));
		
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
	 * Each call builds a new adapter, hands buyDates to BaseListAdapter.setList and sets it on the
	 * grid. The grid then rebuilds its cells from that list, replacing any dates shown before.
	 */
	public void setDateView(List<String> buyDates) {
		DateAdapter dateAdapter = new DateAdapter();
		dateAdapter.setList(buyDates);
		dateGridView.setAdapter(dateAdapter);
	}

	/**
	 * Each list entry becomes one grid_date_item cell whose date label shows the string as is.
	 */
	private class DateAdapter extends BaseListAdapter<String> {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A cell is inflated only when the grid offers no recycled view. It is inflated
			// without a parent, and a recycled cell simply has its date text overwritten below.
			if (convertView == null) {
				convertView = View.inflate(UpdateRouteDateView.this.context, R.layout.grid_date_item, null);
			}
			TextView dateView = (TextView) convertView.findViewById(R.id.date);
			// The cast holds because setDateView fills the adapter with a List<String>.
			String dateStr = (String) getItem(position);
			dateView.setText(dateStr);
			return convertView;
		}

	}

	/**
	 * A null status throws NullPointerException from the string switch. "10" restores the white
	 * background, clears the stamp, and brings back the coloured circles and black text, undoing
	 * any earlier grey state. "11", "12" and "40" each set the grey background, grey circles and
	 * grey2 text, plus their own stamp: ic_used, ic_outdate or ic_refund. Any other code changes
	 * nothing.
	 */
	public void setStatus(String status) {
		Resources res = context.getResources();
		switch (status) {
		case UNUSED:
			setBackgroundDrawable(context.getResources().getDrawable(R.drawable.commen_white_cricel_bg));
			// Passing null removes any stamp left over from an earlier status.
			ticketTag.setImageDrawable(null);
			startIcon = res.getDrawable(R.drawable.start_cricel);
			endIcon = res.getDrawable(R.drawable.end_cricel);
			startTimeView.setTextColor(res.getColor(R.color.black));
			startStationView.setTextColor(res.getColor(R.color.black));
			endTimeView.setTextColor(res.getColor(R.color.black));
			endStationView.setTextColor(res.getColor(R.color.black));
			break;
		case OUTDATE:
			setBackgroundDrawable(context.getResources().getDrawable(R.drawable.commen_grey_cricel_bg));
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
			setBackgroundDrawable(context.getResources().getDrawable(R.drawable.commen_grey_cricel_bg));
			startTimeView.setTextColor(res.getColor(R.color.grey2));
			startStationView.setTextColor(res.getColor(R.color.grey2));
			endTimeView.setTextColor(res.getColor(R.color.grey2));
			endStationView.setTextColor(res.getColor(R.color.grey2));
			break;
		case USED:
			setBackgroundDrawable(context.getResources().getDrawable(R.drawable.commen_grey_cricel_bg));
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
