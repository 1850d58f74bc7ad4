/*
 * Shows a charter booking that succeeded. The screen has a two-step state strip set to state "30",
 * the route, passenger count and departure time, and, when a driver name is present, the driver,
 * car and boarding details. Click listeners are attached only in that driver case: the panoramic
 * view opens a dialog with the scene image loaded by Picasso, and the call view dials the driver
 * after a CALL_PHONE permission check. The appointment comes from the fragment arguments. The
 * activity stored in onAttach is the context for the adapter, dialog and dialing.
 */
package com.prirarix.ebus.myInfo.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draronia.ablib.fragment.BaseFragment;
import com.draronia.ablib.utils.DateUtil;
import com.draronia.ablib.utils.Utils;
import com.prirarix.ebus.R;
import com.prirarix.ebus.home.presenter.AppointPresenter;
import com.prirarix.ebus.listener.OperateClickListener;
import com.prirarix.ebus.myInfo.adapter.AppointmentStateAdapter;
import com.prirarix.ebus.myInfo.bean.AppointmentModle;
import com.prirarix.ebus.myInfo.bean.AppointmentStateModle;
import com.prirarix.ebus.util.LogUtils;
import com.prirarix.ebus.view.AppointmentStatelView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 包车预约成功界面,
 */

public class AppointmentSuccessFragment extends BaseFragment {
    private static final String TAG = "AppointmentSuccessFragment";

    /**
     * State code passed to the state view before its adapter is set.
     */
    private static final String SUCCESS = "30";

    /**
     * Request code sent with the CALL_PHONE permission request.
     */
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 1;

    private Activity activity;

    private AppointmentModle modle;

    private TextView startStation;

    private TextView endStation;

    private TextView passengerView;

    private TextView timeView;

    private AppointPresenter appointPresenter;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.fragment_appoint_success);
        Bundle bundle = getArguments();
        // The arguments bundle is required; a missing appointment leaves modle null, which skips
        // all field filling in initView.
        modle = bundle.getParcelable("EXTAR_APPOINT_DATA");
        initView();
    }

    private void initView() {
        AppointmentStatelView appointmentView = (AppointmentStatelView) bindView(R.id.state_view);
        List<AppointmentStateModle> moudleList = new ArrayList<AppointmentStateModle>();
        AppointmentStateModle paySucc = new AppointmentStateModle();
        paySucc.setName("支付成功");
        paySucc.setColor("0");

        AppointmentStateModle running = new AppointmentStateModle();
        running.setName("车辆准备完毕,开始舒适旅程，请您提前到达上车地点，按时上车");
        running.setColor("1");

        moudleList.add(paySucc);
        moudleList.add(running);

        AppointmentStateAdapter adapter = new AppointmentStateAdapter(activity, moudleList, R.layout.appoint_state_view);
        appointmentView.setState(SUCCESS);
        appointmentView.setAdapter(adapter);

        startStation = (TextView) bindView(R.id.start_station);
        endStation = (TextView) bindView(R.id.end_station);

        passengerView = (TextView) bindView(R.id.person_number);
        timeView = (TextView) bindView(R.id.time);
        TextView name = (TextView) bindView(R.id.name);
        TextView type = (TextView) bindView(R.id.type);
        TextView number = (TextView) bindView(R.id.plate_number);
        View call = bindView(R.id.call);
        TextView boardingPoint = (TextView) bindView(R.id.boarding);

        View panoramic = bindView(R.id.panoramic);

        if (modle != null) {
            startStation.setText(modle.getStartStation());
            endStation.setText(modle.getEndStation());
            passengerView.setText(modle.getPassenger() + "人乘车");

            // The time is parsed with a 'T'-separated pattern. When parsing yields null, the time
            // view keeps its layout text.
            Date date = DateUtil.getDate(modle.getTime(), "yyyy-MM-dd'T'HH:mm:ss");
            if (date != null)
                timeView.setText(DateUtil.dateToStr(date, "yyyy年MM月dd日 HH:mm") + "发车");
            View dirverView = findViewById(R.id.dirver);
            // An empty or null driver name hides both the driver block and the panoramic view, and
            // no click listeners are attached in that case.
            if (TextUtils.isEmpty(modle.getDriverName())) {
                dirverView.setVisibility(View.GONE);
                panoramic.setVisibility(View.GONE);
            } else {
                dirverView.setVisibility(View.VISIBLE);
                panoramic.setVisibility(View.VISIBLE);
                OnClickListener onClickListener = new OnClickListener();
                panoramic.setOnClickListener(onClickListener);
                call.setOnClickListener(onClickListener);
                name.setText(modle.getDriverName());
                type.setText(modle.getCarType());
                // The plate line is written only when a plate number exists; otherwise the view
                // keeps its layout text.
                if (!TextUtils.isEmpty(modle.getPlateNumber()))
                    number.setText("车牌号:" + modle.getPlateNumber());
                // The boarding point shown is the start station.
                boardingPoint.setText("上车地点:" + modle.getStartStation());
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }
    /**
     * The dialog closes through the close view or by being cancelled. The image is requested only
     * for a non-empty URL, and ic_real_scene is shown while loading and on error.
     */
    private void showImageView() {
        Dialog dialog = new Dialog(activity, R.style.edit_AlertDialog_style);
        dialog.setContentView(R.layout.image_view);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.image_view);
        dialog.findViewById(R.id.close).setOnClickListener(v -> dialog.dismiss());
        if (!TextUtils.isEmpty(modle.getImageUrl())) {
            Picasso.with(activity).load(modle.getImageUrl()).placeholder(R.drawable.ic_real_scene).error(R.drawable.ic_real_scene).into(imageView);
        }
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Dials straight away when CALL_PHONE is already granted. Otherwise it only requests the
     * permission, and this call does not dial.
     */
    private void checkCallPermission() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
        } else {
            LogUtils.info(TAG, "call pass");
            Utils.dial(activity, modle.getPhoneNumber());

        }
    }

    /**
     * Sends panoramic clicks to the image dialog and call clicks to the permission check. It
     * reports a fixed class name and a null tag to OperateClickListener.
     */
    private class OnClickListener extends com.prirarix.ebus.listener.OperateClickListener {


        @Override
        public Context getContext() {
            return activity;
        }

        @Override
        public String getClassName(View view) {
            return "AppointmentCharterResultActivity";
        }

        @Override
        public String getTag() {
            return null;
        }

        @Override
        public void execute(View v) {
            switch (v.getId()) {
                case R.id.panoramic:
                    showImageView();
                    break;
                case R.id.call:
                    checkCallPermission();
                    break;
            }
        }
    }

}
