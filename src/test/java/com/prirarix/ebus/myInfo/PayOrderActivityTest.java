/*
 * Tests the order screens for unpaid office orders: PayOrderActivity for a day order and
 * PayMonthOrderActivity for a week plan. Each is opened with "EXTRA_ORDER_ID" after the order has
 * been made through the buy screen. Every screen built is kept so that closeScreens can destroy it
 * after the test. The day test checks prices and the countdown, hands the order to PayActivity,
 * follows a WeChat failure to PayFailActivity, whose retry opens the order screen again, and then
 * cancels. The week test pays the amount the server says is due and shows a second cancel failing.
 */
package com.prirarix.ebus.myInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.prirarix.ebus.R;
import com.prirarix.ebus.buyticket.BuyFlow;
import com.prirarix.ebus.buyticket.BuyTicketActivity;
import com.prirarix.ebus.pay.PayActivity;
import com.prirarix.ebus.pay.PayFailActivity;
import com.prirarix.ebus.pay.PayModle;
import com.prirarix.ebus.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** An unpaid office order (day or week), paid or cancelled from its order screen. */
public class PayOrderActivityTest extends BuyFlow {

    /**
     * Filled by open, in the order the screens were built.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** Destroyed, the screens stop their countdown timers. */
    @After
    public void closeScreens() {
        for (ActivityController<?> c : screens) {
            c.destroy();
        }
    }

    /** The order screen as the unpaid list (UnPayFragment) and PayFailActivity open it. */
    private <T extends Activity> T open(Class<T> cls, String orderId) {
        // setup runs the screen up to resumed, and its controller is kept so it can be destroyed
        // after the test.
        ActivityController<T> c = Robolectric.buildActivity(cls, new Intent().putExtra("EXTRA_ORDER_ID", orderId)).setup();
        screens.add(c);
        return c.get();
    }

    private <T extends Activity> T openOrder(Class<T> cls, String orderId, int shown) {
        T screen = open(cls, orderId);
        // Waiting for the given field to be filled shows the order reply has arrived before any
        // assertion.
        await(() -> text(screen, shown).length() > 0);
        return screen;
    }

    private static void cancel(Activity screen) {
        screen.findViewById(R.id.cancel_view).performClick();
        // The cancel is confirmed only after the "放弃支付？" dialog is shown.
        assertTrue(dialogShown("放弃支付？"));
        pressPositive();
    }

    @Test
    public void anUnpaidDayOrderIsPaidOrCancelled() {
        // two days at 8 yuan, the 5-yuan coupon applied
        BuyTicketActivity buy = openBuy("101");
        pickStation(buy, R.id.end_station, "张江高科");
        chooseDays(buy, 2);
        String orderId = payInfo(payOrder(buy)).orderId;

        PayOrderActivity screen = openOrder(PayOrderActivity.class, orderId, R.id.ticket_num);
        assertEquals("2张(2天)", text(screen, R.id.ticket_num));
        assertEquals("¥16", text(screen, R.id.total_price));
        assertEquals("-¥5", text(screen, R.id.discount_price));
        // Two days at 8 yuan make 16, and the 5-yuan coupon leaves 11.
        assertEquals("¥11", text(screen, R.id.real_price));
        await(() -> text(screen, R.id.left_time).matches("1[45]:\\d\\d"));

        screen.findViewById(R.id.pay_view).performClick();
        PayActivity payScreen = next(screen, PayActivity.class);
        PayModle pay = payInfo(payScreen);
        // The price passes to PayActivity in hundredths: 11 yuan is "1100".
        assertEquals(orderId + " 1100 " + order(orderId).get("outTradeNo").getAsString(),
                pay.orderId + " " + pay.price + " " + pay.outTradeNo);
        // WeChat answers unpaid (a second failure: this screen is the first one's retry): the retry opens it again
        payScreen.findViewById(R.id.pay).performClick();
        // The pay screen starts WXPayEntryActivity and then PayFailActivity, and each next call
        // takes them in that order.
        next(payScreen, WXPayEntryActivity.class);
        PayFailActivity fail = next(payScreen, PayFailActivity.class);
        fail.findViewById(R.id.pay).performClick();
        // The retry goes back to the order screen because this payment started from it.
        assertEquals(PayOrderActivity.class.getName(),
                shadowOf(fail).getNextStartedActivity().getComponent().getClassName());

        cancel(screen);
        await(screen::isFinishing);
        assertEquals("取消车票成功", ShadowToast.getTextOfLatestToast());
        assertEquals("canceled", order(orderId).get("state").getAsString());

        // a cancelled order no longer opens
        open(PayOrderActivity.class, orderId);
        // Reopening the cancelled order brings up the "支付已过期,请重新下单" dialog instead of the order.
        await(() -> dialogShown("支付已过期,请重新下单"));
    }

    @Test
    public void anUnpaidWeekOrderIsShownAndCancelledOnlyOnce() {
        BuyTicketActivity buy = openBuy("101");
        pickStation(buy, R.id.end_station, "张江高科");
        // choosePlan returns the plan price in hundredths, so price - 100 is one yuan less.
        int price = choosePlan(buy, R.id.week);
        buy.findViewById(R.id.pay_button).performClick();
        pressPositive();
        String orderId = payInfo(next(buy, PayActivity.class)).orderId;
        // the server asks one yuan less than the plan's price: that is what is due and paid
        order(orderId).addProperty("shouldPay", String.valueOf(price - 100));

        PayMonthOrderActivity screen = openOrder(PayMonthOrderActivity.class, orderId, R.id.plan_type);
        assertEquals("周票", text(screen, R.id.plan_type));
        assertEquals(yuan(price), text(screen, R.id.total_price));
        assertEquals(yuan(price - 100), text(screen, R.id.should_pay));
        screen.findViewById(R.id.pay_view).performClick();
        // The pay screen gets the due amount, not the plan's total.
        assertEquals(String.valueOf(price - 100), payInfo(next(screen, PayActivity.class)).price);

        // cancelled elsewhere first: this screen's cancel finds it gone
        PayMonthOrderActivity other = openOrder(PayMonthOrderActivity.class, orderId, R.id.plan_type);
        cancel(other);
        await(other::isFinishing);
        cancel(screen);
        // The second cancel is answered with "订单已失效", and the order stays cancelled.
        await(() -> dialogShown("订单已失效"));
        assertEquals("canceled", order(orderId).get("state").getAsString());
    }
}
