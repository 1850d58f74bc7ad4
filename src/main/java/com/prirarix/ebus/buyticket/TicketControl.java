/*
 * Styles one calendar cell view from a TicketInfo and records the cell's state both as view tags
 * and on the TicketInfo, all inside the constructor. The showTag value (no ticket, bought,
 * available or closed) picks the colours and label. Only available cells get ticket tag "1" and a
 * click tag that reflects isClick. Available and closed cells also carry a price tag. Nothing is
 * returned; the result is left on the view and the info.
 */
package com.prirarix.ebus.buyticket;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.prirarix.ebus.R;
import com.prirarix.ebus.buyticket.modle.TicketInfo;

public class TicketControl {
    private View convertView;
    private TicketInfo info;
    private Resources resources;
    /**
     * Selection flag, where only 1 counts as selected. The Resources constructor leaves it at 0,
     * so available cells built that way always draw unselected.
     */
    private int isClick;

    public TicketControl(View convertView, TicketInfo info, Resources resources) {
        this.convertView = convertView;
        this.info = info;
        this.resources = resources;
        control();
    }

    public TicketControl(View convertView, TicketInfo info, int isClick, Context context) {
        this.convertView = convertView;
        this.info = info;
        this.resources = context.getResources();
        this.isClick = isClick;
        control();
    }

    private void control() {
        TextView tvNoTicket = (TextView) convertView.findViewById(R.id.state);
        TextView tvDateInCalendar = (TextView) convertView.findViewById(R.id.date_view);
        // Empty placeholder cells skip all styling and text and only get ticket tag "0".
        if (!info.getIsEmpty()) {
            tvDateInCalendar.setText(info.getDate());
            // The four checks are independent ifs, not else-if. A showTag that matches none of
            // them leaves the cell with only its date text and no ticket tag.
            if (TicketInfo.WITHOUT.equals(info.showTag())) {
                convertView.setBackgroundColor(resources.getColor(R.color.white));
                tvNoTicket.setTextColor(resources.getColor(R.color.grey3));
                tvDateInCalendar.setTextColor(resources.getColor(R.color.grey3));
                convertView.setTag(R.id.ticket, "0");
                info.setTag("0");
                tvNoTicket.setText("无票");
            }
            if (TicketInfo.BOUGHT.equals(info.showTag())) {
                convertView.setBackgroundColor(resources.getColor(R.color.white));
                tvNoTicket.setTextColor(resources.getColor(R.color.grey3));
                tvDateInCalendar.setTextColor(resources.getColor(R.color.grey3));
                convertView.setTag(R.id.ticket, "0");
                info.setTag("0");
                tvNoTicket.setText("已购");
            }
            if (TicketInfo.AVAILABLE.equals(info.showTag())) {
                // Example: an available cell with isClick 1 gets the green drawable, white text
                // and click tag "1". With any other value it stays white with black text and click
                // tag "0".
                if (1 == isClick) {
                    convertView.setBackgroundDrawable(resources.getDrawable(R.drawable.green_button));
                    tvNoTicket.setTextColor(resources.getColor(R.color.white));
                    tvDateInCalendar.setTextColor(resources.getColor(R.color.white));
                    convertView.setTag(R.id.click, "1");
                } else {
                    convertView.setBackgroundColor(resources.getColor(R.color.white));
                    tvNoTicket.setTextColor(resources.getColor(R.color.font_black));
                    tvDateInCalendar.setTextColor(resources.getColor(R.color.font_black));
                    convertView.setTag(R.id.click, "0");
                }
                convertView.setTag(R.id.ticket, "1");
                info.setTag("1");
                int price = info.getPrice();
                // Stored as an Integer tag, unlike the String ticket and click tags.
                convertView.setTag(R.id.ticket_price, price);
                tvNoTicket.setText("有票");
            }
            if (TicketInfo.CLOSED.equals(info.showTag())) {
                convertView.setBackgroundColor(resources.getColor(R.color.white));
                tvNoTicket.setTextColor(resources.getColor(R.color.grey3));
                tvDateInCalendar.setTextColor(resources.getColor(R.color.grey3));
                convertView.setTag(R.id.ticket, "0");
                info.setTag("0");
                int price = info.getPrice();
                convertView.setTag(R.id.ticket_price, price);
                // Closed cells keep the price tag but show an empty label.
                tvNoTicket.setText("");
            }
        } else {
            convertView.setTag(R.id.ticket, "0");
            info.setTag("0");
        }
    }
}
