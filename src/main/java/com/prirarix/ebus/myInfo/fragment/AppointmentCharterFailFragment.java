/*
 * Shows the failed outcome of a charter booking: the booking passed in the fragment arguments
 * fills the route, departure time and passenger count, and a two-step state list marks submission
 * and the refund notice. Its one button leads back to the home screen on the "train" tab, child
 * index 1. On that click the current city is switched from the booking's location id, and the tab
 * index is looked up from the tab list stored in SettingsManager. The host activity, kept from
 * onAttach, is needed for that navigation; without it the click does nothing.
 */
package com.prirarix.ebus.myInfo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.draronia.ablib.fragment.BaseFragment;
import com.draronia.ablib.utils.DateUtil;
import com.prirarix.ebus.Const;
import com.prirarix.ebus.R;
import com.prirarix.ebus.SettingsManager;
import com.prirarix.ebus.home.HomeActivity;
import com.prirarix.ebus.modle.TabModle;
import com.prirarix.ebus.myInfo.adapter.AppointmentStateAdapter;
import com.prirarix.ebus.myInfo.bean.AppointmentStateModle;
import com.prirarix.ebus.myInfo.bean.CharterModle;
import com.prirarix.ebus.util.LogUtils;
import com.prirarix.ebus.view.AppointmentStatelView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class AppointmentCharterFailFragment extends BaseFragment implements View.OnClickListener {

    private String TAG = "AppointingFragment";
    private Activity activity;
    private CharterModle modle;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);

        LogUtils.info(TAG, "onCreateView");

        setContentView(R.layout.fragment_appoint_charter_fail);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The booking is read from the arguments under this key; if no arguments were given,
            // modle stays null and initView leaves the text views at their layout defaults.
            modle = bundle.getParcelable("EXTAR_APPOINT_DATA");
        }

        initView();

    }

    private void initView() {
        AppointmentStatelView appointment = (AppointmentStatelView) bindView(R.id.appointment);
        List<AppointmentStateModle> list = new ArrayList<>();
        AppointmentStateModle appointmentStateModle = new AppointmentStateModle();

        appointmentStateModle.setName("成功提交预约");
        appointmentStateModle.setColor("0");
        // Steps are listed in display order: first the submitted step, then the failure step.
        list.add(appointmentStateModle);

        AppointmentStateModle appointmentStateModle2 = new AppointmentStateModle();

        appointmentStateModle2.setName("预约失败，退款原路返还");
        appointmentStateModle2.setColor("2");
        list.add(appointmentStateModle2);

        AppointmentStateAdapter appointmentStateAdapter = new AppointmentStateAdapter(getApplicationContext(), list, R.layout.appoint_state_view);

        appointment.setAdapter(appointmentStateAdapter);

        bindView(R.id.goto_appoint).setOnClickListener(this);


        TextView startStation = (TextView) bindView(R.id.start_station);
        TextView endStation = (TextView) bindView(R.id.end_station);
        TextView personNumber = (TextView) bindView(R.id.person_number);
        TextView timeView = (TextView) bindView(R.id.time);

        if (modle != null) {
            startStation.setText(modle.getStartName());
            endStation.setText(modle.getEndName());
            // The stored time is converted with DateUtil.parseUTC into the Chinese year-month-day
            // hour:minute pattern, then suffixed with the departure word.
            String time = DateUtil.parseUTC(modle.getTime(), "yyyy年MM月dd日 HH:mm");
            timeView.setText(time + "发车");

            personNumber.setText(modle.getPassenger() + "人乘坐");

        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so that gotoHomeActivity can build its intent; it stays null until the fragment is
        // attached.
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.goto_appoint) {
            // Home is opened on the tab whose type is "train", selecting child index 1 inside it.
            gotoHomeActivity("train", 1);
        }

    }

    private void gotoHomeActivity(String key, int childIndex) {
        // Without an attached activity no intent can be built, so the click is ignored.
        if (activity != null) {


            Intent intent = new Intent(activity, HomeActivity.class);
            SettingsManager settingsManager = SettingsManager.getInstance();

            // Before home opens, when a booking is present, the current city is switched to the
            // one named for the booking's location id.
            if (modle != null) {
                settingsManager.setCity(settingsManager.getCityName("" + modle.getLocationId()));
            }


            // The tabs are stored as a JSON array and parsed with Gson into TabModle entries. The
            // first entry whose type equals key gives the index: for example, types [bus, train,
            // train] give 1. When none matches, the index stays 0, the first tab.
            String json = settingsManager.getTabs();

            int indext = 0;
            List<TabModle> tabs = new Gson().fromJson(json, new TypeToken<List<TabModle>>() {
            }.getType());

            for (int i = 0; i < tabs.size(); i++) {
                if (key.equals(tabs.get(i).getType())) {

                    indext = i;
                    break;
                }
            }

            LogUtils.info(TAG, "www = " + indext);
            intent.putExtra(Const.EXTAR_TAB_INDEX, indext);
            intent.putExtra(Const.EXTRA_CHILD_INDEX, childIndex);
            startActivity(intent);


        }
    }

}
