/*
 * Loads a crowdfunded route's details and creates an order for it, reporting to a view that must
 * also be an Activity. Each request gets a new listener from this presenter. The detail listener
 * maps the response state and the route's crowdfunding status to either the content view or the
 * failure view. The order listener turns a successful creation into a PayModle for the view's
 * payment step and maps known failure states to specific dialogs or actions.
 */
package com.prirarix.ebus.myInfo.presenter;

import android.app.Activity;

import com.prirarix.ebus.buyticket.biz.ConfrimOrderTaskParam;
import com.prirarix.ebus.modle.netresult.CrowdRouteDetailData;
import com.prirarix.ebus.modle.netresult.LoadCreateOrderResult;
import com.prirarix.ebus.modle.netresult.LoadCrowdRouteDetailResult;
import com.prirarix.ebus.myInfo.bean.ShiftModle;
import com.prirarix.ebus.myInfo.biz.IPaymentBiz;
import com.prirarix.ebus.myInfo.biz.PaymentBiz;
import com.prirarix.ebus.myInfo.view.IPaymentView;
import com.prirarix.ebus.pay.PayModle;
import com.prirarix.ebus.util.CommenExceptionTools;
import com.prirarix.ebus.util.ExceptionTools;
import com.zhy.http.okhttp.requestBase.TaskListener;

@SuppressWarnings("ALL")
public class PaymentPresenter {
	private IPaymentView paymentView;
	private IPaymentBiz paymentBiz;
	private Activity context;
	//众筹详情接口中定义的
	public final String Crowdfunding_SUCCESS="20";//众筹成功
	public final String CROWDFUNDING="10";//众筹中
	public final String CROWDFUNDING_FIAL="30";//众筹失败
	/**
	 * Checked by both listeners before anything else, so this state is always routed to
	 * CommenExceptionTools instead of the normal UI.
	 */
	public final String LOGINOUT="40101";
	public final String CROWDCANCEL="31";//众筹已撤回
	public final String CROWDOPEN="21";//已开通
	public PaymentPresenter(IPaymentView paymentView){
		this.paymentView=paymentView;
		paymentBiz=new PaymentBiz();
		context=(Activity) paymentView;
	}

	/**
	 * 获取众筹车次线路详情
	 * @param CrowdfundingId,
	 */
	public void loadCrowdfundingLineDetail(String CrowdfundingId){
		paymentBiz.loadCrowdfundingLineDetail(new CrowdLineTaskListener(),CrowdfundingId);
	}
	
	public void createOrder(ConfrimOrderTaskParam taskParam){
		paymentBiz.createOrder(new CreateCrowdingOrderTaskListener(), taskParam);
	}
	
	private class CrowdLineTaskListener implements TaskListener<LoadCrowdRouteDetailResult>{


		
		@Override
		public void onTaskStart(TaskListener<LoadCrowdRouteDetailResult> listener) {
			paymentView.showLoading();
			
		}
		
		@Override
		public void onTaskComplete(TaskListener<LoadCrowdRouteDetailResult> listener,
				LoadCrowdRouteDetailResult result, Exception e) {
			
			paymentView.hideLoading();
			// On a network error both the content and failure views are hidden, leaving only the
			// error view.
			if (ExceptionTools.isNetError(e)) {
				paymentView.showErrorNet();
				paymentView.hideRootView();
				paymentView.hideCrowdfundingFailView();
				return;
			}
			if (result == null) {
				return;
			}
			if(result.getmState().equals(LOGINOUT)){
				CommenExceptionTools.dealException(context, result.getmState(), result.getMessage());
			}else if("254002".equals(result.getmState())){
				paymentView.hideErrorNet();
				paymentView.hideRootView();//众筹终点或起点站未知
				paymentView.showCrowdfundingFailView();
			}else{
				CrowdRouteDetailData data=result.getData();
				ShiftModle modle=new ShiftModle();
				if(data != null){
					modle.setStartStation(data.getLine().getOriginArea());
					modle.setEndStation(data.getLine().getTerminalArea());
					// The time label joins departure and arrival with a hyphen, and numbers
					// prefixes the presale days with "/", for example 22 days gives "/22张".
					modle.setTime(data.getDepartureAt()+"-"+data.getArrivedAt());
					modle.setPrice(data.getPrice());
					modle.setNumbers("/"+data.getPreSoldDays()+"张");
					modle.setStartTime(data.getDepartureAt());
					modle.setEndTime(data.getArrivedAt());
					modle.setOriginPrice(data.getOriginPrice());
					modle.setLocationId(data.getLine().getAreaLocationId());
					modle.setCrowdStatus(data.getStatus());//20众筹成才 ，10众筹中，30，众筹失败
					modle.setSoldSeats(data.getSoldSeats());
					modle.setCrowdTimeEnd(data.getCrowdTimeEnd());
					modle.setCrowdTimeStart(data.getCrowdTimeStart());
					modle.setSuccessNumber(data.getMinSeatsRule()); //获取最低几张可以开通
					modle.setPreSoldDays(data.getPreSoldDays());
				}
	            if(data != null){
	        		// Statuses 30, 31 and 21 mean the route cannot be joined, so the failure view
	        		// is shown. 20 and 10 show the details. Any other status, or no data, leaves
	        		// the views as they were.
	        		if(modle.getCrowdStatus().equals(CROWDFUNDING_FIAL) || modle.getCrowdStatus().equals(CROWDCANCEL) || modle.getCrowdStatus().equals(CROWDOPEN)){//众筹失败 30、撤回 31、已开通 21
	        			paymentView.hideErrorNet();
						paymentView.hideRootView();
						paymentView.showCrowdfundingFailView();
	        		}else if(modle.getCrowdStatus().equals(Crowdfunding_SUCCESS) || modle.getCrowdStatus().equals(CROWDFUNDING)){//众筹成功      20     10
	            	    paymentView.hideErrorNet();
	            	    paymentView.hideCrowdfundingFailView();
	            	    paymentView.showRootView();
	            	    paymentView.refreshUI(modle);
	        		}
				}
			}
		}
	}
	
	/**
	 * 创建众筹订单的回调
	 */
	private class CreateCrowdingOrderTaskListener implements TaskListener<LoadCreateOrderResult>{


		@Override
		public void onTaskStart(TaskListener<LoadCreateOrderResult> listener) {
			paymentView.showLoading();
			
		}

		@Override
		public void onTaskComplete(TaskListener<LoadCreateOrderResult> listener, LoadCreateOrderResult result,
				Exception e) {
			paymentView.hideLoading();
			// Errors are reported before the null check, so a failed request with no result still
			// shows its message.
			ExceptionTools.dealWithDefaultErrorMsg(e, "");
			if (result == null)
				return;
			
			if(LOGINOUT.equals(result.getmState())){
				CommenExceptionTools.dealException(context, result.getmState(), result.getMessage());
			}else{
				if(result.isSuccess()){
					PayModle model=new PayModle();
					// The PayModle is filled for the crowdfunding order type with both tags set to
					// "1", and the order id, price, shift and trade number are taken from the
					// created order.
					model.type="crowd.office";
					model.price=result.data.shouldPay;
					model.orderId=result.data.id;
					model.tag="1";
					model.shiftId=result.data.extra.getShiftId();
					model.outTradeNo=result.data.outTradeNo;
					model.orderTag="1";
					paymentView.createOrderSuccess(model);
				}else{
					// Each known failure state maps to its own view reaction. Failure states not
					// listed here produce no feedback after the loading indicator is hidden.
					if("263004".equals(result.getmState())){
						paymentView.showStocklessDialog();
					}else if("263001".equals(result.getmState())){
						paymentView.showSingleDialog("很抱歉，该线路众筹失败了");
					}else if("263005".equals(result.getmState())){
						paymentView.showSingleDialog("很抱歉，该线路已下架，请查看其它线路");
					}else if("263006".equals(result.getmState())){
						paymentView.showSingleDialog("已经转化为正式线路，请去已开通列表查看");
					} else if("263007".equals(result.getmState())){
						paymentView.showToast("请勿重复购买该众筹");
					}else if("64002".equals(result.getmState())){
						paymentView.cityChange();
					}
				}
			}
		}
		
	}
	
}
