/*
 * Confirms a payment with the server after a three-second delay and then moves to the screen that
 * fits the order type. OrderPayCheckTask reports the state. On "0", an office order either shows
 * the no-back success screen or validates the scanned ticket through CaptureTask, a charter order
 * opens the appointment result, and any other type refreshes shift lists and asks
 * RelationShiftTask for the linked go or back shift. Any other state, or a missing result, sets
 * result code 22222 and finishes, which the launching PayActivity turns into its failure screen.
 * The static gotoCheck helpers copy ticket-check data into a CheckTicketSuccessModle for the
 * success or fail screen.
 */
package com.prirarix.ebus.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.draronia.ablib.utils.UIUtils;
import com.draronia.ablib.utils.Utils;
import com.prirarix.ebus.BaseActivity;
import com.prirarix.ebus.Const;
import com.prirarix.ebus.R;
import com.prirarix.ebus.checkticket.CheckFailActivity;
import com.prirarix.ebus.checkticket.CheckSuccessActivity;
import com.prirarix.ebus.checkticket.modle.CheckTicketInfoResult;
import com.prirarix.ebus.checkticket.modle.CheckTicketResult;
import com.prirarix.ebus.checkticket.modle.CheckTicketSuccessModle;
import com.prirarix.ebus.modle.netresult.Checkpoints;
import com.prirarix.ebus.modle.netresult.RelationShift;
import com.prirarix.ebus.modle.netresult.RelationShiftResult;
import com.prirarix.ebus.myInfo.AppointmentCharterResultActivity;
import com.prirarix.ebus.task.CaptureTask;
import com.prirarix.ebus.task.OrderPayCheckTask;
import com.prirarix.ebus.task.RelationShiftTask;
import com.prirarix.ebus.util.CommenExceptionTools;
import com.prirarix.ebus.util.ExceptionTools;
import com.prirarix.ebus.util.LogUtils;
import com.zhy.http.okhttp.requestBase.HttpResult;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

public class PayCheckingActivity extends BaseActivity {


	private Dialog dialog;
	private String shiftId;
	private String tag;
	private String orderType;
	private PayModle modle;
	private String outTradeNo;
	private String scanResult;
	private DateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_checking);
		setTitle("支付订单");
		initIntent();
		execCheckingTask();
	}

	
	private void initIntent() {
		// The PAY_INFO extra must be present: its fields are read without a null check, and
		// shiftId and scanResult are used later by the linked-shift and ticket-check steps.
		modle=(PayModle)getIntent().getParcelableExtra("PAY_INFO");
		orderType = modle.type;
		tag = modle.tag;
		shiftId = modle.shiftId;
		scanResult = modle.scanResult;
		outTradeNo=modle.outTradeNo;
	}


	private void execCheckingTask() {
		// The loading dialog stays up through the delay and is dismissed by
		// OrderPayCheckTaskListener when the check returns.
		dialog = UIUtils.showDialog(this);
		// Created in onCreate, so the Handler is bound to the main looper and check() runs there
		// 3000 ms later; the check is made once, not repeated.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				check();
				
			}
		}, 3000);
	}
	
	private void check() {
		OrderPayCheckTask.OrderPayCheckParam param=new OrderPayCheckTask.OrderPayCheckParam();
		param.type = orderType;
		param.outTradeNo=outTradeNo;
		// The listener keeps its own copy of the order type, which picks the branch when the
		// result arrives.
		OrderPayCheckTaskListener listener=new OrderPayCheckTaskListener(param.type);
		OrderPayCheckTask task=new OrderPayCheckTask(listener, HttpResult.class, param);
		task.execute();
	}

	/*----------------------------逐个票支付完成，获取关联班次--------------------------------*/
	private class OrderPayCheckTaskListener implements TaskListener<HttpResult>{
		private String type	;
		public OrderPayCheckTaskListener(String type) {
			this.type=type;
		}
		@Override
		public void onTaskComplete(
				TaskListener<HttpResult> task,
				HttpResult result, Exception e) {
			// The dialog is dismissed before any branching, so every outcome closes it.
			UIUtils.dismissDialog(dialog);
			if(result!=null){
				String state=result.getmState();	
				// Only state "0" counts as paid; any other state ends with result 22222, like a
				// null result.
				if("0".equals(state)){
					if("office".equals(type))
					{
						// For office orders, tag "1" skips ticket validation; otherwise the
						// scanned code is checked next, and this activity stays open until
						// CaptureTaskListener acts on that result.
						if("1".equals(tag)){
							gotoPaySuccessNoBackActivity();
							finish();
						}else{
							Log.d(TAG, "执行验票"+state);
							checkTicket();
						}
					
					}else if("charter".equals(type)){
						gotoAppointResultActivity("last","10");
						finish();
					}else{
						// Other order types refresh the shift lists first, then fetch the linked
						// shift for the shiftId from PAY_INFO; each outcome in
						// RelationShiftTaskListener finishes this activity.
						sendRefreshHomeActivityBrodcast();
						getBackShift(shiftId);
					}
				}else{
						// 22222 is the code PayActivity.onActivityResult checks before opening its
						// payment-failure screen.
						setResult(22222);
						finish();
				}
			}else{
				setResult(22222);
				finish();
			}
			
		}

		@Override
		public void onTaskStart(TaskListener<HttpResult> task) {

		}
	}
	
	/*---------------------------------------关联班次-------------------------------*/
	private class RelationShiftTaskListener implements
			TaskListener<RelationShiftResult> {
		@Override
		public void onTaskComplete(TaskListener<RelationShiftResult> task,
				RelationShiftResult result, Exception e) {
			// On a network error or a missing result, the no-back success screen is shown and
			// the activity finishes.
			if(ExceptionTools.isNetError(e) || result == null){
				gotoPaySuccessNoBackActivity();
				finish();
				return;
			}
			if (result.isSuccess()) {
				RelationShift shift = result.data;
				String tag=null;
				String shiftId=null;
				// The paid shiftId must be non-null here. If it matches the back shift, the go
				// shift is the one offered next: with shiftId "B7", go "A3" and back "B7", the
				// result is tag BackShift with id A3; any other shiftId gives GoShift with the
				// back shift id.
				if(PayCheckingActivity.this.shiftId.equals(shift.getBackShiftId()))
				{
					tag="BackShift";
					shiftId=shift.getGoShiftId();
				}else{
					tag="GoShift";
					shiftId=shift.getBackShiftId();
				}
				gotoPaySuccessActivity(tag,shiftId);
			} else {
				// No linked shift leads to the no-back success screen. The activity finishes
				// after navigating.
				gotoPaySuccessNoBackActivity();
			}
			finish();
		}

		@Override
		public void onTaskStart(TaskListener<RelationShiftResult> task) {
		}
	}

	private void getBackShift(String shiftId) {
		RelationShiftTaskListener listener=new RelationShiftTaskListener();
		RelationShiftTask task=new RelationShiftTask(listener, RelationShiftResult.class);
		task.setShiftId(shiftId);
		task.execute();
	}
	
	private void gotoPaySuccessNoBackActivity() {
		Intent intent=new Intent(this,PaySuccessNoBackActivity.class);
		// putExtras(getIntent()) copies every extra of the launching intent, PAY_INFO included,
		// onto the new intent.
		intent.putExtras(getIntent());
		startActivity(intent);
	}
	
	private void gotoPaySuccessActivity(String tag, String id) {
		Intent intent=new Intent(this,PaySuccessActivity.class);
		// Only the linked shift id and the Go/Back tag are passed, not PAY_INFO.
		intent.putExtra(Const.EXTAR_SHIFT_ID, id);
		intent.putExtra(Const.BACK_SHIFT_TAG, tag);
		startActivity(intent);
	}
	
	private void sendRefreshHomeActivityBrodcast() {
		// These go out as ordinary context broadcasts, unlike PayActivity's LocalBroadcastManager
		// ones, so only receivers registered through a Context get them.
		sendBroadcast(new Intent("ACTION_REFRESH_SHIFT_LIST"));
		sendBroadcast(new Intent("ACTION_REFRESH_CROW_LIST"));
	}
	//记录支付轮训日志
	private String saveCrashInfo2File(String baseResult) {
		StringBuffer sb = new StringBuffer();
		try {
			long timestamp = System.currentTimeMillis();
			String time = mFormatter.format(new Date());
			String fileName = "paycheck" + time + ".txt";
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File dir = new File("/sdcard/crash/");
				if (!dir.exists()) {
					dir.mkdir();
				}
				FileOutputStream fos = new FileOutputStream("/sdcard/crash/" + fileName);
				sb.append(baseResult);
				fos.write(sb.toString().getBytes());
				fos.close();
			}
			return fileName;
		} catch (Exception e) {
			Log.e(TAG, "an error ocuued while writing....", e);
		} finally {
			sb = null;
		}
		return null;
	}
	private void gotoAppointResultActivity(String tag, String count) {
		Intent intent=new Intent(this,AppointmentCharterResultActivity.class);
		intent.putExtra(Const.EXTAR_APPOINT_ID, tag);
		intent.putExtra(Const.EXTRA_APPOINT_RESUTE, count);
		startActivity(intent);
	}
	
	
	//==========================================执行验票===========================================
	private void checkTicket() {
		LogUtils.info(TAG, "返回结果" + scanResult);
		// Runs only when PAY_INFO carried a scan result; with an empty one no task starts.
		if (!TextUtils.isEmpty(scanResult)) {
			CaptureTask.CaptureParam param = new CaptureTask.CaptureParam();
			param.scanResult = scanResult;
			CaptureTaskListener listener = new CaptureTaskListener();
			CaptureTask task = new CaptureTask(listener, CheckTicketResult.class, param);
			task.execute();
		}
	}

	/**
	 * 执行验票任务
	 *
	 */
	private class CaptureTaskListener implements TaskListener<CheckTicketResult>, Observer {

		/**
		 * 执行验票任务
		 * 
		 * @param task
		 * @param result
		 * @param exception
		 */
		@Override
		public void onTaskComplete(TaskListener<CheckTicketResult> task, CheckTicketResult result, Exception exception) {
			// Default error handling for the exception runs before the result is read, even when a
			// result is also present.
			ExceptionTools.dealWithDefaultErrorMsg(exception, "");
			if (result != null) {
				Log.d(TAG, "code" + result.getmState());
				// Success opens the check-success screen, "56001" just closes this screen, "40101"
				// goes to CommenExceptionTools and leaves the screen open, and any other state
				// opens the fail screen with the scanned code.
				if (result.isSuccess()) {
					gotoCheckSuccessActivity(PayCheckingActivity.this, result);
				} else if ("56001".equals(result.getmState())) {
					finish();
				} else if ("40101".equals(result.getmState())) {
					CommenExceptionTools.dealException(PayCheckingActivity.this, result.getmState(), "");
				} else {
					gotoCheckFailActivity(PayCheckingActivity.this, result, scanResult);
				}
			} else {
				gotoPaySuccessNoBackActivity();
				finish();
			}
		}

		@Override
		public void onTaskStart(TaskListener<CheckTicketResult> task) {
		}

		@Override
		public void update(Observable observable, Object data) {
		}
	}
	/**
	 * Static so any activity can call it; result.getData() and its line and shift must be
	 * non-null, since they are read without checks. The calling activity is finished after the new
	 * screen starts.
	 */
	public static void gotoCheckSuccessActivity(Activity activity, CheckTicketResult result) {
		Intent intent = new Intent(activity, CheckSuccessActivity.class);
		CheckTicketInfoResult data = result.getData();
		CheckTicketSuccessModle successModle = new CheckTicketSuccessModle();
		successModle.setStartStation(data.getLine().getOriginArea());
		if ("高铁快巴".equals(data.getLine().getTagName())) {
			successModle.setEndStation(data.getLine().getTerminalArea());
		} else {
			successModle.setEndStation(data.getLine().getTerminalArea());
		}
		successModle.setBusNum(data.getLine().getBusLineNumber());
		successModle.setStartTime(data.getShift().getDepartureAt());
		successModle.setEndTime(data.getShift().getArrivedAt());
		successModle.setTime(data.getDate());
		successModle.setPrice(data.getPrice());
		successModle.setRandomTip(data.getRandomTip());
		successModle.setTicketId(data.getTicketId());
		successModle.setLineName(data.getLine().getBusLineNumber());
		successModle.setPlateNumber(data.getBusPlateNumber());
		successModle.setTag(data.getLine().getTagName());
		// Joins departure and arrival with a dash, so "08:00" and "09:10" give "08:00-09:10".
		successModle.setInterval(data.getShift().getDepartureAt() + "-" + data.getShift().getArrivedAt());
		Checkpoints passCPoint = data.getLastOnCheckpoint();
		// Checkpoint time is set only when a last-on checkpoint exists; otherwise it stays unset.
		if (passCPoint != null) {
			successModle.setCheckPointTime(passCPoint.getArrivedAt());
		}
		successModle.setCity(data.getLine().getCity());
		// Remaining seats are seats minus sold seats, each parsed with fallback 0, so "45" and
		// "38" give 7.
		successModle.setRemainTicket(Utils.parseInt(data.getSeats(), 0) - Utils.parseInt(data.getSoldSeats(), 0));
		successModle.setNumber(data.getTicketPassenger());
		intent.putExtra("CHECK_SUCCESS", successModle);
		activity.startActivity(intent);
		activity.finish();
	}

	/**
	 * Needs the same non-null data as gotoCheckSuccessActivity and also records the state, batch
	 * id, line id and scanned code; the caller is finished afterwards.
	 */
	public static void gotoCheckFailActivity(Activity activity, CheckTicketResult result, String scanResult) {
		Intent intent = new Intent(activity, CheckFailActivity.class);
		CheckTicketSuccessModle modle = new CheckTicketSuccessModle();
		CheckTicketInfoResult dataResult = result.getData();
		modle.setState(result.getmState());
		modle.setBatchId(dataResult.getId());
		modle.setLineId(dataResult.getShift().getBusLineId());
		modle.setStartTime(dataResult.getShift().getDepartureAt());
		modle.setEndTime(dataResult.getShift().getArrivedAt());
		modle.setTime(dataResult.getDate());
		modle.setPrice(dataResult.getPrice());
		modle.setScanResult(scanResult);
		String appointDynamicLine = dataResult.getLine().getIsAppointDynamicLine();
		String tagName = dataResult.getLine().getTagName();
		// The dynamic-line flag takes precedence over the tag name; both commute and themed lines
		// map to "0", and names not listed leave the tag unset.
		if ("1".equals(appointDynamicLine)) {
			modle.setTag("4");
		} else if ("上下班".equals(tagName)) {// 如果是上下班
			modle.setTag("0");
		} else if ("主题线路".equals(tagName)) { // 如果是主题线路
			modle.setTag("0");
		} else if ("高铁快巴".equals(tagName)) { // 如果是高铁快巴
			modle.setTag("3");
		}
		modle.setStartStation(dataResult.getLine().getOriginArea());
		if ("高铁快巴".equals(tagName)) {
			modle.setEndStation(dataResult.getLine().getTerminalArea());
		} else {
			modle.setEndStation(dataResult.getLine().getTerminalArea());
		}
		modle.setBusNum(dataResult.getLine().getBusLineNumber());
		// Same remaining-seat rule as the success screen, with 0 as the fallback for each count.
		modle.setRemainTicket(Utils.parseInt(dataResult.getSeats(), 0) - Utils.parseInt(dataResult.getSoldSeats(), 0));
		modle.setCity(dataResult.getLine().getCity());
		Checkpoints passCPoint = dataResult.getLastOnCheckpoint();
		if (passCPoint != null) {
			modle.setCheckPointTime(passCPoint.getArrivedAt());
		}
		intent.putExtra("CHECK_FAIL", modle);
		activity.startActivity(intent);
		activity.finish();

	}
}
