/*
 * Slide indicator whose view is inflated from a layout resource. Its size comes from the layout's
 * own params unless those are not positive; in that case the tab's size is used and written back
 * into the params. It ignores page-scroll callbacks and sits at the bottom unless another gravity
 * is given.
 */
package com.draronia.ablib.tabSwitchLib.slidebar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class LayoutBar implements ScrollBar {

	protected Context context;

	protected int height;
	protected int width;

	protected int layoutId;

	private ViewGroup.LayoutParams layoutParams;

	protected ScrollBar.Gravity gravity;

	protected View view;

	public LayoutBar(Context context, int layout) {
		this(context, layout, Gravity.BOTTOM);
	}

	public LayoutBar(Context context, int layout, Gravity gravity) {
		this.context = context;
		this.layoutId = layout;

		// 提供父布局，使布局参数得以生成
		View parent = new LinearLayout(context);
		view = LayoutInflater.from(context).inflate(layout, (ViewGroup) parent, false);

		layoutParams = view.getLayoutParams();

		// Read from the inflated params, so match_parent (-1), wrap_content (-2) or 0 fall into
		// the tab-size branches of getHeight and getWidth.
		height = view.getLayoutParams().height;
		width = view.getLayoutParams().width;

		this.gravity = gravity;

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public int getHeight(int tabHeight) {
		if (height <= 0) {
			// layoutParams is the view's own params object, so the view adopts the tab height:
			// with wrap_content and tabHeight 48, the params become 48 and 48 is returned.
			layoutParams.height = tabHeight;
			return tabHeight;
		} else {
			return height;
		}
	}

	@Override
	public int getWidth(int tabWidth) {
		if (width <= 0) {
			layoutParams.width = tabWidth;
			return tabWidth;
		} else {
			return width;
		}
	}

	@Override
	public View getSlideView() {
		return view;
	}

	@Override
	public Gravity getGravity() {
		return gravity;
	}
}
