/*
 * Loads the user's appointments in one request and turns the four lists in the response (unpaid
 * orders, charters, carpools and school carpools) into one row list for the view.
 * loadAppointmentList creates a listener whose mode picks the progress UI. The listener converts
 * each list with its own helper and joins them in a fixed order. A network error shows an error
 * view, an empty combined list shows an empty view, and other server failures go to the shared
 * exception handler.
 */
package com.prirarix.ebus.myInfo.presenter;

import android.content.Context;

import com.draronia.ablib.utils.DateUtil;
import com.prirarix.ebus.Const;
import com.prirarix.ebus.modle.netresult.AppointData;
import com.prirarix.ebus.modle.netresult.AppointListData;
import com.prirarix.ebus.modle.netresult.AppointListResult;
import com.prirarix.ebus.modle.netresult.AppointOrder;
import com.prirarix.ebus.modle.netresult.AppointTicketInfoObject;
import com.prirarix.ebus.modle.netresult.CharacterData;
import com.prirarix.ebus.modle.netresult.FloatTime;
import com.prirarix.ebus.modle.netresult.Team;
import com.prirarix.ebus.myInfo.bean.AppointmentModle;
import com.prirarix.ebus.myInfo.view.IMyAppointmentView;
import com.prirarix.ebus.task.LoadAppointListTask;
import com.prirarix.ebus.util.CommenExceptionTools;
import com.prirarix.ebus.util.ExceptionTools;
import com.prirarix.ebus.util.LogUtils;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.ArrayList;
import java.util.List;

public class MyAppointmentPresenter {

	private IMyAppointmentView view;
	private Context context;


	public MyAppointmentPresenter(IMyAppointmentView view, Context context) {
		this.view = view;
		this.context = context;
	}

	/**
	 * 加载预约列表 ，当mode为0时，等待效果，为1时，为下拉刷新效果
	 * 
	 * @param mode
	 */
	public void loadAppointmentList(int mode) {
		// Mode 0 shows and hides a loading indicator; any other mode only ends the pull-to-refresh
		// when the task completes.
		LoadAppointListTaskListener loadAppointListTaskListener = new LoadAppointListTaskListener(
				mode);
		new LoadAppointListTask(loadAppointListTaskListener,
				AppointListResult.class).execute();

	}

	/**
	 * 将校园拼车数据转换为预约列表条目
	 * 
	 * @param appointDatas
	 * @return
	 */
	private List<AppointmentModle> getSchoolCarpoolModleList(
			List<AppointData> appointDatas) {

		// Returns an empty list for a null or empty input, so the caller can add all four results
		// without null checks.
		List<AppointmentModle> schoolCarpoolAppointmentModles = new ArrayList<AppointmentModle>();

		if (null != appointDatas) {
			if (appointDatas.size() > 0) {
				for (int i = 0; i < appointDatas.size(); i++) {
					AppointData appointData = appointDatas.get(i);
					AppointmentModle modle = new AppointmentModle();
					modle.setOrder(false);
					modle.setType(Const.CARPOOL);
					modle.setStartStation(appointData.getOriginSite().getName());
					modle.setEndStation(appointData.getTerminalSite().getName());
					modle.setTime(DateUtil.parse(appointData.getDepartureAt(),
							"yyyy-MM-dd'T'HH:mm:ss"));
					modle.setState("" + appointData.getStatus());
					modle.setId(appointData.getId());
					// "0" marks school carpool rows. getCarpoolModleList builds the same fields
					// but sets "1", the only difference between the two mappers.
					modle.setOldAppoint("0");
					
					modle.setOnTime(appointData.getOnTime());
					
					
	
					
					Team team = appointData.getTeam();
					if (team != null) {						
						// The number is successNum minus num, so successNum 5 and num 3 give 2;
						// with no team it stays unset.
						modle.setNumber(team.getSuccessNum()-team.getNum());					
					}

					FloatTime floatTime = appointData.getFloatTime();
					int floatMin = 0;
					if (floatTime != null) {
						// Only a trip flagged not on time gets a float value, the larger of the
						// two shifts, so left 10 and right 15 give "15". A zero result leaves
						// float time unset.
						if (!floatTime.isOnTime()) {
							floatMin = Math.max(floatTime.getLeftShift(),
									floatTime.getRightShift());
						}
						if (floatMin != 0) {
							modle.setFloatTime(floatMin + "");
						}
					}
					schoolCarpoolAppointmentModles.add(modle);
				}

			}
		}

		return schoolCarpoolAppointmentModles;

	}

	/**
	 * 将拼车数据转换为预约列表条目
	 * 
	 * @param appointDatas
	 * @return
	 */
	private List<AppointmentModle> getCarpoolModleList(
			List<AppointData> appointDatas) {

		List<AppointmentModle> carpollAppointmentModles = new ArrayList<AppointmentModle>();

		if (null != appointDatas) {
			if (appointDatas.size() > 0) {
				for (int i = 0; i < appointDatas.size(); i++) {
					AppointData appointData = appointDatas.get(i);
					AppointmentModle modle = new AppointmentModle();
					modle.setOrder(false);
					modle.setType(Const.CARPOOL);
					modle.setStartStation(appointData.getOriginSite().getName());
					modle.setEndStation(appointData.getTerminalSite().getName());
					modle.setTime(DateUtil.parse(appointData.getDepartureAt(),
							"yyyy-MM-dd'T'HH:mm:ss"));
					modle.setState("" + appointData.getStatus());
					modle.setId(appointData.getId());
					// Set to "1" here versus "0" for school carpool rows.
					modle.setOldAppoint("1");
					
					modle.setOnTime(appointData.getOnTime());
					
					Team team = appointData.getTeam();
					if (team != null) {						
						modle.setNumber(team.getSuccessNum()-team.getNum());					

					}

					FloatTime floatTime = appointData.getFloatTime();
					int floatMin = 0;
					if (floatTime != null) {
						if (!floatTime.isOnTime()) {
							floatMin = Math.max(floatTime.getLeftShift(),
									floatTime.getRightShift());
						}
						if (floatMin != 0) {
							modle.setFloatTime(floatMin + "");
						}
					}
					carpollAppointmentModles.add(modle);
				}

			}
		}

		return carpollAppointmentModles;

	}

	/**
	 * 将包车数据转换为预约列表条目
	 * 
	 * @param characterDatas
	 * @return
	 */
	private List<AppointmentModle> getCharacterModleList(
			List<CharacterData> characterDatas) {

		List<AppointmentModle> characterAppointmentModles = new ArrayList<AppointmentModle>();

		if (null != characterDatas) {
			if (characterDatas.size() > 0) {
				for (int i = 0; i < characterDatas.size(); i++) {
					CharacterData characterData = characterDatas.get(i);
					AppointmentModle modle = new AppointmentModle();
					modle.setOrder(false);
					// Charter rows are always marked on time and get no number, float time or
					// old-appointment flag.
					modle.setType(Const.CHARTER);
					modle.setStartStation(characterData.getOriginSite()
							.getName());
					modle.setEndStation(characterData.getTerminalSite()
							.getName());
					String departureAt = characterData.getDepartureAt();
					LogUtils.info("MyApponintment", departureAt);
					// Uses the same 'T'-separated time format as carpool rows; unpaid orders use a
					// different format.
					modle.setTime(DateUtil.parse(departureAt,
							"yyyy-MM-dd'T'HH:mm:ss"));
					modle.setState("" + characterData.getStatus());
					modle.setId(characterData.getId());
					modle.setOnTime(true);

					characterAppointmentModles.add(modle);
				}

			}
		}

		return characterAppointmentModles;

	}

	/**
	 * 将未支付订单转换为预约列表条目
	 * 
	 * @param orders
	 * @return
	 */
	private List<AppointmentModle> getOrderModleList(List<AppointOrder> orders) {

		List<AppointmentModle> modles = new ArrayList<AppointmentModle>();

		if (null != orders) {
			if (orders.size() > 0) {
				for (int i = 0; i < orders.size(); i++) {
					 AppointOrder order = orders.get(i);
					 AppointTicketInfoObject object = order.getTicketInfoObject();
					
					 
					 AppointmentModle modle = new AppointmentModle();
					 
					// Order rows are flagged as orders and all get the fixed state "60". Type,
					// stations and time come from the ticket info and stay unset when it is null.
					modle.setOrder(true);
					if (object != null) {
						modle.setType(object.getType());
						modle.setStartStation(object.getOriginSiteName());
						modle.setEndStation(object.getTerminalSiteName());
						String departureAt = object.getDepartureAt();
						LogUtils.info("MyApponintment", departureAt);
						// Order departure times are parsed as "yyyy-MM-dd HH:mm", not the 'T' form
						// used by the other lists.
						modle.setTime(DateUtil.parse(departureAt,
								"yyyy-MM-dd HH:mm"));
					}
					modle.setState("60");
					modle.setId(order.getId());
					modle.setOnTime(true);

					modles.add(modle);
				}

			}
		}

		return modles;

	}

	/**
	 * 加载预约列表监听器
	 * 
	 */
	public class LoadAppointListTaskListener implements
			TaskListener<AppointListResult> {

		private int mode;

		public LoadAppointListTaskListener(int mode) {
			this.mode = mode;
		}

		@Override
		public void onTaskStart(TaskListener<AppointListResult> taskListener) {
			if (mode == 0){
				view.showLoading();
			}
		}

		@Override
		public void onTaskComplete(
				TaskListener<AppointListResult> taskListener,
				AppointListResult result, Exception exception) {

			// The progress state is cleared first, whatever the outcome.
			if (mode == 0) {
				view.hideLoading();
			} else {
				view.refreshComplete();
			}

			// A network error shows the error view and skips the result entirely.
			if (ExceptionTools.isNetError(exception)) {
				view.showErrorView();
			} else {
				if (null != result) {
					if (result.isSuccess()) {
						AppointListData appointListData = result.data;
						
						List<AppointOrder> orders = appointListData.unpaidOrder;
						List<CharacterData> chartCharterDatas = appointListData.charter;
						List<AppointData> chartCarpoolDatas = appointListData.carpool;
						List<AppointData> chartSchoolCarpoolDatas = appointListData.schoolCarpool;
						
						List<AppointmentModle> modles = new ArrayList<AppointmentModle>();
						
						List<AppointmentModle> orderModles = getOrderModleList(orders);
						List<AppointmentModle> chartCharterModles = getCharacterModleList(chartCharterDatas);
						List<AppointmentModle> chartCarpoolModles = getCarpoolModleList(chartCarpoolDatas);
						List<AppointmentModle> schoolCarpoolModles = getSchoolCarpoolModleList(chartSchoolCarpoolDatas);
						
						// Unpaid orders come first, then charters, carpools and school carpools,
						// each list keeping the server's order.
						modles.addAll(orderModles);
						modles.addAll(chartCharterModles);
						modles.addAll(chartCarpoolModles);
						modles.addAll(schoolCarpoolModles);
						
						if (modles.size() > 0) {
							view.showRootView();
							view.rendarUI(modles);
						} else {
							// Reached only when all four lists were null or empty.
							view.showEmptyView();
						}

					} else {
						CommenExceptionTools.dealException(context,
								result.getmState(), null);
					}
				}

			}
		}
	}


}
