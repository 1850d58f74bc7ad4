/*
 * Lists coupons in two row kinds: an item whose tag is "1" shows a placeholder layout, and every
 * other item shows a swipe row bound to the coupon. Callers supply two position-keyed maps. For a
 * coupon row, the clicked map decides whether opening the swipe selects that coupon through the
 * discounts view, and the selected map sets the row's checked state.
 */
package com.prirarix.ebus.myInfo.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.draronia.ablib.adapter.BaseListAdapter;
import com.prirarix.ebus.R;
import com.prirarix.ebus.myInfo.bean.DiscountModle;
import com.prirarix.ebus.myInfo.view.IDiscountsView;
import com.prirarix.ebus.view.SwipeLayout;

import java.util.HashMap;

public class DiscountAdapter extends BaseListAdapter<DiscountModle> {
	private String TAG = "DiscountAdapter";
	public Context context;
	private IDiscountsView view;
	/**
	 * Keyed by list position, so entries match rows only while the list keeps the same order.
	 */
	HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
	private HashMap<Integer, Boolean> isClicked;
	private static final String EMPTY_TAG = "1";

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.d(TAG, "getView" +position);
		int type = getItemViewType(position);
		if (convertView == null) {
			if (type == 1) {
				convertView = View.inflate(context, R.layout.discount_empty_view, null);
			} else {
				convertView = View.inflate(context, R.layout.discount_item_view, null);
			}
		}
		
		// Only coupon rows are bound here; placeholder rows show their layout unchanged.
		if(type == 0) {
			final DiscountModle modle = (DiscountModle) getItem(position);
	
			SwipeLayout swipe = (SwipeLayout) convertView.findViewById(R.id.swipe);
			// 根据点击状态设置打开监听和选中状态
			if (isSelected != null && isSelected.size() > position && isClicked != null && isClicked.size() > position) {
				if(isClicked.get(position)){
					swipe.setOpenListener(new SwipeLayout.OpenListener() {
						@Override
						public void open() {
							view.selectDiscount(modle.getCouponId());
						}
					});
				} else {
					swipe.setOpenListener(null);
				}
				swipe.setChecked(isSelected.get(position));
			}

			swipe.addData((DiscountModle) getItem(position));
		}
         
		return convertView;
	}

	public DiscountAdapter(Context con, IDiscountsView mView) {
		context = con;
		view = mView;
	}

	/**
	 * Two view types let the list recycle placeholder and coupon rows separately, so getView never
	 * receives a convertView of the other layout.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		this.isSelected = isSelected;
	}

	@Override
	public int getItemViewType(int position) {
		String tag = ((DiscountModle)getItem(position)).getTag();
		if (EMPTY_TAG.equals(tag)) {
			return 1;
		} else {
			return 0;
		}
	}
	
	public void setIsClicked(HashMap<Integer, Boolean> hash) {
		this.isClicked = hash;
	}
}
