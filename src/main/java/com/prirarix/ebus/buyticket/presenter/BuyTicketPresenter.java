/*
 * Drives the ticket-buying screen by starting three network tasks (line detail, discount check and
 * order confirmation). Each task has its own listener, which turns the result into calls on
 * IBuyTicketView. For line detail, dealResult builds the station lists from the first shift's
 * checkpoints. It then builds per-shift lists whose index i describes shift i: batches with their
 * status, a date-to-price map, week and month plans, and plan texts. All of these reach the view
 * together through renderUI. getExtraTag must run before the segmented-price loop, because it
 * rebuilds the extraPriceList field that loop reads.
 */
package com.prirarix.ebus.buyticket.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.prirarix.ebus.buyticket.biz.ConfrimOrderTaskParam;
import com.prirarix.ebus.buyticket.modle.DiscountValidityResult;
import com.prirarix.ebus.buyticket.modle.StationModle;
import com.prirarix.ebus.buyticket.modle.TicketInfo;
import com.prirarix.ebus.buyticket.view.IBuyTicketView;
import com.prirarix.ebus.modle.netresult.Batches;
import com.prirarix.ebus.modle.netresult.BuyTicketDetail;
import com.prirarix.ebus.modle.netresult.BuyTicketResult;
import com.prirarix.ebus.modle.netresult.CanNotBuy;
import com.prirarix.ebus.modle.netresult.Checkpoints;
import com.prirarix.ebus.modle.netresult.ConfrimOrderModle;
import com.prirarix.ebus.modle.netresult.Extra;
import com.prirarix.ebus.modle.netresult.LineNew;
import com.prirarix.ebus.modle.netresult.LoadCreateOrderResult;
import com.prirarix.ebus.modle.netresult.MonthPlans;
import com.prirarix.ebus.modle.netresult.SegmentedPrice;
import com.prirarix.ebus.modle.netresult.Shifts;
import com.prirarix.ebus.modle.netresult.WeekPlans;
import com.prirarix.ebus.task.BuyTicketTask;
import com.prirarix.ebus.task.ConfrimOrderTask;
import com.prirarix.ebus.task.DiscountValidityTask;
import com.prirarix.ebus.util.CommenExceptionTools;
import com.prirarix.ebus.util.ExceptionTools;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class BuyTicketPresenter {

	/**
	 * Receives every loading, error and render call made by the listeners below.
	 */
	private IBuyTicketView view;
	/**
	 * Passed to CommenExceptionTools for server codes that have no specific handling here.
	 */
	private Activity activity;

	private ArrayList<Extra> extraPriceList;// 票价的集合
	private List<List<SegmentedPrice>> segmentedPriceList;// 分段票价的集合

	private HashMap<Integer, Extra> extraHashMap;


	public BuyTicketPresenter(IBuyTicketView view,  Activity activity) {
		this.view = view;
		this.activity = activity;
	}



	/**
	 * The listener shows loading on start; dealResult runs only when there is no network error and
	 * the result reports success.
	 */
	public void loadBuyTicketDetail(String id) {
		BuyTicketListener listener = new BuyTicketListener();
		BuyTicketTask task = new BuyTicketTask(listener, BuyTicketResult.class, id);
		task.execute();
	}
	
	/**
	 * All four ids are passed through unchanged; the listener treats codes 62002 and 62003 apart
	 * from other failures.
	 */
	public void checkDiscount(String batchIdArray, String couponId,String getOnSiteId,String getOffSiteId){
		DiscountValidityTask.DiscountValidTaskParam param = new DiscountValidityTask.DiscountValidTaskParam();
		param.batchIdArray = batchIdArray;
		param.couponId = couponId;
		param.getOnSiteId = getOnSiteId;
		param.getOffSiteId = getOffSiteId;
		DiscountValidityTaskListener listener = new DiscountValidityTaskListener();
		DiscountValidityTask task = new DiscountValidityTask(listener, DiscountValidityResult.class, param);
		task.execute();
	}
	
	/**
	 * planType is captured in the listener so that a stock shortage (51003) can choose between the
	 * per-date message and the week/month message.
	 */
	public void confrimOrder(ConfrimOrderTaskParam param) {
		ConfirmOrderTaskListener listener = new ConfirmOrderTaskListener(param.planType);
		ConfrimOrderTask task = new ConfrimOrderTask(listener, LoadCreateOrderResult.class, param);
		task.execute();
	}

	private class BuyTicketListener implements TaskListener<BuyTicketResult> {
		@Override
		public void onTaskStart(TaskListener<BuyTicketResult> listener) {
			view.showLoading();
		}

		@Override
		public void onTaskComplete(TaskListener<BuyTicketResult> listener, BuyTicketResult result, Exception e) {
			view.hideLoading();
			// A network error shows the error view and nothing else; a null result without a
			// network error causes no view call beyond hiding the loading indicator.
			if (ExceptionTools.isNetError(e)) {
				view.showErrorView();
			} else if (result != null && result.isSuccess()) {
				dealResult(result);	
			} else if (result != null) {
				CommenExceptionTools.dealException(activity, result.getmState(), "");
			}
		}
	}
	
	/**
	 * Treats result.data as a BuyTicketDetail with a non-null line; when the line has no shifts,
	 * renderUI is never called.
	 */
	private void dealResult(BuyTicketResult result){
		//处理list
		BuyTicketDetail detail = (BuyTicketDetail) result.data;
		ArrayList<StationModle> startList = new ArrayList<StationModle>();
		ArrayList<StationModle> endList = new ArrayList<StationModle>();
		
		List<Shifts> shifts = detail.getLine().getShifts();
		StationModle stationModle = null;
		if ((null != shifts) && (shifts.size() > 0)) {
			// Stations come only from the first shift, so a stop that appears only on later shifts
			// never reaches startList or endList. A stop whose starting flag is "1" is a boarding
			// station; any other value, null included, puts it in endList.
			List<Checkpoints> checkpoints = shifts.get(0).getCheckpoints();
			for (int i = 0; i < checkpoints.size(); i++) {
				stationModle = new StationModle();
				Checkpoints checkpoint = checkpoints.get(i);
				String starting = checkpoint.getStop().getStarting();
				stationModle.station = checkpoint.getStop().getTitle();
				stationModle.id = checkpoint.getStop().getId();
				if ("1".equals(starting)) {
					stationModle.start = "1";
					startList.add(stationModle);
				} else {
					stationModle.start = "0";
					endList.add(stationModle);
				}
			}
			
			ArrayList<ArrayList<String>> depatureTimeList1 = new ArrayList<ArrayList<String>>();
			// Yields one list of arrival times per boarding station, matched by stop title across
			// every shift.
			depatureTimeList1 = getDepatureTimeList1(shifts, startList);
			
			
			// Must come before the loop below, which reads the extraPriceList field this call
			// replaces.
			getExtraTag(detail);
			
			List<Integer> passengerNumberList = getPassengerNumber(detail);
			
			// segmentedPriceList is reassigned only when extraPriceList has entries; otherwise
			// renderUI receives whatever the field already held, possibly null.
			if (extraPriceList != null && extraPriceList.size() > 0) {
				segmentedPriceList = new ArrayList<List<SegmentedPrice>>();
				for (int i = 0; i < extraPriceList.size(); i++) {
					List<SegmentedPrice> segmentedPrice = extraPriceList.get(i).getSegmentedPrice();
					segmentedPriceList.add(segmentedPrice);
				}
			}
				
			ArrayList<HashMap<String, Integer>> priceLists = new ArrayList<HashMap<String, Integer>>();
			ArrayList<ArrayList<TicketInfo>> ticketInfolists = new ArrayList<ArrayList<TicketInfo>>();
			ArrayList<List<WeekPlans>> multiWeekTicketPriceLists = new ArrayList<List<WeekPlans>>();
			ArrayList<List<MonthPlans>> multiMonthTicketPriceLists = new ArrayList<List<MonthPlans>>();
			
			ArrayList<String> weekTicketDiscountList = new ArrayList<String>();
			ArrayList<String> weekTicketInfoList = new ArrayList<String>();
			ArrayList<String> mouthTicketDiscountList = new ArrayList<String>();
			ArrayList<String> mouthTicketInfoList = new ArrayList<String>();
			
			
			// Every list filled in this loop gains exactly one entry per shift, so index i in each
			// of them refers to shifts.get(i).
			for (int i = 0; i < shifts.size(); i++) {
				Shifts shifts2 = shifts.get(i);
				ArrayList<TicketInfo> ticketInfoList = new ArrayList<TicketInfo>();
				HashMap<String, Integer> priceList = new HashMap<String, Integer>();// 存放路线的价格的集合
				
				List<Batches> batches = shifts2.getBatches();
				if (null != batches && batches.size() > 0) {
					for (int j = 0; j < batches.size(); j++) {
						TicketInfo ticketInfo = new TicketInfo();
						Batches batches2 = batches.get(j);
						ticketInfo.setDate(batches2.getDate());
						ticketInfo.setPrice(batches2.getPrice());
						String status = getStatus(batches2);
						ticketInfo.setId(batches2.getId());
						ticketInfo.setStatus(status);
						ticketInfo.setDepartureAt(batches2.getDepartureAt());
						ticketInfoList.add(ticketInfo);
						// The map is keyed by date, so when two batches share a date only the
						// later batch's price survives.
						priceList.put(batches2.getDate(), batches2.getPrice());
					}
				}
				
				priceLists.add(priceList);
				ticketInfolists.add(ticketInfoList);
				multiWeekTicketPriceLists.add(shifts2.getWeekPlans());
				multiMonthTicketPriceLists.add(shifts2.getMonthPlans());
				weekTicketDiscountList.add(shifts2.getExtra().getWeekPlanDiscount());
				weekTicketInfoList.add(shifts2.getExtra().getWeekPlanDesc());
				mouthTicketDiscountList.add(shifts2.getExtra().getMonthPlanDiscount());
				mouthTicketInfoList.add(shifts2.getExtra().getMonthPlanDesc());	
			}
			
			view.renderUI(startList, endList, depatureTimeList1,ticketInfolists, multiWeekTicketPriceLists, multiMonthTicketPriceLists,
					segmentedPriceList, priceLists, passengerNumberList, weekTicketDiscountList,weekTicketInfoList,mouthTicketDiscountList,mouthTicketInfoList);
		}

	}
	
	private List<Integer> getPassengerNumber(BuyTicketDetail detail) {
		List<Integer> passengerNumberList = new ArrayList<Integer>();
		LineNew line = detail.getLine();
		Extra extra1 = line.getExtra();
		for (Shifts shifts : line.getShifts()) {
			List<Batches> tempBatches = shifts.getBatches();
			Extra extra2 = shifts.getExtra();
			if (tempBatches != null && tempBatches.size() > 0 && tempBatches.get(0).getExtra() != null&&tempBatches.get(0).getExtra().getPassenger()!=0) {
				 passengerNumberList.add(tempBatches.get(0).getExtra().getPassenger());
			} else if (extra2 != null&&extra2.getPassenger()!=0) {
				passengerNumberList.add(extra2.getPassenger());
			} else if (extra1 != null){
				passengerNumberList.add(extra1.getPassenger());
			}
		}
		
		// A count of zero is replaced by 1; every other value is kept as it is.
		for(int i=0;i<passengerNumberList.size();i++){
			if(passengerNumberList.get(i)==0){
				passengerNumberList.set(i, 1);
			}
		}
		
		return passengerNumberList;
	}
	
	/**
	 * 判断分段价的信息在extra的哪个位置上
	 * 
	 * @param detail
	 */
	private void getExtraTag(BuyTicketDetail detail) {
		LineNew lineNew = detail.getLine();
		// If any shift carries segmented prices, the per-shift extras are used as they stand, null
		// entries included. Otherwise the list is rebuilt from the line-level extra: it is
		// repeated once per shift when it has segmented prices, and the list is left empty when it
		// does not.
		boolean segmentedPriceTag = false;
		extraPriceList = new ArrayList<Extra>();
		for (int i = 0; i < lineNew.getShifts().size(); i++) {
			Extra extra2 = lineNew.getShifts().get(i).getExtra();
			if (extra2 != null && extra2.getSegmentedPrice() != null) {
				segmentedPriceTag = true;
			}
			extraPriceList.add(extra2);
		}

		if (segmentedPriceTag == false) {
			extraPriceList = new ArrayList<Extra>();
			for (int i = 0; i < lineNew.getShifts().size(); i++) {
				Extra extra1 = lineNew.getExtra();
				if (extra1 != null && extra1.getSegmentedPrice() != null) {
					extraPriceList.add(lineNew.getExtra());
				}
			}
		}
	}
	
	/**
	 * For each boarding station, scans every shift and takes the arrival time of the first
	 * checkpoint whose stop title equals the station name. A shift without that stop adds nothing,
	 * so a station's list can hold fewer times than there are shifts.
	 */
	private ArrayList<ArrayList<String>> getDepatureTimeList1(List<Shifts> shifts , ArrayList<StationModle> startList) {
		ArrayList<ArrayList<String>> result = new ArrayList<ArrayList<String>>();
		if ((null != startList) && (startList.size() > 0)) {
			for (int i = 0; i < startList.size(); i++) {
				ArrayList<String> tempList1 = new ArrayList<String>();
				String stationModle = startList.get(i).station;
				for (int j = 0; j < shifts.size(); j++) {
					List<Checkpoints> checkpoints1 = shifts.get(j).getCheckpoints();
					if ((null != checkpoints1) && (checkpoints1.size() > 0)) {
						for (int k = 0; k < checkpoints1.size(); k++) {
							String stop = checkpoints1.get(k).getStop().getTitle();
							if (stationModle.equals(stop)) {
								tempList1.add(checkpoints1.get(k).getArrivedAt());
								break;
							}
						}
					}
				}
				// one list per start station, as BuyTicketActivity indexes it by the station
				result.add(tempList1);
			}
		}
		return result;
	}
	
	/**
	 * Uses the same matching as getDepatureTimeList1, except that the boarding stations are given
	 * as plain title strings.
	 */
	private ArrayList<ArrayList<String>> getDepatureTimeList(List<Shifts> shifts , ArrayList<String> startList) {
		ArrayList<ArrayList<String>> result = new ArrayList<ArrayList<String>>();
		if ((null != startList) && (startList.size() > 0)) {
			for (int i = 0; i < startList.size(); i++) {
				ArrayList<String> tempList1 = new ArrayList<String>();
				String stationModle = startList.get(i);
				for (int j = 0; j < shifts.size(); j++) {
					List<Checkpoints> checkpoints1 = shifts.get(j).getCheckpoints();
					if ((null != checkpoints1) && (checkpoints1.size() > 0)) {
						for (int k = 0; k < checkpoints1.size(); k++) {
							String stop = checkpoints1.get(k).getStop().getTitle();
							if (stationModle.equals(stop)) {
								tempList1.add(checkpoints1.get(k).getArrivedAt());
								break;
							}
						}
					}
				}
				result.add(tempList1);
			}
		}
		return result;
	}

	/**
	 * Checks run in priority order: bought beats closed, and closed beats sold out. bought is
	 * compared with "0", so any other value, null included, counts as bought. Example: 40 seats
	 * with 40 sold gives WITHOUT even when the status is not closed.
	 */
	private String getStatus(Batches batch) {
		// 已经购票 返回BOUGHT
		// 已关闭 返回CLOSED
		// 售完 返回WITHOUT
		// 可售 返回AVAILABLE

		if (!"0".equals(batch.getBought())) {
			return TicketInfo.BOUGHT;
		} else if (TicketInfo.CLOSED.equals(batch.getStatus())) {
			return TicketInfo.CLOSED;
		} else if (batch.getSeats() <= batch.getSoldSeats()) {
			return TicketInfo.WITHOUT;
		} else {
			return TicketInfo.AVAILABLE;
		}

	}
	
	/**
	 * Also an Observer: update asks the view to broadcast a refresh when the payload is 1.
	 */
	private class ConfirmOrderTaskListener implements TaskListener<LoadCreateOrderResult>, Observer {
		
		private String planType;
		
		public ConfirmOrderTaskListener(String planType) {
			this.planType = planType;
		}
		
		@Override
		public void onTaskStart(TaskListener<LoadCreateOrderResult> listener) {
			view.showLoading();
		}

		@Override
		public void onTaskComplete(TaskListener<LoadCreateOrderResult> listener, LoadCreateOrderResult result, Exception e) {
			view.hideLoading();
			// The exception's message handling does not end processing; a non-null result is still
			// dispatched below.
			ExceptionTools.dealWithDefaultErrorMsg(e, "");
			if (result != null) {
				String code = result.getmState();
				if (result.isSuccess()) {
					// A success that carries no data makes no view call.
					if (result.data != null) {
						ConfrimOrderModle model = new ConfrimOrderModle();
						model.orderId = result.data.id;
						model.price = result.data.shouldPay;
						model.outTradeNo = result.data.outTradeNo;
						model.workflow = result.data.workflow;
						view.refreshUI(model);
					}
				} else if ("64002".equals(code)) {// 城市变化的错误码
					view.cityChange();
				} else if ("51003".equals(code)) {// 库存不足
					String showMsg = "";
					// TextUtils.isEmpty treats a null planType as empty. Day tickets get one entry
					// per unavailable date: "已售完" when stock is 0, otherwise "仅剩N张", with entries
					// joined by "、". Example: stock 0 for date A, then stock 2 for date B, gives
					// "库存不足,A已售完、B仅剩2张".
					if (TextUtils.isEmpty(planType)) {
						if (result.data != null) {
							List<CanNotBuy> listBuy = result.data.canNotBuy;
							if (null != listBuy && listBuy.size() > 0) {
								for (int i = 0; i < listBuy.size(); i++) {
									int stock = listBuy.get(i).getStock();
									String date = getTime(listBuy.get(i).getDate());
									if (stock == 0) {
										if (i == listBuy.size() - 1) {
											showMsg += date + "已售完";
										} else {
											showMsg += date + "已售完、";
										}
									} else {
										if (i == listBuy.size() - 1) {
											showMsg += date + "仅剩" + stock + "张";
										} else {
											showMsg += date + "仅剩" + stock + "张";
											showMsg += "、";
										}
									}
								}
							}
						}
						showMsg = "库存不足," + showMsg;
						view.dealTicketNothing(showMsg, "重新选择");
					} else {
						showMsg = "线路太火爆，月票（周票）已售完，看看日票吧";
						view.dealTicketNothing(showMsg, "确定");
					}
					
				} else if ("51005".equals(code)) {
					view.showStopSellTicket();
				} else if ("52003".equals(code)) {
					view.nonRepeatedBuyTicket("已购买过该张票");
				} else if ("62002".equals(code)) {
					view.showDiscountExpired();
				} else if ("62003".equals(code)) {
					view.showDiscountUsed();
				} else if ("52011".equals(code) || "53001".equals(code) || "54002".equals(code) || "55002".equals(code)
						|| "55005".equals(code)) {
					// These five codes all lead to the same route-update prompt.
					view.routeChange("线路有更新，请重新购票");
				} else if ("69003".equals(code) || "69004".equals(code)) {
					view.routeMonthChange("线路状态有更新，请重新下单");
				} else {
					// Every code not matched above goes to the shared handler with an empty
					// message.
					CommenExceptionTools.dealException(activity, result.getmState(), "");
				}
			}
		}
		
		/**
		 * Rebuilds a dash-separated date from its second and third parts, so "y-m-d" becomes
		 * "m月d日". Input with fewer than three parts becomes an empty string, and the message entry
		 * then shows only the stock text.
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
			// data is cast to Integer, so the observable must pass an Integer; values other than 1
			// do nothing.
			if ((Integer) data == 1) {
				view.sendBroadcastRefresh();
			}
		}
		
	}
	
	/**
	 * Handles discount codes 62002 and 62003 with their own views; any other failure goes to
	 * CommenExceptionTools with a null message.
	 */
	private class DiscountValidityTaskListener implements TaskListener<DiscountValidityResult>{
		@Override
		public void onTaskStart(TaskListener<DiscountValidityResult> listener){
			view.showLoading();
		}
		
		@Override
		public void onTaskComplete(TaskListener<DiscountValidityResult> listener,DiscountValidityResult result,Exception e){
			view.hideLoading();
			ExceptionTools.dealWithDefaultErrorMsg(e, "");
			if(result!=null){
				if(result.isSuccess()){
					view.refreshDiscountView(result);
				}else if("62002".equals(result.getmState())){
					view.showDiscountExpired();
				}else if("62003".equals(result.getmState())){
					view.showDiscountUsed();
				}else{
					CommenExceptionTools.dealException(activity, result.getmState(), null);
				}
			}
		}
		
	}

}
