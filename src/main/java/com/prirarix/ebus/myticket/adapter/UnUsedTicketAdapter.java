/*
 * Binds each unused ticket item to a reused ticket_item row, showing stations, price, ticket
 * count, status code, a time and a coloured status label. The row's label and look are reset
 * first. Crowd-funded tickets then take their time and label from the refund flag and the crowd
 * state, and single tickets from the status code. The item is kept as the row's view tag.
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
 * 未使用的车票遍历器
 */
public class UnUsedTicketAdapter extends BaseListAdapter<TicketListViewModle> {

    private Context context;

    public UnUsedTicketAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflates only when there is no recycled row to reuse.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.ticket_item, null);
        }
        TicketListViewModle model = (TicketListViewModle) getItem(position);

        TicketListRouteView viewById = (TicketListRouteView) convertView.findViewById(R.id.ruteView);
        // A reused row loses the previous item's status text and style first, so an item whose codes
        // match no branch below shows no status in the inflated row's look.
        viewById.setStatusText("");
        viewById.showOrange();
        viewById.setStartStation(model.getStartStation());
        viewById.setEndStation(model.getEndStation());
        viewById.setPrice(model.getPriceStr());
        viewById.setTicketNum(model.getNumber());
        viewById.setStatus(model.getStatus());

        if (model.isCrowdTicket()) {
            viewById.setTime(model.getStartTime());
            // A refund flag of "1" wins over any crowd state and switches the row to the crowdFail
            // look.
            if (model.hasRefund()) {
                viewById.setStatusText("已退票");
                viewById.setStatusColor(R.color.grey2);
                viewById.crowdFail();
            } else {
                // No else branch is needed for the label, because it was cleared above. A
                // crowdState of "21", which none of these checks match, therefore shows an empty
                // label; at most one check can match, since all three compare the same string.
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

        // Runs after the crowd block, so when both flags are set its time and any matching label
        // overwrite the crowd ones. For a start of 07:45 dated today, getofficeTime yields "今天
        // 07:45".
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
        // Stores the item on the row, so code that holds only the view can read the item back with
        // getTag.
        convertView.setTag(model);
        return convertView;
    }
}
