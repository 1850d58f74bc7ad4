/*
 * Shows the result of a charter appointment. onCreate builds the presenter, binds views and reads
 * the model from the Intent, then initData asks the presenter to load either an order or an
 * appointment result. The presenter answers through the view callbacks. The success callbacks hand
 * a CharterModle to initFragment, which swaps in the fragment chosen by its status and records
 * that status for later cancellation. Leaving the screen by any of its exits sends a local
 * ACTION_APPOTION_LIST broadcast so a listening list can refresh. A permission result for the dial
 * request code calls the driver number captured in loadSuccess.
 */
package com.prirarix.ebus.myInfo;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;

import com.draronia.ablib.utils.UIUtils;
import com.prirarix.ebus.BaseActivity;
import com.prirarix.ebus.Const;
import com.prirarix.ebus.R;
import com.prirarix.ebus.listener.OperateClickListener;
import com.prirarix.ebus.modle.netresult.Assign;
import com.prirarix.ebus.modle.netresult.CharacterConfig;
import com.prirarix.ebus.modle.netresult.CharacterData;
import com.prirarix.ebus.myInfo.bean.AppointmentModle;
import com.prirarix.ebus.myInfo.bean.CharterModle;
import com.prirarix.ebus.myInfo.fragment.AppointCharterFragmentFactory;
import com.prirarix.ebus.myInfo.presenter.AppointmentCharterResultPresenter;
import com.prirarix.ebus.myInfo.view.IAppointmentCharterResultView;
import com.prirarix.ebus.util.LogUtils;
import com.prirarix.ebus.util.Utils;

public class AppointmentCharterResultActivity extends BaseActivity implements IAppointmentCharterResultView {
    private View rootView;
    private View errorView;
    private String id;
    private AppointmentModle modle;
    private AppointmentCharterResultPresenter presenter;
    private Dialog dialog;
    private String newStatus;
    private String phoneNumber;
    private static final String PROCESS = "20";
    private static final String SUCCESS = "30";
    private static final String FAIL = "40";
    private static final String ORDER = "60";
    /**
     * doNext matches this code and, when the permission is granted, dials phoneNumber.
     */
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_charter_result);
        setTitle("预约结果");
        // The presenter must exist before initData runs, and initIntent must fill modle before
        // initData reads it; changing this order would skip the load or fail on a null presenter.
        presenter=new AppointmentCharterResultPresenter(this,this);
        initView();
        initIntent();
        // With a null modle, initData does nothing, so the screen keeps its bare layout.
        initData(modle);
    }

    private void initIntent() {
        Intent intent = getIntent();
        modle = intent.getParcelableExtra(Const.EXTAR_APPOINT_MODLE);
        // PayCheckingActivity and PayFailActivity send the id and the state instead of the model.
        if (modle == null && intent.getStringExtra(Const.EXTAR_APPOINT_ID) != null) {
            modle = new AppointmentModle();
            modle.setId(intent.getStringExtra(Const.EXTAR_APPOINT_ID));
            // The order flag is true only when the result extra equals "60" exactly. A missing or
            // different value loads the appointment result instead.
            modle.setOrder("60".equals(intent.getStringExtra(Const.EXTRA_APPOINT_RESUTE)));
        }
    }

    private void initView() {
        rootView=bindView(R.id.frame_layout);
        errorView=bindView(R.id.error_net_request);
        bindView(R.id.reload_button).setOnClickListener(new OnClickListener());
    }
    /**
     * Uses the id captured in initData, which loadSuccess may have replaced with the server id.
     */
    public void cancelOrder() {
        presenter.cancelOrder(id);
    }
    /**
     * Resets id from the model on every call, so after a reload a "last" id is restored and then
     * resolved again by loadSuccess.
     */
    private void initData(AppointmentModle modle) {
        if(modle!=null){
            id=modle.getId();
            if(modle.isOrder()){
                presenter.loadAppointOrder(modle.getId());
            }else{
                presenter.loadAppointResult(id);
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK){
            sendBroadcast();
            finish();
            // Finishes directly and returns without calling super, so the default back handling
            // doesn't run a second time after the broadcast.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onActionBarBack() {
        sendBroadcast();
        super.onActionBarBack();
    }

    private void sendBroadcast(){
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        Intent intent = new Intent();
        intent.setAction(Const.ACTION_APPOTION_LIST);
        broadcastManager.sendBroadcast(intent);
    }

    @Override
    public void showLoading() {
        dialog = UIUtils.showDialog(this);
    }

    @Override
    public void hideLoading() {
        // Relies on showLoading having assigned dialog first.
        dialog.dismiss();
    }

    @Override
    public void showErrorView() {
        errorView.setVisibility(View.VISIBLE);
        rootView.setVisibility(View.GONE);
    }

    @Override
    public void showRootView() {
        errorView.setVisibility(View.GONE);
        rootView.setVisibility(View.VISIBLE);
    }
    /**
     * Builds the fragment from the model's status string and passes the model under the key
     * "EXTAR_APPOINT_DATA". It replaces whatever was in frame_layout, so only one result fragment
     * is shown at a time.
     */
    private void initFragment(CharterModle modle) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Kept so cancel() can send the status of the fragment currently shown.
        newStatus=modle.getStatus();
        Fragment fragment = AppointCharterFragmentFactory.createFragment(newStatus);
        Bundle bundle = new Bundle();
        bundle.putParcelable("EXTAR_APPOINT_DATA", modle);
        fragment.setArguments(bundle);
        transaction.replace(R.id.frame_layout,fragment);
        transaction.commit();

    }
    @Override
    public void loadSuccess(CharacterData charterModle) {
        // The placeholder id "last" is swapped for the concrete id, so later cancel calls target
        // the real appointment.
        if("last".equals(id)){
            id=charterModle.getId();
        }
        CharterModle charter=new CharterModle();
        // Appending "" turns the status into a String, whatever type the server data uses.
        charter.setStatus(charterModle.getStatus()+"");
        charter.setStartName(charterModle.getOriginSite().getName());
        charter.setEndName(charterModle.getTerminalSite().getName());
        charter.setTime(charterModle.getDepartureAt());
        charter.setPassenger(charterModle.getPassenger());
        charter.setLocationId(charterModle.getLocationId());
        // Driver details and phoneNumber are filled only when an assignment exists; otherwise
        // phoneNumber keeps its earlier value, null at first.
        Assign assign = charterModle.getAssign();
        if(assign!=null){
            charter.setDriverName(assign.getUserName());
            charter.setCarType(assign.getCarType());
            charter.setPlateNumber(assign.getPlateNumber());
            charter.setPhoneNumber(assign.getUserPhone());
            phoneNumber= assign.getUserPhone();
        }
        // Config is optional too; without it the boarding location, image, notify minute and
        // refund price stay unset.
        CharacterConfig config = charterModle.getConfig();
        if(config!=null){
            charter.setBoardingLocation(config.getAddress());
            charter.setImageUrl(config.getSceneImage());
            charter.setLatestNotifyMinute(config.getResultLatestNotifyMinute());
            charter.setRefundPrice(config.getCharterCancelFee());
        }
        initFragment(charter);
    }

    @Override
    public void cancelSuccess() {
        // Reloads through initData so the fragment is rebuilt from the status after cancellation.
        initData(modle);
    }

    @Override
    public void cancelFail() {
        // The reload runs only after the user confirms the dialog.
        Utils.showSingleButtonDialog(this, "预约状态有更新", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                initData(modle);
            }
        });
    }

    @Override
    public void loadOrderSuccess(CharterModle charterModle) {
        initFragment(charterModle);
    }

    @Override
    public void showPayTimeOut() {
        Utils.showSingleButtonDialog(this, "支付已过期,请重新下单", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendBroadcast();
                finish();
            }
        });
        // Making Utils.dialog non-cancelable forces the exit through the button, the path that
        // broadcasts and finishes.
        Utils.dialog.setCancelable(false);
    }

    @Override
    public void cancelOrderSuccess() {
        sendBroadcast();
        finish();
    }

    @Override
    public void orderStateUpdate(String message) {
        Utils.showSingleButtonDialog(this,message,
                "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendBroadcast();
                        finish();
                    }
                });
        Utils.dialog.setCancelable(false);
    }

    public void cancel() {
        // newStatus is null until the first fragment has been built by initFragment.
        presenter.cancelAppointment(id,newStatus);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        LogUtils.info(TAG,"onRequestPermissionsResult");
        // The permission is handled before super is called, so dialing or the denial dialog
        // happens within this callback.
        doNext(requestCode,grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void doNext(int requestCode,int[] grantResults){
        if(requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE){
            // A null array, or any length other than 1 such as the empty array Android sends when
            // the request is interrupted, is ignored without dialing.
            if(grantResults == null){
                return;
            }else if(grantResults.length ==1){
                if(grantResults[0]==PackageManager.PERMISSION_GRANTED){
                    // Dials the number saved in loadSuccess, which is still null when no
                    // assignment was loaded.
                    com.draronia.ablib.utils.Utils.dial(this, phoneNumber);
                }else{
                    LogUtils.info(TAG,"call permission deni");
                    // The button handler is empty; the non-cancelable dialog only tells the user
                    // to enable dialing in settings.
                    UIUtils.showSingleButtonDialog(this, "您必须在设置中打开拨号服务才可以进行相关操作", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    UIUtils.dialog.setCancelable(false);

                }

            }

        }
    }
    /**
     * Handles only the reload button. The other overrides give the OperateClickListener base class
     * this activity as context, the class name and the log tag.
     */
    private class OnClickListener extends OperateClickListener{

        @Override
        public void execute(View v) {
            switch (v.getId()){
                case R.id.reload_button:
                    // Reloads with the same model read at startup, repeating the first request
                    // after the error view.
                    initData(modle);
                    break;
            }

        }

        @Override
        public Context getContext() {
            return AppointmentCharterResultActivity.this;
        }

        @Override
        public String getClassName(View v) {
            return AppointmentCharterResultActivity.class.getSimpleName();
        }

        @Override
        public String getTag() {
            return TAG;
        }

    }
}
