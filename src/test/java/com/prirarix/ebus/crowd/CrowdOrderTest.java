/*
 * Tests CrowdOrderActivity in both of its modes: for an order, through "crowdfund_order_id", and
 * for a ticket, through "CROWDFUND_ORDER_TICKET_ID", with EXTRA_IS_ORDER telling which. The first
 * test makes unpaid orders through the buy screen, pays one with PayCrowdTest's helpers, refunds
 * the ticket it bought and cancels a second order. The second test has one refund refused after
 * the shift changes and another ended by an expired session. The server's records are read and
 * edited directly between taps, and WXStandIn is reset after each test.
 */
package com.prirarix.ebus.crowd;

import static com.prirarix.ebus.crowd.PayCrowdTest.awaitNext;
import static com.prirarix.ebus.crowd.PayCrowdTest.dialogMessage;
import static com.prirarix.ebus.crowd.PayCrowdTest.lastOrder;
import static com.prirarix.ebus.crowd.PayCrowdTest.paidThroughWeChat;
import static com.prirarix.ebus.crowd.PayCrowdTest.shift;
import static com.prirarix.ebus.crowd.PayCrowdTest.soldSeats;
import static com.prirarix.ebus.crowd.PayCrowdTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prirarix.ebus.BackendTest;
import com.prirarix.ebus.R;
import com.prirarix.ebus.SettingsManager;
import com.prirarix.ebus.home.HomeActivity;
import com.prirarix.ebus.myInfo.CrowdOrderActivity;
import com.prirarix.ebus.pay.PayActivity;
import com.prirarix.ebus.pay.PayModle;
import com.prirarix.ebus.pay.PaySuccessActivity;
import com.tencent.mm.opensdk.openapi.WXStandIn;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;


public class CrowdOrderTest extends BackendTest {

    @After
    public void unpaidAgain() {
        // The reset keeps state from one test's WeChat payment out of the next test.
        WXStandIn.reset();
    }

    @Test
    public void payAnUnpaidCrowdOrderThenRefundItsTicketAndCancelAnother() {
        loginSeedUser();
        // The returned JsonObject is the server's own record, so the test later sees its fields
        // change, such as "state" after the cancel.
        JsonObject order = orderThroughTheApp("5021");
        CrowdOrderActivity screen = open("crowdfund_order_id", order.get("id").getAsString(), true);
        await(() -> text(screen, R.id.left_time).length() > 0);
        assertEquals("¥5", text(screen, R.id.crowd_price));
        assertEquals("众筹中", text(screen, R.id.crowdfund_status));
        // The countdown shows the minutes and seconds left. Just after ordering it reads 14 or 15
        // minutes, for example "14:59".
        assertTrue(text(screen, R.id.left_time).matches("1[45]:\\d\\d"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pay_layout_view).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.refund_layout_view).getVisibility());

        // pay: the pay screen gets the order's trade number, so the check after WeChat finds it paid
        screen.findViewById(R.id.pay_view).performClick();
        Intent payIntent = awaitNext();
        PayModle payInfo = payIntent.getParcelableExtra("PAY_INFO");
        assertEquals(order.get("outTradeNo").getAsString(), payInfo.outTradeNo);
        PayActivity pay = start(PayActivity.class, payIntent);
        assertEquals(PaySuccessActivity.class.getName(), paidThroughWeChat(pay, order).getComponent().getClassName());
        // Paying takes the shift's sold seats to "9", and the refund below brings them back to
        // "8", one seat each way.
        assertEquals("9", soldSeats("5021"));

        // the ticket it bought: refunding it changes its state and frees the seat
        JsonArray crowd = server.array("crowd");
        // The bought ticket is taken as the last entry of the server's crowd array.
        JsonObject ticket = crowd.get(crowd.size() - 1).getAsJsonObject();
        CrowdOrderActivity ticketScreen = open("CROWDFUND_ORDER_TICKET_ID", ticket.get("id").getAsString(), false);
        await(() -> ticketScreen.findViewById(R.id.refund_layout_view).getVisibility() == View.VISIBLE);
        ticketScreen.findViewById(R.id.refund).performClick();
        confirm();
        await(() -> ticketScreen.findViewById(R.id.refund_layout_view).getVisibility() == View.GONE);
        assertEquals("40", ticket.get("status").getAsString());
        assertEquals("8", soldSeats("5021"));
        // the line turned regular later: the refunded ticket still opens
        shift("5021").addProperty("status", "21");
        CrowdOrderActivity refunded = open("CROWDFUND_ORDER_TICKET_ID", ticket.get("id").getAsString(), false);
        // Nothing on the refunded ticket's screen changes to signal that it loaded, so the test
        // waits for the pending replies.
        awaitReplies();
        assertEquals("¥5", text(refunded, R.id.crowd_price));
        shift("5021").addProperty("status", "10");

        // a new unpaid order, given up
        JsonObject second = orderThroughTheApp("5021");
        CrowdOrderActivity secondScreen = open("crowdfund_order_id", second.get("id").getAsString(), true);
        await(() -> text(secondScreen, R.id.left_time).length() > 0);
        secondScreen.findViewById(R.id.cancel_view).performClick();
        confirm();
        await(secondScreen::isFinishing);
        // The test checks the order on the server, so it must read "canceled", not just the closed
        // screen.
        assertEquals("canceled", second.get("state").getAsString());
    }

    @Test
    public void refundRefusedOnceTheCrowdFormedAndAnExpiredSessionLogsOut() {
        loginSeedUser();
        // ct1 is read as the live server record, so its status can be checked after each refusal.
        JsonObject ct1 = server.array("crowd").get(0).getAsJsonObject();
        CrowdOrderActivity screen = open("CROWDFUND_ORDER_TICKET_ID", "ct1", false);
        await(() -> screen.findViewById(R.id.refund_layout_view).getVisibility() == View.VISIBLE);

        // the crowd formed meanwhile: refused, and the screen reloads without the refund area
        shift("5011").addProperty("status", "20");
        screen.findViewById(R.id.refund).performClick();
        confirm();
        await(() -> "众筹状态有更新,点击确定重新获取".equals(dialogMessage()));
        confirm();
        await(() -> "众筹成功".equals(text(screen, R.id.crowdfund_status)));
        assertEquals(View.GONE, screen.findViewById(R.id.refund_layout_view).getVisibility());
        // The refused refund left the ticket's status at "10".
        assertEquals("10", ct1.get("status").getAsString());

        // the session ends on the server while the screen is open: refunding logs out and goes home
        shift("5011").addProperty("status", "10");
        CrowdOrderActivity again = open("CROWDFUND_ORDER_TICKET_ID", "ct1", false);
        await(() -> again.findViewById(R.id.refund_layout_view).getVisibility() == View.VISIBLE);
        // Logging the same number in again on the server is how the screen's session is ended in
        // this test.
        server.login("13800000001");
        again.findViewById(R.id.refund).performClick();
        confirm();
        await(() -> !SettingsManager.getInstance().isLogin());
        assertEquals(HomeActivity.class.getName(), awaitNext().getComponent().getClassName());
        // The logout path leaves the ticket unrefunded.
        assertEquals("10", ct1.get("status").getAsString());
    }

    // ---- helpers ----

    /** Creates an unpaid crowd order by the buy screen's pay button; the server's order. */
    static JsonObject orderThroughTheApp(String shiftId) {
        // The pay button must start PayActivity. The order is then taken from the server, not from
        // the intent.
        PayCrowdTest.buyScreen(shiftId).findViewById(R.id.pay).performClick();
        assertEquals(PayActivity.class.getName(), awaitNext().getComponent().getClassName());
        return lastOrder();
    }

    /** CrowdOrderActivity as PayFailActivity (order) or the ticket lists (ticket) start it. */
    static CrowdOrderActivity open(String key, String id, boolean isOrder) {
        // Both modes take the id under their own key plus the EXTRA_IS_ORDER flag.
        return start(CrowdOrderActivity.class, new Intent(PayCrowdTest.app(), CrowdOrderActivity.class)
                .putExtra(key, id).putExtra("EXTRA_IS_ORDER", isOrder));
    }

    static void confirm() {
        // The latest dialog is cast to the support AlertDialog, so any other kind of dialog would
        // fail the cast.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
