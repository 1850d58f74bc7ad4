/*
 * Screen for buying a ticket on the spot after a ticket scan. It shows the trip from the scanned
 * result and sends that single ticket as JSON to the order-confirm task when pay is tapped. For a
 * zero-price order it submits the scan result through CaptureTask and goes to the success or fail
 * screen. Otherwise it keeps orderId, outTradeNo and tag, stores the scan result in
 * SettingsManager and starts a WeChat payment. The activity's own Observer update receives the
 * payment result and opens PayCheckingActivity, which reads those stored fields. initIntent must
 * run before initView, because rendView reads the result it sets.
 */
package com.prirarix.ebus.checkticket;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.draronia.ablib.utils.UIUtils;
import com.draronia.ablib.utils.Utils;
import com.prirarix.ebus.BaseActivity;
import com.prirarix.ebus.R;
import com.prirarix.ebus.SettingsManager;
import com.prirarix.ebus.buyticket.RouteAbsentActivity;
import com.prirarix.ebus.task.ConfrimOrderTemporaryTask.ConfrimOrderTaskParam;
import com.prirarix.ebus.buyticket.modle.ConfrimOrderResult;
import com.prirarix.ebus.buyticket.modle.TicketInfo;
import com.prirarix.ebus.checkticket.modle.BusInfoResult;
import com.prirarix.ebus.checkticket.modle.CheckTicketInfoResult;
import com.prirarix.ebus.checkticket.modle.CheckTicketResult;
import com.prirarix.ebus.checkticket.modle.LineInfoResult;
import com.prirarix.ebus.home.RuteDetailActivity;
import com.prirarix.ebus.pay.PayCheckingActivity;
import com.prirarix.ebus.pay.PayModle;
import com.prirarix.ebus.pay.PayUtils;
import com.prirarix.ebus.pay.ThirdPartPayParam;
import com.prirarix.ebus.pay.ThirdPayResult;
import com.prirarix.ebus.task.CaptureTask;
import com.prirarix.ebus.task.ConfrimOrderTemporaryTask;
import com.prirarix.ebus.util.ActionUtils;
import com.prirarix.ebus.util.CommenExceptionTools;
import com.prirarix.ebus.util.ExceptionTools;
import com.prirarix.ebus.util.LogUtils;
import com.prirarix.ebus.view.DataView;
import com.prirarix.ebus.view.RuteView;
import com.google.gson.Gson;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 扫码临时购票
 */
public class TemporaryBuyTicketActivity extends BaseActivity implements View.OnClickListener,Observer{

    private View rootView;
    private View emptyView;
    private CheckTicketResult result;
    private String lineId;
    /**
     * Holds exactly the one ticket built in initIntent, and getData serializes it as the order
     * payload.
     */
    private List<TicketInfo> ticketsList = new ArrayList<TicketInfo>();
    private String orderId;
    private String outTradeNo;
    /**
     * 0 until the confirm call succeeds, then 1. It is sent to PayCheckingActivity as
     * PAY_SUCCESS_TAG.
     */
    public int tag = 0;
    private String scanResult;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temporary_buy_ticket);
        initTitle();
        initIntent();
        initView();
    }

    private void initIntent() {
        Intent intent = getIntent();
        // The TICKET_INFO extra is required: its line is dereferenced on the next line, and its
        // info is used right after.
        result = intent.getParcelableExtra("TICKET_INFO");
        lineId = result.getLine().getLineId();
        scanResult = intent.getStringExtra("SCAN_RESULT");
        CheckTicketInfoResult baseinfo = result.getInfo();
        TicketInfo ticket = new TicketInfo();
        // A price that cannot be parsed becomes 0. The remaining ticket count is copied into the
        // ticket's number.
        ticket.setPrice(Utils.parseInt(baseinfo.getPrice(), 0));
        ticket.setTime(baseinfo.getTime());
        ticket.setNumber(baseinfo.getRemainTicket());
        ticket.setId(baseinfo.getId());
        ticketsList.add(ticket);
        Log.d(TAG, "--id---"+ticketsList.get(0).getId());
    }

    private void initTitle() {
        setTitle(R.string.title_activity_temporary_buy_ticket);
    }

    private void initView() {
        rootView = bindView(R.id.root_view);
        emptyView = bindView(R.id.empty_view);
        View payView = bindView(R.id.pay);
        payView.setOnClickListener(this);
        rendView(result);
    }

    private void rendView(CheckTicketResult result) {
        CheckTicketInfoResult baseinfo = result.getInfo();
        TextView day_data = (TextView) bindView(R.id.day_data);
        DataView dataView = (DataView) bindView(R.id.date_view);
        TextView line_name = (TextView) bindView(R.id.line_name);
        TextView bus_number = (TextView) bindView(R.id.bus_number);
        RuteView ruteView = (RuteView) bindView(R.id.ruteView);
        ruteView.setOutDate(false);
        dataView.setTime(baseinfo.getTime());
        // 设置早班晚班问题
        CheckTicketInfoResult infoResult = result.getInfo();
        String startTime = infoResult.getStartTime();
        // The hour before the first colon picks the label: "08:30" gives 8, which is the morning
        // label. "12:00" gives 12, still morning. "13:00" or "00:30" gives the evening one, and so
        // does an hour that cannot be parsed, since it becomes 0.
        String[] temp = startTime.split(":");
        if (temp != null && temp.length > 0) {
            String hourStr = temp[0];
            int hour = Utils.parseInt(hourStr, 0);
            if (hour > 0 && hour <= 12) {
                day_data.setText("今天早班");
            } else {
                day_data.setText("今天晚班");
            }
        }
        line_name.setText(baseinfo.getLineName());
        BusInfoResult bus = result.getBus();
        bus_number.setText(bus.getBusNum());
        ruteView.setStartStation(baseinfo.getStartStation());
        ruteView.setEndStation(baseinfo.getEndStation());
        ruteView.setInterval(baseinfo.getInterval());
        ruteView.setPrice(baseinfo.getPriceStr());
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.pay:
                confrimOrder();
                break;
            default:
                break;
        }
    }

    /**
     * 确认订单
     */
    private void confrimOrder(){
        // Channel "10" and workflow "2" are fixed values sent as they are. data carries the ticket
        // list as a one-element JSON array.
        ConfrimOrderTaskParam param = new ConfrimOrderTaskParam();
        param.channel = "10";
        String data = getData();
        LogUtils.info(TAG, "data" + data);
        param.data = data;
        param.workflow = "2";
        ConfrimOrderTemporaryTask task = new ConfrimOrderTemporaryTask(new ConfirmOrderTaskListener(),ConfrimOrderResult.class,param);
        task.execute();
    }

    private String getData() {
        Gson gson = new Gson();
        return gson.toJson(ticketsList);
    }

    private class ConfirmOrderTaskListener implements TaskListener<ConfrimOrderResult> ,Observer{
        /**
         * Created in onTaskStart and closed in onTaskComplete, so the two calls must come as a
         * pair for the same task.
         */
        private Dialog dialog;
        @Override
        public void onTaskStart(TaskListener<ConfrimOrderResult> taskListener) {
            dialog = UIUtils.showDialog(TemporaryBuyTicketActivity.this);
        }

        @Override
        public void onTaskComplete(TaskListener<ConfrimOrderResult> taskListener, ConfrimOrderResult response, Exception exception) {
            // Closed before any branch, so the loading dialog goes away on every outcome,
            // including a null response.
            UIUtils.dismissDialog(dialog);
            ExceptionTools.dealWithDefaultErrorMsg(exception,"");
            if(response != null){

                // Branch order matters: a server action wins over success, and success wins over
                // the route-change state. Only what matches none of these goes to the generic
                // error handler.
                if(response.hasAction()){
                    if ("201".equals(response.getAction())){
                        routeAbsent();
                    }else{
                        // This listener is the observer, so an action result of 2 reaches update
                        // below and swaps to the empty view.
                        ActionUtils util = new ActionUtils(response.getAction(), TemporaryBuyTicketActivity.this, response.getMessage(),this);
                        util.dealAction();
                    }
                }else if(response.isSuccess()){
                    tag = 1;
                    String price=response.getOrder().price;
                    // A price of exactly "0" skips payment and submits the scan result directly.
                    // Any other value goes on to WeChat pay.
                    if(!TextUtils.isEmpty(price)&&"0".equals(price)){
                        detalResult(scanResult);
                    }else{
                        orderId = response.getOrder().orderId;
                        outTradeNo = response.getOrder().outTradeNo;
                        SettingsManager manager = SettingsManager.getInstance();
                        // The scan result is saved in SettingsManager before leaving for payment,
                        // where it can be read again later.
                        manager.setScanResult(scanResult);

                        PayUtils utils = new PayUtils(TemporaryBuyTicketActivity.this);
                        // PayUtils.pay takes the WeChat prepay data as a ThirdPartPayParam.
                        ThirdPartPayParam payParam = new ThirdPartPayParam();
                        payParam.mActivity = TemporaryBuyTicketActivity.this;
                        payParam.mOrderNo = orderId;
                        // The success response must carry wxpay here; every prepay field comes
                        // from it.
                        payParam.mPerPayId = response.getWxpay().getPrepay_id();
                        payParam.nonceStr = response.getWxpay().getNonceStr();
                        payParam.timeStamp = response.getWxpay().getTimeStamp();
                        payParam.sign = response.getWxpay().getSign();
                        utils.pay(payParam);

                    }
                }else if(ConfrimOrderResult.ROUTE_CHANGE.equals(response.getmState())){

                    String message=response.getMessage();
                    String confrim="确定";
                    com.prirarix.ebus.util.Utils.showSingleButtonDialog(TemporaryBuyTicketActivity.this,message,confrim,new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            gotoRouteDetailActivity();
                        }
                    });
                    // Marks the dialog held in Utils.dialog as not cancelable, so the way out is
                    // the button, which opens route detail and finishes this screen.
                    com.prirarix.ebus.util.Utils.dialog.setCancelable(false);

                } else{
                    CommenExceptionTools.dealException(TemporaryBuyTicketActivity.this, response.getmState(),"");
                }
            }
        }

        @Override
        public void update(Observable observable, Object data) {
            // Only the value 2 changes anything: it hides the content and shows the empty view.
            // Other values are ignored.
            Integer by = (Integer)data;
            if(by == 2){
                emptyView.setVisibility(View.VISIBLE);
                rootView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 无线路提示
     */
    public void routeAbsent(){
        Intent intent = new Intent(this,RouteAbsentActivity.class);
        startActivity(intent);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Payment outcome from the pay flow. Failure and timeout both only show the message in a
        // toast; any other result goes to the checking screen.
        ThirdPayResult result = (ThirdPayResult)data;
        Log.d("paydemo", result.mCode + "," + result.mMessage);
        if (result.isFailed()) {
            UIUtils.showShortToastInCenter(this, result.mMessage);
        } else if(result.isTimeOut()){
            UIUtils.showShortToastInCenter(this, result.mMessage);
        } else {
            gotoPayCheckingActivity();
        }
    }

    private void gotoPayCheckingActivity() {
        Intent intent = new Intent(this, PayCheckingActivity.class);
        // orderId and outTradeNo were set in the confirm success branch before payment started.
        intent.putExtra("EXTRA_ORDER_ID", orderId);
        intent.putExtra("PAY_SUCCESS_TAG",tag);
        // PayCheckingActivity reads the order from PAY_INFO; tag "2" checks the scanned ticket once paid.
        PayModle payModle = new PayModle();
        payModle.type = "office";
        payModle.orderId = orderId;
        payModle.outTradeNo = outTradeNo;
        payModle.tag = "2";
        payModle.scanResult = scanResult;
        intent.putExtra("PAY_INFO", payModle);
        // Started with request code 100.
        startActivityForResult(intent, 100);
    }

    /**
     * 扫码成功提交结果
     *
     * @param result 扫码返回结果
     */
    private void detalResult(String result) {
        // Overwritten so gotoCheckFailActivity forwards the value that was actually submitted.
        scanResult = result;
        LogUtils.info(TAG, "返回结果" + result);
        CaptureTask.CaptureParam param = new CaptureTask.CaptureParam();
        param.scanResult = result;
        // Used for free orders in place of payment: the server checks the scanned ticket directly.
        CaptureTask task = new CaptureTask(new CaptureTaskListener(), CheckTicketResult.class, param);
        task.execute();
    }

    /**
     * 票据验证失败
     */
    private void gotoCheckFailActivity(CheckTicketResult result) {
        // Passes the scanResult field, which detalResult overwrote with the value it submitted.
        PayCheckingActivity.gotoCheckFailActivity(this, result, scanResult);
    }

    /**
     * 票据验证成功
     */
    private void gotoCheckSuccessActivity(CheckTicketResult result) {
        PayCheckingActivity.gotoCheckSuccessActivity(this, result);
    }

    private class CaptureTaskListener implements TaskListener<CheckTicketResult>,Observer {
        @Override
        public void onTaskStart(TaskListener<CheckTicketResult> taskListener) {

        }

        @Override
        public void onTaskComplete(TaskListener<CheckTicketResult> taskListener, CheckTicketResult response, Exception exception) {
            ExceptionTools.deal(exception);
            if(response != null){
                // Same order as the confirm callback: a server action first, then success. States
                // "51001" and "55008" go to the fail screen, "56001" closes this screen, and
                // anything else goes to the generic handler.
                if (response.hasAction()) {
                    ActionUtils utils = new ActionUtils(response
                            .getAction(), TemporaryBuyTicketActivity.this,
                            response.getMessage(), this);
                    utils.dealAction();
                } else {
                    if (response.isSuccess()) {
                        gotoCheckSuccessActivity(response);
                    } else if ("51001".equals(response.getmState()) || "55008".equals(response.getmState())) {
                        gotoCheckFailActivity(response);
                    } else if("56001".equals(response.getmState())){
                        finish();
                    } else {
                        CommenExceptionTools.dealException(TemporaryBuyTicketActivity.this, response.getmState(), "");
                    }
                }
            }
        }

        @Override
        public void update(Observable observable, Object data) {

        }
    }

    /**
     * 跳转到线路详情
     */
    private void gotoRouteDetailActivity(){
        Intent intent =new Intent(this,RuteDetailActivity.class);
        // lineId comes from the scanned line in initIntent. finish() keeps this purchase screen
        // off the back stack.
        intent.putExtra("EXTRA_RUTE_ID",lineId);
        intent.putExtra("EXTRA_FROM_TAG","0");
        startActivity(intent);
        finish();
    }


    public CheckTicketResult getResult(){
        // Builds a CheckTicketResult filled with fixed sample values, stores it in the result
        // field, replacing the one read in initIntent, and returns it.
        result = new CheckTicketResult();
        CheckTicketInfoResult infoResult = new CheckTicketInfoResult();
        infoResult.setTime("2012-12-09");
        infoResult.setStartStation("测试１");
        infoResult.setEndStation("测试２");
        infoResult.setId("1");
        infoResult.setPrice(1000);
        infoResult.setStartTime("12:00");
        result.setInfo(infoResult);
        TicketInfo info = new TicketInfo();
        info.setPrice(1000);
        info.setTime("2012-12-22");
        result.setTicket(info);
        BusInfoResult busInfoResult =new BusInfoResult();
        busInfoResult.setId("1");
        busInfoResult.setBusNum("1122");
        result.setBus(busInfoResult);
        LineInfoResult lineInfoResult = new LineInfoResult();
        lineInfoResult.setEndStation("eeee");
        lineInfoResult.setStartStation("1111");
        lineInfoResult.setLineId("12");
        lineInfoResult.setSerial("222");
        result.setLine(lineInfoResult);
        return result;
    }

}
