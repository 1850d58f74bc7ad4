/*
 * Handles the confirm-order screen. Requests go through IConfrimOrderBiz, and two private
 * listeners turn each result into calls on ConfrimOrderView. The view given to the constructor
 * also serves as the Activity for generic error handling. Order results are dispatched by server
 * state code, and a stock shortage becomes a list of sold-out dates.
 */
package com.prirarix.ebus.buyticket.presenter;

import android.app.Activity;

import com.prirarix.ebus.buyticket.biz.ConfrimOrderBiz;
import com.prirarix.ebus.buyticket.biz.ConfrimOrderTaskParam;
import com.prirarix.ebus.buyticket.biz.IConfrimOrderBiz;
import com.prirarix.ebus.buyticket.modle.DiscountValidityResult;
import com.prirarix.ebus.buyticket.view.ConfrimOrderView;
import com.prirarix.ebus.modle.netresult.CanNotBuy;
import com.prirarix.ebus.modle.netresult.ConfrimOrderModle;
import com.prirarix.ebus.modle.netresult.LoadCreateOrderResult;
import com.prirarix.ebus.task.DiscountValidityTask;
import com.prirarix.ebus.util.CommenExceptionTools;
import com.prirarix.ebus.util.ExceptionTools;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ConfrimOrderPresenter {

	private IConfrimOrderBiz orderBiz;
	private ConfrimOrderView confrimOrderView;
	private Activity context;

	/**
	 * The cast requires the view to also be an Activity; if it is not, construction throws
	 * ClassCastException.
	 */
	public ConfrimOrderPresenter(ConfrimOrderView view) {
		confrimOrderView = view;
		orderBiz = new ConfrimOrderBiz();
		context = (Activity) view;
	}

	/**
	 * A new listener is made per call; it holds no state of its own, only the outer view and
	 * context.
	 */
	public void confrimOrder(ConfrimOrderTaskParam param) {
		ConfirmOrderTaskListener listener = new ConfirmOrderTaskListener();
		orderBiz.confrimOrder(listener, param);
	}
	
	public void checkDiscount(DiscountValidityTask.DiscountValidTaskParam param){
		DiscountValidityTaskListener listener = new DiscountValidityTaskListener();
		orderBiz.checkDiscount(listener, param);
	}

	private class ConfirmOrderTaskListener implements TaskListener<LoadCreateOrderResult>, Observer {

		@Override
		public void onTaskStart(TaskListener<LoadCreateOrderResult> listener) {
			confrimOrderView.showLoading();
		}

		@Override
		public void onTaskComplete(TaskListener<LoadCreateOrderResult> listener, LoadCreateOrderResult result, Exception e) {
			confrimOrderView.hideLoading();
			ExceptionTools.dealWithDefaultErrorMsg(e, "");
			if (result != null) {
				String code = result.getmState();
				if (result.isSuccess()) {
					// Unlike BuyTicketPresenter, no workflow is copied into the model, and a
					// success without data makes no view call.
					if (result.data != null) {
						ConfrimOrderModle model = new ConfrimOrderModle();
						model.orderId = result.data.id;
						model.price = result.data.shouldPay;
						model.outTradeNo = result.data.outTradeNo;
						confrimOrderView.refreshUI(model);
					}
				} else if ("64002".equals(code)) {// 城市变化的错误码
					confrimOrderView.cityChange();
				} else if ("51003".equals(code) || "51006".equals(code)) {// 库存不足
					String showMsg = "";
					List<CanNotBuy> listBuy;
					if (result.data != null) {
						listBuy = result.data.canNotBuy;
						if (null != listBuy && listBuy.size() > 0) {
							for (int i = 0; i < listBuy.size(); i++) {
								String date = getTime(listBuy.get(i).getDate());
								if (i == listBuy.size() - 1) {
									showMsg += date;
								} else {
									showMsg += date + "、";
								}
							}
						}
					}
					showMsg += "票已售完啦，换换别的日期吧";
					confrimOrderView.dealTicketNothing(showMsg);
				} else if ("51005".equals(code)) {
					confrimOrderView.showStopSellTicket();
				}else if ("52003".equals(code)) {
					confrimOrderView.nonRepeatedBuyTicket("购票失败");
				} else if ("62002".equals(code)) {
					confrimOrderView.showDiscountExpired();
				} else if ("62003".equals(code)) {
					confrimOrderView.showDiscountUsed();
				} else if ("52011".equals(code) || "53001".equals(code) || "54002".equals(code) || "55002".equals(code)
						|| "55005".equals(code)) {
					confrimOrderView.routeChange("线路有更新，请重新购票");
				} else {
					// Every other code goes to the shared handler with an empty message.
					CommenExceptionTools.dealException(context, result.getmState(), "");
				}
			}
		}

		/**
		 * Turns "y-m-d" into "m月d日" from the second and third dash-separated parts; fewer than
		 * three parts yield an empty string.
		 */
		private String getTime(String showVoucherDate) {
			String[] split = showVoucherDate.split("-");
			if (null != split && split.length > 2) {
				showVoucherDate = split[1] + "月" + split[2] + "日";
			} else {
				showVoucherDate = "";
			}
			return showVoucherDate;
		}

		@Override
		public void update(Observable observable, Object data) {
			// The payload must be an Integer because of the cast; only the value 1 triggers the
			// refresh broadcast.
			if ((Integer) data == 1) {
				confrimOrderView.sendBroadcastRefresh();
			}
		}
	}
	
	/**
	 * Discount codes 62002 and 62003 get dedicated views; any other failure goes to
	 * CommenExceptionTools with a null message.
	 */
	private class DiscountValidityTaskListener implements TaskListener<DiscountValidityResult>{
		@Override
		public void onTaskStart(TaskListener<DiscountValidityResult> listener){
			confrimOrderView.showLoading();
		}
		
		@Override
		public void onTaskComplete(TaskListener<DiscountValidityResult> listener,DiscountValidityResult result,Exception e){
			confrimOrderView.hideLoading();
			ExceptionTools.dealWithDefaultErrorMsg(e, "");
			if(result!=null){
				if(result.isSuccess()){
					confrimOrderView.refreshDiscountView(result);
				}else if("62002".equals(result.getmState())){
					confrimOrderView.showDiscountExpired();
				}else if("62003".equals(result.getmState())){
					confrimOrderView.showDiscountUsed();
				}else{
					CommenExceptionTools.dealException(context, result.getmState(), null);
				}
			}
		}
		
	}
}
