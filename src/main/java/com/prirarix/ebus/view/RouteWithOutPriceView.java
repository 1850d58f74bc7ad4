/*
 * Draws a vertical route marker beside three text rows (start, end and interval) inflated from a
 * layout. The constructor reads three icon drawables and a line color from the styled attributes,
 * then calls init, which inflates the layout, turns the icons into bitmaps and builds the paint.
 * onDraw draws a 1 dp line and the three icons to the left of the rows, centering each icon on its
 * row. The setters change only the row text.
 */
package com.prirarix.ebus.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draronia.ablib.utils.UIUtils;
import com.prirarix.ebus.R;

public class RouteWithOutPriceView extends LinearLayout {
	private LinearLayout group;

	private View rootView;
	private TextView firstView;
	private TextView secondView;
	private TextView thirdView;
	
	private Bitmap startIcon;
	private Bitmap midIcon;
	private Bitmap endIcon;
	private int iconPadding = 2;
	
	private Drawable startDrawable ;
	private Drawable midDrawable ;
	private Drawable endDrawable ;
	
	private Paint mPaint;
	private int mColor;
	private float lineWidth = 0;

	public RouteWithOutPriceView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RouteWithOutPriceView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.RuteView);
		startDrawable = typedArray.getDrawable(3);
		midDrawable = typedArray.getDrawable(2);
		endDrawable = typedArray.getDrawable(0);
		// The line and icon paint color falls back to black when the color attribute is not set.
		mColor = typedArray.getColor(1, Color.BLACK);

		init(context);
	}

	public RouteWithOutPriceView(Context context) {
		this(context, null);
	}

	private void init(Context context) {
		rootView = LayoutInflater.from(context).inflate(
				R.layout.route_without_price_view, this);
		

		// The stroke width is 1 dp converted to pixels, so the line keeps its thickness across
		// screen densities.
		lineWidth = UIUtils.dpi2px(context, 1);

		group = (LinearLayout) rootView.findViewById(R.id.group);
		firstView = (TextView) rootView.findViewById(R.id.start_station);
		secondView = (TextView) rootView.findViewById(R.id.end_station);
		thirdView = (TextView) rootView.findViewById(R.id.time_interval);

		// LinearLayout skips onDraw by default, and clearing this flag is what makes drawLine run
		// at all.
		setWillNotDraw(false);

		// Icon attributes set in XML must be bitmap drawables, since they are cast here; if any is
		// unset, the line and icons are not drawn.
		startIcon = startDrawable == null ? null : ((BitmapDrawable) startDrawable).getBitmap();
		midIcon = midDrawable == null ? null : ((BitmapDrawable) midDrawable).getBitmap();
		endIcon = endDrawable == null ? null : ((BitmapDrawable) endDrawable).getBitmap();

		mPaint = new Paint();
		mPaint.setStrokeWidth(lineWidth);
		mPaint.setColor(mColor);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// This runs before the children are drawn, so the line and icons sit underneath the text
		// rows.
		drawLine(canvas);
	}
	private void drawLine(Canvas canvas) {
		if (startIcon == null || midIcon == null || endIcon == null) {
			return;
		}

		// 绘制线路
		float startx = group.getPaddingLeft() / 2;
		// The line starts just below the start icon, at the group's top padding plus half the
		// first row's height, half the icon's height and iconPadding. startx is half the group's
		// left padding using integer division, so a 25 px padding gives 12.
		float starty = group.getPaddingTop() + (firstView.getHeight()
				/ 2 + startIcon.getHeight() / 2 + iconPadding);
		float endx = group.getPaddingLeft() / 2;
		// The line stops iconPadding above the middle icon's top. With top padding 10, end row top
		// 60, row height 20 and icon height 12, endy is 10 + 64 - 2 = 72, while the middle icon is
		// drawn from 74.
		float endy = group.getPaddingTop()+ (secondView.getTop()
				+ secondView.getHeight() / 2 - midIcon.getHeight() / 2) - iconPadding;

		canvas.drawLine(startx, starty, endx, endy, mPaint);

		// 绘制start图标

		float startIconx = startx - startIcon.getWidth() / 2;
		// Every icon shares one x, centered on the line. Each icon is centered vertically on its
		// own row: the row's top plus half its height, minus half the icon height.
		float startIcony = group.getPaddingTop()
				+ (firstView.getTop() + firstView.getHeight() / 2 - startIcon
						.getHeight() / 2);

		float midIconx = startIconx;
		float midIcony = group.getPaddingTop()
				+ (secondView.getTop() + secondView.getHeight() / 2 - midIcon
						.getHeight() / 2);

		float endIconx = startIconx;
		float endIcony =group.getPaddingTop()
				+ (thirdView.getTop() + thirdView.getHeight() / 2 - endIcon
						.getHeight() / 2);

		canvas.drawBitmap(startIcon, startIconx, startIcony, mPaint);
		canvas.drawBitmap(midIcon, midIconx, midIcony, mPaint);
		canvas.drawBitmap(endIcon, endIconx, endIcony, mPaint);

	}
	
	/**
	 * These setters only replace a row's text; the line and icons are recomputed from the new row
	 * sizes on the next draw.
	 */
	public void setStartStation(String text){
		if(TextUtils.isEmpty(text)){
			firstView.setText("");
		}
		firstView.setText(text);
	}
	
	public void setEndStation(String text){
		if(TextUtils.isEmpty(text)){
			secondView.setText("");
		}
		secondView.setText(text);
	}
	
	public void setInterval(String text){
		if(TextUtils.isEmpty(text)){
			thirdView.setText("");
		}
		thirdView.setText(text);
	}
}
