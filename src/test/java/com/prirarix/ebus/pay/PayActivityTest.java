/*
 * Drives an order through the pay screen with WXStandIn and checks both the screens that follow
 * and the server's order and ticket state. The first test shows an unpaid answer leading to the
 * fail screen and its two buttons. It then shows a paid answer, with the money taken on the server
 * first, leading through the checking screen to success. The second test covers a success the
 * server never saw, a repeated payment and an expired order. WXStandIn keeps its pay result
 * between calls, so it is reset after every test.
 */
package com.prirarix.ebus.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.prirarix.ebus.R;
import com.prirarix.ebus.buyticket.BuyFlow;
import com.prirarix.ebus.buyticket.BuyTicketActivity;
import com.prirarix.ebus.myInfo.PayOrderActivity;
import com.prirarix.ebus.myticket.MyTicketActivity;
import com.prirarix.ebus.stubserver.OrderApi;
import com.prirarix.ebus.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.WXStandIn;

import org.junit.After;
import org.junit.Test;

/** Paying an order through WeChat (the stand-in) and the server's payment status. */
public class PayActivityTest extends BuyFlow {

    @After
    public void unpaidAgain() {
        WXStandIn.reset();
    }

    /** A day-ticket order for one rider on line 101, on its pay screen. */
    private static PayActivity newOrder() {
        BuyTicketActivity buy = openBuy("101");
        pickStation(buy, R.id.end_station, "张江高科");
        chooseDays(buy, 1);
        return payOrder(buy);
    }

    private static String started(android.app.Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Joins the class name, a space and the order id extra. An absent extra concatenates as
        // "null", which the ticket-list assertions expect.
        return intent.getComponent().getClassName() + " " + intent.getStringExtra("EXTRA_ORDER_ID");
    }

    @Test
    public void unpaidFailsThenAPaidOrderIsConfirmedAndTicketed() {
        PayActivity pay = newOrder();
        String orderId = payInfo(pay).orderId;

        // WeChat answers by starting the app's pay entry activity: unpaid
        pay.findViewById(R.id.pay).performClick();
        next(pay, WXPayEntryActivity.class);
        PayFailActivity fail = next(pay, PayFailActivity.class);
        // Both fail-screen buttons only start activities. Showing tickets carries no order id,
        // while paying again carries this order's id to PayOrderActivity.
        fail.findViewById(R.id.show_ticket).performClick();
        assertEquals(MyTicketActivity.class.getName() + " null", started(fail));
        fail.findViewById(R.id.pay).performClick();
        assertEquals(PayOrderActivity.class.getName() + " " + orderId, started(fail));

        WXStandIn.setPayResult(BaseResp.ErrCode.ERR_OK);
        pay.findViewById(R.id.pay).performClick();
        // Waits only until the tap has queued the entry activity's start. The entry activity is
        // left unrun, so the server payment below comes first.
        await(() -> shadowOf(pay).peekNextStartedActivity() != null);
        // WeChat takes the money before it answers the app
        assertTrue(OrderApi.pay(server, orderId));
        next(pay, WXPayEntryActivity.class);
        // The checking screen's server check now finds the order paid and starts the success
        // screen.
        PaySuccessNoBackActivity success = next(checking(pay), PaySuccessNoBackActivity.class);
        assertEquals("paid", order(orderId).get("state").getAsString());
        // A paid ticket that has not been checked reads "10" here, whereas a scan check leaves
        // "11" in the capture tests.
        assertEquals("10", find("tickets", "orderId", orderId).get("status").getAsString());
        success.findViewById(R.id.show_ticket).performClick();
        assertEquals(MyTicketActivity.class.getName() + " null", started(success));
    }

    @Test
    public void unconfirmedExpiredAndPaidOrdersAreNotPaidAgain() {
        PayActivity pay = newOrder();
        String orderId = payInfo(pay).orderId;

        // WeChat says paid but the server never got the money: the check fails
        WXStandIn.setPayResult(BaseResp.ErrCode.ERR_OK);
        pay.findViewById(R.id.pay).performClick();
        next(pay, WXPayEntryActivity.class);
        PayCheckingActivity checking = checking(pay);
        // 22222 is the result code the checking screen sets when the server check fails.
        // Robolectric does not hand results back by itself, so the test delivers it to the pay
        // screen, which then opens the fail screen.
        assertEquals(22222, shadowOf(checking).getResultCode());
        shadowOf(pay).receiveResult(checking.getIntent(), 22222, null);
        next(pay, PayFailActivity.class);

        // paid meanwhile: paying again is refused
        OrderApi.pay(server, orderId);
        pay.findViewById(R.id.pay).performClick();
        await(() -> dialogShown("您已支付过了，请勿重复支付"));

        // an order past its 15 minutes can no longer be paid
        PayActivity late = newOrder();
        // A long-past date puts the order beyond its limit without any waiting. The tap then shows
        // the expired dialog, and the order's state turns to "expired".
        order(payInfo(late).orderId).addProperty("expiredAt", "2000-01-01 00:00:00");
        late.findViewById(R.id.pay).performClick();
        await(() -> dialogShown("该订单已失效，点击确定回到首页"));
        assertEquals("expired", order(payInfo(late).orderId).get("state").getAsString());
    }
}
