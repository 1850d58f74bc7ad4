/*
 * Shows one city name per row, and each row's tag is the name string itself, so click handlers can
 * read the city straight from the view.
 */
package com.prirarix.ebus.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draronia.ablib.adapter.BaseListAdapter;
import com.draronia.ablib.utils.Utils;
import com.prirarix.ebus.R;

public class CityAdapter extends BaseListAdapter<String> {
	private Context context;
	
	public CityAdapter(Context context) {
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.list_item_city, null);
		}
		String city = (String) getItem(position);
		convertView.setTag(city);
		TextView tv_city_name = Utils.bindView(convertView,
				R.id.city_name);
		tv_city_name.setText(city);
		return convertView;
	}
}
