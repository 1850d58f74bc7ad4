/*
 * Draws a vertical timeline beside a column of station rows. setAdapter builds one child per
 * adapter item and wires its clicks to the OnItemClickListener. onDraw then paints a green line
 * through the rows, a pink line from the row at lastGetInStation downward, and a dot on each row's
 * target_view. The dot is green up to and including that index and pink after it. Each row layout
 * must contain a view with id target_view, because the drawing code looks it up in every child.
 */
package com.prirarix.ebus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.draronia.ablib.utils.UIUtils;
import com.prirarix.ebus.R;

public class RuteDetailView extends LinearLayout {
	private View tmpView;
	private View lastView;
	private View targetView;
	private View targetEndView;
	private Context context;
	private BaseAdapter timeLineAdapter;

	private int PADDING_LEFT = 0;
	private int PADDING_TOP = 0;
	Paint paint;
	/**
	 * Defaults to 0, so only the first row's dot is green until setLastGetInstation changes it;
	 * that setter only invalidates, because the index affects drawing and not the children.
	 */
	private int lastGetInStation = 0;// 最后一次上车间位置.
	private float lineWidth = 0;
	private float changeLineWidth = 0;
	private float radius = 0;
	private int mColor;
	private OnItemClickListener mListener;

	public RuteDetailView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		init(context);
	}

	public RuteDetailView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public RuteDetailView(Context context) {
		this(context, null);
	}

	public void setAdapter(BaseAdapter adapter) {
		this.timeLineAdapter = adapter;
		refreshView();
	}

	public void setLastGetInstation(int lastInstation) {
		lastGetInStation = lastInstation;
		invalidate();
	}

	private void init(Context context) {
		this.context = context;
		// The left and top padding give the timeline room beside and above the rows.
		PADDING_LEFT =(int) UIUtils.dpi2px(context,10);
		PADDING_TOP =(int) UIUtils.dpi2px(context,15);
		lineWidth = UIUtils.dpi2px(context, 1);
		changeLineWidth = UIUtils.dpi2px(context, 3);
		radius = UIUtils.dpi2px(context, 5);
		paint = new Paint();
		paint.setStrokeWidth(lineWidth);
		setWillNotDraw(false);
		setOrientation(LinearLayout.VERTICAL);
		setPadding(PADDING_LEFT, PADDING_TOP, 0, 0);
	}

	/**
	 * Rebuilds all rows from the adapter once; later changes to the adapter's data appear only
	 * after setAdapter is called again.
	 */
	private void refreshView() {
		removeAllViews();
		if (timeLineAdapter != null) {
			for (int i = 0; i < timeLineAdapter.getCount(); i++) {
				View itemView = timeLineAdapter.getView(i, null, this);
				// The row index is stored as the tag so the click listener can tell which row was
				// tapped.
				itemView.setTag(i);
				itemView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The listener must be set before any row is tapped; the click is only
						// forwarded.
						mListener.click(v);
					}
				});
				addView(itemView, new LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
		}
		invalidate();

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawTimeLine(canvas);
	}

	/**
	 * Returns when there are no rows. It caches the first and last rows and their target views,
	 * which drawLine reads, so drawLine must run after these assignments.
	 */
	private void drawTimeLine(Canvas canvas) {
		if (getChildCount() <= 0) {
			return;
		}
		tmpView = this.getChildAt(0);
		lastView = this.getChildAt(getChildCount() - 1);
		targetView = tmpView.findViewById(R.id.target_view);
		targetEndView = lastView.findViewById(R.id.target_view);

		drawLine(canvas);

		for (int index = 0; index < getChildCount(); index++) {
			View itemView = this.getChildAt(index);
			View target = itemView.findViewById(R.id.target_view);
			// Every dot uses the first row's target offset minus 15dp for x, so all dots sit on
			// one vertical line with the lines drawn in drawLine.
			float start_x = getPaddingLeft() + targetView.getLeft()
					+ targetView.getPaddingLeft()- UIUtils.dpi2px(context, 15);
			Log.d("RuteDetail","startX--"+start_x);
			float start_y = itemView.getTop() + target.getTop()
					+ target.getHeight() / 2;
			// For example, with lastGetInStation 2 and five rows, the dots for rows 0 to 2 are
			// green and those for rows 3 and 4 are pink. With a negative value, every dot is pink.
			if (index <= lastGetInStation) {
				paint.reset();
				paint.setAntiAlias(true);
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(getResources().getColor(R.color.light_green));
				canvas.drawCircle(start_x, start_y, radius, paint);
			}
			if (index > lastGetInStation) {
				paint.reset();
				paint.setAntiAlias(true);
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(getResources().getColor(R.color.light_pink));
				canvas.drawCircle(start_x, start_y, radius, paint);
			}
		}
	}

	private void drawLine(Canvas canvas) {
		float start_x = getPaddingLeft() + targetView.getLeft()
				+ targetView.getPaddingLeft()- UIUtils.dpi2px(context, 15);
		float start_y = tmpView.getTop() + targetView.getTop()
				+ targetView.getHeight() / 2;
		// end_y takes the bottom of the content area, minus the last row's height, plus half the
		// last target's height. This matches the last dot's y only when that target sits at the
		// top of its row.
		float end_y = getHeight() - getPaddingBottom() - lastView.getHeight()
				+ targetEndView.getHeight() / 2;
		Paint paint = new Paint();
		paint.reset();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(lineWidth);
		paint.setColor(getResources().getColor(R.color.light_green));
		paint.setAntiAlias(true);
		Path path = new Path();
		path.moveTo(start_x, start_y);
		path.lineTo(start_x, end_y);
		canvas.drawPath(path, paint);
		if (lastGetInStation < 0) {
			return;
		}
		// getChildAt returns null outside the child range, so no pink line is drawn when
		// lastGetInStation is the last row or past it.
		View startPinkView = this.getChildAt(lastGetInStation);
		View endPinkView = this.getChildAt(lastGetInStation + 1);
		if (startPinkView == null || endPinkView == null) {
			return;
		}
		View target = startPinkView.findViewById(R.id.target_view);
		endPinkView.findViewById(R.id.target_view);
		start_x = getPaddingLeft() + targetView.getLeft()
				+ targetView.getPaddingLeft()- UIUtils.dpi2px(context, 15);
		start_y = startPinkView.getTop() + target.getTop()
				+ target.getHeight() / 2;
		end_y = getHeight() - getPaddingBottom() - lastView.getHeight()
				+ targetEndView.getHeight() / 2;

		paint.reset();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(lineWidth);
		paint.setColor(getResources().getColor(R.color.light_pink));
		paint.setAntiAlias(true);

		// Drawn after the green line with the same stroke width, so the pink segment covers the
		// green from the chosen row down.
		canvas.drawLine(start_x, start_y, start_x, end_y, paint);

	}
	  public void setOnItemClickListener(OnItemClickListener listener) {
		  mListener= listener;
	    }
	  public interface OnItemClickListener {
			public void click(View v);
		}
}
