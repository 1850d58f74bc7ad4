/*
 * Shows the details of one ticket whose id arrives in the launching intent, acting as the view for
 * TicketDetailPresenter. onCreate builds the view controller before the presenter starts loading,
 * and each loaded model goes through refreshUI into BeijingTicketDetailViewControl.fillData.
 * Refund, check-in and reload actions call the presenter, and several of its success or failure
 * callbacks reload the same ticket. Leaving by either back route broadcasts
 * ACTION_REFRESH_TICKET_LIST first.
 */
package com.prirarix.ebus.beijing;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.draronia.ablib.utils.DateUtil;
import com.draronia.ablib.utils.UIUtils;
import com.prirarix.ebus.BaseActivity;
import com.prirarix.ebus.R;
import com.prirarix.ebus.checkticket.modle.CheckTicketSuccessModle;
import com.prirarix.ebus.home.RuteDetailActivity;
import com.prirarix.ebus.listener.OperateClickListener;
import com.prirarix.ebus.myticket.bean.TicketDetailViewModle;
import com.prirarix.ebus.myticket.presenter.TicketDetailPresenter;
import com.prirarix.ebus.myticket.view.ITicketDetailView;
import com.prirarix.ebus.net.HostHelp;
import com.prirarix.ebus.util.LogUtils;
import com.prirarix.ebus.util.Utils;
import com.prirarix.ebus.web.WebActivity;
import com.umeng.analytics.MobclickAgent;

public class TicketDetailBeiJingActivity extends BaseActivity implements ITicketDetailView {

    private String ticketId;
    private Dialog mDialog;
    private TicketDetailPresenter mPresenter;

    private View rootView;
    private View errorView;

    private String activityTag = TicketDetailBeiJingActivity.class.getName();

    private BeijingTicketDetailViewControl beijingTicketDetailViewControl;
    /**
     * The model from the latest refreshUI. showCheckTicket and goToRouteDetailActivity read it, so
     * they need a load to have finished.
     */
    private TicketDetailViewModle modle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_detail_bei_jing);
        setTitle("车票详情");
        // initView comes first because refreshUI and the visibility callbacks use the views and
        // the controller it creates.
        initView();
        init();
    }

    private void initView() {
        rootView = bindView(R.id.root_view);
        errorView = bindView(R.id.error_net_request);

        View reloadView = bindView(R.id.reload_button);
        reloadView.setOnClickListener(new OnClickListener());

        beijingTicketDetailViewControl = new BeijingTicketDetailViewControl(this, rootView);
    }

    private void init() {
        mPresenter = new TicketDetailPresenter(this);
        // A missing extra leaves ticketId null, and that null is passed on to every load and
        // refund call.
        ticketId = getIntent().getStringExtra("EXTRA_TICKET_ID");
        LogUtils.info("ticketId", "" + ticketId);
        mPresenter.loadTicketDetail(ticketId);
    }

    @Override
    public void showLoading() {
        // The dialog is kept so that hideLoading can dismiss the same instance; a second
        // showLoading replaces the reference.
        mDialog = UIUtils.showDialog(this);
    }

    @Override
    public void hideLoading() {
        UIUtils.dismissDialog(mDialog);
    }

    @Override
    public void showToast(String msg) {
        UIUtils.showShortToastInCenter(this, msg);
    }

    @Override
    public void showRootView() {
        rootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideRootView() {
        rootView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showErrorNet() {
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideErrorNet() {
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void refreshUI(TicketDetailViewModle modle) {
        this.modle = modle;
        beijingTicketDetailViewControl.fillData(modle);
    }

    /**
     * Confirming reloads the ticket through the presenter so the screen reflects its current
     * status.
     */
    public void showRefundFaildDialog() {
        Utils.showSingleButtonDialog(this, "车票状态有更新", "确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                mPresenter.loadTicketDetail(ticketId);

            }
        });
    }

    /**
     * After a refund the ticket is reloaded, so fillData redraws it with the new status instead of
     * the views being changed locally.
     */
    @Override
    public void refundTicketSuccess() {
        showToast("退票成功");
        mPresenter.loadTicketDetail(ticketId);
    }

    @Override
    public void refundTicketFail() {
        showRefundFaildDialog();
    }

    public void showRefundTicketDialog() {
        // Logs a click event with MobclickAgent before showing the confirmation dialog. Only the
        // positive button sends the refund request.
        MobclickAgent.onEvent(this, "refund_ticket_onclick");

        Utils.showButtonDialog(this, getResources().getString(R.string.refund_dialog_message),"确定", "取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String type = "office";
                // The refund request always sends type "office".
                mPresenter.refundTicket(type, ticketId);
            }
        }, null);

    }

    /**
     * Decides from the schedule whether check-in may proceed. The model's original date is
     * combined with its start and end times in yyyy-MM-dd HH:mm form.
     */
    public void selfServiceCheckin(TicketDetailViewModle modle) {
        String day = modle.getOriginalDate();
        String startHour = modle.getStartTime();
        String endHour = modle.getEndTime();
        LogUtils.info(TAG, "--"+day+":"+startHour+"---"+day+":"+endHour);
        //半个小时以前
        Long startTime = DateUtil.getTimeMillis(day + " " + startHour, "yyyy-MM-dd HH:mm") - 30 * 60000;
        Long endTime = DateUtil.getTimeMillis(day + " " + endHour, "yyyy-MM-dd HH:mm");
        Long currentTime = System.currentTimeMillis();
        // The window runs from 30 minutes (1,800,000 ms) before the start time up to the end time,
        // with both ends included. With a start of 08:00 and an end of 09:00, a tap at 07:29 gets
        // the too-early dialog, 07:30 up to exactly 09:00 reaches the confirmation, and anything
        // after 09:00 gets the expired dialog.
        if (currentTime < startTime) {
            showCheckTimeBeforeDialog();
        } else if (currentTime > endTime) {
            showCheckTimeOutDialog();
        } else {
            showCheckTicket();
        }
    }

    /**
     * The left button only dismisses the dialog; the right one asks the presenter to check the
     * ticket in.
     */
    private void showCheckTicket() {
        UIUtils.showDialogWithTitle(this, "验票确认",  "为了保证您的权益\n请确认您现在已经上车", "还没有", "上车了", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Uses the model from refreshUI, not the one passed to selfServiceCheckin. The
                // presenter refreshes the list and switches to checked once the server accepts.
                mPresenter.checkTicket(modle.getId());
            }
        });
    }

    public void checkSuccess() {
        beijingTicketDetailViewControl.changeCheckSuccess();
    }

    /**
     * The result object is ignored; the controller updates the screen locally instead of reloading
     * it.
     */
    @Override
    public void checkSuccess(CheckTicketSuccessModle result) {
        checkSuccess();
    }

    /**
     * A check-in error from the presenter shows the same too-early message as the local time test.
     */
    @Override
    public void showCheckoutError() {
        showCheckTimeBeforeDialog();
    }

    /**
     * Confirming reloads the ticket, so its stored status replaces the one shown.
     */
    public void showCheckTimeOutDialog() {
        Utils.showSingleButtonDialog(this, "车票已过期", "确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                mPresenter.loadTicketDetail(ticketId);
            }
        });
    }

    /**
     * The button's handler does nothing, so confirming changes no state.
     */
    public void showCheckTimeBeforeDialog() {
        Utils.showSingleButtonDialog(this, "请在正确的发车时间验票", "确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    public void goToTicketRefundRule() {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("title", "购票须知");
        String webUrl = HostHelp.getHost() + "/assets/html/office/notice.html";
        intent.putExtra("web_url", webUrl);
        startActivity(intent);
    }

    public void goToRouteDetailActivity() {
        Intent intent = new Intent(this, RuteDetailActivity.class);
        intent.putExtra("EXTRA_IS_CROWD", "0");
        // Requires refreshUI to have stored a model; the shift id becomes the route id extra.
        intent.putExtra("EXTRA_RUTE_ID", modle.getShiftId());
        startActivity(intent);
    }

    @Override
    protected void onActionBarBack() {
        // Sends the refresh broadcast before the default back handling runs.
        sentRefreshTicketListBrordCast();
        super.onActionBarBack();
    }

    /**
     * 重写物理返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is handled the same way as the action-bar back: it broadcasts,
        // then finishes, and returns true to consume the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sentRefreshTicketListBrordCast();
            finish();
            return true;
        }
        return false;
    }

    public void sentRefreshTicketListBrordCast() {
        Intent intent = new Intent("ACTION_REFRESH_TICKET_LIST");
        sendBroadcast(intent);
    }

    private class OnClickListener extends OperateClickListener {
        @Override
        public void execute(View v) {
            // Only the reload button uses this listener, and it repeats the initial load for the
            // same ticket id.
            switch (v.getId()) {
                case R.id.reload_button:
                    mPresenter.loadTicketDetail(ticketId);
                    break;
                default:
                    break;
            }
        }

        @Override
        public Context getContext() {
            return TicketDetailBeiJingActivity.this;
        }

        @Override
        public String getClassName(View v) {
            return null;
        }

        @Override
        public String getTag() {
            return activityTag;
        }
    }
}
