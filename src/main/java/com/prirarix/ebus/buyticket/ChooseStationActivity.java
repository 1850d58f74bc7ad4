/*
 * Lets the user pick one station from a list and returns it to the caller. initIntent reads the
 * station list, the current station name and a title. initView copies each station into a new
 * StationModle, flagged "1" when its name equals the current one, and feeds the copies to an inner
 * adapter that shows a check icon on flagged rows. Tapping a row moves the flag to that row and
 * finishes with the station name under result code 102. Tapping the root view finishes without
 * setting a result.
 */
package com.prirarix.ebus.buyticket;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draronia.ablib.adapter.BaseListAdapter;
import com.prirarix.ebus.BaseActivity;
import com.prirarix.ebus.Const;
import com.prirarix.ebus.R;
import com.prirarix.ebus.buyticket.modle.StationModle;
import com.prirarix.ebus.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseStationActivity extends BaseActivity{


	private ListView listView;
	private ArrayList<StationModle> stationNames;
	private String stationName;
	private String title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_station);
		initIntent();
		initView();
	}
	private void initIntent() {
		Intent intent = getIntent();
		// With no Intent the fields stay null, which gives an empty list and no title.
		if(intent != null){
			stationNames = intent.getParcelableArrayListExtra(Const.EXTRA_STATION_NAME);
			stationName = intent.getStringExtra(Const.STATION_NAME);
			title = intent.getStringExtra(Const.EXTRA_TITLE);
		}
	}
	private void initView() {
		View rootView = bindView(R.id.root_view);
		rootView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView titleText = (TextView) bindView(R.id.title);
		titleText.setText(title);
		listView = (ListView) bindView(R.id.list_view);
		final ChooseCityAdapter adapter = new ChooseCityAdapter();
		final List<StationModle> stationModleList = new ArrayList<StationModle>();
		if(stationNames != null){
			// New objects are built so that flag changes touch only this screen's list. Every
			// entry whose name equals stationName gets "1", so duplicate names are all marked.
			for(StationModle station:stationNames){
				StationModle modle = new StationModle();
				modle.station = station.station;
				if(station.station != null && station.station.equals(stationName)){
					modle.clicked = "1";
				}else{
					modle.clicked = "0";
				}
				stationModleList.add(modle);
			}
		}
		adapter.setList(stationModleList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row's model comes from the view tag that getView set from getItem(position).
				StationModle stationModle = (StationModle) view.getTag();
				// Clearing every flag first leaves only the tapped row marked once it is set
				// below.
				for(int i = 0;i < stationModleList.size();i++){
					StationModle modle = stationModleList.get(i);
					modle.clicked = "0";
					stationModleList.set(i, modle);
				}
				stationModle.clicked = "1";
				stationModleList.set(position, stationModle);
				adapter.notifyDataSetChanged();
				gotoBuyTicketActivity(stationModle.station);
			}

		});
		
	}
	
	/**
	 * 回到购票首页并设置站点信息
	 * @param stationName
	 */
	private void gotoBuyTicketActivity(String stationName) {
		LogUtils.info(TAG, "gotoBuyTicketActivity");
		Intent intent = new Intent();
		intent.putExtra(Const.EXTRA_STATION_NAME, stationName);
		// The chosen name travels under EXTRA_STATION_NAME with result code 102. The redraw
		// requested just before runs while the screen is closing.
		setResult(102, intent);
		finish();
	}
	private  class ChooseCityAdapter extends BaseListAdapter<StationModle>{

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = View.inflate(getApplicationContext(), R.layout.choose_station_list_item, null);
			}
			TextView stationView = (TextView) convertView.findViewById(R.id.station);
			StationModle stationModle = (StationModle) getItem(position);
			stationView.setText(stationModle.station);
			ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
			if("1".equals(stationModle.clicked)){
				icon.setVisibility(View.VISIBLE);
			}else{
				icon.setVisibility(View.GONE);
			}
			// Tagging the row with its model lets onItemClick read the item straight from the
			// tapped view.
			convertView.setTag(stationModle);
			return convertView;
		}
	}
}
