/*
 * Binds each RuteViewModle to the RouteView in its row, showing stations, times and the price
 * string.
 */
package com.prirarix.ebus.home.adapter;

import android.content.Context;

import com.prirarix.ebus.R;
import com.prirarix.ebus.adapter.CommonAdapter;
import com.prirarix.ebus.adapter.ViewHolder;
import com.prirarix.ebus.home.bean.RuteViewModle;
import com.prirarix.ebus.view.RouteView;

import java.util.List;

public class RuteListAdapter extends CommonAdapter<RuteViewModle>{
    public RuteListAdapter(Context context, List<RuteViewModle> mDatas, int layoutId) {
	super(context, mDatas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, RuteViewModle t, int position) {
	RouteView ruteView = holder.getView(R.id.ruteView);
	// 8 is the value of View.GONE, so the price area is hidden even though a price is still set on
	// the view.
	ruteView.setPriceAreaViewVisibility(8);
	ruteView.setStartStation(t.getStartStation());
	ruteView.setEndStation(t.getEndStation());
	ruteView.setOutDate(false);
	ruteView.setPrice(t.getPriceStr());
	ruteView.setStartTime(t.getStartTime());
	ruteView.setEndTime(t.getEndTime());
    }
}
