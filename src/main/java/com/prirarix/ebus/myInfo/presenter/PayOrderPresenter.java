/*
 * Drives the screen for paying a pending order: it loads the order, shows its details and a
 * countdown until it expires, and lets the user cancel it. LoadOrderInfor starts the request, and
 * OrderTaskListener turns the result into an Order for the view. That listener then sets the
 * shared time field from the server timestamp and starts a Timer. Each Timer tick posts to
 * mHandler, and dealMessage formats the remaining seconds and decrements time; at zero it stops
 * the timer and reports the timeout. Cancellation goes through a confirm dialog to cancelOrder,
 * whose listener also acts as an Observer for server-directed actions.
 */
package com.prirarix.ebus.myInfo.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.draronia.ablib.utils.UIUtils;
import com.prirarix.ebus.Const;
import com.prirarix.ebus.modle.netresult.LineNew;
import com.prirarix.ebus.modle.netresult.LoadUnPayOrderResult;
import com.prirarix.ebus.modle.netresult.OfficeOrder;
import com.prirarix.ebus.modle.netresult.Order;
import com.prirarix.ebus.modle.netresult.SampleTicket;
import com.prirarix.ebus.modle.netresult.Shift;
import com.prirarix.ebus.modle.netresult.TicketInfoObject;
import com.prirarix.ebus.myInfo.biz.IPayOrderBiz;
import com.prirarix.ebus.myInfo.biz.PayOrderBiz;
import com.prirarix.ebus.myInfo.view.IPayOrderView;
import com.prirarix.ebus.util.ActionUtils;
import com.prirarix.ebus.util.CommenExceptionTools;
import com.prirarix.ebus.util.ExceptionTools;
import com.prirarix.ebus.util.Utils;
import com.zhy.http.okhttp.requestBase.HttpResult;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("ALL")
public class PayOrderPresenter {
	private static final String TAG =PayOrderPresenter.class.getSimpleName();
	private IPayOrderView payOrderView;
	private IPayOrderBiz payOrderBiz;
	private TaskListener mTaskListener;
	/**
	 * Remaining seconds before the order expires; written by OrderTaskListener and decremented
	 * once per tick by dealMessage.
	 */
	private int time;
	private Timer timer;
	private String id;
	private Activity mContext;

	public PayOrderPresenter(IPayOrderView payOrderView) {
		this.payOrderView = payOrderView;
		payOrderBiz = new PayOrderBiz();
		// The view must be an Activity, or this cast throws ClassCastException.
		mContext=(Activity) payOrderView;
	}

	/**
	 * 获取订单信息
	 * @param orderId
	 */
	public void LoadOrderInfor(String orderId){
		mTaskListener= new OrderTaskListener();
		payOrderBiz.loadOrder(orderId, "office", mTaskListener);
	}
	
	public void showCancelOrderDialog(final String id){
		this.id=id;
		// The first button keeps the order and only dismisses the dialog; the second cancels the
		// order.
		Utils.showButtonDialog(mContext,"放弃支付？","取消","确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				cancelOrder(id);
			}
		});
		Utils.dialog.setCancelable(false);
	}
	
	/**
	 * 取消订单
	 * @param orderId
	 */
	public void cancelOrder(String orderId){
		mTaskListener=new CancelOrderListener();
		payOrderBiz.cancelOrder(orderId, mTaskListener);
	}
	
	/**
	 * 优惠的金额
	 * @param originPrice
	 * @param shouldPay
	 * @return
	 */
	public int getdiscountPrice(String originPrice,String shouldPay){
		// Unparsable prices fall back to 0, so "30" and "25" give 5, while "20" and "25" would
		// give -5 and are clamped to 0.
		int originValue = com.draronia.ablib.utils.Utils.parseInt(originPrice, 0);
		int shouldValue = com.draronia.ablib.utils.Utils.parseInt(shouldPay, 0);
		//原价应该是大于这个shouldPay的
		int discount=originValue-shouldValue;
		if(discount<=0){
			discount=0;
		}
		return discount;
	}
	
	/**
	 * 获取未支付订单的剩余时间
	 * @param currentTime,
	 *            当前服务器时间
	 * @param expiredTime,
	 *            订单失效时间
	 */

	private int getRemainTime(String currentTime, Long expiredTime) {
		// currentTime is compared in whole seconds against the expiry converted from milliseconds;
		// for example currentTime "1000" and expiredTime 1060000 give 1060 - 1000 = 60 seconds,
		// and an already-past expiry gives 0.
		long current = com.draronia.ablib.utils.Utils.parseLong(currentTime, 0L);
		long nowtime = Long.valueOf(expiredTime / 1000);
		long remainTime = (nowtime - current);
		if (remainTime <= 0) {
			remainTime = 0;
		}
		return (int) remainTime;
	}
	/**
	 * 设置计时器
	 */
	private void timer(){
		// Any timer still running is stopped first, so reloading the order never leaves two timers
		// ticking.
		cancelTime();
		timer=new Timer();
		TimerTask task=new TimerTask() {
			
			@Override
			public void run() {
				Message msg=Message.obtain();
				mHandler.sendMessage(msg);
			}
		};
		// The first tick runs immediately and then once a second, on the Timer's background
		// thread.
		timer.schedule(task, 0, 1000);
	}
	
	/**
	 * Timer ticks are handed to this Handler, which runs them on the looper of the thread that
	 * built the presenter, so dealMessage and the view updates are not run on the Timer thread.
	 */
	private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dealMessage(msg);
        };
        
    };
    
    private void dealMessage(Message msg){
    	String ts=null;
    	// At zero the timer is stopped and the view is told about the timeout. time still
    	// decrements afterwards, so a later stray tick also lands here.
    	if(time<=0){
    		if(timer!=null){
				timer.cancel();
				timer=null;
			}
    		ts="00:00";
    		payOrderView.showPayTimeOut();
    		
    	}
    	if(time>0){
			long h = 0;
			long i = 0;
			long s = 0;
			// The count is split into minutes and seconds, for example 125 gives 2 and 5, which
			// display as "02:05".
			i = time / 60;
			s = time % 60;
			if (i >= 60) {
				h = i / 60;
				i = i % 60;
			}

			if (h < 10) {
				ts = "0" + h;
			} else {
				ts = h + "";
			}
			// 显示为 分:秒
			ts = (i < 10 ? "0" + i : "" + i) + ":" + (s < 10 ? "0" + s : "" + s);
		}
    	
    	payOrderView.setLeftTimeView(ts);
		// Decremented after displaying, so the value set by OrderTaskListener is shown first, on
		// the immediate first tick.
		time--;
    }
	
	public void cancelTime(){
		if(timer!=null){
			timer.cancel();
			timer=null;
		}
	}

	private class OrderTaskListener implements TaskListener<LoadUnPayOrderResult>{
		
		private Dialog dialog;
		@Override
		public void onTaskStart(TaskListener<LoadUnPayOrderResult> listener) {
			dialog=UIUtils.showDialog(mContext);
		}

		@Override
		public void onTaskComplete(TaskListener<LoadUnPayOrderResult> listener, LoadUnPayOrderResult result,
				Exception e) {
			UIUtils.dismissDialog(dialog);
			// A network error replaces the content with the error view and skips all result
			// handling.
			if (ExceptionTools.isNetError(e)){
				payOrderView.showErrorNet();
				payOrderView.hideRootView();
				return;
			}
			
			if(result!=null){
				if(result.isSuccess()){
					Order order=new Order();
					
					OfficeOrder officeOrder=result.data;
					
					order.setId(officeOrder.getId());
					order.setShouldPrice(officeOrder.getShouldPay());
					order.setOriginPrice(officeOrder.getOriginPrice());
					order.setOutTradeNo(officeOrder.getOutTradeNo());//支付流水号
					
					TicketInfoObject info=officeOrder.getTicketObject();
					
					// Month tickets take their route and times from the order's plan shift and the
					// plan type of the first ticket. Other tickets use the order's own shift and
					// also set drop-off stop, discount and passenger count.
					boolean isMonthTicket=Const.TICKET_MONTH_TYPE.equals(info.getType());
					
					if(isMonthTicket){//月票
						Shift shift = officeOrder.getPlan().getShift();
		                LineNew line = shift.getLine();
		                order.setStartStation(line.getOriginArea());
		                order.setEndStation(line.getTerminalArea());
		                order.setStartTime(shift.getDepartureAt());
		                order.setEndTime(shift.getArrivedAt());
		                order.setPlanType(info.getTickets().get(0).getPlanType());
		                order.setDates(officeOrder.getPlanList());
		                
					}else{//天票
						order.setStartStation(officeOrder.getShift().getLine().getOriginArea());
						order.setEndStation(officeOrder.getShift().getLine().getTerminalArea());
						order.setStartTime(officeOrder.getShift().getDepartureAt());
						order.setEndTime(officeOrder.getShift().getArrivedAt());
						
						TicketInfoObject infoObject=officeOrder.getTicketObject();
						order.setStopStation(infoObject.getGetOffSiteName());
						order.setStopStationId(infoObject.getGetOffSiteId());
						
						order.setDiscountPrice(getdiscountPrice(officeOrder.getOriginPrice(), officeOrder.getShouldPay())+"");
	                	order.setDates(officeOrder.getDataList());
	                	List<SampleTicket> list=officeOrder.getTicketObject().tickets;
	                	// Passengers are summed over all tickets and the list size is shown as
	                	// days; for example, tickets with 2 and 3 passengers give "5张(2天)".
	                	if(list!=null && list.size()>0){
	                		int count=0;
	                		for(int i=0;i<list.size();i++){
	                			count+=list.get(i).getPassenger();
	                		}
	                		order.setNumber(count+"张"+"("+list.size()+"天"+")");
	                	}
					}

					payOrderView.refreshUI(order);
					
					// The countdown starts only after a successful load, from the server's
					// timestamp rather than the device clock.
					time=getRemainTime(result.getTimestamp(), officeOrder.getExpiredMillis());
					timer();
		    	}else{
					// On failure, state 40101 goes to the shared exception handler; every other
					// failure is shown as a payment timeout.
					if("40101".equals(result.getmState())){
		        		CommenExceptionTools.dealException(mContext, result.getmState(), result.getMessage());
		        	}else{
		        		payOrderView.showPayTimeOut();
		        	}
				}
			}
		
		}
		
	}
	
	/**
	 * Also an Observer so that it can pass itself to ActionUtils and be told back when a
	 * server-directed action finishes.
	 */
	private class CancelOrderListener implements TaskListener<HttpResult>,Observer{


		@Override
		public void onTaskStart(TaskListener<HttpResult> listener) {
			payOrderView.showLoading();
			
		}

		@Override
		public void onTaskComplete(TaskListener<HttpResult> listener,
				HttpResult result, Exception e) {
			payOrderView.hideLoading();
			
			ExceptionTools.dealWithDefaultErrorMsg(e, "");
			if (result == null)
				return;
			// A result carrying an action is handed entirely to ActionUtils, and the success and
			// error handling below is skipped.
			if(result.hasAction()){
				new ActionUtils(result.getAction(), mContext, result.getMessage(), this)
				.dealAction();
			}else{
				if(result.isSuccess()){
					UIUtils.showShortToastInCenter(mContext, "取消车票成功");
					payOrderView.cancelSuccess();
				}else{
					if("40101".equals(result.getmState())){
		        		CommenExceptionTools.dealException(mContext, result.getmState(), result.getMessage());
		        	}else if("51000".equals(result.getmState())){
		        		payOrderView.orderOutOf("订单已失效");
		        	}else{
		        		UIUtils.showShortToastInCenter(mContext, "网络出了点小问题");
		        	}
				}
			}
			
		}

		@Override
		public void update(Observable observable, Object data) {
			// Only a notification value of 1 makes the view reload the order; other values are
			// ignored.
			if ((Integer) data == 1) {
				payOrderView.reloadInfo();
			}
			
		}

		
	}
	
}
