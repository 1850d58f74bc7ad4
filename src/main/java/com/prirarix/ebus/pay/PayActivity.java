/*
 * Shows the amount for an order passed in as a PAY_INFO extra and starts payment through
 * PayPresenter. Payment starts when the pay button is tapped or when a matching ACTION_LOGIN_JUMP
 * local broadcast arrives. As an IPayView it takes callbacks: payWeiChat turns prepay data into a
 * ThirdPartPayParam for PayUtils, and the dialog callbacks send refresh broadcasts and then either
 * finish or return to HomeActivity. As an Observer it takes a ThirdPayResult in update and routes
 * to the failure screen, an expiry dialog, or PayCheckingActivity, which reports a failed check
 * back through result code 22222.
 */
package com.prirarix.ebus.pay;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.draronia.ablib.utils.UIUtils;
import com.prirarix.ebus.BaseActivity;
import com.prirarix.ebus.R;
import com.prirarix.ebus.buyticket.presenter.PayPresenter;
import com.prirarix.ebus.buyticket.view.IPayView;
import com.prirarix.ebus.home.HomeActivity;
import com.prirarix.ebus.listener.OperateClickListener;
import com.prirarix.ebus.pay.modle.WxPay;
import com.prirarix.ebus.util.CommenExceptionTools;
import com.prirarix.ebus.util.LogUtils;
import com.prirarix.ebus.util.Utils;

import java.util.Observable;
import java.util.Observer;

public class PayActivity extends BaseActivity implements Observer,IPayView {
	private String price;

	private String type;

	private TextView priceView;
	
	private PayModle payModle;

	private PayPresenter payPresenter;
	/**
	 * Identifies this screen in ACTION_LOGIN_JUMP broadcasts; the click listener reports the same
	 * value from getTag, so the receiver reacts only to jumps aimed at this class.
	 */
	private String activityTag=PayActivity.class.getName();
	private BroadcastReceiver receiver=new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// pay() runs only when the action, ACTIVITY_TAG and EXTRA_CLASS_NAME all match; "pay"
			// is the name the click listener returns for the pay button, so such a jump repeats
			// that button's action.
			if("ACTION_LOGIN_JUMP".equals(intent.getAction()))
			{
				String tag=intent.getStringExtra("ACTIVITY_TAG");
				if(PayActivity.this.activityTag.equals(tag))
				{
					String className=intent.getStringExtra("EXTRA_CLASS_NAME");
					if("pay".equals(className))
					{
						pay();
					}
				}
			}
		}
	};
	private LocalBroadcastManager broadcastManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		setTitle(R.string.title_activity_pay);
		// Order matters: initIntent fills price, type and orderId before renderView reads them,
		// and init creates payPresenter before the receiver is registered, since the receiver can
		// call pay().
		initIntent();
		init();
		registerReceiver();
		// initView must come before renderView because renderView writes into priceView.
		initView();
		renderView();
	}

	private void registerReceiver() {
		broadcastManager=LocalBroadcastManager.getInstance(this);
		IntentFilter filter=new IntentFilter();
		filter.addAction("ACTION_LOGIN_JUMP");
		broadcastManager.registerReceiver(receiver, filter);
	}

	private void init() {
		payPresenter = new PayPresenter(this);
	}

	private void initIntent() {
		payModle=(PayModle)getIntent().getParcelableExtra("PAY_INFO");
		// When the PAY_INFO extra is missing, type, price, orderId and outTradeNo all stay null.
		if(payModle!=null){			
			type=payModle.type;
			price=payModle.getShowPayStr();
			orderId=payModle.orderId;
			outTradeNo=payModle.outTradeNo;
		}
	}

	private void initView() {
		priceView=(TextView)bindView(R.id.price_view);
		bindView(R.id.pay).setOnClickListener(new OnClickListener());
	}

	private void renderView() {
		priceView.setText(price);
	}
	@Override
	public Dialog showDialog() {
		return UIUtils.showDialog(this);
	}
	@Override
	public void showUnLogin(String msg) {
		CommenExceptionTools.dealException(this, msg, "");
	}

	private void pay() {
		// Uses the type and orderId taken from PAY_INFO; both are null if that extra was absent.
		payPresenter.pay(type, orderId);
	}
	@Override
	public void showBackOrderDialog(String msg) {
		Utils.showSingleButtonDialog(this, msg, "确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The crowd-ticket refresh is broadcast before this activity closes.
				sendPayCrowdActivityRefresh();
				finish();
			}
		});
	}

	private void sendPayCrowdActivityRefresh() {
		LocalBroadcastManager manager=LocalBroadcastManager.getInstance(this);
		Intent intent=new Intent("ACTION_BUY_CROWD_TICKRT");
		manager.sendBroadcast(intent);
	}
	@Override
	public void showToast(String msg) {
		UIUtils.showShortToastInCenter(getApplicationContext(), msg);
	}
	private void sendRefreshHomeActivityBrodcast() {
		LocalBroadcastManager manager=LocalBroadcastManager.getInstance(this);
		manager.sendBroadcast(new Intent("ACTION_REFRESH_CROW_LIST"));
		manager.sendBroadcast(new Intent("ACTION_REFRESH_SHIFT_LIST"));
	}
	@Override
	public void showSingleDialog(String msg) {
		Utils.showSingleButtonDialog(this, msg, "确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				sendRefreshHomeActivityBrodcast();
				gotoHomeActivity();
				}
			});
		Utils.dialog.setCancelable(false);
	}
	
	private void gotoHomeActivity() {
		Intent intent=new Intent(this,HomeActivity.class);
		// CLEAR_TOP with SINGLE_TOP returns to an existing HomeActivity in the task, removing the
		// activities above it, instead of stacking a new one; tab index 0 is passed along.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("HOME_TAB_INDEX", 0);
		startActivity(intent);
	}
	
	protected class OnClickListener extends OperateClickListener
	{

		@Override
		public void execute(View v) {
			switch (v.getId()) {
			case R.id.pay:
				pay();
				break;

			default:
				break;
			}
		}

		@Override
		public Context getContext() {
			return PayActivity.this;
		}

		@Override
		public String getClassName(View view) {
			switch (view .getId()) {
			case R.id.pay:
				return "pay";

			default:
				return null;
			}
		}

		@Override
		public String getTag() {
			return PayActivity.this.activityTag;
		}
		
	}
	//---------------------------微信支付---------------------------------------------------------
	private String orderId;
	private String outTradeNo;


	@Override
	public void payWeiChat(WxPay result) {
		 ThirdPartPayParam param=new ThirdPartPayParam();
		 param.mActivity=this;
		 param.mOrderNo=orderId;
	     	// With a null result only the activity and order number are set; the prepay id, nonce,
	     	// timestamp and sign keep their defaults.
	     	if(result!=null){
	     		param.mPerPayId=result.getPrepay_id();
	     		param.nonceStr=result.getNonceStr();
	     		param.timeStamp=result.getTimeStamp();
	     		param.sign=result.getSign();
	     	}
	     PayUtils utils=new PayUtils(this);
	     utils.pay(param);
	}
	@Override
	public void update(Observable observable, Object object) {
		// The argument must be a ThirdPayResult, since it is cast without a check. Failure is
		// tested first, then timeout; any other result goes on to server-side confirmation in
		// PayCheckingActivity.
		ThirdPayResult result = (ThirdPayResult) object;
		LogUtils.info(TAG, result.mCode + "," + result.mMessage);
		if(result.isFailed())
		{
			gotoPayFailActivity();
		}else if(result.isTimeOut()){
			sendPayCrowdActivityRefresh();
			showBackOrderDialog("支付已过期，请重新下单");
		}else{
			gotoPayCheckingActivity();
		}
	
	}
	private void gotoPayFailActivity() {
		Intent intent=new Intent(this,PayFailActivity.class);
		// The fail screen gets the same PayModle this screen received.
		intent.putExtra("PAY_INFO", payModle);
		startActivity(intent);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(receiver!=null)
		{
			broadcastManager.unregisterReceiver(receiver);
		}
	}
	
	private void gotoPayCheckingActivity() {
		Intent intent=new Intent(this,PayCheckingActivity.class);
		intent.putExtra("PAY_INFO", payModle);
		// Request code 100 lets onActivityResult recognise this launch; PayCheckingActivity sets
		// 22222 when its order check fails.
		startActivityForResult(intent, 100);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the pair 100 and 22222 is handled; any other result leaves this screen as it is.
		if(requestCode==100&&resultCode==22222)
		{
			gotoPayFailActivity();
		}
	}
	
	
	
}
