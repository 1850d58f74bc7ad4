/*
 * Binds each unpaid ticket item to a reused ticket_item row with stations, price, ticket count and
 * start time, and puts the item on the row as its view tag.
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
 * 未支付的车票遍历器
 */
public class UnPayTicketAdapter extends BaseListAdapter<TicketListViewModle> {

    private Context context;

    public UnPayTicketAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.ticket_item, null);
        }
        TicketListViewModle model = (TicketListViewModle) getItem(position);

        TicketListRouteView viewById = (TicketListRouteView) convertView.findViewById(R.id.ruteView);
        viewById.setStartStation(model.getStartStation());
        viewById.setEndStation(model.getEndStation());
        viewById.setPrice(model.getPriceStr());
        // The label, the orange colour and the showOrange look are the same for every row, because
        // getStatus is never read here.
        viewById.setStatusText("未支付");
        viewById.setStatusColor(R.color.font_orange);
        viewById.setTicketNum(model.getNumber());
        viewById.setTime(model.getStartTime());
        viewById.showOrange();
        convertView.setTag(model);
        return convertView;
    }
}
