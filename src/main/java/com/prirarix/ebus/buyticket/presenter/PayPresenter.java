/*
 * Starts a pay-order request for a given type and account id and turns its result into calls on
 * the supplied IPayView. pay builds the request parameters and runs a PayOrderTask with a fresh
 * PayTaskListener. That listener shows the view's progress dialog when the task starts. On
 * completion it dismisses the dialog, passes any exception to the shared error handler, and then
 * picks one view call by matching the result's state code in a fixed order.
 */
package com.prirarix.ebus.buyticket.presenter;

import android.app.Dialog;

import com.draronia.ablib.utils.UIUtils;
import com.prirarix.ebus.buyticket.view.IPayView;
import com.prirarix.ebus.modle.netresult.PayCrowdOrderResult;
import com.prirarix.ebus.task.PayOrderTask;
import com.prirarix.ebus.util.ExceptionTools;
import com.zhy.http.okhttp.requestBase.TaskListener;

/****************************
 * @des 支付presenter
 * 配合View视图+Task数据模型使用
 ****************************
 */
public class PayPresenter {

    private IPayView payView;
    /**
     * Replaced on each call to pay, so it refers only to the latest request's listener; earlier
     * tasks keep the listener they were given.
     */
    private TaskListener<PayCrowdOrderResult> listener;

    public PayPresenter(IPayView payView) {
        this.payView=payView;
    }

    /*支付订单*/
    public void pay(String type,String acountId){
        PayOrderTask.PayOrderParam param=new PayOrderTask.PayOrderParam();
        param.type=type;
        param.id=acountId;
        listener=new PayTaskListener();
        new PayOrderTask(listener,PayCrowdOrderResult.class,param).execute();
    }

    private class PayTaskListener implements TaskListener<PayCrowdOrderResult> {
        /**
         * Dialog returned by the view at task start; each listener instance holds its own, so
         * overlapping requests dismiss only their own dialog.
         */
        private Dialog dialog;

        @Override
        public void onTaskStart(TaskListener<PayCrowdOrderResult> taskExecutor) {
            dialog=payView.showDialog();
        }

        @Override
        public void onTaskComplete(TaskListener<PayCrowdOrderResult> taskExecutor, PayCrowdOrderResult realData, Exception exception) {
            UIUtils.dismissDialog(dialog);
            ExceptionTools.dealWithDefaultErrorMsg(exception, "");
            // A null result ends here with only the error handling above. The 40101 check comes
            // before isSuccess, so that code always goes to showUnLogin. A state matching none of
            // the listed codes shows nothing.
            if (realData != null) {
                if ("40101".equals(realData.getmState())) {
                    payView.showUnLogin(realData.getmState());
                } else if (realData.isSuccess()) {//正常返回，发起微信支付
                    payView.payWeiChat(realData.data);
                } else if ("252010".equals(realData.getmState()) || "52010".equals(realData.getmState())) {
                    payView.showSingleDialog("该订单已失效，点击确定回到首页");
                } else if ("263001".equals(realData.getmState())) {
                    payView.showSingleDialog("很抱歉，该线路众筹失败了");
                } else if ("263006".equals(realData.getmState())) {//该线路已经开通
                    payView.showSingleDialog("已经转化为正式线路，请去已开通列表查看");
                } else if ("263007".equals(realData.getmState())) {
                    payView.showToast("请勿重复购买该众筹");
                } else if ("355002".equals(realData.getmState())) {
                    payView.showSingleDialog("线路数据有更新，点击确定刷新");
                } else if ("352009".equals(realData.getmState())) {
                    payView.showSingleDialog("该订单已失效，点击确定回到首页");
                } else if ("352004".equals(realData.getmState())
                        || "252004".equals(realData.getmState())
                        || "52005".equals(realData.getmState())) {
                    payView.showSingleDialog("您已支付过了，请勿重复支付");
                } else if ("52009".equals(realData.getmState())
                        || "252009".equals(realData.getmState())) {
                    payView.showSingleDialog("该订单已失效，点击确定回到首页");
                } else if ("64002".equals(realData.getmState())) {
                    payView.showSingleDialog("城市数据有更新,点击确定返回首页");
                } else if ("55002".equals(realData.getmState())
                        || "53001".equals(realData.getmState())
                        || "54002".equals(realData.getmState())) {
                    payView.showSingleDialog("线路数据有更新");
                }
            }
        }
    }

}
