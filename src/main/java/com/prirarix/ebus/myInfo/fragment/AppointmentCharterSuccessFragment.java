/*
 * Shows a paid charter booking: route, departure time, passengers, driver, vehicle type, plate and
 * boarding point, all taken from the booking in the fragment arguments. A fixed two-step state
 * list marks payment and vehicle readiness. One click listener routes three buttons. Cancel asks
 * for confirmation quoting the refund fee and then calls the host's cancel; panoramic opens a
 * dialog with the vehicle image; call dials the booking's phone number once CALL_PHONE is granted.
 * The host must be AppointmentCharterResultActivity, kept from onAttach.
 */
package com.prirarix.ebus.myInfo.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.prirarix.ebus.R;
import com.prirarix.ebus.listener.OperateClickListener;
import com.prirarix.ebus.myInfo.AppointmentCharterResultActivity;
import com.prirarix.ebus.myInfo.adapter.AppointmentStateAdapter;
import com.prirarix.ebus.myInfo.bean.AppointmentStateModle;
import com.prirarix.ebus.myInfo.bean.CharterModle;
import com.prirarix.ebus.util.LogUtils;
import com.prirarix.ebus.util.Utils;
import com.prirarix.ebus.view.AppointmentStatelView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AppointmentCharterSuccessFragment extends BaseFragment {

    private TextView startStation;
    private TextView endStation;
    private CharterModle modle;
    private static final String TAG = "AppointmentSuccessFragment";

    private Activity activity;

    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 1;//存储卡读写权限
    private TextView timeView;
    /**
     * The refund fee, formatted by Utils.getPriceStr in initView and quoted in the cancel dialog;
     * it stays null when no booking was passed.
     */
    private String refundPrice;
    private final static String SUCCESS = "30";
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);

        setContentView(R.layout.fragment_appoint_charter_success);

        Bundle bundle = getArguments();

        modle = bundle.getParcelable("EXTAR_APPOINT_DATA");
        initView();
    }


    private void initView() {

        AppointmentStatelView stateView = (AppointmentStatelView) bindView(R.id.state_view);

        List<AppointmentStateModle> list = new ArrayList<>();
        AppointmentStateModle pay = new AppointmentStateModle();
        pay.setName("支付成功");
        pay.setColor("0");

        AppointmentStateModle driver = new AppointmentStateModle();
        driver.setName("车辆准备完毕,开始舒适旅程");
        driver.setColor("1");


        list.add(pay);
        list.add(driver);
        // The adapter uses the activity saved in onAttach as its context, so this depends on the
        // fragment being attached before its view is built.
        AppointmentStateAdapter stateAdapter = new AppointmentStateAdapter(activity, list, R.layout.appoint_state_view);

        stateView.setState(SUCCESS);
        stateView.setAdapter(stateAdapter);

        startStation = (TextView) bindView(R.id.start_station);
        endStation = (TextView) bindView(R.id.end_station);
        TextView personNumber = (TextView) bindView(R.id.person_number);
        TextView driverName = (TextView) bindView(R.id.name);
        TextView type = (TextView) bindView(R.id.type);
        TextView plateNumber = (TextView) bindView(R.id.plate_number);
        View cancel = bindView(R.id.cancel);
        View call = bindView(R.id.call);
        TextView boarding = (TextView) bindView(R.id.boarding);
        View panoramic = bindView(R.id.panoramic);

        timeView = (TextView) bindView(R.id.time);

        if (modle != null) {
            startStation.setText(modle.getStartName());
            endStation.setText(modle.getEndName());

            // The same time string is parsed here with a local date-T-time pattern for the cancel
            // check, and separately by DateUtil.parseUTC for display.
            Date date = DateUtil.getDate(modle.getTime(), "yyyy-MM-dd'T'HH:mm:ss");
            // Status "50" always hides cancel. Otherwise cancel shows only when departure is more
            // than 10 whole minutes away. For example, 15 minutes ahead gives difference 15 and
            // shows it; 10 min 59 s truncates to 10 and hides it; a past departure gives a
            // negative value and hides it.
            if("50".equals(modle.getStatus())){
                cancel.setVisibility(View.GONE);
            } else {
                long currentTime = System.currentTimeMillis();
                long time = date.getTime() - currentTime;

                long difference = time/1000/60;

                if (difference > 10) {
                    cancel.setVisibility(View.VISIBLE);

                } else {
                    cancel.setVisibility(View.GONE);
                }
            }
            // Listeners are attached only when a booking exists, so with no booking these buttons
            // do nothing.
            OnClickListener listener = new OnClickListener();

            cancel.setOnClickListener(listener);
            panoramic.setOnClickListener(listener);
            call.setOnClickListener(listener);





            String time = DateUtil.parseUTC(modle.getTime(), "yyyy年MM月dd日 HH:mm");
            timeView.setText(time + "发车");
            personNumber.setText(modle.getPassenger() + "人乘坐");

            driverName.setText(modle.getDriverName());
            type.setText(modle.getCarType());

            // The plate line keeps its layout text when the booking has no plate number.
            if (!TextUtils.isEmpty(modle.getPlateNumber())) {
                plateNumber.setText("车牌号:" + modle.getPlateNumber());
            }

            boarding.setText("上车地点:" + modle.getBoardingLocation());
            refundPrice = Utils.getPriceStr(modle.getRefundPrice() + "");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;

    }

    /**
     * Execute dispatches by view id. The overrides give the base listener the activity as context,
     * no tag, and the host activity's class name.
     */
    private class OnClickListener extends OperateClickListener {
        @Override
        public void execute(View v) {
            switch (v.getId()) {
                case R.id.cancel: {
                    showCancelDialog();
                    break;
                }

                case R.id.panoramic: {
                    showImageView();
                    break;
                }
                case R.id.call:

                    checkCallPermission();
                    break;
            }

        }

        @Override
        public Context getContext() {
            return activity;
        }

        @Override
        public String getTag() {
            return null;
        }

        @Override
        public String getClassName(View view) {
            return "AppointmentCharterResultActivity";
        }
    }


    private void showImageView() {


        // A dialog shows the vehicle image. The close button dismisses it, and because it is
        // cancelable, a back press or an outside touch does too.
        final Dialog dialog = new Dialog(activity, R.style.edit_AlertDialog_style);
        dialog.setContentView(R.layout.image_view);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.image_view);
        dialog.findViewById(R.id.close).setOnClickListener(v -> dialog.dismiss());
        // Picasso loads the image URL into the view, showing ic_real_scene while loading and if
        // loading fails. With no URL, the view keeps its layout image.
        if (!TextUtils.isEmpty(modle.getImageUrl())) {
            Picasso.with(activity).load(modle.getImageUrl()).placeholder(R.drawable.ic_real_scene).error(R.drawable.ic_real_scene).into(imageView);
        }
        dialog.setCancelable(true);
        dialog.show();
    }

    private void showCancelDialog() {
        // The warning quotes refundPrice. The left button has an empty handler, and the right one
        // asks the host activity to cancel the booking.
        Utils.showButtonDialog(activity, "已安排车辆，此时取消需要收取" + refundPrice + "元手续费，确定取消吗", "取消", "确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {


            }
        }, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((AppointmentCharterResultActivity)activity).cancel();
            }
        });
    }


    private void checkCallPermission() {
        // Without CALL_PHONE, the permission is requested from the activity with request code 1
        // and no call is placed here. Once it is granted, a click dials the booking's phone number
        // through the library dial helper.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.CALL_PHONE},
                    WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
        } else {
            LogUtils.info(TAG, "call pass");
            com.draronia.ablib.utils.Utils.dial(activity, modle.getPhoneNumber());
        }

    }
}
