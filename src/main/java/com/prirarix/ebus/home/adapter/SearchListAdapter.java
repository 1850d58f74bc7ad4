/*
 * Renders search results as route rows: each row holds one RouteView with stations and times, and
 * the price area is hidden. The RuteViewModle is stored as the row tag so click handlers can read
 * it back. No price is set on these rows, unlike in RuteListAdapter.
 */
package com.prirarix.ebus.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.draronia.ablib.adapter.BaseListAdapter;
import com.prirarix.ebus.R;
import com.prirarix.ebus.home.bean.RuteViewModle;
import com.prirarix.ebus.view.RouteView;

public class SearchListAdapter extends BaseListAdapter<RuteViewModle>{
	private Context context;
	public SearchListAdapter(Context context){
		this.context = context;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		if(convertView == null){
			convertView = View.inflate(context, R.layout.rute_list_item, null);
		}
		RuteViewModle model = (RuteViewModle) getItem(position);
		convertView.setTag(model);
		RouteView ruteView = (RouteView) convertView.findViewById(R.id.ruteView);
		ruteView.setSingleLing();
		// 8 is the value of View.GONE.
		ruteView.setPriceAreaViewVisibility(8);
		ruteView.setStartStation(model.getStartStation());
		ruteView.setEndStation(model.getEndStation());
		ruteView.setOutDate(false);
		ruteView.setStartTime(model.getStartTime());
		ruteView.setEndTime(model.getEndTime());
		return convertView;
	}

}
