/*
 * Binds recommended-trip items to list rows. Each row is reused or inflated, its route view is
 * filled from the item's display getters, and the row is tagged with the item so later handlers
 * can read it back from the view.
 */
package com.prirarix.ebus.myInfo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.draronia.ablib.adapter.BaseListAdapter;
import com.prirarix.ebus.R;
import com.prirarix.ebus.myInfo.bean.AppointRecommendModle;
import com.prirarix.ebus.view.AppointRecommentRouteView;

public class AppointmentRecommendAdapter extends BaseListAdapter<AppointRecommendModle> {

	private Context context;
    
	public AppointmentRecommendAdapter(Context con) {
		context = con;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means no row is free to recycle, so the layout is inflated only then;
		// a recycled row keeps its old view tree and is refilled below.
		if(convertView == null){
			convertView = View.inflate(context, R.layout.appoint_recomment_item, null);
		}
		AppointRecommentRouteView routeView = (AppointRecommentRouteView) convertView.findViewById(R.id.route_view);
		
		AppointRecommendModle modle = (AppointRecommendModle) getItem(position);
		
		routeView.setStartStation(modle.getStartStation());
		
		routeView.setEndStation(modle.getEndStation());
		
		// getDepartureTime returns reformatted text, or null when the stored time fails to parse.
		routeView.setTimeView(modle.getDepartureTime());
		
		routeView.setDistanceView(modle.getDistance());
		
		routeView.setPathView(modle.getPathStation());
		
		convertView.setTag(modle);
		
		return convertView;
	}

}
