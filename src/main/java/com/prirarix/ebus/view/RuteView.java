/*
 * Draws a route card inflated from a layout into this LinearLayout, with start, end and interval
 * rows plus price, old price and count fields. The constructor reads three icon drawables and a
 * line color from the styled attributes. init then inflates the layout, finds the fields, turns
 * the icons into bitmaps and sets up a 1 dp paint. onDraw draws a vertical line with the three
 * icons to the left of the rows. The public setters change text, text color or price visibility.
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

public class RuteView extends LinearLayout {
	private LinearLayout group;

	private View rootView;
	private TextView firstView;
	private TextView secondView;
	private TextView thirdView;
	private TextView numberView;
	private TextView priceView;
	private TextView oldPriceView;
	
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

	public RuteView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RuteView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.RuteView);
		startDrawable = typedArray.getDrawable(3);
		midDrawable = typedArray.getDrawable(2);
		endDrawable = typedArray.getDrawable(0);
		// The color falls back to black when its attribute is missing. Any drawable whose
		// attribute is missing stays null, which later makes drawLine return without drawing.
		mColor = typedArray.getColor(1, Color.BLACK);

		init(context);
	}

	public RuteView(Context context) {
		this(context, null);
	}

	private void init(Context context) {
		rootView = LayoutInflater.from(context).inflate(
				R.layout.rute_view, this);
		

		lineWidth = UIUtils.dpi2px(context, 1);

		group = (LinearLayout) rootView.findViewById(R.id.group);
		firstView = (TextView) rootView.findViewById(R.id.start_station);
		secondView = (TextView) rootView.findViewById(R.id.end_station);
		thirdView = (TextView) rootView.findViewById(R.id.time_interval);
		priceView = (TextView) rootView.findViewById(R.id.price);
		oldPriceView = (TextView) rootView.findViewById(R.id.oldPrice);
		numberView = (TextView) rootView.findViewById(R.id.nums);

		// This is needed because LinearLayout does not call onDraw unless told it draws content of
		// its own.
		setWillNotDraw(false);

		// Icons given in XML must be BitmapDrawables for these casts to succeed.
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

		drawLine(canvas);
	}
	private void drawLine(Canvas canvas) {
		// All three icons must be present; if one is missing, both the line and every icon are
		// skipped.
		if (startIcon == null || midIcon == null || endIcon == null) {
			return;
		}

		// 绘制线路
		float startx = group.getPaddingLeft() / 2;
		// The line runs from iconPadding below the start icon down to iconPadding above the middle
		// icon. Its x is half the group's left padding, so a 30 px padding puts it at x = 15.
		float starty = group.getPaddingTop() + (firstView.getHeight()
				/ 2 + startIcon.getHeight() / 2 + iconPadding);
		float endx = group.getPaddingLeft() / 2;
		float endy = group.getPaddingTop()+ (secondView.getTop()
				+ secondView.getHeight() / 2 - midIcon.getHeight() / 2) - iconPadding;

		canvas.drawLine(startx, starty, endx, endy, mPaint);

		// 绘制start图标

		float startIconx = startx - startIcon.getWidth() / 2;
		// The icons share one x centered on the line. Each is centered vertically on its own row
		// using the row's top plus half its height, minus half the icon height.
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
	 * 判断对象是否过期
	 * @param isOutDate
	 */
	public void setOutDate(boolean isOutDate){
		// Out-of-date items turn the start, end and price text grey, and current ones restore
		// black text and the orange price. The interval, count and old price colors are never
		// touched here.
		if(isOutDate){
			
			int color = getResources().getColor(R.color.grey2);
			
			firstView.setTextColor(color);
			secondView.setTextColor(color);
			priceView.setTextColor(color);
		}else{
			
			firstView.setTextColor(Color.BLACK);
			secondView.setTextColor(Color.BLACK);
			priceView.setTextColor(getResources().getColor(R.color.font_orange));
		}
	}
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
	
	public void setPrice(String price){
		if(TextUtils.isEmpty(price)){
			priceView.setText("");
		}
		priceView.setText(price);
	}
	
	public void setNumberView(String number){
		if(TextUtils.isEmpty(number)){
			numberView.setText("");
		}
		numberView.setText(number);
	}
	
	public void setOldPrice(String price){
		// An empty price leaves the old price view unchanged. Otherwise the paint flags are
		// replaced with strike-through, so the old price is shown crossed out.
		if(!TextUtils.isEmpty(price)){
			oldPriceView.getPaint()
					.setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 
			oldPriceView.setText(price);
		}
		
	}
	
	/**
	 * Only the current price is hidden or shown; the old price and count views keep their
	 * visibility.
	 */
	public void hidePriceView(){
		priceView.setVisibility(View.GONE);
	}
	
	public void showPriceView(){
		priceView.setVisibility(View.VISIBLE);
	}
}
