/*
 * Vertical timeline container: setAdapter rebuilds the rows from a BaseAdapter, and onDraw then
 * paints a thin grey line from the first row's target_view center to the last row's, with a dot
 * beside each row. Every row must contain a view with id target_view, because it anchors both the
 * line and the dots. The code passed to setState affects only the last dot, which is solid for the
 * cancel code and a ring otherwise. setState does not redraw, so a new state shows on the next
 * draw.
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
import com.prirarix.ebus.util.LogUtils;

public class AppointmentStatelView extends LinearLayout {
	/**
	 * Runs init; the one- and two-argument constructors chain into this one.
	 */
	public AppointmentStatelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private View targetView;
	private View targetEndView;
	private View tmpView;
	private View lastView;
	private Context context;
	/** view的左端间距 */
	private int PADDING_LEFT = 0;
	/**第一个view 上端间距*/
	private int PADDING_TOP = 0;

	/**
	 * Stroke width of the connecting line: 1dp in pixels, set by init.
	 */
	private float lineWidth = 0;

	private float changeLineWidth = 0;

	/**
	 * Dot radius: 5dp in pixels, set by init.
	 */
	private float radius = 0;
	Paint paint = null;
	private BaseAdapter timeLineAdapter;
	private String state ;

	/**
	 * Of these codes only CANCEL is read, in drawTimeLine.
	 */
	private final static String SUCCESS = "30";//成功
	private final static String CANCEL = "41";//取消
	private final static String INTO_LINE = "20";//入线
	private final static String FAIL = "40";//失败
	private final static String PROCESS = "10";//进行中

	/**
	 * Stores the adapter and rebuilds the rows at once; later changes to the adapter's data do not
	 * appear until setAdapter is called again.
	 */
	public void setAdapter(BaseAdapter timeLineAdapter){
		this.timeLineAdapter = timeLineAdapter;
		LogUtils.info("timeLineAdapter","timeLineAdapter");
		refreshView();
	}

	public void setState(String state) {
		this.state = state;
	}

	public AppointmentStatelView(Context context) {
		this(context, null);
	}


	public AppointmentStatelView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
		init(context);
	}

	/**
	 * Converts the dp sizes to pixels for this context and applies the 10dp left and 15dp top
	 * padding that the timeline is drawn in.
	 */
	private void init(Context context) {
		this.context = context;
		PADDING_LEFT = UIUtils.dpi2px(context,10);
		PADDING_TOP = UIUtils.dpi2px(context,15);
		lineWidth = UIUtils.dpi2px(context,1);
		changeLineWidth = UIUtils.dpi2px(context,3);
		radius = UIUtils.dpi2px(context,5);
		paint = new Paint();
		paint.setStrokeWidth(lineWidth);
		setWillNotDraw(false);
		setOrientation(VERTICAL);
		setPadding(PADDING_LEFT,PADDING_TOP,0,0);
	}

	private void refreshView(){
		removeAllViews();
		if(timeLineAdapter!=null){
			for(int i = 0 ;i < timeLineAdapter.getCount();i++){
				// Each row is created fresh with no recycled view, tagged with its position and
				// stretched to full width.
				View childView = timeLineAdapter.getView(i,null,this);
				childView.setTag(i);
				LayoutParams params = new LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				addView(childView,params);
			}
		}
		invalidate();//画图之前打算刷新
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawTimeLine(canvas) ;
	}
	private int mColor ;
	private void drawTimeLine(Canvas canvas){
		// The timeline needs at least one row; the first and last rows bound the line.
		if(getChildCount()<=0)
			return ;
		tmpView = getChildAt(0);
		lastView = getChildAt(getChildCount()-1);

		targetView = tmpView.findViewById(R.id.target_view);
		targetEndView =lastView.findViewById(R.id.target_view);

		drawLine(canvas);

		for(int i = 0; i < getChildCount(); i++){
			View childView = getChildAt(i);
			View target = childView.findViewById(R.id.target_view);
			// x comes from the first row's target_view for every row, so all dots share one
			// column: left padding plus that view's left and left padding, minus 15dp.
			float x = getPaddingLeft() + (float)targetView.getLeft()+targetView.getPaddingLeft() - UIUtils.dpi2px(context, 15);
			// y is the row's top plus the target's top plus half the target's height, which puts
			// the dot on the target's vertical center.
			float y = childView.getTop() + target.getTop() +target.getHeight()/2;
			Log.d("RuteDetail", "startX--"+ x+ "startY="+y);

			if(i<getChildCount()-1){
				// Every row except the last gets a solid line_grey3 dot; the paint is reset each
				// time so no earlier style carries over.
				paint.reset();

				paint.setAntiAlias(true);
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(getResources().getColor(R.color.line_grey3));

				canvas.drawCircle(x, y, radius, paint);
			}else{
				paint.reset();
				paint.setAntiAlias(true);
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(getResources().getColor(R.color.grey3));
				canvas.drawCircle(x, y, radius, paint);

				// Except for the cancel state, a white dot 2 pixels smaller is drawn over the grey
				// one, leaving a grey ring.
				if(!CANCEL.equals(state)){
					paint.reset();
					paint.setAntiAlias(true);
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(getResources().getColor(R.color.grey3));
					paint.setColor(getResources().getColor(R.color.white));
					canvas.drawCircle(x, y, radius - 2, paint);
				}
			}

		}

	}
	/**
	 * Called before the dots are drawn, so the dots cover the ends of the line.
	 */
	private void drawLine(Canvas canvas){
		float x = getPaddingLeft() + (float)targetView.getLeft()+targetView.getPaddingLeft() - UIUtils.dpi2px(context, 15);
		float y = tmpView.getTop() + targetView.getTop()+ targetView.getHeight()/2;
		// The end is the last row's top, found as height minus bottom padding minus that row's
		// height, plus half the target height: height 600, no bottom padding, a 100-pixel last row
		// and a 40-pixel target give 520.
		float stopY = (float)getHeight() - getPaddingBottom()-lastView.getHeight()+targetEndView.getHeight()/2;
		Paint paintLine = new Paint();
		paintLine.reset();
		paintLine.setStyle(Paint.Style.STROKE);
		paintLine.setStrokeWidth(lineWidth);
		paintLine.setColor(getResources().getColor(R.color.line_grey3));

		paintLine.setAntiAlias(true);
		Path orangePath = new Path();
		orangePath.moveTo(x, y);
		orangePath.lineTo(x, stopY);
		canvas.drawPath(orangePath, paintLine);
	}

}
