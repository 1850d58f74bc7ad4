package com.prirarix.ebus.myInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.prirarix.ebus.R;
import com.prirarix.ebus.buyticket.BuyFlow;
import com.prirarix.ebus.buyticket.BuyTicketActivity;
import com.prirarix.ebus.pay.PayActivity;
import com.prirarix.ebus.pay.PayModle;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J23: an unpaid office order (day or week), paid or cancelled from its order screen. */
public class PayOrderActivityTest extends BuyFlow {

    /** Orders two days (16 yuan, the 5-yuan coupon applied) on line 101 and leaves it unpaid. */
    private static String dayOrder() {
        BuyTicketActivity buy = openBuy("101");
        pickStation(buy, R.id.end_station, "张江高科");
        chooseDays(buy, 2);
        await(() -> buy.findViewById(R.id.price_are).isShown());
        return payInfo(payOrder(buy)).orderId;
    }

    /** The order screen as the unpaid list (UnPayFragment) and PayFailActivity open it. */
    private static <T extends Activity> T openOrder(Class<T> cls, String orderId) {
        Intent intent = new Intent().putExtra("EXTRA_ORDER_ID", orderId);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void cancel(Activity screen) {
        screen.findViewById(R.id.cancel_view).performClick();
        assertEquals("放弃支付？", dialogMessage());
        pressPositive();
    }

    @Test
    public void anUnpaidDayOrderIsPaidOrCancelled() {
        String orderId = dayOrder();
        PayOrderActivity screen = openOrder(PayOrderActivity.class, orderId);
        await(() -> text(screen, R.id.ticket_num).length() > 0);
        assertEquals("2张(2天)", text(screen, R.id.ticket_num));
        assertEquals("¥16", text(screen, R.id.total_price));
        assertEquals("-¥5", text(screen, R.id.discount_price));
        assertEquals("¥11", text(screen, R.id.real_price));
        await(() -> text(screen, R.id.left_time).matches("1[45]:\\d\\d"));

        screen.findViewById(R.id.pay_view).performClick();
        PayModle pay = payInfo(next(screen, PayActivity.class));
        assertEquals(orderId, pay.orderId);
        assertEquals("1100", pay.price);
        assertEquals(order(orderId).get("outTradeNo").getAsString(), pay.outTradeNo);

        cancel(screen);
        await(screen::isFinishing);
        assertEquals("取消车票成功", ShadowToast.getTextOfLatestToast());
        assertEquals("canceled", order(orderId).get("state").getAsString());

        // a cancelled order no longer opens
        PayOrderActivity again = openOrder(PayOrderActivity.class, orderId);
        await(() -> dialogShown("支付已过期,请重新下单"));
        pressPositive();
        assertTrue(again.isFinishing());
    }

    @Test
    public void anUnpaidWeekOrderIsShownAndCancelledOnlyOnce() {
        BuyTicketActivity buy = openBuy("101");
        pickStation(buy, R.id.end_station, "张江高科");
        int price = choosePlan(buy, R.id.week);
        buy.findViewById(R.id.pay_button).performClick();
        pressPositive();
        await(() -> org.robolectric.Shadows.shadowOf(buy).peekNextStartedActivity() != null);
        String orderId = payInfo(next(buy, PayActivity.class)).orderId;

        PayMonthOrderActivity screen = openOrder(PayMonthOrderActivity.class, orderId);
        await(() -> text(screen, R.id.plan_type).length() > 0);
        assertEquals("周票", text(screen, R.id.plan_type));
        assertEquals("¥" + new java.math.BigDecimal(price).movePointLeft(2).stripTrailingZeros().toPlainString(),
                text(screen, R.id.should_pay));
        screen.findViewById(R.id.pay_view).performClick();
        assertEquals(String.valueOf(price), payInfo(next(screen, PayActivity.class)).price);

        // cancelled elsewhere first: this screen's cancel finds it gone
        PayMonthOrderActivity other = openOrder(PayMonthOrderActivity.class, orderId);
        await(() -> text(other, R.id.plan_type).length() > 0);
        cancel(other);
        await(other::isFinishing);
        cancel(screen);
        await(() -> dialogShown("订单已失效"));
        assertEquals("canceled", order(orderId).get("state").getAsString());
    }
}
