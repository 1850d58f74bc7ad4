/*
 * Lets the user pick a place. A blank search box lists a current-location row followed by the
 * saved search history, while typed text starts an asynchronous AMap input-tips query limited to
 * the user's city, and its results replace the list. Picking a row returns its SearchResult to the
 * caller and finishes. Some picks are also moved to the front of a short search history, stored as
 * JSON through SettingsManager and trimmed at five entries. The isEmpty flag, set by
 * onTextChanged, makes onGetInputtips ignore replies that arrive after the box was cleared.
 */
package com.prirarix.ebus.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.draronia.ablib.adapter.BaseListAdapter;
import com.draronia.ablib.utils.UIUtils;
import com.draronia.ablib.utils.Utils;
import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.prirarix.ebus.BaseActivity;
import com.prirarix.ebus.Const;
import com.prirarix.ebus.EbusApplication;
import com.prirarix.ebus.R;
import com.prirarix.ebus.SettingsManager;
import com.prirarix.ebus.modle.netresult.SearchResult;
import com.prirarix.ebus.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CueWordActivity extends BaseActivity implements  TextWatcher,
        Inputtips.InputtipsListener {


	private EditText mEditSearch;
	private ListView listView;
	private TextView cancelView;
	private PoiAdapter mPoiAdapter;

	private String address;
	private List<SearchResult> resultList;
	/**
	 * Default city, replaced in onCreate by the saved city from SettingsManager; it limits
	 * input-tips queries and is stamped onto each result.
	 */
	private String city="北京";
	/**
	 * True while the search box is blank; onGetInputtips drops any reply while it is set, so a
	 * late reply cannot overwrite the restored history.
	 */
	private boolean isEmpty;

	/**
	 * Title text of the last tapped row, read from the row view itself.
	 */
	private String loc;
	/**
	 * Synthetic first row named for the current position, built from the application's last known
	 * location, or null when none is known.
	 */
	private SearchResult locationSearch;

	private SettingsManager settingsManager;
	private View emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cue_word);
		settingsManager=SettingsManager.getInstance();
		city = settingsManager.getCitySp();
		// location() must run before initView because initHistory puts locationSearch in the first
		// row.
		location();
		initView();

	}
	
	private void location(){
		AMapLocation lastLocation = EbusApplication.mINSTANCE.getLastLocation();
		if(lastLocation!=null){
			locationSearch = new SearchResult();
			locationSearch.setName("当前位置");
			locationSearch.setAlias(lastLocation.getPoiName());
			locationSearch.setLongitude(lastLocation.getLongitude());
			locationSearch.setLatitude(lastLocation.getLatitude());
			
		} else {
			locationSearch=null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtils.info(TAG, "onPause");
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtils.info(TAG, "onResume");
	}

	@Override
	protected void onStop() {
		super.onStop();
		LogUtils.info(TAG, "onStop");
	}

	private void initView() {
		emptyView = bindView(R.id.empty_view);
		// 返回
		findView(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIUtils.dismissInputmethod(CueWordActivity.this);
				finish();
			}
		});
		mEditSearch =  (EditText) findView(R.id.edit);

		initListView();

		mEditSearch.addTextChangedListener(this);

		cancelView = (TextView) findView(R.id.cancel);
		cancelView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UIUtils.dismissInputmethod(CueWordActivity.this);
				finish();
			}
		});
		Timer timer = new Timer();
		// show the soft keyboard once the view is ready
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) mEditSearch.getContext().getSystemService(INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(mEditSearch, 0);
			}
		};

		// The task runs once, 998 ms after scheduling, on the Timer's own thread.
		timer.schedule(task, 998L);
	}

	private void initListView() {
		listView = (ListView) findView(R.id.list_view);
		listView.setOnItemClickListener(mOnCueItemClickListener);
		initHistory();
		mPoiAdapter = new PoiAdapter(this, resultList);
		listView.setAdapter(mPoiAdapter);
	}
	
	/**
	 * Rebuilds resultList from scratch: the location row first when known, then the saved history
	 * parsed from JSON; with no saved history the list holds at most the location row. Each call
	 * makes a new list, so callers must hand it to the adapter again.
	 */
	private void initHistory() {
		resultList = new ArrayList<SearchResult>();
		String seatchHistory = settingsManager.getSearchHistory();
		if(TextUtils.isEmpty(seatchHistory)){
			if(locationSearch!=null) {
				resultList.add(locationSearch);
			}
		} else {
			Gson gson = new Gson();
			List<SearchResult> list = gson.fromJson(seatchHistory,new TypeToken<ArrayList<SearchResult>>(){}.getType());
			if(locationSearch!=null) {
				resultList.add(locationSearch);
			}
			resultList.addAll(list);
		}
	}


	/**
	 * Shows only each result's name, and stores the SearchResult in the row's tag so the click
	 * listener can read it back.
	 */
	private class PoiAdapter extends BaseListAdapter<SearchResult> {

		public PoiAdapter(Activity activity, List<SearchResult> list) {
			super(activity, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(), R.layout.list_item_cue_word, null);
			}
			SearchResult result = (SearchResult) getItem(position);
			convertView.setTag(result);

			TextView textView = (TextView) Utils.bindView(convertView, R.id.title);
			textView.setText(result.getName());
			
			return convertView;
		}
	}

	private AdapterView.OnItemClickListener mOnCueItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
			// Takes the picked SearchResult from the tag set in getView rather than from the
			// adapter, then records the row title in loc.
			SearchResult result = (SearchResult) convertView.getTag();
			TextView textView = (TextView) Utils.bindView(convertView,R.id.title);
			loc = textView.getText().toString();
			Log.d(TAG,loc+"loc");
			onCueWordItemClick(result,position);
		}
	};

	@Override
	public void onGetInputtips(List<Tip> tips, int rCode) {
		LogUtils.info(TAG, "onGetInputtips"+rCode+"==1000"  );

		// With code 1000 and a non-empty tip list, the rows are rebuilt as the location row, when
		// known, followed by each tip that has a POI id, a point and an address. Any other outcome
		// shows the empty view instead of the list.
		if (!isEmpty){
		if (rCode == 1000) {// 返回正确
			if (tips == null||!(tips!= null && tips.size()!=0)) {
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				LogUtils.info(TAG, "执行了null"+mPoiAdapter.isEmpty());
				return;
			}else {
				listView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
			}

			LogUtils.info(TAG, "执行了非null" );

				final List<SearchResult> list = new ArrayList<SearchResult>();

				if(locationSearch!=null) {//当前位置要显示
					list.add(locationSearch);
				}

				// Example: for three tips where the second has no address, the list is the
				// location row plus two results. The skipped tip is never shown, and address ends
				// up holding the last tip's address.
				for (int i = 0; i < tips.size(); i++) {
					Tip tip = tips.get(i);
					LatLonPoint point = tip.getPoint();
					String id = tip.getPoiID();
					 address = tip.getAddress();
					String title = tip.getName();

					if (TextUtils.isEmpty(id) || point==null ||TextUtils.isEmpty(address)) {
						continue;
					}
					SearchResult result = new SearchResult();
					// Each result gets the query city and the tip's coordinates and name; the POI
					// id and address are not copied onto it.
					result.setCity(city);
					result.setLatitude(point.getLatitude());
					result.setLongitude(point.getLongitude());
					result.setName(title);

					list.add(result);
				}

			mPoiAdapter.setList(list);
			mPoiAdapter.notifyDataSetChanged();
		} else {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			LogUtils.info(TAG, "onGetInputtips="+rCode  );

		}}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int before,
			int count) {
		LogUtils.info(TAG, "beforeTextChanged");
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs on every edit. Non-blank trimmed text starts a new city-limited query, and earlier
		// queries are not cancelled. Blank text sets isEmpty and shows the history again without
		// waiting for the network.
		String newText = s.toString().trim();
		LogUtils.info(TAG, "onTextChanged=" +newText );

		if (!TextUtils.isEmpty(newText)) {
			isEmpty =false;
			LogUtils.info(TAG, "onTextChanged不为null"+newText);
			InputtipsQuery inputquery = new InputtipsQuery(newText, city);

			inputquery.setCityLimit(true);
			Inputtips inputTips = new Inputtips(CueWordActivity.this, inputquery);
			inputTips.setInputtipsListener(this);
			inputTips.requestInputtipsAsyn();

		}else{
			isEmpty=true;
			initHistory();
			
			mPoiAdapter.setList(resultList);
			mPoiAdapter.notifyDataSetChanged();
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public void afterTextChanged(Editable editable) {
		LogUtils.info(TAG, "afterTextChanged");
	}

	/**
	 * The pick always goes back in the RESULT_OK intent under Const.EXTRA_CUEWORD_COORD. History
	 * is updated only when the location row exists and the pick is not row 0, which is that
	 * location row itself.
	 */
	private void onCueWordItemClick(SearchResult result,int position) {
		LogUtils.info( TAG, "onCueWordItemClick" );

		UIUtils.dismissInputmethod(this);

		Intent intent = new Intent();
		intent.putExtra(Const.EXTRA_CUEWORD_COORD,result);

		if(locationSearch != null) {
			if(position > 0) {
				Gson gson = new Gson();

				String seatchHistory = settingsManager.getSearchHistory();
				// On the first save, the history starts as a one-item list.
				if(TextUtils.isEmpty(seatchHistory)){
					List<SearchResult> searchHistorys = new ArrayList<SearchResult>();
					searchHistorys.add(result);
					settingsManager.setSeatchHistory(gson.toJson(searchHistorys));
				}else{
					List<SearchResult> list = gson.fromJson(seatchHistory,new TypeToken<ArrayList<SearchResult>>(){}.getType());
					List<SearchResult> newList = new ArrayList<SearchResult>();

					int size = list.size();
					double latitude = result.getLatitude();
					double longitude = result.getLongitude();
					// In both branches an older entry with exactly the same latitude and longitude
					// is removed, so the pick appears once, at the front. The loop breaks right
					// after the removal because continuing a for-each over a list changed inside
					// it would throw ConcurrentModificationException.
					if(size < 5){
						//删除与本坐标相同的元素
						for(SearchResult item : list){
							if(item.getLatitude() == latitude && item.getLongitude() == longitude){
								list.remove(item);
								break;
							}
						}

						newList.add(result);
						newList.addAll(list);

					}else{//已有5个或更多

						//删除与本坐标相同的元素
						for(SearchResult item : list){
							if(item.getLatitude() == latitude && item.getLongitude() == longitude){
								list.remove(item);
								break;
							}
						}

						// Example: with five stored entries and none matching, index 4 is dropped,
						// leaving four, and the new pick makes five again. If one matched, four
						// remain, nothing more is dropped, and the total is again five.
						if(list.size() >= 5){
							list.remove(4);
						}

						newList.add(result);
						newList.addAll(list);

					}
					settingsManager.setSeatchHistory(gson.toJson(newList));
				}
			}
		}
		setResult(RESULT_OK, intent);
		finish();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtils.info(TAG, "onDestroy");
	}
}
