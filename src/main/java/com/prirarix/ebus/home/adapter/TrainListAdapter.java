/*
 * Renders a train list with three row kinds chosen by each item's getTag value. Tag 0 is a text
 * header that shows the model's start station string. Tag 1 is a TrainRouteView bound to the whole
 * model. Any other tag inflates a footer that receives no data. Each row's tag is its
 * TrainViewModle.
 */
package com.prirarix.ebus.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draronia.ablib.adapter.BaseListAdapter;
import com.prirarix.ebus.R;
import com.prirarix.ebus.home.bean.TrainViewModle;
import com.prirarix.ebus.view.TrainRouteView;

public class TrainListAdapter extends BaseListAdapter<TrainViewModle>{
	private Context context;
	public TrainListAdapter(Context context){
		this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		if(convertView == null){
			// Recycled views come from the pool for the same type, so a reused convertView already
			// has the right layout.
			if (getItemViewType(position) == 0) {
				convertView = View.inflate(context, R.layout.crowd_text_item, null);
			} else if (1 == getItemViewType(position)) {
				convertView = View.inflate(context, R.layout.train_list_item, null);
			}else {
				convertView = View.inflate(context, R.layout.train_list_footer, null);
			}
		}
		TrainViewModle model = (TrainViewModle) getItem(position);
		if(getItemViewType(position) ==0){
			TextView textView = (TextView) convertView.findViewById(R.id.desc);
			String des = model.getStartStation();
			textView.setText(des);
		}else if (1 == getItemViewType(position)) {
			TrainRouteView trainRouteView = (TrainRouteView) convertView.findViewById(R.id.route_view);
			trainRouteView.setOutDate(false);
			trainRouteView.setModle(model);
		}
		convertView.setTag(model);
		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
	    TrainViewModle model = (TrainViewModle) getItem(position);
	    return model.getTag();
	}
	
	@Override
	public int getViewTypeCount() {
		return 3;
	}
}
