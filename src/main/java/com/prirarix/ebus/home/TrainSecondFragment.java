/*
 * Shows the areas that belong to the currently selected city and lets the user switch city or open
 * an area's ticket list. onCreateView builds the list and then asks TrainSecondPresenter to load
 * either the areas or the cities, depending on whether SettingsManager already holds an open-city
 * list. The presenter answers through the ITrainSecondView callbacks, and refreshUI is the one
 * that fills both the area list and cityList. Picking a city from cityList saves it in
 * SettingsManager and broadcasts a local city-change intent. Tapping an area starts
 * AirPortOrderActivity with that area's id and name.
 */
package com.prirarix.ebus.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.draronia.ablib.fragment.BaseFragment;
import com.draronia.ablib.pickerview.OptionsPickerView;
import com.draronia.ablib.utils.UIUtils;
import com.prirarix.ebus.Const;
import com.prirarix.ebus.R;
import com.prirarix.ebus.SettingsManager;
import com.prirarix.ebus.home.adapter.OrderAreaAdapter;
import com.prirarix.ebus.home.bean.AreaModle;
import com.prirarix.ebus.home.presenter.TrainSecondPresenter;
import com.prirarix.ebus.home.view.ITrainSecondView;
import com.prirarix.ebus.modle.netresult.OrderAreaData;
import com.prirarix.ebus.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class TrainSecondFragment extends BaseFragment implements ITrainSecondView, View.OnClickListener{
	private final static String TAG = "TrainSecondFragment";
	/**
	 * Set in onAttach, which runs before onCreateView, so the presenter and adapter built there
	 * receive a non-null activity.
	 */
	private Activity activity;
	private View errorView, emptyView;
	private ListView listView;
	private Dialog dialog;
	private StationReceiver receiver;
	private OrderAreaAdapter adapter;
	private TrainSecondPresenter presenter;
    /**
     * Stays null until refreshUI runs, so showOpenCity shows a toast instead of a picker before
     * the first load.
     */
    private ArrayList<String> cityList;
    private SettingsManager settingsManager;
    
	public static TrainSecondFragment newInstance() {
		TrainSecondFragment trainFragment = new TrainSecondFragment();
		return trainFragment;
	}
	
	@Override
	protected void onCreateView(Bundle paramBundle) {
		super.onCreateView(paramBundle);
		setContentView(R.layout.fragment_train_second);
		
		settingsManager = SettingsManager.getInstance();
		presenter = new TrainSecondPresenter(activity, this);
		
		initView();
		
		initAreaList();
	}
	/**
	 * Prefers the city from getCity and falls back to getCitySp when that is empty, then maps the
	 * name to the id that refreshUI compares against each area's location id.
	 */
	private String getCityId(){
		String city = settingsManager.getCity();
		Log.d("RuteBiz", "城市参数getCity()" + city);
        if (TextUtils.isEmpty(city)) {
            city = settingsManager.getCitySp();
        }

        return settingsManager.getCityIdByName(city); 
	}
	
	private void initView(){
		errorView = bindView(R.id.error_net_request);
		// The reload button reruns initAreaList, so a retry takes the same cities-or-areas
		// decision as the first load.
		bindView(R.id.reload_button).setOnClickListener(this);
		emptyView = bindView(R.id.empty_view);
		bindView(R.id.choose_open_city).setOnClickListener(this);
		
		listView = (ListView)bindView(R.id.list_view);
		View footView = LayoutInflater.from(activity).inflate(R.layout.order_area_list_footer, null);
		// The footer is added before setAdapter and marked not selectable, so tapping it never
		// reaches the item click listener.
		listView.addFooterView(footView, null, false);
		adapter = new OrderAreaAdapter(activity);
		listView.setAdapter(adapter);
		
		//列表点击
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				// OrderAreaAdapter stores each row's AreaModle as the view tag, and the area is
				// read back from there.
				AreaModle area = (AreaModle) view.getTag();
				gotoAirPortOrderActivity(area);
			}
		});
	}
	
	//跳到机场车票列表界面
	private void gotoAirPortOrderActivity(AreaModle areaModle){
		// Starts nothing when the fragment is detached or its activity is finishing.
		if(activity != null && !activity.isFinishing()){
        	Intent i = new Intent(activity,
        			AirPortOrderActivity.class);
        	i.putExtra("EXTRA_AREA_ID", areaModle.getId());
        	i.putExtra(Const.EXTRA_TITLE, areaModle.getName());
        	activity.startActivity(i);
        }
	}
	
	private void initAreaList(){
        final List<String> openCityList = settingsManager.getOpenCityList();
        // With a non-empty cached open-city list the areas are loaded directly; otherwise the
        // cities are fetched first.
        if(openCityList != null && openCityList.size() > 0){
        	presenter.loadAreaList();
        }else{
        	presenter.loadCity();
        }
	}

	/**
	 * The receiver is kept in a field so that onDestroy can unregister the same instance.
	 */
	private void register() {
		LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Const.ACTION_STATION);
		intentFilter.addAction("ACTION_LOGIN_JUMP");
		receiver = new StationReceiver();

		mLocalBroadcastManager.registerReceiver(receiver, intentFilter);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.choose_open_city:
			showOpenCity();
			break;
		case R.id.reload_button:
			initAreaList();
			break;
		}
	}
	
	//弹出选择开通城市
    private void showOpenCity(){
    	if(cityList != null && cityList.size() > 0){
    	    OptionsPickerView<String> pvOptions = new OptionsPickerView<String>(getActivity());
            pvOptions.setCancelable(true);
            pvOptions.setPicker(cityList);
            // The picker opens on the first city, and options1 is the index into cityList.
            pvOptions.setSelectOptions(0);
            pvOptions.setBottomViewVisibility(View.GONE);
            
            pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
    				String city = cityList.get(options1);
    				LogUtils.info(TAG, city);
    				// The city is saved before the broadcast, so anything reacting to the
    				// broadcast and reading SettingsManager sees the new city.
    				saveCity(city);
                    //发送广播
                    sendBroadcastCityChange();
                }
            });
            
            pvOptions.show();
    	}else{
    		UIUtils.showShortToastInCenter(activity, "暂无已开通城市");
    	}
    }
	
	//发送广播，通知其他界面切换城市
	private void sendBroadcastCityChange(){
		//发广播
        Intent intent = new Intent("ACTION_CITY_CHANGE");
        // The extras name the train tab and child index 1, which point receivers at this screen.
        intent.putExtra("HOME_TAB_INDEX", "train");
        intent.putExtra(Const.EXTRA_CHILD_INDEX, 1);
        LogUtils.info(TAG, "发送广播=ACTION_CITY_CHANGE");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
	}
    
	private void saveCity(String city){
		//保存城市转换
        LogUtils.info(TAG, "city = " + city);
        SettingsManager sm = SettingsManager.getInstance();
        // Both settings are written because getCityId reads getCity first and getCitySp only as a
        // fallback.
        sm.setCity(city);
        sm.setCitySp(city);
	}
	
	public void onAttach(Activity activity){
		super.onAttach(activity);
		this.activity = activity;
	}
	
	@Override
	public void showLoading() {
		if(activity != null){
			LogUtils.info(TAG, "showLoading");
			// The dialog is kept so that hideLoading can dismiss it.
			dialog = UIUtils.showDialog(activity);
		}
	}

	@Override
	public void hideLoading() {
		LogUtils.info(TAG, "hideLoading");
		UIUtils.dismissDialog(dialog);
	}

	@Override
	public void showErrorView() {
		// showErrorView, showRootView and showEmptyView each make exactly one of the list, error
		// and empty views visible.
		errorView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
	}

	@Override
	public void showRootView() {
		listView.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
	}
	
	@Override
	public void showEmptyView() {
		listView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void showToast(String msg) {
		UIUtils.showShortToastInCenter(activity, msg);
	}
	
	@Override
	public void refreshUI(List<OrderAreaData> data) {
		cityList = new ArrayList<String>();
		ArrayList<String> locationIdList = new ArrayList<String>();
		List<AreaModle> list = new ArrayList<AreaModle>();
		if(null != data && data.size() > 0){
			for(OrderAreaData area : data){
				String locationId = area.getLocationId();
				// contains keeps locationIdList free of duplicates while still preserving the
				// order in which ids first appear.
				if(!locationIdList.contains(locationId)){
					locationIdList.add(locationId);
				}
				
				if(getCityId().equals(locationId)){
					AreaModle areaModle = new AreaModle();
					areaModle.setName(area.getName());
					areaModle.setId(area.getId());
					list.add(areaModle);
				}
			}
			
			for(String locationCode : locationIdList){
				cityList.add(settingsManager.getCityName(locationCode));
			}
			
			if(list.size() > 0){
				adapter.setList(list);
				adapter.notifyDataSetChanged();
			}else{
				showEmptyView();
			}
		}else{
			showEmptyView();
		}
		
	}
    
    private class StationReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
		}
	}
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }
}
