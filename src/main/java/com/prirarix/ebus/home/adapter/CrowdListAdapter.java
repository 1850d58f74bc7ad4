/*
 * Lists crowd routes using two row layouts chosen by each item's getTag value. Tag 0 is a text
 * header whose label depends on getIsCrowd (0 selects one label, any other value the other). Any
 * other tag produces a CrowdRouteView that is filled with stations, times and crowd status.
 */
package com.prirarix.ebus.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draronia.ablib.adapter.BaseListAdapter;
import com.prirarix.ebus.R;
import com.prirarix.ebus.home.bean.CrowdViewModle;
import com.prirarix.ebus.view.CrowdRouteView;

public class CrowdListAdapter extends BaseListAdapter<CrowdViewModle>{
	private Context context;
	public CrowdListAdapter(Context context){
		this.context = context;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		if(convertView == null){
			// The ListView recycles views per view type, so a reused convertView already has the
			// layout that matches this position's type.
			if (getItemViewType(position) == 0) {
				convertView = View.inflate(context, R.layout.crowd_text_item, null);
			}else{
				convertView = View.inflate(context, R.layout.crowd_list_item, null);
			}
		}
		CrowdViewModle model = (CrowdViewModle) getItem(position);
		
		if(getItemViewType(position) ==0){
			TextView textView = (TextView) convertView.findViewById(R.id.desc);
			if(model.getIsCrowd()==0){
				textView.setText("预热线路");
			}else{
				textView.setText("众筹线路");
			}
		}else{
			CrowdRouteView crowdRouteView = (CrowdRouteView) convertView.findViewById(R.id.crowdView);
			crowdRouteView.setStartStation(model.getStartStation());
			crowdRouteView.setEndStation(model.getEndStation());
			crowdRouteView.setStartTime(model.getStartTime());
			crowdRouteView.setEndTime(model.getEndTime());
			crowdRouteView.setOutDate(false);
			crowdRouteView.setCrowdStatus(model.getCrowdStatu(), model.getCrowdPerson());
		}
		
		return convertView;
	}
	@Override
	public int getItemViewType(int position) {
		CrowdViewModle model = (CrowdViewModle) getItem(position);
		return model.getTag();
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}

}
