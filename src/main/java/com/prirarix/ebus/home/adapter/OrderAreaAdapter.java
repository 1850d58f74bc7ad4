/*
 * Renders one area name per row and stores the AreaModle as the row tag, which is where
 * TrainSecondFragment's item click reads the selected area from.
 */
package com.prirarix.ebus.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draronia.ablib.adapter.BaseListAdapter;
import com.prirarix.ebus.R;
import com.prirarix.ebus.home.bean.AreaModle;

public class OrderAreaAdapter extends BaseListAdapter<AreaModle>{
	private Context context;
	public OrderAreaAdapter(Context context){
		this.context = context;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		if(convertView == null){
			convertView = View.inflate(context, R.layout.order_area_item, null);
		}
		TextView area = (TextView) convertView.findViewById(R.id.area);
		AreaModle model = (AreaModle) getItem(position);
		area.setText(model.getName());
		convertView.setTag(model);
		return convertView;
	}

}
