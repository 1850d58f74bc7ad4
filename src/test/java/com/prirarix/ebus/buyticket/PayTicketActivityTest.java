/*
 * Builds the model that PayTicketActivity reads, holding two day tickets for id 1011 and their
 * price summary, and starts the confirm screen with it. It then follows the order through the
 * coupon chooser to payment. The test checks the coupon picked first, the price after switching
 * coupons, and the coupon and trade number written to the order.
 */
package com.prirarix.ebus.buyticket;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prirarix.ebus.R;
import com.prirarix.ebus.buyticket.modle.BuyTicketUIModel;
import com.prirarix.ebus.buyticket.modle.PayUIModle;
import com.prirarix.ebus.buyticket.modle.TicketInfo;
import com.prirarix.ebus.myInfo.DiscountsActivity;
import com.prirarix.ebus.myInfo.bean.DiscountModle;
import com.prirarix.ebus.pay.PayActivity;
import com.prirarix.ebus.pay.PayModle;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;

/** Confirming the order: PayTicketActivity started with the BuyTicketUIModel it reads. */
public class PayTicketActivityTest extends BuyFlow {

    private static TicketInfo day(LocalDate date) {
        TicketInfo t = new TicketInfo();
        // Each day's id is 1011 followed by the eight digits of the date in basic ISO form, and
        // each day costs 800 fen.
        t.setId("1011" + date.format(DateTimeFormatter.BASIC_ISO_DATE));
        t.setDate(date.toString());
        t.setPrice(800);
        return t;
    }

    @Test
    public void twoDaysAreConfirmedWithAChosenCouponAndGoToPayment() {
        loginSeedUser();
        // days the seed user holds no ticket for
        LocalDate first = LocalDate.now().plusDays(4);
        BuyTicketUIModel model = new BuyTicketUIModel();
        model.ticketInfoList = new ArrayList<>();
        model.ticketInfoList.add(day(first));
        model.ticketInfoList.add(day(first.plusDays(1)));
        // Gson's fromJson reads this leniently, so the single-quoted names and strings parse.
        // Prices are in fen, and 1600 is 2 × 800.
        model.payUIModle = new Gson().fromJson("{'realPrice': '1600', 'totalPrice': '1600', 'ticketNum': '2',"
                + " 'startStation': '人民广场', 'endStation': '张江高科', 'startTime': '07:30', 'endTime': '08:30', 'tag': '1',"
                + " 'workflow': '1', 'id': '1011', 'dateList': ['" + first + "', '" + first.plusDays(1) + "']}", PayUIModle.class);
        PayTicketActivity confirm = Robolectric.buildActivity(PayTicketActivity.class,
                new Intent().putExtra("BuyTicketUIModel", model)).setup().get();
        assertEquals("2张", text(confirm, R.id.ticket_num));
        // the user's best coupon comes first: 5 yuan off
        await(() -> text(confirm, R.id.discount_number).length() > 0);
        assertEquals("已减5元", text(confirm, R.id.discount_number));
        // 16 yuan less the 5-yuan coupon gives the 11 shown on the pay button.
        assertEquals("实付(￥11)", text(confirm, R.id.pay_button));

        confirm.findViewById(R.id.select_coupon_view).performClick();
        DiscountsActivity coupons = next(confirm, DiscountsActivity.class);
        ListView list = ((PullToRefreshListView) coupons.findViewById(R.id.listView)).getRefreshableView();
        // The await holds until row 3 has a coupon with an id, and that coupon must be c2.
        await(() -> list.getCount() > 3 && ((DiscountModle) list.getAdapter().getItem(3)).getCouponId() != null);
        assertEquals("c2", ((DiscountModle) list.getAdapter().getItem(3)).getCouponId());
        tapRow(list, 3);
        // Tapping a coupon finishes the chooser, and its result is then handed back to the confirm
        // screen.
        await(coupons::isFinishing);
        returnResult(confirm, coupons);
        // With c2 chosen, the price falls from 16 to 12.8 yuan, so the order must record 1280 fen
        // and couponId c2.
        await(() -> text(confirm, R.id.pay_button).equals("实付(￥12.8)"));

        confirm.findViewById(R.id.pay_button).performClick();
        PayModle pay = payInfo(next(confirm, PayActivity.class));
        assertEquals("1280", pay.price);
        JsonObject order = order(pay.orderId);
        assertEquals(order.get("outTradeNo").getAsString(), pay.outTradeNo);
        assertEquals("c2", order.get("couponId").getAsString());
    }
}
