/*
 * Shows an icon with a small count badge beside it, inflated from a layout into this LinearLayout.
 * init finds the badge text and its container and hides the container while the count text is
 * empty. setCountText then formats a number, writes it to the text view and shows or hides the
 * container to match.
 */
package com.prirarix.ebus.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirarix.ebus.R;

public class HomeMessageView extends LinearLayout {

	private TextView textView;
	private Drawable iconDrawable;
	private Bitmap icon;
	private LinearLayout container;
	private String countText = "";

	public HomeMessageView(Context context) {
		this(context, null);

	}

	public HomeMessageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	public HomeMessageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init(context);
	}

	private void init(Context context) {
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.home_action_button_view, this);
		ImageView imageView = (ImageView) rootView.findViewById(R.id.image);
		textView = (TextView) rootView.findViewById(R.id.message);
		container = (LinearLayout) rootView
				.findViewById(R.id.messageContainer);
		iconDrawable = imageView.getDrawable();
		// The layout's image must be a BitmapDrawable for this cast to work. Its bitmap width sets
		// the badge offset, so a 40 px icon gives a left padding of 34 px.
		icon = ((BitmapDrawable) iconDrawable).getBitmap();
		container.setPadding(icon.getWidth() - 6, 0, 0, 0);
		
		// countText is still empty here, so the badge starts hidden until setCountText receives a
		// positive number.
		if(TextUtils.isEmpty(countText)){
			container.setVisibility(View.GONE);
		}else{
			container.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

	}

	/**
	 * The three tests cover every int without overlap. For example, 0 or less gives an empty
	 * string and hides the badge, 150 gives "99+", and 42 gives "42".
	 */
	public void setCountText(int num) {
		if (num <= 0) {
			countText = "";
		}
		if (num > 99) {
			countText = "99+";
		}
		if (num > 0 && num <= 99) {
			countText = num + "";
		}
		textView.setText(countText);
		
		if(TextUtils.isEmpty(countText)){
			container.setVisibility(View.GONE);
		}else{
			container.setVisibility(View.VISIBLE);
		}
	}

}
