/*
 * Builds the bubble view shown for a route stop on the map from an OverlayData that must really be
 * a RouteOverlayData, because createPopWindow casts it. The inflated layout gets a title with the
 * time and a departure or arrival label, plus a content line with the stop name. That line's width
 * is capped at half the screen when the name is at least that wide. The Parcelable methods write
 * nothing.
 */
package com.prirarix.ebus.map;

import android.content.Context;
import android.graphics.Paint;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draronia.ablib.map.common.OverlayData;
import com.draronia.ablib.map.common.PopWindowCreatorInterface;
import com.prirarix.ebus.R;

public class RoutePopWindowCreator implements PopWindowCreatorInterface  {

	private OverlayData mData;
	
	public RoutePopWindowCreator(OverlayData data){
		mData = data;
	}

	@Override
	public View createPopWindow(Context ctx) {
		RouteOverlayData data = null;

		data = (RouteOverlayData) mData;

		LayoutInflater mInflater = LayoutInflater.from(ctx);
		View v = mInflater.inflate(R.layout.pop_window_layout, null);
		LinearLayout mBubbleContainer = (LinearLayout) v.findViewById(R.id.bubbleContainer);
		TextView titleTextView = (TextView) v.findViewById(R.id.titleText);
		TextView contentTextView = (TextView) v.findViewById(R.id.content);

		// Example: on a 1080-pixel-wide screen, a stop name measuring 600 pixels is at least 540,
		// so the content view is fixed at 540 pixels wide and wraps; a 500-pixel name keeps the
		// layout's own width.
		if (data != null && data.stop != null && getTextWidth(data.stop, contentTextView.getPaint()) >= getWindowWidth(ctx) / 2) {
			contentTextView.setLayoutParams(new LinearLayout.LayoutParams(getWindowWidth(ctx) / 2, LinearLayout.LayoutParams.WRAP_CONTENT));
		}

		if (data != null) {
			// An empty time or the "--:--" placeholder leaves the title at its layout default
			// visibility; otherwise isStarting picks 出发 (departure) or 到达 (arrival).
			if (!"--:--".equals(data.time) && !TextUtils.isEmpty(data.time)) {
				titleTextView.setVisibility(View.VISIBLE);
				if (data.isStarting) {
					titleTextView.setText(data.time + " 出发");
				}else{
					titleTextView.setText(data.time + " 到达");
				}
			}
			// Concatenating with "" shows a null stop as the text "null" instead of passing null
			// to setText.
			contentTextView.setText(data.stop + "");
		}
		return v;
	}
	
	public int getWindowWidth(Context context){
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// The suppression covers the deprecated Display.getWidth, which gives the default
		// display's width in pixels.
		@SuppressWarnings("deprecation")
		int width = wm.getDefaultDisplay().getWidth();
		return width;
	}
	
	public int getTextWidth(String txt, Paint paint){
		int width = (int) paint.measureText(txt);
		return width;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

}
