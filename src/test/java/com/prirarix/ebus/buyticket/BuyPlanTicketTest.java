package com.prirarix.ebus.buyticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AdapterView;

import com.google.gson.JsonObject;
import com.prirarix.ebus.R;
import com.prirarix.ebus.buyticket.modle.WeekDate;
import com.prirarix.ebus.pay.PayActivity;
import com.prirarix.ebus.pay.PayModle;
import com.prirarix.ebus.stubserver.OrderApi;

import org.junit.Test;

/** Week and month tickets (the week / month tabs of ChooseDateActivity). */
public class BuyPlanTicketTest extends BuyFlow {

    @Test
    public void aWeekTicketIsOrderedAfterTheNoRefundNotice() {
        BuyTicketActivity buy = openBuy("101");
        pickStation(buy, R.id.end_station, "张江高科");
        int price = choosePlan(buy, R.id.week);
        // No coupon applies to a week plan here, so the shown price is the plan price alone.
        assertEquals(yuan(price), text(buy, R.id.price_view));
        assertEquals("无可用券", text(buy, R.id.coupon_price));

        buy.findViewById(R.id.pay_button).performClick();
        assertTrue(dialogShown("选择周票或月票，运营日期开始后不能退款，开始前可退"));
        pressPositive();
        PayModle info = payInfo(next(buy, PayActivity.class));
        // Plan orders carry order tag 7 and type office.batchPlan, whereas the day-ticket order in
        // BuyDayTicketTest carries tag 0.
        assertEquals("7", info.orderTag);
        JsonObject order = order(info.orderId);
        assertEquals("office.batchPlan", order.get("type").getAsString());
        assertEquals(String.valueOf(price), order.get("shouldPay").getAsString());

        // once paid, the week shows as bought and can no longer be chosen
        OrderApi.pay(server, info.orderId);
        BuyTicketActivity again = openBuy("101");
        again.findViewById(R.id.ticket_date).performClick();
        ChooseDateActivity choose = next(again, ChooseDateActivity.class);
        choose.findViewById(R.id.week).performClick();
        await(() -> choose.findViewById(R.id.grid_view) != null);
        // The first week now has status 1, against the 2 that choosePlan asserts before buying.
        assertEquals("1", ((WeekDate) ((AdapterView<?>) choose.findViewById(R.id.grid_view)).getItemAtPosition(0)).getStatus());
    }

    @Test
    public void aMonthTicketIsForOneRiderOnly() {
        BuyTicketActivity buy = openBuy("101");
        pickStation(buy, R.id.end_station, "陆家嘴");
        pickOption(buy, R.id.passenger_number, 1);
        int price = choosePlan(buy, R.id.month);
        // Two riders double the shown month price until the pay tap refuses them.
        assertEquals(yuan(price * 2), text(buy, R.id.price_view));

        buy.findViewById(R.id.pay_button).performClick();
        assertTrue(dialogShown("目前周/月票只支持一人乘车哦"));
        pressPositive();
        // Confirming the one-rider dialog resets the riders to 1 and the price to a single plan.
        assertEquals("1人乘车", text(buy, R.id.passenger_number));
        assertEquals(yuan(price), text(buy, R.id.price_view));

        buy.findViewById(R.id.pay_button).performClick();
        // The second tap passes the rider check and raises another dialog, which is confirmed here
        // before the order is made.
        pressPositive();
        JsonObject order = order(payInfo(next(buy, PayActivity.class)).orderId);
        assertEquals(String.valueOf(price), order.get("shouldPay").getAsString());
        // The ticket info of this month order must hold planType 2.
        assertTrue(order.get("ticketInfoObject").getAsString().contains("\"planType\":\"2\""));
    }

    @Test
    public void stopsPickedOnTheMonthTabStayWhenDayTicketsAreBought() {
        BuyTicketActivity buy = openBuy("101");
        // The month tab is visited first, and the stops and day chosen afterwards must still reach
        // the day-ticket order, with the second stop's id 10102.
        choosePlan(buy, R.id.month);
        pickStation(buy, R.id.start_station, "南京东路");
        pickStation(buy, R.id.end_station, "张江高科");
        chooseDays(buy, 1);
        JsonObject order = order(payInfo(payOrder(buy)).orderId);
        assertTrue(order.get("ticketInfoObject").getAsString(), order.get("ticketInfoObject").getAsString().matches(
                ".*\"getOnSiteId\":\"10102\".*\"getOffSiteName\":\"张江高科\".*"));
    }
}
