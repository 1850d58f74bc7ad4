/*
 * Shows a carpool order that is waiting for payment, with a per-second countdown and pay and
 * cancel actions. onCreateView reads the parcelled appointment and starts a Timer that posts a
 * message every second to mHandler. dealMessage then writes the remaining time into the left-time
 * view and decrements leftTime on each tick. When leftTime reaches zero, the timer is cancelled
 * and the host, cast to AppointmentResultActivity, is told the payment timed out; the same cast is
 * used to cancel the order. onDestroy also cancels the timer.
 */
package com.prirarix.ebus.myInfo.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.draronia.ablib.fragment.BaseFragment;
import com.draronia.ablib.utils.DateUtil;
import com.prirarix.ebus.Const;
import com.prirarix.ebus.R;
import com.prirarix.ebus.SettingsManager;
import com.prirarix.ebus.home.HomeActivity;
import com.prirarix.ebus.listener.OperateClickListener;
import com.prirarix.ebus.modle.TabModle;
import com.prirarix.ebus.myInfo.AppointmentResultActivity;
import com.prirarix.ebus.myInfo.adapter.AppointmentStateAdapter;
import com.prirarix.ebus.myInfo.bean.AppointmentModle;
import com.prirarix.ebus.myInfo.bean.AppointmentStateModle;
import com.prirarix.ebus.pay.PayActivity;
import com.prirarix.ebus.pay.PayModle;
import com.prirarix.ebus.util.LogUtils;
import com.prirarix.ebus.util.Utils;
import com.prirarix.ebus.view.AppointmentStatelView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 包车有订单时的支付未完成状态
 */
public class AppointmentOrderFragment extends BaseFragment implements View.OnClickListener
{
	private String TAG = "AppointingFragment";
	
	private Activity activity;
	
	private AppointmentModle modle;
	
	private TextView	leftTimeView;
	
	/**
	 * Remaining payment time in seconds, seeded from the appointment and reduced by one on each
	 * handled tick.
	 */
	private int	leftTime;
	
	/**
	 * Non-null only while the countdown runs; it is cleared to null on each path that cancels it.
	 */
	private Timer timer;
	
	@Override
	protected void onCreateView( Bundle savedInstanceState )
	{
		super.onCreateView( savedInstanceState );
		LogUtils.info( TAG, "onCreateView" );
		setContentView( R.layout.fragment_appoint_carpool_order );
		Bundle bundle = getArguments();
		if ( bundle != null )
		{
			modle = bundle.getParcelable( "EXTAR_APPOINT_DATA" );
		}
		leftTime = modle.getLeftTime();
		// The first tick is scheduled with no delay but is handled through mHandler on the main
		// thread, so it runs only after onCreateView returns and initView has bound leftTimeView.
		timer();
		initView();
	}
	
	
	/**
	 * Tag that the click listener hands to OperateClickListener through getTag.
	 */
	private final String activityTag = "AppointmentCharterOrderFragment";
	private void initView()
	{
		AppointmentStatelView appointmentView = ( AppointmentStatelView ) bindView( R.id.appointment );
		List< AppointmentStateModle > moudleList = new ArrayList< AppointmentStateModle >();
		AppointmentStateModle modle = new AppointmentStateModle();
		modle.setName( "信息填写完成" );
		modle.setColor( "0" );;
		moudleList.add( modle );
		modle = new AppointmentStateModle();
		modle.setName( "等待支付" );
		modle.setColor( "2" );
		moudleList.add( modle );
		appointmentView.setAdapter( new AppointmentStateAdapter( getApplicationContext(), moudleList, R.layout.appoint_state_view ) );
		TextView startName = ( TextView ) bindView( R.id.start_station );
		TextView endName = ( TextView ) bindView( R.id.end_station );
		TextView personNumber = ( TextView ) bindView( R.id.person_number );
		TextView timeView = ( TextView ) bindView( R.id.time );
		if ( this.modle != null )
		{
			startName.setText( this.modle.getStartStation() );
			endName.setText( this.modle.getEndStation() );
			timeView.setText(DateUtil.dateToStr( DateUtil.getDate( this.modle.getTime(), "yyyy-MM-dd HH:mm" ), "yyyy年MM月dd日 HH:mm" ) + "发车" );
			personNumber.setText( this.modle.getPassenger() + "人乘坐" );
		}
		leftTimeView = ( TextView ) bindView( R.id.left_time );
		View payView = bindView( R.id.pay_view );
		OnClickListener clickListener = new OnClickListener();
		payView.setOnClickListener( clickListener );
		View cancelView = bindView( R.id.cancel_view );
		cancelView.setOnClickListener( clickListener );
	}
	
	/**
	 * The TimerTask runs on the Timer's own thread every 1000 ms, starting at once. It only posts
	 * an empty message, so all view updates happen on the handler's thread.
	 */
	private void timer()
	{
		timer = new Timer();
		TimerTask timerTask = new TimerTask()
		{
			@Override
			public void run()
			{
				Message message = Message.obtain();
				mHandler.sendMessage( message );
			}
		};
		timer.schedule( timerTask, 0, 1000 );
	}
	
	/**
	 * Created without a Looper argument, so it is bound to the thread that constructs the
	 * fragment, and dealMessage runs on that thread.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage( Message msg )
		{
			super.handleMessage( msg );
			dealMessage( msg );
		}
	};
	
	/**
	 * Renders one tick. At zero or below it stops the timer, shows "00:00" and reports the
	 * timeout. Otherwise it splits leftTime into hours, minutes and seconds, each padded to two
	 * digits, and shows minutes:seconds after whole hours are taken out. For example, 3725 gives
	 * h=1, m=2, s=5 and displays "02:05"; 59 displays "00:59".
	 */
	private void dealMessage( Message msg )
	{
		String time = null;
		// The null check keeps this branch from cancelling a timer that cancelTime or an earlier
		// tick has already cleared.
		if (leftTime <= 0)
		{
			if (timer != null)
			{
				timer.cancel();
				timer = null;
			}
			time = "00:00";
			((AppointmentResultActivity)activity).showPayTimeOut();
		}
		// Checked separately from the branch above, so exactly one of the two sets time on each
		// call.
		if ( leftTime > 0 )
		{
			long m = leftTime / 60;
			long s = leftTime % 60;
			long h = 0;
			if ( m >= 60 )
			{
				h = m / 60;
				m = m % 60;
			}
			String hour, minute, second;
			if ( h < 10 )
			{
				hour = "" + 0 + h;
			}
			else
			{
				hour = "" + h;
			}
			if ( m < 10 )
			{
				minute = "" + 0 + m;
			}
			else
			{
				minute = "" + m;
			}
			if ( s < 10 )
			{
				second = "" + 0 + s;
			}
			else
			{
				second = "" + s;
			}
			LogUtils.info( TAG, "h:" + hour + " m:" + minute + " s:" + second );
			time = minute + ":" + second;
		}
		setLeftTimeView(time);
		// Decremented after the text is set, so the first tick shows the full starting value.
		leftTime--;
	}
	
	/**
	 * Can be called more than once, because timer is set to null after each cancel.
	 */
	public void cancelTime()
	{
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
	}
	
	public void setLeftTimeView( String time )
	{
		leftTimeView.setText( time );
	}
	
	/**
	 * Asks for confirmation: the confirm button hands cancelling to the host activity, and the
	 * other button only dismisses the dialog. Non-cancelable is applied through Utils.dialog after
	 * showButtonDialog returns.
	 */
	public void showCancelOrderDialog()
	{
		Utils.showButtonDialog( activity, "放弃支付？", "取消", "确定", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick( DialogInterface dialog, int which )
			{
				dialog.dismiss();
			}
		}, new DialogInterface.OnClickListener()
		{
			
			@Override
			public void onClick( DialogInterface dialog, int which )
			{
				( ( AppointmentResultActivity ) activity ).cancelOrder();
			}
		} );
		Utils.dialog.setCancelable( false );
	}
	
	/**
	 * Builds the payment request from the appointment: carpool type, price, order id and out-trade
	 * number, plus the fixed tag "0" and orderTag "6". It then starts PayActivity with the request
	 * as the PAY_INFO extra.
	 */
	private void pay()
	{
		PayModle payModle = new PayModle();
		payModle.type = Const.CARPOOL;
		payModle.price = modle.getPrice();
		payModle.orderId = modle.getId();
		payModle.tag = "0";
		payModle.orderTag = "6";
		payModle.outTradeNo = modle.getOutTradeNo();
		gotoPayActivity( payModle );
	}
	
	private void gotoPayActivity( PayModle payModle )
	{
		Intent intent = new Intent( activity, PayActivity.class );
		intent.putExtra( "PAY_INFO", payModle );
		activity.startActivity( intent );
	}
	
	@Override
	public void onAttach( Activity activity )
	{
		super.onAttach( activity );
		this.activity = activity;
	}
	
	@Override
	public void onClick( View v )
	{
		switch ( v.getId() )
		{
			case R.id.goto_appoint:
				gotoHomeActivity( "train", 1 );
				break;
		}
	}
	
	/**
	 * Uses the same first-match tab lookup as the failed screen, with a fallback of 0, but starts
	 * HomeActivity through the stored activity.
	 */
	private void gotoHomeActivity( String name, int childIndex )
	{
		if ( activity == null )
			return;
		Intent intent = new Intent( activity, HomeActivity.class );
		String tabJsonObj = SettingsManager.getInstance().getTabs();
		List< TabModle > data = new Gson().fromJson( tabJsonObj, new TypeToken< List< TabModle > >()
		{
		}.getType() );
		int tag = 0;
		for ( int position = 0; position < data.size(); position++ )
		{
			if ( name.equals( data.get( position ).getType() ) )
			{
				tag = position;
				break;
			}
		}
		LogUtils.info( TAG, "www = " + tag );
		intent.putExtra( Const.EXTAR_TAB_INDEX, tag );
		intent.putExtra( Const.EXTRA_CHILD_INDEX, childIndex );
		activity.startActivity( intent );
	}
	
	/**
	 * Stops the timer so that no further ticks try to update the destroyed view.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		cancelTime();
	}
	
	/**
	 * Handles clicks for the pay and cancel views. It gives OperateClickListener the host activity
	 * as context, activityTag as the tag, and null as the class name.
	 */
	private class OnClickListener extends OperateClickListener
	{
		
		@Override
		public Context getContext()
		{
			return activity;
		}
		
		@Override
		public String getClassName(View view)
		{
			return null;
		}
		
		@Override
		public String getTag()
		{
			return activityTag;
		}
		
		@Override
		public void execute(View v)
		{
			switch (v.getId()) {
				case R.id.cancel_view:
					showCancelOrderDialog();
					break;
				case R.id.pay_view:
					pay();
					break;
			}
		}
	}
}
