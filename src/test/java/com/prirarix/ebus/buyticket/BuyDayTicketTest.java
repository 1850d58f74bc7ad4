package com.prirarix.ebus.buyticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prirarix.ebus.R;
import com.prirarix.ebus.pay.PayActivity;
import com.prirarix.ebus.pay.PayModle;

import org.junit.Test;

/** Day tickets for a line, from choosing stops to the order. */
public class BuyDayTicketTest extends BuyFlow {

    @Test
    public void dayTicketsForTwoRidersBecomeAnUnpaidOrder() {
        BuyTicketActivity buy = openBuy("101");
        assertEquals("人民广场", text(buy, R.id.start_station_name));
        // The screen opens with the first stop as the start, no end stop and one rider.
        assertEquals("", text(buy, R.id.end_station_name));
        assertEquals("1人乘车", text(buy, R.id.passenger_number));

        // the second boarding stop lists its own times (07:50 / 08:20), not the first stop's
        pickStation(buy, R.id.start_station, "南京东路");
        assertTrue(text(buy, R.id.departure_time), text(buy, R.id.departure_time).matches("0(7:50|8:20)出发"));
        pickStation(buy, R.id.end_station, "张江高科");
        // Option index 1 in the rider picker is two riders, as the next assertion shows.
        pickOption(buy, R.id.passenger_number, 1);
        assertEquals("2人乘车", text(buy, R.id.passenger_number));

        chooseDays(buy, 1);
        // 2 x 8 yuan, less the user's best coupon (5 yuan off; the 8-zhe one needs 10 yuan)
        assertEquals("¥11", text(buy, R.id.price_view));
        assertEquals("已减5元", text(buy, R.id.coupon_price));

        PayActivity pay = payOrder(buy);
        PayModle info = payInfo(pay);
        assertEquals("¥11.00", text(pay, R.id.price_view));
        assertEquals("0", info.orderTag);
        JsonObject order = order(info.orderId);
        assertEquals("unpaid", order.get("state").getAsString());
        // "shouldPay" is kept in hundredths: the 11 yuan shown as "¥11.00" is stored as "1100".
        assertEquals("1100", order.get("shouldPay").getAsString());
        assertEquals(info.outTradeNo, order.get("outTradeNo").getAsString());
        // The pattern needs these fields in this order inside ticketInfoObject: two riders, the
        // boarding stop picked above by its id, and the end stop by its name.
        assertTrue(order.get("ticketInfoObject").getAsString().matches(
                ".*\"passenger\":2.*\"getOnSiteId\":\"10102\".*\"getOffSiteName\":\"张江高科\".*"));
    }

    @Test
    public void aSegmentPriceGoesWhenTheStopChangesToOneWithout() {
        // 人民广场 to 陆家嘴 costs 3 yuan by segment; 张江高科 has no segment, so the day's 8 yuan again
        JsonObject extra = find("lines", "id", "101").getAsJsonObject("extra");
        // The segment list gives one price: boarding at 10101 and leaving at 10103 costs 300. It
        // is added to the shared line object before openBuy so that the screen loads it.
        extra.add("segmentedPrice", JsonParser.parseString(
                "[{\"on\": \"10101\", \"offs\": [{\"id\": \"10103\", \"price\": 300}]}]"));
        try {
            BuyTicketActivity buy = openBuy("101");
            pickStation(buy, R.id.end_station, "陆家嘴");
            chooseDays(buy, 1);
            pickStation(buy, R.id.end_station, "张江高科");
            // The order is made after the end stop has moved to 张江高科, so "fees" must be the day's
            // "800" and not 300.
            JsonObject order = order(payInfo(payOrder(buy)).orderId);
            // the coupon the order took is the other tests' again
            find("coupons", "id", order.get("couponId").getAsString()).addProperty("status", "10");
            assertTrue(order.get("ticketInfoObject").getAsString().contains("\"fees\":\"800\""));
        } finally {
            extra.remove("segmentedPrice");
        }
    }

    @Test
    public void aStoppedOrSoldOutShiftIsRefusedWithTheCodesMessage() {
        BuyTicketActivity buy = openBuy("101");
        pickStation(buy, R.id.end_station, "陆家嘴");
        chooseDays(buy, 1);
        // The shown date is compared with each batch's date by splitting it on "-" and joining the
        // month and day parts as month月day日. The screen's text must therefore use the same digits
        // as the stored date.
        String monthDay = text(buy, R.id.ticket_date).trim();
        // The order count is taken before the two refusals, and the last assertion checks that
        // neither refusal created an order.
        int orders = server.array("orders").size();

        // the run sells out while the user looks at it
        for (JsonElement e : server.array("batches")) {
            String[] ymd = e.getAsJsonObject().get("date").getAsString().split("-");
            if (monthDay.equals(ymd[1] + "月" + ymd[2] + "日")) {
                // soldSeats equal to seats makes that day's batch full.
                e.getAsJsonObject().add("soldSeats", e.getAsJsonObject().get("seats"));
            }
        }
        buy.findViewById(R.id.pay_button).performClick();
        await(() -> dialogShown("库存不足," + monthDay + "已售完"));

        // the line's shifts stop selling
        JsonObject line = find("lines", "id", "101");
        for (JsonElement shift : line.getAsJsonArray("shifts")) {
            // Every shift of the line is set to "20", and the finally block puts "10" back even
            // when the wait fails.
            shift.getAsJsonObject().addProperty("status", "20");
        }
        try {
            buy.findViewById(R.id.pay_button).performClick();
            await(() -> dialogShown("该班次停止售票"));
        } finally {
            for (JsonElement shift : line.getAsJsonArray("shifts")) {
                shift.getAsJsonObject().addProperty("status", "10");
            }
        }
        assertEquals(orders, server.array("orders").size());
    }
}
