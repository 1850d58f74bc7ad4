/*
 * Shows a failed ticket check. It reads the check result passed in the intent, fills the ticket
 * view with its times, stations, bus and plate, and decides whether the buy button is enabled. The
 * buy button leads to the buying screen with route data built from the same result, and the
 * my-ticket button always opens the ticket list. Both clicks go through one OperateClickListener
 * subclass. The result field is set once in onCreate, and all later methods read it.
 */
package com.prirarix.ebus.checkticket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.draronia.ablib.utils.DateUtil;
import com.prirarix.ebus.BaseActivity;
import com.prirarix.ebus.R;
import com.prirarix.ebus.buyticket.BuyTicketActivity;
import com.prirarix.ebus.buyticket.modle.BuyTicketModle;
import com.prirarix.ebus.checkticket.modle.CheckTicketSuccessModle;
import com.prirarix.ebus.listener.OperateClickListener;
import com.prirarix.ebus.myticket.MyTicketActivity;
import com.prirarix.ebus.view.CheckTicketFailView;

/***************************
 * @des 验票失败Activity
 ***************************
 */
public class CheckFailActivity extends BaseActivity{

	/**
	 * Class name handed to the click listener through getTag.
	 */
	private String activityTag=CheckFailActivity.class.getName();
	//验票view
	private CheckTicketFailView checkTicketView;
	//Intent数据
	private CheckTicketSuccessModle checkTicketResult;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_fail);
		initTitle();
		// Must run before initView, which reads checkTicketResult to fill the view and set up the
		// buy button.
		initIntent();
		initView();
	}
	
	/*获取intent数据*/
	private void initIntent(){
		Intent intent=getIntent();
		// Null when the extra is absent; initView then leaves the ticket view unfilled and the buy
		// button without a listener.
		checkTicketResult=intent.getParcelableExtra("CHECK_FAIL");
	}
	
	/*初始化标题*/
	private void initTitle(){
		setTitle(R.string.title_activity_check_fail);
	}

	/*初始化view*/
	private void initView(){
		//验票view
		checkTicketView=(CheckTicketFailView)bindView(R.id.ticket_view);
		//我的车票
		TextView myTicketView=(TextView) bindView(R.id.my_ticket_view);
		//购票
		TextView buyTicketView=(TextView) bindView(R.id.buy_ticket_view);
		//监听事件
		OnClickListener listener=new OnClickListener();
		//赋值
		if(checkTicketResult!=null){
            // The buy listener is attached only inside this null check, so getBuyTicketModel and
            // gotoPayActivity never run with a null result.
            checkTicketView.setStartTime(checkTicketResult.getStartTime());
            checkTicketView.setEndTime(checkTicketResult.getEndTime());
            checkTicketView.setStartStation(checkTicketResult.getStartStation());
            checkTicketView.setEndStation(checkTicketResult.getEndStation());
            checkTicketView.setBusNum(checkTicketResult.getBusNum());
            checkTicketView.setPlateNumber(checkTicketResult.getPlateNumber());
			//该车次状态
			String state=checkTicketResult.getState();
			//车票状态
			String ticketState=checkTicketResult.getTag();
			//购票按钮处理，距发车不足5分钟或发车已超过2小时，不能购票
			if("3".equals(ticketState)||"4".equals(ticketState)){
				//距发车不足5分钟
				if(isTimeLimit()){
					//设置背景地址变灰
					buyTicketView.setBackgroundDrawable(getResources().getDrawable(R.drawable.commen_small_button_grey_style));
					// With tag 3 or 4 the time check wins: a departure within five minutes, or one
					// already past, shows no ticket even if seats remain.
					buyTicketView.setText("无票");
				}else {
					//根据余票数量判断能否购票
					if(checkTicketResult.getRemainTicket()>0){
						buyTicketView.setBackgroundDrawable(getResources().getDrawable(R.drawable.commen_small_green_button_style));
						buyTicketView.setText("购票");
						buyTicketView.setOnClickListener(listener);
					}else {
						buyTicketView.setBackgroundDrawable(getResources().getDrawable(R.drawable.commen_small_button_grey_style));
						buyTicketView.setText("无票");
					}

				}
			}else if("51002".equals(state)){
                // Branches are tried in order: tag 3 or 4 first, then state 51002, then state
                // 51001 more than two hours past departure, and only otherwise the remaining
                // count. A tag match therefore skips both state checks.
                buyTicketView.setBackgroundDrawable(getResources().getDrawable(R.drawable.commen_small_button_grey_style));
                buyTicketView.setText("无票");
            }else if("51001".equals(state)&&isTimeOut()){//过期无票
				buyTicketView.setBackgroundDrawable(getResources().getDrawable(R.drawable.commen_small_button_grey_style));
				buyTicketView.setText("无票");
			}else {
				//根据余票数量判断能否购票
				if(checkTicketResult.getRemainTicket()>0){
					buyTicketView.setBackgroundDrawable(getResources().getDrawable(R.drawable.commen_small_green_button_style));
					buyTicketView.setText("购票");
					buyTicketView.setOnClickListener(listener);
				}else {
					buyTicketView.setBackgroundDrawable(getResources().getDrawable(R.drawable.commen_small_button_grey_style));
					buyTicketView.setText("无票");
				}
			}
		}
		//我的车票点击事件
		myTicketView.setOnClickListener(listener);
	}
	
	/*购票界面的参数*/
	public BuyTicketModle getBuyTicketModel(){
		// Assumes checkTicketResult is non-null; copies stations, departure time, month-day and
		// scan result for BuyTicketActivity.
		BuyTicketModle buyModle=new BuyTicketModle();
		buyModle.setStartStationName(checkTicketResult.getStartStation());
		buyModle.setEndStationName(checkTicketResult.getEndStation());
		buyModle.setDepartureTime(checkTicketResult.getStartTime());
		buyModle.setData(checkTicketResult.getMonthDay());
		buyModle.setScanResult(checkTicketResult.getScanResult());
		return buyModle;
	}

	/*车次时间已经过了，并且超过了2个小时*/
	private boolean isTimeOut(){
		// Joins the date from getTime and the clock time from getStartTime into the yyyy-MM-dd
		// HH:mm text parsed below. Example: departure 10:00, now 12:30 gives 9000 seconds, above
		// the 7200 limit, so true; at 11:30 it gives 5400, so false.
		long currentTime=System.currentTimeMillis();
		//车次时间
		String lineTime=checkTicketResult.getTime()+" "+checkTicketResult.getStartTime();
		//超时限制，单位是秒
		final long TIME_OUT_LIMIT=2*60*60;
		//toke 单位是秒
		long toke=(currentTime- DateUtil.getTimeMillis(lineTime,"yyyy-MM-dd HH:mm"))/1000;
		Log.d(TAG,"现在时间"+lineTime+"----"+""+toke);
		if(toke>TIME_OUT_LIMIT){
			return true;
		}
		return false;
	}
	
	/*距发车不足5分钟 不能购票*/
	private boolean isTimeLimit(){
		// Computes seconds until departure, so a past departure is negative and also counts as too
		// late. Example: departure 10:00, now 09:57 gives 180 ≤ 300, true; now 09:50 gives 600,
		// false.
		long currentTime=System.currentTimeMillis();
		//车次时间
		String lineTime=checkTicketResult.getTime()+" "+checkTicketResult.getStartTime();
		//时间限制，单位是秒
		final long TIME_OUT_LIMIT=5*60;
		//toke 单位是秒
		long toke=(DateUtil.getTimeMillis(lineTime,"yyyy-MM-dd HH:mm")-currentTime)/1000;
		Log.d(TAG,"现在时间"+lineTime+"----"+""+toke);
		if(toke<=TIME_OUT_LIMIT){
			return true;
		}
		return false;
	}

	/*跳转到购票界面*/
	private void gotoPayActivity(){
		BuyTicketModle buyModle=getBuyTicketModel();
		Intent intent=new Intent(CheckFailActivity.this,BuyTicketActivity .class);
		intent.putExtra("EXTRA_BUY_MODLE", buyModle);
		intent.putExtra("EXTRA_RUTE_ID", checkTicketResult.getLineId());
		startActivity(intent);
	}
	
	/*去我的票夹界面*/
	private void gotoMyTicketActivity(){
		Intent intent=new Intent(CheckFailActivity.this,MyTicketActivity.class);
		startActivity(intent);
	}
	
	/*监听事件*/
	private class OnClickListener extends OperateClickListener{
		@Override
		public Context getContext() {
			return CheckFailActivity.this;
		}

		@Override
		public void execute(View v) {
			// Ids other than the two buttons are ignored.
			switch (v.getId()) {
				case R.id.buy_ticket_view://购票界面
					gotoPayActivity();
					break;
				case R.id.my_ticket_view://我的票夹
					gotoMyTicketActivity();
					break;
			}
		}

		@Override
		public String getClassName(View v) {
			switch (v.getId()) {
				case R.id.buy_ticket_view:
					return BuyTicketActivity .class.getName();
				case R.id.my_ticket_view:
					return MyTicketActivity.class.getName();
			}
			// Null for any view other than the two buttons.
			return null;
		}

		@Override
		public String getTag() {
			return activityTag;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
