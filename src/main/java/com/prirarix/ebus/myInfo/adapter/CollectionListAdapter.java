/*
 * Renders collected routes as list rows and sends taps back to the hosting screen. The route view
 * opens that route's detail and the cancel control removes it from the collection, both using the
 * item's id.
 */
package com.prirarix.ebus.myInfo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.draronia.ablib.adapter.BaseListAdapter;
import com.prirarix.ebus.R;
import com.prirarix.ebus.home.bean.RuteViewModle;
import com.prirarix.ebus.myInfo.CollectionActivity;
import com.prirarix.ebus.view.RouteView;

public class CollectionListAdapter extends BaseListAdapter<RuteViewModle> {

	/**
	 * This must be a CollectionActivity, because both click handlers cast it to call back into
	 * that screen.
	 */
	private Context context;

	public CollectionListAdapter(Context con) {
		context = con;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.collection_rute_list_item, null);
		}

		final RuteViewModle item = (RuteViewModle) getItem(position);
		convertView.setTag(item);

		RouteView routeView = (RouteView) convertView.findViewById(R.id.ruteView);
		// Listeners are set again on every call, so a recycled row acts on the item now at this
		// position, not the one it showed before.
		routeView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((CollectionActivity) context).gotoRuteDetailActivity(item.getId());
			}
		});

		convertView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((CollectionActivity) context).cancelCollection(item.getId());
			}
		});

		routeView.setSingleLing();
		routeView.setPriceAreaViewVisibility(View.GONE);

		routeView.setStartStation(item.getStartStation());
		routeView.setEndStation(item.getEndStation());
		routeView.setOutDate(false);

		routeView.setStartTime(item.getStartTime());
		routeView.setEndTime(item.getEndTime());

		return convertView;
	}
}
