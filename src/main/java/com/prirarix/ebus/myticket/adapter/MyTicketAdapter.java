/*
 * Binds each ticket row to its route view and a state label in convert. Start station, end
 * station, price and status are set for every item. The time, state text, color and route style
 * depend on the kind of order. Unpaid office or crowd orders, crowd tickets and ordinary tickets
 * are tested by separate if blocks, not an else chain. An item matching several kinds therefore
 * ends with the time and label of the last block that matches.
 */
package com.prirarix.ebus.myticket.adapter;

import android.content.Context;
import android.widget.TextView;

import com.prirarix.ebus.R;
import com.prirarix.ebus.adapter.CommonAdapter;
import com.prirarix.ebus.adapter.ViewHolder;
import com.prirarix.ebus.myticket.bean.TicketListViewModle;
import com.prirarix.ebus.view.UpdateRouteDateAndPriceView;

import java.util.List;

public class MyTicketAdapter extends CommonAdapter<TicketListViewModle> {

    public MyTicketAdapter(Context context, List<TicketListViewModle> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);

    }

    @Override
    public void convert(ViewHolder helper, TicketListViewModle item, int postion) {


        UpdateRouteDateAndPriceView ruteView = helper.getView(R.id.ruteView);
        ruteView.setStartStation(item.getStartStation());
        ruteView.setEndStation(item.getEndStation());
        ruteView.setPrice(item.getPriceStr());
        ruteView.setStatus(item.getStatus());
        TextView states=helper.getView(R.id.state);
        // Office or crowd orders show 未支付 in orange together with their start time.
        if(item.isIsofficeOrder()||item.isCrowdOrder()){
            ruteView.setTime(item.getStartTime());
            states.setText("未支付");
            states.setTextColor(mContext.getResources().getColor(R.color.font_orange));
            ruteView.showOrange();
        }
        if(item.isCrowdTicket()){
            ruteView.setTime(item.getStartTime());
            // A refunded crowd ticket shows 已退票 in grey and takes the crowd-failure style,
            // whatever its crowd state.
            if(item.hasRefund()){
                states.setText("已退票");
                states.setTextColor(mContext.getResources().getColor(R.color.grey2));
                ruteView.crowdFail();
            }else {
                // These three checks are not exclusive either; if more than one is true, the later
                // block's text and color win, e.g. crowdFaild overrides crowdSuccess.
                if(item.crowding()) {
                    states.setText("众筹中");
                    states.setTextColor(mContext.getResources().getColor(R.color.font_orange));
                    ruteView.showOrange();
                }
                if(item.crowdSuccess()) {
                    states.setText("众筹成功");
                    states.setTextColor(mContext.getResources().getColor(R.color.commen_green));
                    ruteView.showOrange();
                }
                if(item.crowdFaild()) {
                    states.setText("众筹失败");
                    states.setTextColor(mContext.getResources().getColor(R.color.grey2));
                    ruteView.crowdFail();
                }

            }

        }
        // Regular tickets use the office time and map the status code as follows: 10 is unused
        // (green), 11 is used, 12 is expired and 40 is refunded (all grey). Any other code leaves
        // the state view unchanged.
        if(item.isTicket()){
            ruteView.setTime(item.getofficeTime());
            if("10".equals(item.getStatus())) {
                states.setText("未使用");
                states.setTextColor(mContext.getResources().getColor(R.color.commen_green));

            }
            else if("11".equals(item.getStatus())) {
                states.setText("已使用");
                states.setTextColor(mContext.getResources().getColor(R.color.grey2));
            }
            else if("12".equals(item.getStatus())) {
                states.setText("已过期");
                states.setTextColor(mContext.getResources().getColor(R.color.grey2));
            }
            else if("40".equals(item.getStatus())) {
                states.setText("已退票");
                states.setTextColor(mContext.getResources().getColor(R.color.grey2));
            }

        }






    }
}
