/*
 * Lets the user choose a city from a list whose header holds the stored current city and a grid of
 * opened cities. The presenter loads both lists into `renderView`. Every tap, from the header
 * label, the grid or a list row, goes through `checkCityValid` to `presenter.loadCheckValid`. A
 * valid city is saved to `SettingsManager`, announced by an `ACTION_CITY_CHANGE` local broadcast,
 * and the screen finishes. An invalid one shows a dialog whose button reloads the lists. The tick
 * on a list row comes from a click index kept in `SettingsManager`, where -1 ticks no row.
 */
package com.prirarix.ebus.myInfo;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draronia.ablib.adapter.BaseListAdapter;
import com.draronia.ablib.utils.UIUtils;
import com.draronia.ablib.widget.MyGridView;
import com.prirarix.ebus.BaseActivity;
import com.prirarix.ebus.R;
import com.prirarix.ebus.SettingsManager;
import com.prirarix.ebus.myInfo.presenter.ChooseCityPresenter;
import com.prirarix.ebus.myInfo.view.IChooseCityView;
import com.prirarix.ebus.util.LogUtils;
import com.prirarix.ebus.util.Utils;

import java.util.List;

public class ChooseCityActivity extends BaseActivity implements IChooseCityView,
		OnClickListener {

	private View errorView;
	private View headerView;
	private ChooseCityAdapter chooseCityAdapter;
	private OpendAdapter opendAdapter;
	private SettingsManager settingsManager;
	private ChooseCityPresenter presenter;
	private Dialog dialog;

	private MyGridView opendCityView;
	private ListView listView;
	private List<String> citys;

	// 获取当前定位城市
	private String currentCity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_city);
		setTitle(R.string.title_activity_choose_city);
		// The stored city is read before any loading, so the header label has it when `renderView`
		// runs.
		getLocalCity();
		initPresenter();
		loadData();
		initView();
	}

	private void initPresenter() {
		settingsManager = SettingsManager.getInstance();
		presenter = new ChooseCityPresenter(this);
	}

	private void loadData() {
		presenter.loadCity();
	}

	private void initView() {
		errorView = bindView(R.id.error_net_request);
		bindView(R.id.reload_button).setOnClickListener(this);
		listView = (ListView) bindView(R.id.list_view);
		// Inflated against the list without attaching, so the list supplies layout params and
		// `addHeaderView` does the attaching.
		headerView = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.city_header_view, listView, false);
		// The header is added here, before `renderView` calls `setAdapter`, an order older
		// `ListView` versions require.
		listView.addHeaderView(headerView);

	}

	/**
	 * 渲染头布局
	 * 
	 * @param headerView
	 */
	private void rendHeaderView(View headerView, List<String> opendCity) {
		TextView china = (TextView) headerView.findViewById(R.id.current_city);
		china.setOnClickListener(this);
		// An empty or null stored city changes only the shown label; the tap handler still
		// validates the `currentCity` field.
		if (TextUtils.isEmpty(currentCity)) {
			china.setText("上海");
		} else {
			china.setText(currentCity);
		}

		opendCityView = (MyGridView) headerView.findViewById(R.id.grid_view);
		opendAdapter = new OpendAdapter();
		opendAdapter.setList(opendCity);
		opendCityView.setAdapter(opendAdapter);
		opendCityView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String city = (String) opendAdapter.getItem(position);
				// -1 matches no list row, so a grid tap clears the tick in the full list.
				settingsManager.setClickIndex(-1);
				chooseCityAdapter.notifyDataSetChanged();// 刷新
				checkCityValid(city);
			}
		});
	}

	/**
	 * 判断该城市是否支行,不论点击哪里,都走这个流程
	 * 
	 * @param city
	 */
	private void checkCityValid(String city) {
		presenter.loadCheckValid(city);
	}

	@Override
	public void showProgressDialog() {
		dialog = UIUtils.showDialog(this);
	}

	@Override
	public void dismissProgressDialog() {
		// Dismisses through `UIUtils` with the dialog from `showProgressDialog`.
		UIUtils.dismissDialog(dialog);
	}

	@Override
	public void dealNetError() {
		errorView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}

	@Override
	public void renderView(List<String> city, List<String> cities) {
		// Can run again after a reload, and then builds new adapters and listeners each time.
		showRootView();
		rendHeaderView(headerView, city);// 渲染头布局
		chooseCityAdapter = new ChooseCityAdapter();
		chooseCityAdapter.setList(cities);
		listView.setAdapter(chooseCityAdapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list's own adapter counts the header, so `getItem(position)` returns the
				// right city for the tapped row.
				String city = (String) listView.getAdapter().getItem(position);
				// 列表含头布局,位置减一
				settingsManager.setClickIndex(position - 1);
				chooseCityAdapter.notifyDataSetChanged();// 刷新
				checkCityValid(city);

			}
		});

	}

	@Override
	public void showNetError() {
		UIUtils.showShortToast(this, R.string.error_net_prompt);

	}

	@Override
	public void showCityVaild(String city) {
		// Save, broadcast, then finish, so receivers read the new city from `SettingsManager`.
		saveCity(city);
		sendBroadcastCityChange();// 判断之后，将城市信息广播
		finish();
	}

	@Override
	public void showCityInvalid() {
		Utils.showSingleButtonDialog(this, "该城市已下线", "确定",
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Pressing OK reloads both lists from the presenter.
						loadData();
					}
				});
		
	}

	private void showRootView() {
		errorView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reload_button:
			loadData();
			break;
		case R.id.current_city:
			// The header label also clears the list tick and validates the `currentCity` field,
			// not the label text.
			settingsManager.setClickIndex(-1);
			chooseCityAdapter.notifyDataSetChanged();// 刷新
			checkCityValid(currentCity);
		}
	}

	private class ChooseCityAdapter extends BaseListAdapter<String> {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),
						R.layout.choose_list_item, null);
			}
			TextView cityTextView = (TextView) convertView.findViewById(R.id.city);
			cityTextView.setText((String) getItem(position));
			ImageView icon = (ImageView) convertView.findViewById(R.id.icon);

			// The index is read for each row as it is drawn, so `notifyDataSetChanged` after a tap
			// moves the tick.
			int clickIndex = settingsManager.getClickIndex();
			Log.d(ChooseCityActivity.this.TAG, "获取到点击的位置:" + clickIndex);
			if (clickIndex == position) {
				icon.setVisibility(View.VISIBLE);
			} else {
				icon.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	private class OpendAdapter extends BaseListAdapter<String> {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),
						R.layout.opend_view_item, null);
			}
			TextView openCityTextView = (TextView) convertView.findViewById(R.id.open_city);
			openCityTextView.setText((String) getItem(position));
			return openCityTextView;
		}
	}

	/**
	 * 判断之后，将城市信息广播，让告诉其他页面该城市被选中
	 */
	private void sendBroadcastCityChange() {
		Intent intent = new Intent("ACTION_CITY_CHANGE");
		LogUtils.info(TAG, "发送广播=ACTION_CITY_CHANGE");
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	private void saveCity(String city) {
		LogUtils.info(TAG, "city = " + city);
		SettingsManager config = SettingsManager.getInstance();
		// The same city is written through both setters.
		config.setCity(city);
		config.setCitySp(city);
	}

	/**
	 * Copies the stored city into `currentCity`, which the header label and its tap handler use.
	 */
	public void getLocalCity() {
		SettingsManager settingsManager = SettingsManager.getInstance();
		currentCity = settingsManager.getCity();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
