/*
 * Shows the details of one month or week ticket and lets the rider check in or refund it.
 * TicketDetailPresenter loads the ticket and calls back through the ITicketDetailView methods, and
 * refreshUI stores the result in mModle. The click handlers, dialogs and navigation all read
 * mModle, so they rely on a load having finished. Check-in is done either by a confirm-tap flow or
 * by QR scanning after a camera permission check, chosen by the checkout-type extra. A local
 * broadcast reloads the ticket, and leaving by either back path broadcasts a ticket-list refresh.
 */
package com.prirarix.ebus.myticket;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.draronia.ablib.utils.DateUtil;
import com.draronia.ablib.utils.UIUtils;
import com.draronia.ablib.utils.Utils;
import com.prirarix.ebus.BaseActivity;
import com.prirarix.ebus.Const;
import com.prirarix.ebus.R;
import com.prirarix.ebus.buyticket.modle.TravelCalendarModle;
import com.prirarix.ebus.checkticket.CheckSuccessActivity;
import com.prirarix.ebus.checkticket.modle.CheckTicketSuccessModle;
import com.prirarix.ebus.home.RuteDetailActivity;
import com.prirarix.ebus.listener.OperateClickListener;
import com.prirarix.ebus.modle.netresult.StrokeTable;
import com.prirarix.ebus.myticket.bean.TicketDetailViewModle;
import com.prirarix.ebus.myticket.presenter.TicketDetailPresenter;
import com.prirarix.ebus.myticket.view.ITicketDetailView;
import com.prirarix.ebus.net.HostHelp;
import com.prirarix.ebus.util.LogUtils;
import com.prirarix.ebus.view.MonthTicketTopView;
import com.prirarix.ebus.web.WebActivity;
import com.prirarix.ebus.zxing.activity.CaptureActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 月票详情界面
 */

public class MonthTicketDetailActivity extends BaseActivity implements ITicketDetailView {

    /**
     * Request code for the camera permission; onRequestPermissionsResult acts only on this value.
     */
    private final int REQUEST_CODE_CAMERA = 1;


    /**
     * Returned by the shared click listener's getTag.
     */
    private String activityTag = MonthTicketDetailActivity.class.getName();
    private View rootView;
    private View errorNet;
    private TicketDetailPresenter mPresenter;
    /**
     * Set only by refreshUI; null until the first successful load.
     */
    private TicketDetailViewModle mModle;
    private MonthTicketTopView routeView;
    private View scanCodeView;
    private View clickView;
    private View greenView;
    private String ticketId;

    private TextView planDesView;
    private TextView planTypeView;
    private TextView validityDesView;
    private TextView validityPerView;
    private TextView routeDes;
    private TextView routeNumView;
    private TextView licenseDes;
    private TextView licenseNumView;
    private TextView refundRuleView;
    private TextView refundView;

    private View gifView;

    /**
     * Only MONTH_CLICK_CHECKOUT is compared in refreshUI; any other tag value, including the
     * default 0, shows the scan button.
     */
    private static final int MONTH_CLICK_CHECKOUT = 10;
    private static final int MONTH_SCAN_CHECKOUT = 11;

    /**
     * Sent to the route detail screen as EXTRA_FROM_TAG.
     */
    private static final String OFFICETAG = "0";

    private int tag;
    private Dialog mDialog;

    private LocalBroadcastManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month_ticket_detail);
        setTitle(getResources().getString(R.string.title_activity_ticket_detail));
        // Read before the load starts so that refreshUI already knows which check-in button to
        // show.
        tag = getIntent().getIntExtra(Const.EXTRA_CHECKOUT_TYPE, 0);
        setOnActionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                goToRouteDetailActivity();
            }
        });
        // Views are bound before init starts the load, because the presenter callbacks touch these
        // fields.
        initView();
        init();
        // Registered after init, so a refresh broadcast normally finds mPresenter set; onReceive
        // still guards against null.
        registerReceiver();
    }

    private void registerReceiver() {
        manager = LocalBroadcastManager.getInstance(this);
        manager.registerReceiver(receiver, new IntentFilter(Const.ACTION_REFRESH_TICKET_DETAIL));
    }

    private void initView() {
        rootView = bindView(R.id.root);
        errorNet = bindView(R.id.error_net_request);
        View reloadView = bindView(R.id.reload_button);
        // A single listener instance serves every clickable view and dispatches on the view id in
        // execute.
        OnClickListener listener = new OnClickListener();
        reloadView.setOnClickListener(listener);
        gifView = findViewById(R.id.car);
        greenView = bindView(R.id.green_bg);

        planDesView = (TextView) findViewById(R.id.plan_des);
        planTypeView = (TextView) findViewById(R.id.plan_type);
        validityDesView = (TextView) findViewById(R.id.validity_des);
        validityPerView = (TextView) findViewById(R.id.validity_period);
        routeDes = (TextView) bindView(R.id.routenum_decs);
        routeNumView = (TextView) bindView(R.id.route_num);
        licenseDes = (TextView) bindView(R.id.license_des);
        licenseNumView = (TextView) bindView(R.id.license_num);
        routeView = (MonthTicketTopView) bindView(R.id.route_view);

        scanCodeView = bindView(R.id.scanCode);
        scanCodeView.setOnClickListener(listener);
        clickView = bindView(R.id.check_ticket);
        clickView.setOnClickListener(listener);
        refundRuleView = (TextView) bindView(R.id.refundRule);
        refundRuleView.setOnClickListener(listener);
        // Underlined so the text reads as a link to the purchase notice page.
        refundRuleView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        refundView = (TextView) bindView(R.id.refund);
        refundView.setOnClickListener(listener);
        refundView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        refundArea = bindView(R.id.refund_area);
    }

    /**
     * Shown or hidden in refreshUI according to showRefundButton.
     */
    private View refundArea;

    /**
     * 购票须知
     */
    private void goToTicketRefundRule() {
        Intent refundRuleIntent = new Intent(this, WebActivity.class);
        refundRuleIntent.putExtra("title", "购票须知");
        // The page address is the current host plus a fixed path to the notice page.
        refundRuleIntent.putExtra("web_url", HostHelp.getHost() + "/assets/html/office/notice.html");
        startActivity(refundRuleIntent);
    }

    /**
     * Opens the line detail for this ticket's line and shift, passing the single bus id wrapped in
     * a one-element list.
     */
    private void goToRouteDetailActivity() {
        Intent routeDetailIntent = new Intent(this, RuteDetailActivity.class);
        routeDetailIntent.putExtra("EXTRA_RUTE_ID", mModle.getLineId());
        routeDetailIntent.putExtra("EXTRA_FROM_TAG", OFFICETAG);
        routeDetailIntent.putExtra(Const.EXTAR_SHIFT_ID, mModle.getShiftId());
        ArrayList<String> bus = new ArrayList<>();
        bus.add(mModle.getBusId());
        routeDetailIntent.putStringArrayListExtra(Const.BUS_ID, bus);
        startActivity(routeDetailIntent);
    }

    /**
     * Starts the first load; ticketId is kept because reload, the refresh broadcast and refund all
     * reuse it.
     */
    public void init() {
        mPresenter = new TicketDetailPresenter(this);
        ticketId = getIntent().getStringExtra("EXTRA_TICKET_ID");
        LogUtils.info(TAG, "ticketId" + ticketId);
        mPresenter.loadMonthTicketDetail(ticketId);
    }


    /**
     * When camera permission is already granted, the scanner opens at once; otherwise the flow
     * continues in onRequestPermissionsResult.
     */
    public void checkCameraPermission() {

        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    REQUEST_CODE_CAMERA);
        } else {
            goToScanCodeActivity();
        }
    }

    /**
     * 跳转至二维码扫描
     */
    private void goToScanCodeActivity() {
        Intent scanCodeIntent = new Intent(this, CaptureActivity.class);
        // Passes the id from the loaded model, not the ticketId extra.
        scanCodeIntent.putExtra("TICKET_ID", mModle.getId());
        startActivity(scanCodeIntent);
    }

    /**
     * 点击验票按钮
     */
    private void showCheckTicket() {
        // Only the first stroke entry is examined, and with none the tap does nothing.
        List<StrokeTable> strokeTables = mModle.getStrokeTables();
        if (strokeTables == null || strokeTables.size() <= 0) {
            return;
        }
        StrokeTable st = strokeTables.get(0);
        final long currentTime = System.currentTimeMillis();
        Date startD = DateUtil.getDate(st.getDate(), "yyyy-MM-dd");
        Date nowD = new Date(currentTime);
        String status = st.getStatus();
        // The stroke date is parsed at midnight, so check-in is refused before that day or when
        // the stroke status is not "10".
        if (nowD.compareTo(startD) < 0 || !"10".equals(status)) {
            showErrorCheckout("请在正确的运营日期验票");
            return;
        }
        String current = mModle.getCurrentDate();
        String startTime = mModle.getStartTime();//发车时间
        String miniute = mModle.getLimitCheckTicketMinute();//差值
        int min = Utils.parseInt(miniute, 0);

        // The departure moment is built from the model's current date and its start time, for
        // example "2 Mar" plus "08:00".
        String startDate = current + " " + startTime;

        long start = DateUtil.getTimeMillis(startDate, "yyyy-MM-dd HH:mm");

        // Start minus the limit in milliseconds; with start 08:00 and a limit of "30", checkOut is
        // 07:30, so a tap at 07:20 is refused and one at 07:40 goes on.
        long checkOut = start - min * 60 * 1000;//判断提前验票
        // An empty limit means there is no early-check window, so the confirm dialog opens
        // directly; the parsed default of 0 is never used.
        if (TextUtils.isEmpty(miniute)) {
            showCheck();
            return;
        }

        if (currentTime < checkOut) {
            String mes = "请在发车前" + miniute + "分钟内验票";
            showErrorCheckout(mes);
            return;
        }
        showCheck();
    }

    /**
     * Asks the rider to confirm they are on board; only the positive button calls checkTicket,
     * whose result arrives in checkSuccess.
     */
    private void showCheck() {
        UIUtils.showDialogWithTitle(this, "验票确认", "为了保证您的权益\n请确认您现在已经上车",
                "还没有", "上车了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.checkTicket(mModle.getId());
                    }
                });
    }

    private void showErrorCheckout(String message) {
        UIUtils.showSingleButtonDialog(this, message, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 请在发车前 mModle.getLimitCheckTicketMinute()分钟内验票
     */
    @Override
    public void showCheckoutError() {
        // Builds the same window message as showCheckTicket from the model's limit.
        showErrorCheckout("请在发车前" + mModle.getLimitCheckTicketMinute() + "分钟内验票");
    }

    @Override
    public void showLoading() {
        // The dialog is kept so that hideLoading can dismiss it; a second call before hideLoading
        // replaces the reference.
        mDialog = UIUtils.showDialog(this);
    }

    @Override
    public void hideLoading() {
        UIUtils.dismissDialog(mDialog);
    }

    @Override
    public void showToast(String message) {
        UIUtils.showShortToastInCenter(this, message);
    }

    @Override
    public void showRootView() {
        rootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideRootView() {
        // INVISIBLE keeps the layout space, and both check-in buttons are hidden as well, since
        // they read mModle.
        rootView.setVisibility(View.INVISIBLE);
        clickView.setVisibility(View.GONE);
        scanCodeView.setVisibility(View.GONE);
    }

    @Override
    public void showErrorNet() {
        // The route-detail action button is removed too, because it navigates from mModle.
        hideActionBarButton();
        errorNet.setVisibility(View.VISIBLE);
        scanCodeView.setVisibility(View.GONE);
        clickView.setVisibility(View.GONE);
    }

    @Override
    public void hideErrorNet() {
        errorNet.setVisibility(View.GONE);
    }

    @Override
    public void refreshUI(TicketDetailViewModle viewModle) {
        // Stored first, because dealGif, dealRouteDetail and every click handler read mModle
        // rather than the argument.
        mModle = viewModle;
        String status = mModle.getStatus();
        rendColor(status);
        // A plan type of "1" is shown as a week ticket; any other value, including null, is shown
        // as a month ticket.
        if ("1".equals(mModle.getPlanType()))
            planTypeView.setText("周票");
        else
            planTypeView.setText("月票");

        validityPerView.setText(mModle.getValidity());
        routeNumView.setText(mModle.getRouteNum());
        licenseNumView.setText(mModle.getLicenseNum());
        routeView.setStatus(status);

        routeView.setStartStation(mModle.getStartStation());
        routeView.setEndStation(mModle.getEndStation());
        routeView.setStartTime(mModle.getStartTime());
        routeView.setEndTime(mModle.getEndTime());
        routeView.setCurrentDay(mModle.getCurrentDay());

        routeView.setCalendarOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCalander();
            }
        });

        // When the model disallows check-in, both buttons are hidden; otherwise tag 10 shows the
        // tap button and any other tag shows the scan button.
        if (mModle.isShowScanCode()) {
            if (MONTH_CLICK_CHECKOUT == tag) {
                scanCodeView.setVisibility(View.GONE);
                clickView.setVisibility(View.VISIBLE);
            } else {
                scanCodeView.setVisibility(View.VISIBLE);
                clickView.setVisibility(View.GONE);
            }
        } else {
            scanCodeView.setVisibility(View.GONE);
            clickView.setVisibility(View.GONE);
        }

        if (mModle.showRefundButton()) {
            refundArea.setVisibility(View.VISIBLE);
        } else {
            refundArea.setVisibility(View.GONE);
        }

        // Both helpers run after mModle is assigned.
        dealGif();
        dealRouteDetail();
    }

    private void dealRouteDetail() {
        String status = mModle.getStatus();
        // The route-detail action button appears only for status "10" and is removed for every
        // other status.
        if ("10".equals(status)) {
            addActionBarButton("TicketDetailActivity", 0, R.string.route_detial, 0, R.color.green);
        } else {
            hideActionBarButton();
        }
    }

    private void dealGif() {
        String status = mModle.getStatus();
        // The car animation shows only for status "11" while now is not past the current date plus
        // the end time; with an end of 18:30 it hides at 18:31.
        if ("11".equals(status)) {
            long current = System.currentTimeMillis();
            String endDate = mModle.getCurrentDate() + " " + mModle.getEndTime();
            long end = DateUtil.getTimeMillis(endDate, "yyyy-MM-dd HH:mm");
            if (current > end) {
                gifView.setVisibility(View.GONE);
            } else {
                gifView.setVisibility(View.VISIBLE);
            }
        } else {
            gifView.setVisibility(View.GONE);
        }
    }

    /**
     * Maps each stroke to a calendar cell: "3" if the stroke status is not "10", "2" if the day is
     * before now, "1" otherwise, and "0" for today, which overrides the rest.
     */
    private void showCalander() {
        ArrayList<TravelCalendarModle> modles = new ArrayList<>();
        List<StrokeTable> tables = mModle.getStrokeTables();
        for (int i = 0; i < tables.size(); i++) {
            TravelCalendarModle modle = new TravelCalendarModle();
            StrokeTable table = tables.get(i);
            modle.setTime(table.getDate());
            long c = System.currentTimeMillis();
            String current = DateUtil.formatDateMillisecond("" + c, "yyyy-MM-dd");
            Date start = DateUtil.getDate(table.getDate(), "yyyy-MM-dd");
            Date currentD = new Date(c);
            String status = table.getStatus();
            if (!"10".equals(status))
                modle.setStatus("3");
            else {
                // Dates parse to midnight, so today at noon compares greater and first gets "2";
                // the today check below then replaces it.
                if (currentD.compareTo(start) > 0) {
                    modle.setStatus("2");
                } else
                    modle.setStatus("1");
            }
            if (current.equals(table.getDate())) {
                modle.setStatus("0");
            }
            modles.add(modle);
        }
        Intent intent = new Intent(this, TravelCalendarActivity.class);
        intent.putParcelableArrayListExtra(Const.EXTAR_TRAVEL_CALENDER, modles);
        startActivity(intent);
    }

    private void rendColor(String status) {
        Resources res = getResources();
        // Status "10" uses the green background with dark values; every other status greys out the
        // labels and values alike.
        if ("10".equals(status)) {
            greenView.setBackgroundDrawable(res.getDrawable(R.drawable.commen_green_gradient_bg));
            planDesView.setTextColor(res.getColor(R.color.grey3));
            validityDesView.setTextColor(res.getColor(R.color.grey3));
            routeDes.setTextColor(res.getColor(R.color.grey3));
            licenseDes.setTextColor(res.getColor(R.color.grey3));
            planTypeView.setTextColor(res.getColor(R.color.font_black));
            validityPerView.setTextColor(res.getColor(R.color.font_black));
            routeNumView.setTextColor(res.getColor(R.color.font_black));
            licenseNumView.setTextColor(res.getColor(R.color.font_black));
        } else {
            greenView.setBackgroundDrawable(res.getDrawable(R.drawable.commen_grey_gradient_bg));
            planDesView.setTextColor(res.getColor(R.color.grey2));
            planTypeView.setTextColor(res.getColor(R.color.grey2));
            validityDesView.setTextColor(res.getColor(R.color.grey2));
            validityPerView.setTextColor(res.getColor(R.color.grey2));
            routeDes.setTextColor(res.getColor(R.color.grey2));
            licenseDes.setTextColor(res.getColor(R.color.grey2));
            routeNumView.setTextColor(res.getColor(R.color.grey2));
            licenseNumView.setTextColor(res.getColor(R.color.grey2));
        }
    }

    /**
     * Shared click handler; OperateClickListener calls execute with the clicked view, and the
     * context and tag come from this activity.
     */
    public class OnClickListener extends OperateClickListener {

        @Override
        public void execute(View v) {
            switch (v.getId()) {
                case R.id.check_ticket:
                    MobclickAgent.onEvent(MonthTicketDetailActivity.this, "ticket_scan_onclick");
                    showCheckTicket();
                    break;
                case R.id.refund:
                    MobclickAgent.onEvent(MonthTicketDetailActivity.this, "refund_ticket_onclick");
                    showRefundTicketDialog();
                    break;
                case R.id.refundRule:
                    goToTicketRefundRule();
                    break;
                case R.id.reload_button:
                    // The retry button on the network error view reloads the same ticket.
                    mPresenter.loadMonthTicketDetail(ticketId);
                    break;
                case R.id.scanCode:
                    MobclickAgent.onEvent(MonthTicketDetailActivity.this, "ticket_scan_onclick");
                    checkCameraPermission();
                    break;
                default:
                    break;
            }
        }

        @Override
        public Context getContext() {
            return MonthTicketDetailActivity.this;
        }

        @Override
        public String getTag() {
            return activityTag;
        }

        @Override
        public String getClassName(View v) {
            return null;
        }

    }

    /**
     * Shown when a refund fails because the ticket's state changed; confirming reloads the ticket
     * to show the current state.
     */
    public void showRefundFaildDialog() {
        com.prirarix.ebus.util.Utils.showSingleButtonDialog(MonthTicketDetailActivity.this, "车票状态有更新", "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.loadMonthTicketDetail(ticketId);
                    }
                });
    }

    @Override
    public void refundTicketSuccess() {
        showToast("退票成功");
        // Reloads after a refund so the status, colours and buttons reflect the refunded ticket.
        mPresenter.loadMonthTicketDetail(ticketId);
    }

    @Override
    public void refundTicketFail() {
        showRefundFaildDialog();
    }

    @Override
    public void checkSuccess(CheckTicketSuccessModle modle) {
        // Hands the presenter's result model to the success screen.
        Intent intent = new Intent(this, CheckSuccessActivity.class);
        intent.putExtra("CHECK_SUCCESS", modle);
        startActivity(intent);
    }

    private void showRefundTicketDialog() {
        MobclickAgent.onEvent(this, "refund_ticket_onclick");
        // Only the confirm button triggers the refund, with the month ticket type and the intent's
        // ticketId; the cancel button has no listener.
        com.prirarix.ebus.util.Utils.showButtonDialog(this, getResources().getString(R.string.refund_dialog_message), "确定", "取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                mPresenter.refundTicket(Const.TICKET_MONTH_TYPE, ticketId);
            }
        }, null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (REQUEST_CODE_CAMERA == requestCode) {
            // An empty result array, as when the request is cancelled, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                goToScanCodeActivity();
            } else {

                showToast("权限被拒绝");
            }
        }
    }

    /**
     * Both the action bar back and the hardware back send the list refresh before leaving.
     */
    @Override
    protected void onActionBarBack() {
        sendBroadCast();
        super.onActionBarBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed and finishes the activity; other keys return false without
        // reaching the superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sendBroadCast();
            finish();
        } else {
            return false;
        }
        return true;
    }

    public void sendBroadCast() {
        // The action string here is a literal, not a Const value.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ACTION_REFRESH_TICKET_LIST"));
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads only once the presenter exists and a ticket id is known.
            if (mPresenter != null) {
                if (!TextUtils.isEmpty(ticketId)) {
                    mPresenter.loadMonthTicketDetail(ticketId);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate so that the local broadcast manager keeps no
        // receiver after the activity is destroyed.
        if (manager != null && receiver != null) {
            manager.unregisterReceiver(receiver);
        }
    }
}
