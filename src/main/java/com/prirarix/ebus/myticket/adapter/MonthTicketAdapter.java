/*
 * Binds each monthly ticket item to a reused ticket_item row showing stations, price, the item's
 * raw date as the time and the status code, plus a label set only for single tickets. The item is
 * kept as the row's view tag.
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
 * 月票遍历器
 */
public class MonthTicketAdapter extends BaseListAdapter<TicketListViewModle> {

    private Context context;

    public MonthTicketAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.ticket_item, null);
        }
        TicketListViewModle modlel = (TicketListViewModle) getItem(position);
        TicketListRouteView viewById = (TicketListRouteView) convertView.findViewById(R.id.ruteView);
        viewById.setStartStation(modlel.getStartStation());
        viewById.setEndStation(modlel.getEndStation());
        viewById.setPrice(modlel.getPriceStr());
        // Shows getDate unchanged, where the other ticket adapters show a start time.
        viewById.setTime(modlel.getDate());
        viewById.setStatus(modlel.getStatus());

        if (modlel.isTicket()) {
            // Code "10" gets an empty label in green; codes other than 10, 12 and 40 set no label
            // or colour here.
            if ("10".equals(modlel.getStatus())) {
                viewById.setStatusText("");
                viewById.setStatusColor(R.color.commen_green);
            } else if ("12".equals(modlel.getStatus())) {
                viewById.setStatusText("已到期");
                viewById.setStatusColor(R.color.grey2);
            } else if ("40".equals(modlel.getStatus())) {
                viewById.setStatusText("已退票");
                viewById.setStatusColor(R.color.grey2);
            }
        }
        convertView.setTag(modlel);
        return convertView;
    }
}
