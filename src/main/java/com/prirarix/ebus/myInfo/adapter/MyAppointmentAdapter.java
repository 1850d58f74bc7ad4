/*
 * Shows appointments as list rows. Each whole item goes to the row's route view for display, and
 * the row is tagged with that item.
 */
package com.prirarix.ebus.myInfo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.draronia.ablib.adapter.BaseListAdapter;
import com.prirarix.ebus.R;
import com.prirarix.ebus.myInfo.bean.AppointmentModle;
import com.prirarix.ebus.view.MyAppointRouteView;

public class MyAppointmentAdapter extends BaseListAdapter<AppointmentModle> {

	private Context context;
    
	public MyAppointmentAdapter(Context con) {
		context = con;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The layout is inflated only when no recycled row is offered; either way the route view
		// is then refilled from the current item.
		if(convertView == null){
			convertView = View.inflate(context, R.layout.myappoint_item, null);
		}
		
		AppointmentModle modle = (AppointmentModle) getItem(position);

		MyAppointRouteView appointRouteView = (MyAppointRouteView) convertView.findViewById(R.id.route_view);
		appointRouteView.setModle(modle);
		convertView.setTag(modle);
		
		return convertView;
	}

}
