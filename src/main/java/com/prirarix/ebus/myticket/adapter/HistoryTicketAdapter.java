/*
 * Binds each ticket list item to a reused ticket_item row whose route view shows stations, price,
 * ticket count, status code, a time and a coloured status label. Crowd-funded tickets and single
 * tickets take separate branches for the time and the label, and each row keeps its item as its
 * view tag.
 */
package com.prirarix.ebus.myticket.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.draronia.ablib.adapter.BaseListAdapter;
import com.prirarix.ebus.R;
import com.prirarix.ebus.myticket.bean.TicketListViewModle;
import com.prirarix.ebus.view.TicketListRouteView;

/**
 * 历史车票遍历器
 */
public class HistoryTicketAdapter extends BaseListAdapter<TicketListViewModle> {

    /**
     * Used only to inflate new rows.
     */
    private Context context;

    public HistoryTicketAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A null convertView means there is no row to recycle; a recycled row still holds the
        // previous item's values, so the fields below are set again on each call.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.ticket_item, null);
        }
        TicketListViewModle model = (TicketListViewModle) getItem(position);

        TicketListRouteView viewById = (TicketListRouteView) convertView.findViewById(R.id.ruteView);//线路
        viewById.setStartStation(model.getStartStation());
        viewById.setEndStation(model.getEndStation());
        viewById.setPrice(model.getPriceStr());
        viewById.setStatus(model.getStatus());
        viewById.setTicketNum(model.getNumber());

        if (model.isCrowdTicket()) {
            viewById.setTime(model.getStartTime());
            // A refund outranks the crowd state: with refunded "1" the label is 已退票 whatever
            // crowdState holds.
            if (model.hasRefund()) {
                viewById.setStatusText("已退票");
                viewById.setStatusColor(R.color.grey2);
                viewById.crowdFail();
            } else {
                // Clears the label first, so a crowdState such as "21", which matches none of the
                // three checks below, leaves it empty. All three compare the same string, so at
                // most one applies.
                viewById.setStatusText("");
                if (model.crowding()) {
                    viewById.setStatusText("众筹中");
                    viewById.setStatusColor(R.color.font_orange);
                    viewById.showOrange();
                }
                if (model.crowdSuccess()) {
                    viewById.setStatusText("众筹成功");
                    viewById.setStatusColor(R.color.commen_green);
                    viewById.showOrange();
                }
                if (model.crowdFaild()) {
                    viewById.setStatusText("众筹失败");
                    viewById.setStatusColor(R.color.grey2);
                    viewById.crowdFail();
                }
            }
        }

        // Runs after the crowd block, so when both flags are set this block's time, and its label
        // for a matching code, win. For a start of 08:30 dated today, getofficeTime gives "今天
        // 08:30"; otherwise it gives the date and the time.
        if (model.isTicket()) {
            viewById.setTime(model.getofficeTime());
            if ("10".equals(model.getStatus())) {
                viewById.setStatusText("未使用");
                viewById.setStatusColor(R.color.commen_green);
            } else if ("11".equals(model.getStatus())) {
                viewById.setStatusText("已使用");
                viewById.setStatusColor(R.color.grey2);
            } else if ("12".equals(model.getStatus())) {
                viewById.setStatusText("已过期");
                viewById.setStatusColor(R.color.grey2);
            } else if ("40".equals(model.getStatus())) {
                viewById.setStatusText("已退票");
                viewById.setStatusColor(R.color.grey2);
            }
        }
        convertView.setTag(model);
        return convertView;
    }
}
