/*
 * Builds list requests for the user's ticket screens and turns the server replies into calls on
 * ITicketListView. Each public load method fills an OfficeTicketListParam or OrderTicketListParam
 * with a fixed type, tag id and status filter, then hands it to TicketBiz together with a fresh
 * listener holding the caller's mode. OfficeTicketTaskListener forwards the raw ticket and crowd
 * lists to the view. OrderTicketTaskListener passes order data through dealOrderResult, which
 * flattens crowd and office orders into TicketListViewModle rows. Every listener shows and hides
 * the loading indicator only in MODE_DEFAULT, and always calls refreshcomplete.
 */
package com.prirarix.ebus.myticket.presenter;

import android.app.Activity;
import android.content.Context;

import com.draronia.ablib.utils.Utils;
import com.prirarix.ebus.Const;
import com.prirarix.ebus.modle.netresult.CrowdOrder;
import com.prirarix.ebus.modle.netresult.CrowdTicket;
import com.prirarix.ebus.modle.netresult.LineNew;
import com.prirarix.ebus.modle.netresult.LoadOrderListResult;
import com.prirarix.ebus.modle.netresult.LoadTicketListResult;
import com.prirarix.ebus.modle.netresult.OfficeOrder;
import com.prirarix.ebus.modle.netresult.OrderListData;
import com.prirarix.ebus.modle.netresult.SampleTicket;
import com.prirarix.ebus.modle.netresult.Shift;
import com.prirarix.ebus.modle.netresult.Ticket;
import com.prirarix.ebus.modle.netresult.TicketInfoObject;
import com.prirarix.ebus.modle.netresult.TicketShift;
import com.prirarix.ebus.myticket.bean.TicketListViewModle;
import com.prirarix.ebus.myticket.biz.ITicketBiz;
import com.prirarix.ebus.myticket.biz.TicketBiz;
import com.prirarix.ebus.myticket.view.ITicketListView;
import com.prirarix.ebus.task.LoadOfficeTicketListTask.OfficeTicketListParam;
import com.prirarix.ebus.task.LoadOrderTicketListTask.OrderTicketListParam;
import com.prirarix.ebus.util.CommenExceptionTools;
import com.prirarix.ebus.util.ExceptionTools;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.ArrayList;
import java.util.List;

public class TicketListPresenter {

	
	/**
	 * Only mode 1 drives the loading indicator; any other mode value (for example a
	 * pull-to-refresh reload) skips showLoading/hideLoading but still receives refreshcomplete and
	 * the result.
	 */
	private final int MODE_DEFAULT = 1;
	private Context context;
	private Activity activity;
	private ITicketListView ticketListView;
	private ITicketBiz ticketBiz;
	
	public TicketListPresenter(Context context, ITicketListView ticketListView) {
		this.context = context;
		// The context is cast to Activity, so constructing this presenter with a non-Activity
		// Context throws ClassCastException; the activity is later handed to CommenExceptionTools
		// on server errors.
		this.activity = (Activity) context;
		this.ticketListView = ticketListView;
		ticketBiz = new TicketBiz();
	}

	
	/**
	 * Current-ticket lists send status "10"; the office, train, theme and holiday variants differ
	 * only in officeTagId ("1", "2", "3", "4").
	 */
	public void loadOfficeTicketList(int page, int mode) {
		OfficeTicketListParam param = new OfficeTicketListParam();
		param.type = "office";
		param.officeTagId = "1";
		param.status = "10";
		// The page number is sent as a string, e.g. page 2 becomes "2".
		param.currentPage = page + "";
		OfficeTicketTaskListener listener = new OfficeTicketTaskListener(mode);
		ticketBiz.loadOfficeTicketList(param, listener);
	}

	public void loadTrainTicketList(int page, int mode) {
		OfficeTicketListParam param = new OfficeTicketListParam();
		param.type = "office";
		param.officeTagId = "2";
		param.status = "10";
		param.currentPage = page + "";
		OfficeTicketTaskListener listener = new OfficeTicketTaskListener(mode);
		ticketBiz.loadOfficeTicketList(param, listener);
	}

	public void loadThemeTicketList(int page, int mode) {
		OfficeTicketListParam param = new OfficeTicketListParam();
		param.type = "office";
		param.officeTagId = "3";
		param.status = "10";
		param.currentPage = page + "";
		OfficeTicketTaskListener listener = new OfficeTicketTaskListener(mode);
		ticketBiz.loadOfficeTicketList(param, listener);
	}

	/**
	 * The crowd variant uses type "crowd.office", sets no officeTagId and adds two shift status
	 * filters.
	 */
	public void loadCrowdTicketList(int page, int mode) {
		OfficeTicketListParam param = new OfficeTicketListParam();
		param.type = "crowd.office";
		param.status = "10";
		param.currentPage = page + "";
		param.shiftStatus1 = "10";
		param.shiftStatus2 = "20";
		OfficeTicketTaskListener listener = new OfficeTicketTaskListener(mode);
		ticketBiz.loadOfficeTicketList(param, listener);
	}
	
	/**
	 * The month variants set no status; they ask for withBatchPlan "1" and ticketClassId "3" with
	 * the same officeTagId values as the plain lists.
	 */
	public void loadMonthOfficeTicketList(int page, int mode) {
		OfficeTicketListParam param = new OfficeTicketListParam();
		param.type = "office";
		param.officeTagId = "1";
		param.currentPage = page + "";
		param.withBatchPlan = "1";
		param.ticketClassId = "3";
		OfficeTicketTaskListener listener = new OfficeTicketTaskListener(mode);
		ticketBiz.loadOfficeTicketList(param, listener);
	}
	public void loadMonthHolidayTicketList(int page, int mode) {
		OfficeTicketListParam param = new OfficeTicketListParam();
		param.type = "office";
		param.officeTagId = "4";
		param.currentPage = page + "";
		param.withBatchPlan = "1";
		param.ticketClassId = "3";
		OfficeTicketTaskListener listener = new OfficeTicketTaskListener(mode);
		ticketBiz.loadOfficeTicketList(param, listener);
	}
	public void loadMonthTrainTicketList(int page, int mode) {
		OfficeTicketListParam param = new OfficeTicketListParam();
		param.type = "office";
		param.officeTagId = "2";
		param.currentPage = page + "";
		param.withBatchPlan = "1";
		param.ticketClassId = "3";
		OfficeTicketTaskListener listener = new OfficeTicketTaskListener(mode);
		ticketBiz.loadOfficeTicketList(param, listener);
	}

	public void loadMonthThemeTicketList(int page, int mode) {
		OfficeTicketListParam param = new OfficeTicketListParam();
		param.type = "office";
		param.officeTagId = "3";
		param.currentPage = page + "";
		param.withBatchPlan = "1";
		param.ticketClassId = "3";
		OfficeTicketTaskListener listener = new OfficeTicketTaskListener(mode);
		ticketBiz.loadOfficeTicketList(param, listener);
	}

	/**
	 * Unpaid lists go through loadOrderList instead, with no page number, so the whole order list
	 * comes back in one reply and is handled by OrderTicketTaskListener.
	 */
	public void loadOfficeUnPayTicketList(int mode) {
		
		OrderTicketListParam param= new OrderTicketListParam();
		param.type = "office";
		param.officeTagId = "1";

		OrderTicketTaskListener listener = new OrderTicketTaskListener(mode);
		ticketBiz.loadOrderList(param, listener);
	}

	public void loadTrainUnPayTicketList(int mode) {
		OrderTicketListParam param= new OrderTicketListParam();
		param.type = "office";
		param.officeTagId = "2";
		
		OrderTicketTaskListener listener = new OrderTicketTaskListener(mode);
		ticketBiz.loadOrderList(param, listener);
	}

	public void loadThemeUnPayTicketList(int mode) {
		OrderTicketListParam param= new OrderTicketListParam();
		param.type = "office";
		param.officeTagId = "3";
		
		OrderTicketTaskListener listener = new OrderTicketTaskListener(mode);
		ticketBiz.loadOrderList(param, listener);
	}
	
	/**
	 * The crowd unpaid request has no officeTagId and marks withCrowd "1".
	 */
	public void loadCrowdUnPayTicketList(int mode) {
		
		OrderTicketListParam param= new OrderTicketListParam();
		param.type = "crowd.office";
		param.withCrowd = "1";
		
		OrderTicketTaskListener listener = new OrderTicketTaskListener(mode);
		ticketBiz.loadOrderList(param, listener);
	}

	/**
	 * History lists clear status to "" and filter with three statusArray values instead.
	 */
	public void loadOfficeHistoryTicketList(int page, int mode) {
		OfficeTicketListParam param = new OfficeTicketListParam();
		param.type = "office";
		param.officeTagId = "1";
		param.status = "";
		param.currentPage = page + "";
		param.statusArray1 = "11";
		param.statusArray2 = "12";
		param.statusArray3 = "40";
		OfficeTicketTaskListener listener = new OfficeTicketTaskListener(mode);
		ticketBiz.loadOfficeTicketList(param, listener);
	}

	public void loadTrainHistoryTicketList(int page, int mode) {
		OfficeTicketListParam param = new OfficeTicketListParam();
		param.type = "office";
		param.officeTagId = "2";
		param.status = "";
		param.currentPage = page + "";
		param.statusArray1 = "11";
		param.statusArray2 = "12";
		param.statusArray3 = "40";
		OfficeTicketTaskListener listener = new OfficeTicketTaskListener(mode);
		ticketBiz.loadOfficeTicketList(param, listener);
	}

	public void loadThemeHistoryTicketList(int page, int mode) {
		OfficeTicketListParam param = new OfficeTicketListParam();
		param.type = "office";
		param.officeTagId = "3";
		param.status = "";
		param.currentPage = page + "";
		param.statusArray1 = "11";
		param.statusArray2 = "12";
		param.statusArray3 = "40";
		OfficeTicketTaskListener listener = new OfficeTicketTaskListener(mode);
		ticketBiz.loadOfficeTicketList(param, listener);
	}
	
	/**
	 * The crowd history request filters on the single status "40" and sets no statusArray values.
	 */
	public void loadCrowdHistoryTicketList(int page, int mode) {
		OfficeTicketListParam param = new OfficeTicketListParam();
		param.type = "crowd.office";
		param.status = "40";
		param.currentPage = page + "";
		OfficeTicketTaskListener listener = new OfficeTicketTaskListener(mode);
		ticketBiz.loadOfficeTicketList(param, listener);
	}
	
	public void loadHolidayTicketList(int page, int mode) {
		OfficeTicketListParam param = new OfficeTicketListParam();
		param.type = "office";
		param.officeTagId = "4";
		param.status = "10";
		param.currentPage = page + "";
		OfficeTicketTaskListener listener = new OfficeTicketTaskListener(mode);
		ticketBiz.loadOfficeTicketList(param, listener);
	}
	public void loadHolidayUnPayTicketList(int mode) {
		
		OrderTicketListParam param= new OrderTicketListParam();
		param.type = "office";
		param.officeTagId = "4";
		
		OrderTicketTaskListener listener = new OrderTicketTaskListener(mode);
		ticketBiz.loadOrderList(param, listener);
	}
	public void loadHolidayHistoryTicketList(int page, int mode) {
		OfficeTicketListParam param = new OfficeTicketListParam();
		param.type = "office";
		param.officeTagId = "4";
		param.status = "";
		param.currentPage = page + "";
		param.statusArray1 = "11";
		param.statusArray2 = "12";
		param.statusArray3 = "40";
		OfficeTicketTaskListener listener = new OfficeTicketTaskListener(mode);
		ticketBiz.loadOfficeTicketList(param, listener);
	}
	/**
	 * Each request gets its own listener instance, so the mode captured at call time decides
	 * loading behaviour even when several requests overlap.
	 */
	private class OfficeTicketTaskListener implements TaskListener<LoadTicketListResult> {
		private int mode;

		public OfficeTicketTaskListener(int mode) {
			this.mode = mode;
		}

		@Override
		public void onTaskStart(TaskListener<LoadTicketListResult> task) {
			if (MODE_DEFAULT == mode) {
				ticketListView.showLoading();
			}
		}

		@Override
		public void onTaskComplete(TaskListener<LoadTicketListResult> task, LoadTicketListResult result, Exception e) {
			if (MODE_DEFAULT == mode) {
				ticketListView.hideLoading();
			}
			// refreshcomplete runs before the error check, so a pending refresh indicator is ended
			// on both success and failure.
			ticketListView.refreshcomplete();
			if (ExceptionTools.isNetError(e)) {
				ticketListView.showErrorNet();
			} else {
				// A null result without a network error still shows the root view but calls
				// neither dealResult nor the exception handler.
				ticketListView.showRootView();

				if (result != null) {
					if (result.isSuccess()) {
						// On success the main ticket list and the crowd ticket list are passed to
						// the view unchanged; on failure the server state is handled with an empty
						// message.
						List<Ticket> ticketList = result.getData().getOfficeMain();
						List<CrowdTicket> crowdList = result.getData().getOfficeCrowd();
						ticketListView.dealResult(ticketList, crowdList);
					} else {
						CommenExceptionTools.dealException(activity, result.getmState(), "");
					}
				}
			}
		}
	}

	
	/**
	 * Same flow as OfficeTicketTaskListener, but a successful reply is converted by
	 * dealOrderResult, and a failure passes the server message along with the state.
	 */
	private class OrderTicketTaskListener implements TaskListener<LoadOrderListResult> {
		private int mode;

		public OrderTicketTaskListener(int mode) {
			this.mode = mode;
		}

		@Override
		public void onTaskStart(TaskListener<LoadOrderListResult> task) {
			if (mode == MODE_DEFAULT) {
				ticketListView.showLoading();
			}
		}

		@Override
		public void onTaskComplete(TaskListener<LoadOrderListResult> task, LoadOrderListResult result, Exception e) {
			if (mode == MODE_DEFAULT) {
				ticketListView.hideLoading();
			}
			ticketListView.refreshcomplete();
			if (ExceptionTools.isNetError(e)) {
				ticketListView.showErrorNet();
				ticketListView.hideLoading();
			} else {
				ticketListView.showRootView();
				if (result != null) {
					if (result.isSuccess()) {
						OrderListData data = result.getData();
						if (data != null) {
							dealOrderResult(data);
						} else {
							// A success with no data is shown as an empty list by passing null.
							ticketListView.refreshUI(null);
						}
					} else {
						CommenExceptionTools.dealException(activity, result.getmState(), result.getMessage());						
					}
				}
			}
		}

	}

	// 2 群体票
	// 3 静态订单
	// 4 动态订单
	private static final int OFFICE_ORDER = 1;
	/**
	 * The tag values set on each row match these constants: crowd rows use 2 and month rows 5 as
	 * literals, other office rows use OFFICE_ORDER.
	 */
	private static final int CROWD_ORDER = 2;
	private static final int STATIC_ORDER = 3;
	private static final int DYNAMIC_ORDER = 4;
	private static final int MONTH_ORDER = 5;
	/**
	 * Crowd orders are added first, then office orders, so crowd rows always lead the list; an
	 * empty combined list is reported as null rather than an empty list.
	 */
	public void dealOrderResult(OrderListData orderListData) {
		if (orderListData == null) {
			ticketListView.refreshUI(null);
		} else {
			List<TicketListViewModle> vmList = new ArrayList<TicketListViewModle>();
			List<CrowdOrder> crowd = orderListData.getCrowd();
			if (crowd != null) {
				for (CrowdOrder order : crowd) {
					TicketShift shift = order.getShift();
					TicketListViewModle t = new TicketListViewModle();
					t.setId(order.getId());
					t.setStartStation(shift.getLine().getOriginArea());
					t.setEndStation(shift.getLine().getTerminalArea());
					t.setStartTime(shift.getDepartureAt());
					t.setEndTime(shift.getArrivedAt());
					t.setPrice(order.getShouldPay());
					t.setTag(2);
					t.setCrowdState(order.getShift().getStatus());
					t.setCrowdOrder(true);
					// Remaining tickets are the shift's minimum-seat rule minus seats sold, both
					// parsed with 0 as the default; e.g. "20" and "7" give 13, and the result goes
					// negative once sold seats pass the rule.
					int num = Utils.parseInt(shift.getMinSeatsRule(),0);
					int number2 = Utils.parseInt(shift.getSoldSeats(),0);
					int sub =num-number2;
					t.setRemainTicket(sub);
					// Rows built here always carry refunded "0".
					t.setRefunded("0");
					t.setCity(order.getShift().getLine().getCity());
					vmList.add(t);
				}
			}
			List<OfficeOrder> office = orderListData.getOffice();
			if (office != null) {
				for (OfficeOrder order : office) {
					TicketListViewModle t = new TicketListViewModle();
					// 订单id
					t.setId(order.getId());
					t.setPrice(order.getShouldPay());
					t.setRefunded("0");
					// 判断订单票的类别
					TicketInfoObject ticketObject = order.getTicketObject();
					
					// 月票
					if (Const.TICKET_MONTH_TYPE.equals(ticketObject.getType())) {
						// Month orders read their line and times from the plan's Shift, while
						// other office orders read them from the order's own TicketShift.
						Shift shift = order.getPlan().getShift();
						LineNew line = shift.getLine(); // 线路信息描述
						t.setStartStation(line.getOriginArea());
						t.setEndStation(line.getTerminalArea());
						t.setStartTime(shift.getDepartureAt());
						t.setEndTime(shift.getArrivedAt());
						t.setCity(line.getCity());
						List<SampleTicket> strList = order.getTicketObject().tickets;
						if (strList != null && strList.size() > 0) {
							// passengers are not counted for month tickets, the number stays 0
							int number = 0;
							for (int i = 0; i < strList.size(); i++) {
							}
							t.setNumber(number + "");
						}
						t.setTag(5);
					}else{
						
					
					TicketShift shift = order.getShift();
					LineNew line = shift.getLine(); // 线路信息描述
					t.setStartStation(line.getOriginArea());
					t.setEndStation(line.getTerminalArea());
					t.setStartTime(shift.getDepartureAt());
					t.setEndTime(shift.getArrivedAt());
					t.setCity(line.getCity());
					List<SampleTicket> strList = order.getTicketObject().tickets;
					// The passenger count is the sum over all tickets, e.g. two tickets with 1 and
					// 3 passengers give "4"; with a null or empty ticket list no number is set at
					// all.
					if (strList != null && strList.size() > 0) {
						int number = 0;
						for (int i = 0; i < strList.size(); i++) {
							number += strList.get(i).getPassenger(); // 票数
						}
						t.setNumber(number + ""); // 数量
					}
					t.setTag(OFFICE_ORDER);
					}
					vmList.add(t);
					
				}
			}
			// The view receives null rather than an empty list when neither crowd nor office
			// orders produced a row.
			if (vmList.size() > 0) {
				ticketListView.refreshUI(vmList);
			} else {
				ticketListView.refreshUI(null);
			}
		}
	}
	
	/**
	 * A type of "1" gives tag 4 regardless of the line name; otherwise the first two listed line
	 * names give tag 1 and the last two give 3, and any other name leaves the tag unchanged.
	 */
	private void setOtherTag(TicketListViewModle vm, String lineName, String type) {
		// 动态票
		if ("1".equals(type)) {
			vm.setTag(4);
		} else if ("上下班".equals(lineName)) {
			vm.setTag(1);
		} else if ("主题线路".equals(lineName)) {
			vm.setTag(1);
		} else if ("高铁快巴".equals(lineName) || "假期专线".equals(lineName)) {
			vm.setTag(3);
		}
	}
}
