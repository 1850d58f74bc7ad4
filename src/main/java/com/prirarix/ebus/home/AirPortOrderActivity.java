/*
 * Lets a user pick a start and an end station for a trip either from or to an airport, then hands
 * the choice to AppointmentActivity. The presenter loads station data for the area id from the
 * intent and calls back through IAirportOrderView; refreshUI splits the stations into from-airport
 * and to-airport maps and may preselect a start from the intent's line model. Each direction keeps
 * its own start, end, start index and departure list, and the switch button chooses which set the
 * pickers, labels and booking button use. The start picker must be used before the end picker,
 * because end choices are looked up under the chosen start.
 */
package com.prirarix.ebus.home;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.draronia.ablib.pickerview.OptionsPickerView;
import com.draronia.ablib.types.ADData;
import com.draronia.ablib.utils.UIUtils;
import com.prirarix.ebus.BaseActivity;
import com.prirarix.ebus.Const;
import com.prirarix.ebus.R;
import com.prirarix.ebus.home.bean.AppointStationModle;
import com.prirarix.ebus.home.bean.AppointmentModle;
import com.prirarix.ebus.home.presenter.AirportOrderPresenter;
import com.prirarix.ebus.home.view.IAirportOrderView;
import com.prirarix.ebus.listener.OnSwitchClickListener;
import com.prirarix.ebus.listener.OperateClickListener;
import com.prirarix.ebus.loopview.MainPageTurn;
import com.prirarix.ebus.modle.netresult.Departure;
import com.prirarix.ebus.util.LogUtils;
import com.prirarix.ebus.view.SwitchButton;
import com.prirarix.ebus.web.WebActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class AirPortOrderActivity extends BaseActivity implements View.OnClickListener, IAirportOrderView {
    private static final String TAG = "TrainSecondFragment";
    private static final String activityTag = "TrainSecondFragment";
    private AirportOrderPresenter presenter;
    /**
     * Keys are from-airport start stations in server order, and each maps to the end stations that
     * start can reach; toList holds the to-airport entries the same way.
     */
    private Map<AppointStationModle, List<AppointStationModle>> fromList;
    private Map<AppointStationModle, List<AppointStationModle>> toList;
    private Dialog dialog;

    private TextView startView;
    private TextView endView;
    private View button;
    private View rootView;
    private View errorView;
    private View emptyView;
    /**
     * Direction currently in use. Any value other than "fromAirport" is treated as the to-airport
     * direction. It is refreshed from the switch button whenever a picker opens or the switch is tapped.
     */
    private String type = "fromAirport";
    private MainPageTurn mMainPageTurn;
    private StationReceiver receiver;
    private SwitchButton switchButton;

    private AppointStationModle lineModle;
    /**
     * Position of the chosen start in fromList's key order. fromDateList is filled in that same
     * order, so the index also points at that start's departure.
     */
    private int fromStartIndex;
    private AppointStationModle fromStartModle;
    private AppointStationModle fromEndModle;
    private int toStartIndex;
    private AppointStationModle toStartModle;
    private AppointStationModle toEndModle;
    /**
     * End choices for the start currently chosen, set by showEndStation and read again when an end
     * is picked.
     */
    private List<AppointStationModle> endModleList;
    private List<AppointStationModle> startmodleList;
    private List<Departure> fromDateList;
    private List<Departure> toDateList;
    private String areaId;


    /**
     * The views are bound before the config load starts, because the presenter's callbacks such as
     * refreshUI write straight into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_port_order);

        presenter = new AirportOrderPresenter(this, this);
        initIntent();
        initView();
        initAppointConfig();

    }

    /**
     * lineModle is optional. When it is present, refreshUI preselects it as the start and the
     * start picker stays closed.
     */
    private void initIntent() {
        Intent intent = getIntent();
        areaId = intent.getStringExtra("EXTRA_AREA_ID");
        String title = intent.getStringExtra(Const.EXTRA_TITLE);
        lineModle = intent.getParcelableExtra(Const.EXTAR_APPOINT_MODLE);
        setTitle(title);
    }

    private void initView() {
        errorView = bindView(R.id.error_net_request);
        bindView(R.id.reload_button).setOnClickListener(this);
        emptyView = bindView(R.id.empty_view);
        rootView = bindView(R.id.root_view);
        startView = (TextView) bindView(R.id.start_station);
        endView = (TextView) bindView(R.id.end_station);
        bindView(R.id.start_are).setOnClickListener(this);
        bindView(R.id.end_are).setOnClickListener(this);
        button = bindView(R.id.button);
        switchButton = (SwitchButton) bindView(R.id.switch_button);
        switchButton.setOnSwitchClickListener(new OnClickListener());
        switchButton.setType(type);
        bindView(R.id.appointment_guide).setOnClickListener(this);
        button.setOnClickListener(new OperateClickListener() {
            @Override
            public void execute(View view) {
                gotoAppointmentActivity();
            }

            @Override
            public Context getContext() {
                return AirPortOrderActivity.this;
            }

            @Override
            public String getClassName(View v) {
                return null;
            }

            @Override
            public String getTag() {
                return TAG;
            }
        });
    }

    /**
     * Each call builds a new MainPageTurn on the banner panel, so the error and empty paths can
     * also reach refreshBanner with an initialized pager.
     */
    private void initBanner(List<ADData> bList) {
        View view = bindView(R.id.main_page_turn_panel);
        mMainPageTurn = new MainPageTurn(this, view);
        refreshBanner(bList);
    }

    /**
     * A null or empty list falls back to a single ad holding a fixed picture URL, so the banner
     * always has at least one page.
     */
    public void refreshBanner(List<ADData> bList) {
        if (bList != null && bList.size() > 0) {
            mMainPageTurn.onCreate(bList);
        } else {
            ADData adData = new ADData();
            adData.setmPicUrl("https:\\/\\/client.banner.example\\/assets\\/images\\/office\\/banner0420.png");
            List<ADData> list = new ArrayList<ADData>();
            list.add(adData);
            mMainPageTurn.onCreate(list);
        }
    }

    /**
     * Reads the four per-direction fields chosen by the current type, so the start and end for
     * that direction must both have been picked. Passenger, location, departure time and type come
     * from the start model; terminal area comes from the end model and origin area from the start
     * model.
     */
    private void gotoAppointmentActivity() {
        AppointStationModle startModle = null;
        AppointStationModle endModle = null;
        int startIndex = 0;
        List<Departure> departuretList = null;
        if ("fromAirport".equals(type)) {
            startModle = fromStartModle;
            endModle = fromEndModle;
            startIndex = fromStartIndex;
            departuretList = fromDateList;

        } else {
            startModle = toStartModle;
            endModle = toEndModle;
            startIndex = toStartIndex;
            departuretList = toDateList;
        }

        // Coordinates are turned into strings by concatenating them with an empty string. For
        // example, a latitude of 31.2 becomes "31.2".
        Intent intent = new Intent(this, AppointmentActivity.class);
        AppointmentModle model = new AppointmentModle();
        model.setStartId(startModle.id);
        model.setStartName(startModle.name);
        model.setStartLatitude(startModle.latitude + "");
        model.setStartLongitude(startModle.longitude + "");

        model.setStartIndex(startIndex);

        model.setEndId(endModle.id);
        model.setEndName(endModle.name);
        model.setEndLatitude(endModle.latitude + "");
        model.setEndLongitude(endModle.longitude + "");
        // Passes the whole departure list for the direction together with startIndex, so the
        // receiver can pick out the entry for the chosen start.
        model.setDataList(departuretList);

        model.setPassenger(startModle.passenger);
        model.setLocationId(startModle.locationId);
        model.setDepartureAt(startModle.time);
        model.setType(startModle.type);
        model.setTerminalAreaId(endModle.getTerminalAreaId());
        model.setTerminalAreaName(endModle.getTerminalAreaName());
        model.setOriginAreaId(startModle.getOriginAreaId());
        model.setOriginAreaName(startModle.getOriginAreaName());

        intent.putExtra(Const.EXTRA_APPOINT_MODLE, model);
        startActivity(intent);
    }

    /**
     * Also used by the reload button on the error view, which repeats the same request for the
     * same area id.
     */
    private void initAppointConfig() {
        presenter.loadOriginConfig(areaId);
    }

    private void register() {
        LocalBroadcastManager loginBoradcast = LocalBroadcastManager
                .getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Const.ACTION_STATION);
        intentFilter.addAction("ACTION_LOGIN_JUMP");
        receiver = new StationReceiver();
        loginBoradcast.registerReceiver(receiver, intentFilter);
    }

    /**
     * The start area only opens a picker when no line model came in. With one, the start stays
     * fixed to the preselected station.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reload_button:
                initAppointConfig();
                break;
            case R.id.start_are:
                if (lineModle == null) {
                    show();
                }
                break;
            case R.id.end_are:
                showEndStation();
                break;
            case R.id.appointment_guide:
                gotoWebActivity();
                break;
            default:
                break;
        }
    }

    /**
     * Syncs type with the switch first, then finds the chosen start among the keys of that
     * direction's map by id and takes its end list. If no start is chosen yet, it shows a toast
     * and opens no picker.
     */
    private void showEndStation() {
        final ArrayList<String> stationList = new ArrayList<String>();
        type = switchButton.getType();
        if ("fromAirport".equals(type)) {
            if (fromStartModle == null) {
                UIUtils.showShortToastInCenter(this, "请选择出发站点");
                return;
            } else if (fromList != null && fromList.size() > 0) {
                Set<Entry<AppointStationModle, List<AppointStationModle>>> entrySet = fromList.entrySet();
                for (Entry<AppointStationModle, List<AppointStationModle>> entry : entrySet) {
                    AppointStationModle key = entry.getKey();
                    if (key.id.equals(fromStartModle.id)) {
                        List<AppointStationModle> value = entry.getValue();
                        endModleList = value;
                        break;
                    }
                }
            }
        } else {
            if (toStartModle == null) {
                UIUtils.showShortToastInCenter(this, "请选择出发站点");
                return;
            } else if (toList != null && toList.size() > 0) {
                Set<Entry<AppointStationModle, List<AppointStationModle>>> entrySet = toList.entrySet();
                for (Entry<AppointStationModle, List<AppointStationModle>> entry : entrySet) {
                    AppointStationModle key = entry.getKey();
                    if (key.id.equals(toStartModle.id)) {
                        List<AppointStationModle> value = entry.getValue();
                        endModleList = value;
                        break;
                    }
                }
            }
        }
        // If the list is null or empty, no picker opens and nothing changes.
        if (endModleList != null && endModleList.size() > 0) {
            for (AppointStationModle modle : endModleList) {
                stationList.add(modle.name);
            }
            OptionsPickerView<String> pickerView = new OptionsPickerView<String>(this);
            pickerView.setCancelable(true);
            pickerView.setPicker(stationList);
            pickerView.setSelectOptions(0);
            pickerView.setTitle("选择到达位置");
            pickerView.setBottomViewVisibility(View.GONE);
            // The callback checks type when the user picks, not when the picker opened. The pick
            // is stored in the matching end model, and the button is enabled because a start
            // already exists for this path.
            pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    LogUtils.info(activityTag, "位置" + options1);
                    endView.setText(stationList.get(options1));
                    button.setEnabled(true);
                    if ("fromAirport".equals(type)) {
                        fromEndModle = endModleList.get(options1);

                    } else {
                        toEndModle = endModleList.get(options1);
                    }
                }
            });
            pickerView.show();
        }
    }

    /**
     * Enables the booking button only when both the start and end labels are non-empty, whatever
     * the stored models hold.
     */
    private void checkInput() {
        if (TextUtils.isEmpty(startView.getText().toString()) || TextUtils.isEmpty(endView.getText().toString())) {
            button.setEnabled(false);
        } else {
            button.setEnabled(true);
        }
    }

    /**
     * Rebuilds startmodleList from the keys of the current direction's map, in the same order as
     * stationList, so the picker position can index both lists directly. If the map is null or
     * empty, the picker opens with no options.
     */
    public void show() {
        final ArrayList<String> stationList = new ArrayList<String>();
        type = switchButton.getType();
        startmodleList = new ArrayList<AppointStationModle>();
        if ("fromAirport".equals(type)) {
            if (fromList != null && fromList.size() > 0) {
                Set<AppointStationModle> keySet = fromList.keySet();
                for (AppointStationModle modle : keySet) {
                    startmodleList.add(modle);
                    stationList.add(modle.name);
                }
            }
        } else {
            if (toList != null && toList.size() > 0) {
                Set<AppointStationModle> keySet = toList.keySet();
                for (AppointStationModle modle : keySet) {
                    startmodleList.add(modle);
                    stationList.add(modle.name);
                }
            }
        }
        OptionsPickerView<String> pickerView = new OptionsPickerView<String>(this);
        pickerView.setCancelable(true);
        pickerView.setPicker(stationList);
        pickerView.setSelectOptions(0);
        pickerView.setTitle("选择起始位置");
        pickerView.setBottomViewVisibility(View.GONE);
        pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            // A new start clears that direction's end model and disables the button, because the
            // old end may not be reachable from the new start. The picked position is also saved
            // as the start index.
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                startView.setText(stationList.get(options1));
                button.setEnabled(false);
                if ("fromAirport".equals(type)) {
                    LogUtils.info(activityTag, "位置" + options1);
                    fromStartModle = startmodleList.get(options1);
                    fromStartIndex = options1;
                    fromEndModle = null;
                } else {
                    toStartModle = startmodleList.get(options1);
                    toStartIndex = options1;
                    toEndModle = null;
                }
            }
        });
        pickerView.show();
    }


    @Override
    public void showLoading() {
        LogUtils.info(activityTag, "showLoading");
        dialog = UIUtils.showDialog(this);
    }

    @Override
    public void hideLoading() {
        LogUtils.info(activityTag, "hideLoading");
        UIUtils.dismissDialog(dialog);
    }

    /**
     * The error and empty views both hide the form and show the default banner, since no ad list
     * is available on those paths.
     */
    @Override
    public void showErrorView() {
        errorView.setVisibility(View.VISIBLE);
        rootView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        initBanner(null);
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
        initBanner(null);
    }

    @Override
    public void showToast(String msg) {
        UIUtils.showShortToastInCenter(this, msg);
    }

    /**
     * Both maps and both departure lists are created again on every call, so a reload throws away
     * the earlier data. Any key whose type is not "fromAirport" goes into the to-airport set. Its
     * departure is added in the same loop, which keeps the date lists lined up with the key order.
     */
    @Override
    public void refreshUI(Map<AppointStationModle, List<AppointStationModle>> bstationList, List<ADData> bList) {
        fromDateList = new ArrayList<Departure>();
        toDateList = new ArrayList<Departure>();
        initBanner(bList);
        fromList = new LinkedHashMap<AppointStationModle, List<AppointStationModle>>();
        toList = new LinkedHashMap<AppointStationModle, List<AppointStationModle>>();
        if (bstationList != null && bstationList.size() > 0) {
            Set<Entry<AppointStationModle, List<AppointStationModle>>> entrySet = bstationList.entrySet();
            for (Entry<AppointStationModle, List<AppointStationModle>> entry : entrySet) {
                AppointStationModle key = entry.getKey();
                if ("fromAirport".equals(key.type)) {
                    fromList.put(key, entry.getValue());
                    fromDateList.add(key.departure);
                } else {
                    toList.put(key, entry.getValue());
                    toDateList.add(key.departure);
                }
            }
        }
        // With a line model, the switch stops taking clicks and the model's id is searched first
        // in fromList, then in toList. The first match becomes the start for its direction and the
        // method returns. For example, a match on the third key of toList sets type to "toAirport"
        // and toStartIndex to 2. If nothing matches, nothing is preselected.
        if (lineModle != null) {
            switchButton.setClickable(false);
            int index = 0;
            Set<Entry<AppointStationModle, List<AppointStationModle>>> entrySet = fromList.entrySet();
            for (Entry<AppointStationModle, List<AppointStationModle>> entry : entrySet) {
                AppointStationModle key = entry.getKey();
                if (key.id.equals(lineModle.id)) {
                    type = "fromAirport";
                    // The matched key takes the line model's type and time, which
                    // gotoAppointmentActivity later sends on as the appointment's type and
                    // departure time.
                    key.type = lineModle.type;
                    key.time = lineModle.time;
                    fromStartModle = key;
                    fromStartIndex = index;
                    startView.setText(key.name);
                    switchButton.setType(type);
                    // The end label is still empty here, so this leaves the button disabled until
                    // an end is picked.
                    checkInput();
                    return;
                }
                index++;
            }
            index = 0;
            entrySet = toList.entrySet();
            for (Entry<AppointStationModle, List<AppointStationModle>> entry : entrySet) {
                AppointStationModle key = entry.getKey();
                if (key.id.equals(lineModle.id)) {
                    type = "toAirport";
                    key.type = lineModle.type;
                    key.time = lineModle.time;
                    toStartModle = key;
                    toStartIndex = index;
                    startView.setText(key.name);
                    switchButton.setType(type);
                    checkInput();
                    return;
                }
                index++;
            }
        }
    }

    private class StationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
        }
    }

    /**
     * Runs when the switch changes direction. It clears both labels and refills them from the
     * saved models of the new direction, so each direction keeps its own selection when the user
     * switches back and forth.
     */
    private class OnClickListener implements OnSwitchClickListener {

        @Override
        public void onClickListener(String type) {
            AirPortOrderActivity.this.type = type;
            startView.setText("");
            endView.setText("");
            if ("fromAirport".equals(type)) {
                if (fromStartModle != null && !TextUtils.isEmpty(fromStartModle.name)) {
                    startView.setText(fromStartModle.name);
                }
                if (fromEndModle != null && !TextUtils.isEmpty(fromEndModle.name)) {
                    endView.setText(fromEndModle.name);
                }
            } else {
                if (toStartModle != null && !TextUtils.isEmpty(toStartModle.name)) {
                    startView.setText(toStartModle.name);
                }
                if (toEndModle != null && !TextUtils.isEmpty(toEndModle.name)) {
                    endView.setText(toEndModle.name);
                }
            }
            // The button state comes from the refilled labels. A direction with both a start and
            // an end already chosen is ready to book at once.
            checkInput();
        }
    }

    /**
     * Opens the guide page in the in-app web screen, passing the title and the page address as
     * extras.
     */
    private void gotoWebActivity() {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("title", "预约指南");
        intent.putExtra("web_url", "http://mp.weixin.qq.com/s/selEGZqrndSlXP3LjAl2Uw");
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager loginBoradcast = LocalBroadcastManager
                .getInstance(this);
        loginBoradcast.unregisterReceiver(receiver);
    }
}
