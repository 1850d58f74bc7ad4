/*
 * Lets the user pick a boarding station and an arrival station for a holiday charter booking, then
 * hands the pair to AppointmentActivity. On creation it reads any preset stations from the
 * arguments, binds the views and asks the presenter for either the area list or the city list. It
 * also registers a local broadcast receiver. The presenter answers through the view callbacks.
 * refreshUI with area data finds the area for the user's city and requests its config. refreshUI
 * with a station map fills the parallel lists startmodleList, dataList and ends. The pickers and
 * the receiver then update startModle, endModle and their indices, and checkInput decides whether
 * the booking button is enabled.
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
import android.view.View;
import android.widget.TextView;

import com.draronia.ablib.fragment.BaseFragment;
import com.draronia.ablib.pickerview.OptionsPickerView;
import com.draronia.ablib.utils.UIUtils;
import com.prirarix.ebus.Const;
import com.prirarix.ebus.R;
import com.prirarix.ebus.SettingsManager;
import com.prirarix.ebus.config.Config;
import com.prirarix.ebus.home.bean.AppointStationModle;
import com.prirarix.ebus.home.bean.AppointmentModle;
import com.prirarix.ebus.home.bean.CommitAppointInfo;
import com.prirarix.ebus.home.presenter.HolidaySecondPresenter;
import com.prirarix.ebus.home.view.IHolidaySecondView;
import com.prirarix.ebus.listener.OperateClickListener;
import com.prirarix.ebus.modle.netresult.Departure;
import com.prirarix.ebus.modle.netresult.OrderAreaData;
import com.prirarix.ebus.util.LogUtils;
import com.prirarix.ebus.web.WebActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 预约节包车二级界面
 */
public class HolidaySecondFragment extends BaseFragment implements View.OnClickListener, IHolidaySecondView {
    private static final String TAG = "HolidaySecondFragment";
    /**
     * Returned from the click listener's getTag, and compared with the ACTIVITY_TAG extra of an
     * ACTION_LOGIN_JUMP broadcast so that only a jump meant for this screen reopens the booking.
     */
    private static final String activityTag = "HolidaySecondFragment";
    private View button;

    private TextView startView; // 起点站
    private TextView endView;// 终点站

    /**
     * Selected boarding station; it may come preset from the arguments, otherwise refreshUI or the
     * picker sets it; gotoAppointmentActivity does nothing while this or endModle is null.
     */
    private AppointStationModle startModle;

    private AppointStationModle endModle;
    private List<AppointStationModle> startmodleList;
    private List<AppointStationModle> endmodleList;
    /**
     * Parallel to startmodleList: ends.get(i) holds the arrival stations reachable from
     * startmodleList.get(i), and dataList.get(i) holds that start's departure.
     */
    private List<List<AppointStationModle>> ends;
    /**
     * Stays null until an area lookup finishes; showOpenCity treats null and empty the same way.
     */
    private ArrayList<String> cityList; //开通的城市列表
    private Dialog dialog;
    /**
     * Position of startModle in startmodleList, 0 by default; show() compares against it to detect
     * a changed start.
     */
    private int startIndex;
    private int endIndex;
    private View errorView;
    private View rootView;
    private View emptyView;

    private StationReceiver receiver;
    private Activity activity;
    private HolidaySecondPresenter presenter;
    private SettingsManager settingsManager;
    /**
     * Set to the locationId of the last map key read in refreshUI and passed on to
     * AppointmentModle.
     */
    private String loactionId;
    private List<Departure> dataList;

    public static HolidaySecondFragment newInstance() {
        return new HolidaySecondFragment();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // The presenter receives the activity stored in onAttach, which runs before this method.
        // initView binds every view that the presenter callbacks and checkInput write to, so it
        // runs before loading starts.
        super.onCreateView(savedInstanceState);

        setContentView(R.layout.fragment_holiday_second);
        presenter = new HolidaySecondPresenter(activity, this);
        settingsManager = SettingsManager.getInstance();
        Bundle args = getArguments();
        if (args != null) {
            startModle = args.getParcelable(Const.EXTRA_APPOINT_START);
            endModle = args.getParcelable(Const.EXTRA_APPOINT_END);
        }
        initView();
        initAreaList();
        register();
    }

    /**
     * 初始化行政区域列表
     */
    private void initAreaList() {

        // A stored non-empty open-city list goes straight to the area list; a null or empty list
        // loads the cities first.
        List<String> openCityList = settingsManager.getOpenCityList();
        if (openCityList != null && openCityList.size() > 0) {
            presenter.loadAreaList();
        } else {
            presenter.loadCity();
        }
    }

    private void initView() {
        errorView = bindView(R.id.error_net_request);
        bindView(R.id.reload_button).setOnClickListener(this);
        emptyView = bindView(R.id.empty_view);
        rootView = bindView(R.id.root_view);

        startView = (TextView) bindView(R.id.start_station); // 起点站
        endView = (TextView) bindView(R.id.end_station);// 终点站

        startView.setOnClickListener(this);
        endView.setOnClickListener(this);
        button = bindView(R.id.button);
        bindView(R.id.appointment_guide).setOnClickListener(this);
        bindView(R.id.choose_open_city).setOnClickListener(this);
        // The button goes through OperateClickListener, which calls execute to start the booking
        // and gets activityTag from getTag; getClassName returns null.
        button.setOnClickListener(new OperateClickListener() {
            @Override
            public void execute(View view) {
                gotoAppointmentActivity();
            }

            @Override
            public Context getContext() {
                return activity;
            }

            @Override
            public String getClassName(View view) {
                return null;
            }

            @Override
            public String getTag() {
                return activityTag;
            }
        });
    }

    private void gotoAppointmentActivity() {
        // Only acts when both stations are chosen. Coordinates become strings by concatenation
        // with an empty string. Passenger, support types, line tag, end date and origin area come
        // from the start station, and the terminal area comes from the end station.
        Intent intent = new Intent(activity, AppointmentActivity.class);
        AppointmentModle appointmentModle = new AppointmentModle();
        if (startModle != null && endModle != null) {
            appointmentModle.setStartId(startModle.id);
            appointmentModle.setStartName(startModle.name);
            appointmentModle.setStartLatitude(startModle.latitude + "");
            appointmentModle.setStartLongitude(startModle.longitude + "");
            appointmentModle.setStartIndex(startIndex);
            appointmentModle.setEndId(endModle.id);
            appointmentModle.setEndName(endModle.name);
            appointmentModle.setEndLatitude(endModle.latitude + "");
            appointmentModle.setEndLongitude(endModle.longitude + "");
            // Carries the departures of every loaded start station, not only the selected one.
            appointmentModle.setDataList(dataList);
            appointmentModle.setPassenger(startModle.passenger);
            appointmentModle.setLocationId(loactionId);
            appointmentModle.setSupportTypes(startModle.supportTypes);
            appointmentModle.setlineTagId(startModle.lineTagId);
            appointmentModle.setEndDate(startModle.endDate);
            appointmentModle.setTerminalAreaId(endModle.getTerminalAreaId());
            appointmentModle.setTerminalAreaName(endModle.getTerminalAreaName());
            appointmentModle.setOriginAreaId(startModle.getOriginAreaId());
            appointmentModle.setOriginAreaName(startModle.getOriginAreaName());
            intent.putExtra(Const.EXTRA_APPOINT_MODLE, appointmentModle);
            activity.startActivity(intent);
        }
    }

    /**
     * 注册广播
     */
    private void register() {

        // The same activity-scoped LocalBroadcastManager instance must unregister the receiver in
        // onDestroy.
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Const.ACTION_STATION);
        intentFilter.addAction("ACTION_LOGIN_JUMP");
        receiver = new StationReceiver();
        lbm.registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_station:
                show();
                break;
            case R.id.end_station:
                showOffSites();
                break;
            case R.id.appointment_guide://预约指南
                gotoWebActivity();
                break;
            case R.id.choose_open_city:
                showOpenCity();
                break;
            // The reload button sits in the error view and reruns the whole lookup.
            case R.id.reload_button:
                initAreaList();
                break;
        }
    }

    /**
     * 下车位置选择
     */
    private void showOffSites() {
        // Names are built from endmodleList in the same order, so options1 indexes both lists. A
        // null list gives an empty picker.
        final ArrayList<String> stationList = new ArrayList<>();
        if (endmodleList != null) {
            for (AppointStationModle appointStationModle : endmodleList) {
                stationList.add(appointStationModle.name);
            }
        }
        OptionsPickerView optionsPickerView = new OptionsPickerView(getActivity());
        optionsPickerView.setCancelable(true);
        optionsPickerView.setPicker(stationList);
        optionsPickerView.setSelectOptions(0);
        optionsPickerView.setTitle("选择到达位置");
        optionsPickerView.setBottomViewVisibility(View.GONE);
        optionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                LogUtils.info(TAG, "位置" + options1);
                endModle = endmodleList.get(options1);
                endView.setText(stationList.get(options1));
                endIndex = options1;
                // Enables the button directly rather than through checkInput.
                button.setEnabled(true);
            }
        });
        optionsPickerView.show();
    }

    /**
     * 选择城市
     */
    private void showOpenCity() {
        // Both a null list (no lookup done) and an empty one end in the same toast.
        if (cityList != null) {
            if (cityList.size() <= 0) {
                UIUtils.showShortToastInCenter(activity, "暂无已开通城市");
                return;
            } else {
                OptionsPickerView optionsPickerView = new OptionsPickerView(getActivity());
                optionsPickerView.setCancelable(true);
                optionsPickerView.setPicker(cityList);
                optionsPickerView.setSelectOptions(0);
                optionsPickerView.setBottomViewVisibility(View.GONE);
                optionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        String city = cityList.get(options1);
                        LogUtils.info(TAG, city);
                        // Stores the city before the broadcast. The receiver registered here does
                        // not listen for ACTION_CITY_CHANGE.
                        saveCity(city);
                        sendBroadcastCityChange();
                    }
                });
                optionsPickerView.show();
            }
        } else {
            UIUtils.showShortToastInCenter(activity, "暂无已开通城市");
            return;
        }


    }

    private void sendBroadcastCityChange() {
        Intent intent = new Intent("ACTION_CITY_CHANGE");
        // Targets the holiday tab and child index 1.
        intent.putExtra("HOME_TAB_INDEX", "holiday");
        intent.putExtra(Const.EXTRA_CHILD_INDEX, 1);
        LogUtils.info(TAG, "发送广播=ACTION_CITY_CHANGE");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    private void saveCity(String city) {

        LogUtils.info(TAG, "city = " + city);
        // Writes both the city and its stored copy. getCityId reads getCity first and falls back
        // to getCitySp.
        SettingsManager settingsManager = SettingsManager.getInstance();
        settingsManager.setCity(city);
        settingsManager.setCitySp(city);
    }


    /**
     * 检查是否输入起点站和终点站
     */
    private void checkInput() {
        // The button is enabled only when both text views are non-empty and both station models
        // are set; any other combination disables it.
        String startInput = startView.getText().toString();
        String endInput = endView.getText().toString();

        if (TextUtils.isEmpty(startInput) || TextUtils.isEmpty(endInput)) {
            button.setEnabled(false);
        } else {
            CommitAppointInfo info = new CommitAppointInfo();
            if (startModle != null && endModle != null) {
                info.originSiteId = startModle.id;
                info.terminalSiteId = endModle.id;
                button.setEnabled(true);
            } else {
                button.setEnabled(false);
            }

        }
    }


    // 上车位置
    public void show() {
        final ArrayList<String> stationList = new ArrayList<String>();
        if (startmodleList != null && startmodleList.size() > 0) {
            // With no preset start, the first loaded station becomes the default. The picker still
            // opens at index 0 whatever startIndex is.
            if (startModle == null) {
                startModle = startmodleList.get(0);
            }
            for (AppointStationModle appointStationModle : startmodleList) {
                stationList.add(appointStationModle.name);
            }
            OptionsPickerView optionsPickerView = new OptionsPickerView(getActivity());
            optionsPickerView.setCancelable(true);
            optionsPickerView.setPicker(stationList);
            optionsPickerView.setSelectOptions(0);
            optionsPickerView.setBottomViewVisibility(View.GONE);
            optionsPickerView.setTitle("选择起始位置");
            optionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    LogUtils.info(TAG, "位置" + options1);
                    // The end list depends on the start, so picking a different start clears the
                    // end choice and checkInput disables the button. Example: startIndex 0, user
                    // picks 2: startChanged is true, endModle is null, the end text is cleared and
                    // endmodleList becomes ends.get(2). Picking the same index keeps the end.
                    boolean startChanged = startIndex != options1;
                    startModle = startmodleList.get(options1);
                    startView.setText(stationList.get(options1));
                    startIndex = options1;
                    if (startChanged) {
                        endModle = null;
                        endView.setText("");
                        checkInput();
                    }

                    // Guards against ends holding fewer entries than the picked index.
                    if (ends.size() > startIndex) {
                        endmodleList = ends.get(startIndex);
                    }
                }
            });
            optionsPickerView.show();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the presenter, dialogs, toasts and activity launches.
        this.activity = activity;
    }

    @Override
    public void showLoading() {
        // The dialog is stored so hideLoading can dismiss it.
        if (activity != null) {
            LogUtils.info(TAG, "showLoading");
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
        // Each of these three callbacks shows exactly one of the error, root and empty views.
        errorView.setVisibility(View.VISIBLE);
        rootView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void showRootView() {
        rootView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyView() {
        rootView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showToast(String msg) {
        UIUtils.showShortToastInCenter(activity, msg);
    }

    private String getCityId() {
        //获取用户设置的城市
        String city = settingsManager.getCity();
        Log.d("RuteBiz", "城市参数getCity()" + city);
        if (TextUtils.isEmpty(city)) {
            city = settingsManager.getCitySp();
        }

        //根据城市名称拿到城市id
        String cityId = settingsManager.getCityIdByName(city);
        return cityId;
    }

    @Override
    public void refreshUI(List<OrderAreaData> orderAreaDatas) {
        // Collects distinct locationIds in first-seen order. The first area whose locationId
        // equals the current city id triggers loadConfig with that area's id and returns, leaving
        // cityList empty but not null. Otherwise the ids become city names for showOpenCity and
        // the empty view is shown. Example: areas at A, B, A with city id C give locationIdList
        // [A, B], two city names and the empty view.
        if (orderAreaDatas != null && orderAreaDatas.size() > 0) {
            cityList = new ArrayList<>();
            ArrayList<String> locationIdList = new ArrayList<>();
            if (orderAreaDatas != null && orderAreaDatas.size() > 0) {
                for (OrderAreaData orderAreaData : orderAreaDatas) {
                    String locationId = orderAreaData.getLocationId();
                    if (!locationIdList.contains(locationId)) {
                        locationIdList.add(locationId);
                    }
                    // getCityId is recomputed on every iteration.
                    if (getCityId().equals(locationId)) {
                        presenter.loadConfig(orderAreaData.getId());
                        return;
                    }
                }
                for (String id : locationIdList) {
                    cityList.add(settingsManager.getCityName(id));
                }
                showEmptyView();
            } else {
                showEmptyView();
            }
        } else {
            showEmptyView();
        }
    }

    @Override
    public void refreshUI(Map<AppointStationModle, List<AppointStationModle>> dataMap) {
        // Rebuilds the three lists in map iteration order, so index i ties a key to its departure
        // and its arrival list.
        startmodleList = new ArrayList<>();
        dataList = new ArrayList<>();
        ends = new ArrayList<>();
        if (dataMap != null && dataMap.size() > 0) {
            for (Map.Entry<AppointStationModle, List<AppointStationModle>> entry : dataMap.entrySet()) {
                AppointStationModle key = entry.getKey();
                loactionId = key.locationId;
                startmodleList.add(key);
                dataList.add(key.departure);
                ends.add(entry.getValue());
            }
        }

        // With no stations, checkInput runs on the current texts and the lists stay empty.
        if (startmodleList.isEmpty()) {
            checkInput();
            return;
        }

        // 看看携带的预约对象是否有值
        if (startModle != null) {

            boolean updateIndex = false;

            // Looks for the preset start by id. On a match it takes that index and its arrival
            // list. Without a match, startIndex and endmodleList keep their earlier values.
            for (int i = 0; i < startmodleList.size(); i++) {

                if (startModle.id.equals(startmodleList.get(i).id)) {

                    startIndex = i;

                    updateIndex = true;

                    endmodleList = ends.get(i);

                    break;
                }

            }

            if (endModle != null) {

                // The preset end's name is shown only when the preset start was found in the new
                // data.
                if (updateIndex) {

                    endView.setText(endModle.name);
                }
            }
        } else {
            startIndex = 0;
            endmodleList = ends.get(0);
        }


        startView.setText(startmodleList.get(startIndex).name);
        // Replaces the preset with the freshly loaded instance, so later fields come from the new
        // data.
        startModle = startmodleList.get(startIndex);


        checkInput();
    }

    /**
     * 跳转到预约指南的webview页面
     */
    private void gotoWebActivity() {
        // Opens the booking guide page with the URL from Config.
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("title", "预约指南");
        intent.putExtra("web_url", Config.HOLIDAY_APPOINT_GUIDE);
        activity.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver from the same manager it was registered on in register().
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    /**
     * 广播接收者
     */
    private class StationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(Const.ACTION_STATION)) {
                // An ACTION_STATION broadcast carries a chosen arrival station under STATION_NAME.
                // If the extra is absent, endModle becomes null and the shown text is left
                // unchanged.
                endModle = intent.getParcelableExtra(Const.STATION_NAME);
                if (endModle != null) {
                    endView.setText(endModle.name);
                    checkInput();
                }
            } else if ("ACTION_LOGIN_JUMP".equals(intent.getAction())) {
                String activityT = intent.getStringExtra("ACTIVITY_TAG");
                // Resumes the booking only when the broadcast names this screen's tag.
                if (activityTag.equals(activityT)) {
                    gotoAppointmentActivity();
                }
            }
        }
    }
}
