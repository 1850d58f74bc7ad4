/*
 * Drives a bus ticket's detail screen. It asks TicketBiz to load, refund or check a ticket, and
 * its task listeners turn each reply into loading and error states and calls on ITicketDetailView.
 * A loaded ticket goes through dealResult, which copies fields into a TicketDetailViewModle, picks
 * a tag through setOtherTag, decides whether the ticket can be refunded, and then hands the model
 * to refreshUI. Refund and check replies also send a local broadcast so ticket lists can reload.
 * The view passed in also serves as the Android Context for broadcasts, error handling and asset
 * reads, so it must be a Context.
 */
package com.prirarix.ebus.myticket.presenter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.draronia.ablib.test.XUnit;
import com.draronia.ablib.utils.DateUtil;
import com.draronia.ablib.utils.Utils;
import com.prirarix.ebus.checkticket.modle.CheckTicketInfoResult;
import com.prirarix.ebus.checkticket.modle.CheckTicketResult;
import com.prirarix.ebus.checkticket.modle.CheckTicketSuccessModle;
import com.prirarix.ebus.config.Config;
import com.prirarix.ebus.modle.netresult.Bus;
import com.prirarix.ebus.modle.netresult.Coupons;
import com.prirarix.ebus.modle.netresult.Extra;
import com.prirarix.ebus.modle.netresult.LineNew;
import com.prirarix.ebus.modle.netresult.LoadTicketDetailResult;
import com.prirarix.ebus.modle.netresult.OfficeOrder;
import com.prirarix.ebus.modle.netresult.Plan;
import com.prirarix.ebus.modle.netresult.Shift;
import com.prirarix.ebus.modle.netresult.Ticket;
import com.prirarix.ebus.modle.netresult.TicketInfoObject;
import com.prirarix.ebus.myticket.bean.TicketDetailViewModle;
import com.prirarix.ebus.myticket.biz.ITicketBiz;
import com.prirarix.ebus.myticket.biz.TicketBiz;
import com.prirarix.ebus.myticket.view.ITicketDetailView;
import com.prirarix.ebus.util.CommenExceptionTools;
import com.prirarix.ebus.util.ExceptionTools;
import com.prirarix.ebus.util.LogUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.requestBase.HttpResult;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.List;

public class TicketDetailPresenter {

	/**
	 * Listener shared by both detail loads. testTicketDetail may replace it, and the replacement
	 * then stays in place for every later load, month tickets included.
	 */
	private TaskListener mTaskListener;
	private ITicketBiz ticketBiz;
	private Context mContext;
	private ITicketDetailView ticketDetailView;
	/**
	 * Values stored through TicketDetailViewModle.setTag. setOtherTag chooses among them from the
	 * line's tag name and its dynamic-line flag.
	 */
	private static final String OFFICE_ORDER = "1";
	private static final String CROWD_ORDER = "2";
	private static final String STATIC_ORDER = "3";
	private static final String DYNAMIC_ORDER = "4";

	public TicketDetailPresenter(ITicketDetailView ticketDetailView) {

		this.ticketDetailView = ticketDetailView;
		ticketBiz = new TicketBiz();
		// The cast throws ClassCastException unless the view object is also a Context, such as an
		// Activity.
		mContext = (Context) ticketDetailView;
		mTaskListener = new LoadTicketDetailTaskListener();
	}

	 /**
	  * Does something only when Config.XUnit is true. It then replaces mTaskListener before the
	  * request in loadTicketDetail is sent, so that request's reply is ignored in favour of the
	  * asset file.
	  */
	 XUnit test = new XUnit() {
		
		@Override
		public void testX() {
			if (!Config.XUnit) {
				return;
			}
			testTicketDetail();
			
		}
	};

	/**
	 * 请求车票详情
	 * 
	 * @param id
	 */
	public void loadTicketDetail(String id) {
		// Must run before the request so that a test swap of mTaskListener applies to this load.
		test.testX();
		ticketBiz.loadTicketDetai(id, "office", mTaskListener);
	}

	/**
	 * 月票车票详情
	 * 
	 * @param id
	 */
	public void loadMonthTicketDetail(String id) {
		// Shares the detail listener with loadTicketDetail. Whether the reply carries a batch plan
		// decides which branch of dealResult fills the model.
		ticketBiz.loadMonthTicketDetai(id, "office", mTaskListener);
	}

	/**
	 * 退票
	 * 
	 * @param id
	 * @param orderNumber
	 */
	public void refundTicket(String id, String orderNumber) {
		ticketBiz.refundTicket(id, orderNumber, new RefundTicketTaskListener());
	}

	/**
	 * 检票
	 * 
	 * @param busPlateNumber
	 */
	public void checkTicket(String busPlateNumber) {
		CheckTicketTaskListener checkTicketTaskListener = new CheckTicketTaskListener();
		ticketBiz.checkTicket(busPlateNumber, checkTicketTaskListener);
	}

	private class RefundTicketTaskListener implements TaskListener<HttpResult> {

		@Override
		public void onTaskStart(TaskListener<HttpResult> taskListener) {
			ticketDetailView.showLoading();
		}

		@Override
		public void onTaskComplete(TaskListener<HttpResult> taskListener, final HttpResult result, Exception e) {
			// Errors go to the default message handler before the null check, so a failed request
			// still reports e and then stops. Any non-null reply, successful or not, sends the
			// list-refresh broadcast before the view hears of success or failure.
			ticketDetailView.hideLoading();
			ExceptionTools.dealWithDefaultErrorMsg(e, null);
			if (result == null)
				return;
			sendTicketRefreshBroadCast();
			if (result.isSuccess()) {
				ticketDetailView.refundTicketSuccess();
			} else {
				ticketDetailView.refundTicketFail();
			}
		}
	}

	/**
	 * 加载车票详情TaskListener
	 */
	private class LoadTicketDetailTaskListener implements TaskListener<LoadTicketDetailResult> {

		@Override
		public void onTaskStart(TaskListener<LoadTicketDetailResult> result) {
			// Hides the content and the network-error view while loading, so only the loading
			// indicator shows.
			ticketDetailView.showLoading();
			ticketDetailView.hideRootView();
			ticketDetailView.hideErrorNet();
		}

		@Override
		public void onTaskComplete(TaskListener<LoadTicketDetailResult> result, LoadTicketDetailResult data, Exception e) {
			ticketDetailView.hideLoading();
			// The root view is shown again on every completion. A network error then shows the
			// error view and stops.
			ticketDetailView.showRootView();
			if (ExceptionTools.isNetError(e)) {
				ticketDetailView.showErrorNet();
				return;
			}
			if (data == null) {
				return;
			}
			// Runs for every non-null reply, success included, so the shared handler can react to
			// the state code before dealResult or the toast is chosen.
			CommenExceptionTools.dealException(mContext, data.getmState(), data.getMessage());
			if (data.isSuccess()) {
				Ticket ticket = data.getData();
				dealResult(ticket);
			} else {
				ticketDetailView.showToast(data.getMessage());
			}
		}

	}

	/**
	 * 检票后请求
	 */
	private class CheckTicketTaskListener implements TaskListener<CheckTicketResult> {

		@Override
		public void onTaskStart(TaskListener<CheckTicketResult> taskListener) {
			ticketDetailView.showLoading();
		}

		@Override
		public void onTaskComplete(TaskListener<CheckTicketResult> taskListener, final CheckTicketResult result, Exception e) {
			Log.d("CheckTicket", "onTaskComplete");
			ticketDetailView.hideLoading();
			ExceptionTools.dealWithDefaultErrorMsg(e, null);
			if (result != null) {
				if (result.isSuccess()) {
					// 获取检票成功的Modle
					CheckTicketSuccessModle checkTicketSuccessModle = getCheckTicketSuccessModle(result);
					// A successful reply with no data yields null here, and then neither the
					// broadcast nor checkSuccess happens.
					if (checkTicketSuccessModle != null) {
						sendTicketRefreshBroadCast();
						ticketDetailView.checkSuccess(checkTicketSuccessModle);
					}
				} else {
					// State 51017 gets its own view message instead of going to the shared
					// exception handler.
					if ("51017".equals(result.getmState())) {
						ticketDetailView.showCheckoutError();
					} else {
						CommenExceptionTools.dealException(mContext, result.getmState(), result.getMessage());
					}

				}
			}
		}
	}

	/**
	 * 根据检票结果数据,得到想要的数据(不合格,直接返回null)
	 * 
	 * @param result
	 * @return null不合格,
	 */
	private CheckTicketSuccessModle getCheckTicketSuccessModle(final CheckTicketResult result) {
		if (result == null) {
			return null;
		}
		CheckTicketInfoResult checkTicketInfoResult = result.getData();
		if (checkTicketInfoResult == null) {
			return null;
		}

		// Line and shift fields stay unset when those parts are missing. Passenger count and plate
		// number are copied either way.
		LineNew line = checkTicketInfoResult.getLine();
		Shift shift = checkTicketInfoResult.getShift();
		CheckTicketSuccessModle checkTicketSuccessModle = new CheckTicketSuccessModle();
		if (line != null) {
			checkTicketSuccessModle.setStartStation(line.getOriginArea());
			checkTicketSuccessModle.setEndStation(line.getTerminalArea());
			checkTicketSuccessModle.setBusNum(line.getBusLineNumber());
		}
		if (shift != null) {
			checkTicketSuccessModle.setStartTime(shift.getDepartureAt());
			checkTicketSuccessModle.setEndTime(shift.getArrivedAt());
		}

		checkTicketSuccessModle.setNumber(checkTicketInfoResult.getPassenger());
		checkTicketSuccessModle.setPlateNumber(checkTicketInfoResult.getBusPlateNumber());
		return checkTicketSuccessModle;
	}

	/**
	 * 处理返回数据
	 * 
	 * @param ticket
	 */
	private void dealResult(Ticket ticket) {
		if (ticket == null)
			return;
		// These stay empty when the ticket has no line. setOtherTag then takes the non-dynamic
		// path and, matching no tag name, leaves the tag unset.
		String tagName = "";
		String isAppointDynamicLine = "";
		OfficeOrder order = ticket.getOrder();
		TicketDetailViewModle ticketDetailViewModle = new TicketDetailViewModle();
		ticketDetailViewModle.setStatus(ticket.getStatus());
		ticketDetailViewModle.setId(ticket.getId());
		ticketDetailViewModle.setPrice(ticket.getShiftBatch().getPrice());
		ticketDetailViewModle.setShiftId(ticket.getBusLineShiftId());
		ticketDetailViewModle.setNumber(ticket.getPassenger());
		ticketDetailViewModle.setOrderNumber(ticket.getEncryptedOrderNumber());
		ticketDetailViewModle.setBusId(ticket.getBusId());
		if (ticket.getUser() != null) {
			ticketDetailViewModle.setPhone(ticket.getUser().getPhoneNumber());
		}
		Shift shift = ticket.getShift();
		if (shift != null) {
			ticketDetailViewModle.setStartTime(shift.getDepartureAt());
			ticketDetailViewModle.setEndTime(shift.getArrivedAt());
			ticketDetailViewModle.setLineId(shift.getBusLineId());
		}
		Extra extra = ticket.getExtra();
		if (extra != null) {
			ticketDetailViewModle.setStopStation(extra.getGetOffSiteName());
			ticketDetailViewModle.setEmbussingStation(extra.getGetOnSiteName());
		}

		LineNew line = ticket.getLine();
		if (line != null) {
			ticketDetailViewModle.setStartStation(line.getOriginArea());
			ticketDetailViewModle.setEndStation(line.getTerminalArea());
			ticketDetailViewModle.setCity(line.getCity());
			Extra lineExtra = line.getExtra();
			if (lineExtra != null) {
				ticketDetailViewModle.setLimitCheckTicketMinute(lineExtra.getLimitCheckTicketMinute());
			}
			tagName = line.getTagName();
			isAppointDynamicLine = line.getIsAppointDynamicLine();
		}
		Plan plan = ticket.getBatchPlan();
		// Without a batch plan, the ticket is dated by its shift batch, tagged by setOtherTag and
		// judged refundable by getRefundable. With a plan, the validity, stroke table and refund
		// decision come from the plan instead.
		if (plan == null) {
			if(ticket.getExtra()!=null){
				setOtherTag(ticket, ticketDetailViewModle, tagName, isAppointDynamicLine);
			}else{
				setOtherTag(ticket, ticketDetailViewModle, tagName, isAppointDynamicLine);
			}

			String date = ticket.getShiftBatch().getDate();
			ticketDetailViewModle.setDate(date);
			ticketDetailViewModle.setSaleNum(ticket.getBuySeq());
			ticketDetailViewModle.setRefundable(getRefundable(ticket, order, date));

		} else {
			ticketDetailViewModle.setStrokeTables(ticket.getStrokeTable());
			ticketDetailViewModle.setPlanType(plan.getType());
			ticketDetailViewModle.setCurrentDate(ticket.getStrokeDate());
			String startAt = plan.getStartAt();
			String endAt = plan.getEndAt();
			// Validity is both plan dates reformatted from yyyy-MM-dd to yyyy.MM.dd and joined by
			// a hyphen.
			ticketDetailViewModle.setValidity(DateUtil.dateToStr(DateUtil.getDate(startAt, "yyyy-MM-dd"), "yyyy.MM.dd") + "-"
					+ DateUtil.dateToStr(DateUtil.getDate(endAt, "yyyy-MM-dd"), "yyyy.MM.dd"));
			Bus bus = ticket.getBus();
			if (bus != null) {
				ticketDetailViewModle.setLicenseNum(bus.getPlateNumber());
			}
			if (line != null) {
				ticketDetailViewModle.setRouteNum(line.getBusLineNumber());
			}

			String startDate = plan.getStartAt();
			long currentTimeMillis = System.currentTimeMillis();
			// The date is parsed with a date-only pattern, so the time is the start of the plan's
			// first day. A refund needs more than 600000 ms (10 minutes) before that moment. A
			// price that does not parse falls back to 0, which fails the 200 minimum.
			long strokeStartTime = DateUtil.getTimeMillis(startDate, "yyyy-MM-dd");
			int price = Utils.parseInt(plan.getPrice(), 0);
			// 可退票条件：距计划开始日期超过10分钟，状态不是11、12、40，价格不低于200。否则不能退票。
			if (!((strokeStartTime - currentTimeMillis) > (1000 * 60 * 10)) || "11".equals(ticket.getStatus()) || "12".equals(ticket.getStatus())
					|| "40".equals(ticket.getStatus()) || price < 200) {
				ticketDetailViewModle.setRefundable("0");
			} else {
				ticketDetailViewModle.setRefundable("1");
			}
		}
		ticketDetailView.refreshUI(ticketDetailViewModle);
	}

	/**
	 * 设置标签
	 * 
	 * @param ticket
	 * @param ticketDetailViewModle
	 * @param tagName
	 * @param isAppointDynamicLine
	 */
	private void setOtherTag(Ticket ticket, TicketDetailViewModle ticketDetailViewModle, String tagName, String isAppointDynamicLine) {

		// Dynamic lines take the plate from the shift batch's extra rather than from the ticket's
		// bus, and they get DYNAMIC_ORDER whatever the tag name.
		if ("1".equals(isAppointDynamicLine)) {
			ticketDetailViewModle.setTag(DYNAMIC_ORDER);
			ticketDetailViewModle.setLicenseNum(ticket.getShiftBatch().getExtra().getPlate());
			if (ticket.getLine() != null) {
				ticketDetailViewModle.setRouteNum(ticket.getLine().getBusLineNumber());

			}

		} else {
			if (ticket.getLine() != null) {
				ticketDetailViewModle.setRouteNum(ticket.getLine().getBusLineNumber());

			}
			if (ticket.getBus() != null) {
				ticketDetailViewModle.setLicenseNum(ticket.getBus().getPlateNumber());
			}
			// Any other tag name leaves the tag unset.
			if ("上下班".equals(tagName) || "主题线路".equals(tagName)) {
				ticketDetailViewModle.setTag(OFFICE_ORDER);
			} else if ("高铁快巴".equals(tagName)) {
				ticketDetailViewModle.setTag(STATIC_ORDER);
			}
		}
	}

	/**
	 * 获取车票是否可以退票
	 * 
	 * @param ticket
	 * @param order
	 * @param date
	 * @return 0为不可退票,1为可退票
	 */
	private String getRefundable(final Ticket ticket, final OfficeOrder order, String date) {
		// Stays null when the order or its ticket object is missing, which counts as no coupons.
		List<Coupons> coupons = null;
		if (order != null) {
			TicketInfoObject ticketInfoObject = order.getTicketObject();
			if (ticketInfoObject != null) {
				coupons = ticketInfoObject.getCoupons();
			}
		}
		Shift shift = ticket.getShift();
		if (shift == null)
			return "0";
		// Joins the shift batch date with the departure time, parsed as yyyy-MM-dd HH:mm. A
		// departure 15 minutes away gives a diff of 900000, past the 600000 limit. A departure 5
		// minutes away gives 300000, so the ticket is not refundable.
		String shiftAt = date + " " + shift.getDepartureAt();

		LogUtils.info("TicketDetailPresenter", shiftAt);
		long currentTime = System.currentTimeMillis();
		long planShiftAt = DateUtil.getTimeMillis(shiftAt, "yyyy-MM-dd HH:mm");
		long diff = planShiftAt - currentTime;
		LogUtils.info("TicketDetailPresenter", "diff" + diff);
		// A price that does not parse becomes 0, which fails the 200 minimum.
		int price = Utils.parseInt(ticket.getPrice(), 0);
		// 可退票条件：未使用优惠券，距发车超过10分钟，价格不低于200，状态不是11、12、40，票类不是2。否则不能退票。
		if (((coupons != null && coupons.size() > 0) || (!(diff > (1000 * 60 * 10))) || (price < 200) || "11".equals(ticket.getStatus()) || "12".equals(ticket
				.getStatus())) || "40".equals(ticket.getStatus()) || "2".equals(ticket.getBusTicketClassId())) {
			return "0";
		} else {
			return "1";
		}
	}

	/**
	 * 发送车票刷新广播
	 */
	private void sendTicketRefreshBroadCast() {
		// Local broadcasts reach only receivers in this app's process that are registered for this
		// action.
		LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(mContext);
		Intent intent = new Intent();
		intent.setAction("ACTION_REFRESH_TICKET_LIST");
		broadcastManager.sendBroadcast(intent);
	}
	
	private void testTicketDetail(){
		// The real listener is kept for delegation, so the test path reuses the normal loading,
		// error and dealResult handling.
		final LoadTicketDetailTaskListener loadTicketDetailTaskListener = new LoadTicketDetailTaskListener();
		mTaskListener = new TaskListener<LoadTicketDetailResult>() {

			@Override
			public void onTaskStart(TaskListener<LoadTicketDetailResult> taskListener) {
				loadTicketDetailTaskListener.onTaskStart(taskListener);
			}

			@Override
			public void onTaskComplete(TaskListener<LoadTicketDetailResult> taskListener, LoadTicketDetailResult data, Exception e) {
				// Whatever the network returned is dropped, along with any exception. The reply is
				// rebuilt from the asset file with Gson and passed on with no exception.
				String json = com.prirarix.ebus.util.Utils.getFromAssets(mContext,"ticket_detail.json");
				LoadTicketDetailResult ticketDetailResult = new Gson().fromJson(json, LoadTicketDetailResult.class);
				
				loadTicketDetailTaskListener.onTaskComplete(taskListener, ticketDetailResult, null);
			}
		};
	}
}
