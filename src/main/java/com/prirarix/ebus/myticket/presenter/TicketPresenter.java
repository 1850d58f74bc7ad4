/*
 * Fetches the user's ticket counts per tag with UserTicketTask and tells ITicketView which tab
 * index to open. The listener collects the entries for tag ids "1", "2" and "3", reads their
 * counts and applies a fixed priority to choose index 0, 2 or 3. Server failures go to
 * CommenExceptionTools using the view, cast to Context, as the context.
 */
package com.prirarix.ebus.myticket.presenter;

import android.content.Context;

import com.prirarix.ebus.modle.netresult.UserTicket;
import com.prirarix.ebus.modle.netresult.UserTicketsData;
import com.prirarix.ebus.modle.netresult.UserTicketsResult;
import com.prirarix.ebus.myticket.bean.TicketListViewModle;
import com.prirarix.ebus.myticket.biz.ITicketBiz;
import com.prirarix.ebus.myticket.biz.TicketBiz;
import com.prirarix.ebus.myticket.view.ITicketView;
import com.prirarix.ebus.task.UserTicketTask;
import com.prirarix.ebus.util.CommenExceptionTools;
import com.prirarix.ebus.util.ExceptionTools;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.List;

public class TicketPresenter {

	private ITicketView ticketView;
	private ITicketBiz ticketBiz;

	private int currentPage = 1;
	private int totalPage = 0;

	private final int MODE_DEFAULT = 1;
	private final int MODE_PULL_TO_REFRESH = 2;

	private List<TicketListViewModle> mList;

	private TaskListener mLoadTicketTaskListener;
	private TaskListener mLoadOrderTaskListener;

	private String orderId;
	private Context mContext;

	public TicketPresenter(ITicketView ticketView) {
		this.ticketView = ticketView;
		ticketBiz = new TicketBiz();
		// The view object must also be a Context, or this cast throws ClassCastException at
		// construction.
		mContext = (Context) ticketView;
	}

	public void loadUserTicket() {
		UserTicketTaskListener listener = new UserTicketTaskListener();
		new UserTicketTask(listener, UserTicketsResult.class).execute();
	}

	private class UserTicketTaskListener implements TaskListener<UserTicketsResult> {

		@Override
		public void onTaskStart(TaskListener<UserTicketsResult> task) {

		}

		@Override
		public void onTaskComplete(TaskListener<UserTicketsResult> task, UserTicketsResult data, Exception ex) {
			// The exception is handed to the default error handler first, and the response is
			// still inspected afterwards if it is not null.
			ExceptionTools.dealWithDefaultErrorMsg(ex, null);
			if (data != null) {
				if (data.isSuccess()) {
					UserTicketsData tickets = data.data;
					if (tickets != null) {
						List<UserTicket> list = tickets.tag;
						if (list != null) {
							UserTicket monthTicket = null;
							UserTicket holidayTicket = null;
							UserTicket sampleTicket = null;
							UserTicket t = null;
							// pick the entries for tag ids 1, 2 and 3
							for (int i = 0; i < list.size(); i++) {
								// If the list has several entries with the same tag id, the later
								// one wins.
								t = list.get(i);
								if ("1".equals(t.getTagId())) {
									monthTicket = t;
								} else if ("2".equals(t.getTagId())) {
									holidayTicket = t;
								} else if ("3".equals(t.getTagId())) {
									sampleTicket = t;
								}
							}
							// Priority order: any month tickets give index 0. Both holiday and
							// sample tickets give 0. Holiday only gives 2, sample only gives 3,
							// and all zero gives 0. A missing tag counts as zero.
							int month = monthTicket == null ? 0 : monthTicket.getCount();
							int holiday = holidayTicket == null ? 0 : holidayTicket.getCount();
							int sample = sampleTicket == null ? 0 : sampleTicket.getCount();
							if (month > 0) {
								ticketView.setIndex(0);
								return;
							}
							if (holiday > 0 && sample > 0) {
								ticketView.setIndex(0);
								return;
							}
							if (holiday > 0) {
								ticketView.setIndex(2);
								return;
							}
							if (sample > 0) {
								ticketView.setIndex(3);
								return;
							}
							// This check needs every count to be exactly zero, so when some count
							// is negative and none is positive, setIndex is never called.
							if (month == 0 && holiday == 0 && sample == 0) {
								ticketView.setIndex(0);
								return;
							}
						}
					}
				} else {
					// A failed response reports its state with an empty message and leaves the
					// index unchanged.
					CommenExceptionTools.dealException(mContext, data.getmState(), "");
				}
			}
		}

	}
}
