/*
 * Shows a full-screen, focusable popup with two share buttons, and routes their clicks to the
 * listener passed in by the caller. A touch listener on the root dismisses the popup when a tap is
 * released above the pop_layout panel.
 */
package com.prirarix.ebus.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.prirarix.ebus.R;

public class SharePopWin extends PopupWindow{
	private View view;
	private Context mContext;
	
	public SharePopWin(Context context,View.OnClickListener listener){
		this.view = LayoutInflater.from(context).inflate(R.layout.share_view, null);
		View wechat_share = view.findViewById(R.id.weichat);
		View wei_timeline_share = view.findViewById(R.id.wei_timeline);
		wechat_share.setOnClickListener(listener);
		wei_timeline_share.setOnClickListener(listener);
		this.setOutsideTouchable(true);
		view.setOnTouchListener(new View.OnTouchListener() {
			// 监听点击区域，如果在对话框之外，消散
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 此处popupview上部透明的话点击时也会dismiss.
				int top = view.findViewById(R.id.pop_layout).getTop();// 对话框的top值
				int y = (int) event.getY();
				// Only a release above the panel's top dismisses; taps on or below it do not.
				if (event.getAction() == MotionEvent.ACTION_UP && y < top) {
					SharePopWin.this.dismiss();
				}
				// Returning true consumes every touch that reaches the root view.
				return true;
			}
		});

		this.setContentView(view);
		this.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
		this.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		// The popup gets a semi-transparent ColorDrawable background, which tints the screen
		// around the share panel.
		ColorDrawable colorDrawable = new ColorDrawable(0xb0000000);
		this
				.setBackgroundDrawable(colorDrawable);
		this.setAnimationStyle(R.style.take_photo_anim);
	}
	
}
