/*
 * Follows a rider with no usable ticket from scanning the bus to a second check that succeeds. The
 * path runs through the check-fail screen's buy button, the order made on the bus and the payment
 * through WXStandIn. Shift 1011 is made to leave now and the seed user's tickets t1 and t9 are
 * marked refunded, so the first scan fails. The test itself completes the payment on the server
 * before the checking screen runs. The result is a new order whose new ticket is already checked.
 */
package com.prirarix.ebus.zxing.activity;

import static com.prirarix.ebus.zxing.activity.CaptureActivityTest.awaitStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prirarix.ebus.R;
import com.prirarix.ebus.buyticket.BuyTicketActivity;
import com.prirarix.ebus.checkticket.CheckFailActivity;
import com.prirarix.ebus.checkticket.CheckSuccessActivity;
import com.prirarix.ebus.myticket.TicketScreens;
import com.prirarix.ebus.pay.PayActivity;
import com.prirarix.ebus.pay.PayCheckingActivity;
import com.prirarix.ebus.stubserver.OrderApi;
import com.prirarix.ebus.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.WXStandIn;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** No valid ticket for the scanned bus: buying on the bus from the fail screen, paying, and the check runs again. */
public class BuyOnTheBusTest extends TicketScreens {

    @After
    public void unpaid() {
        WXStandIn.reset();
    }

    @Test
    public void withoutATicketTheRideIsBoughtOnTheBusAndChecked() throws Exception {
        loginSeedUser();
        departsNow("1011");
        // Both status edits are made under the server's lock, as departsNow does.
        synchronized (server) {
            ticket("t1").addProperty("status", "40"); // today's day ticket and week ticket for this bus are refunded
            ticket("t9").addProperty("status", "40");
        }
        // No ticket id is passed, as when the home pages start the scan. With t1 and t9 refunded,
        // the check ends on the fail screen.
        CaptureActivity scan = CaptureActivityTest.scan(null, "91011");
        awaitStart(scan);
        CheckFailActivity fail = follow(scan, CheckFailActivity.class);
        TextView buy = fail.findViewById(R.id.buy_ticket_view);
        // Here the fail screen offers buying. After a ticket has already been used, the same view
        // reads "无票" instead, as CaptureActivityTest shows.
        assertEquals("购票", buy.getText().toString());

        buy.performClick();
        BuyTicketActivity order = follow(fail, BuyTicketActivity.class);
        // The order screen fills its date after loading, so its texts are read only once the date
        // view is non-empty.
        await(() -> ((TextView) order.findViewById(R.id.ticket_date)).length() > 0);
        String shown = screen(order);
        assertTrue(shown, shown.contains("支付成功即验票成功") && shown.contains("人民广场") && shown.contains("张江高科"));

        order.findViewById(R.id.pay_button).performClick();
        awaitStart(order);
        PayActivity pay = follow(order, PayActivity.class);
        WXStandIn.setPayResult(BaseResp.ErrCode.ERR_OK);
        pay.findViewById(R.id.pay).performClick();
        // The start shows up on the application's shadow, not on the pay activity's. The entry
        // activity is therefore built here by hand from that intent.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Robolectric.buildActivity(WXPayEntryActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        awaitStart(pay);

        // The order just placed on the bus, read before its payment.
        JsonObject bought = last("orders");
        assertTrue(OrderApi.pay(server, bought.get("id").getAsString())); // the test's own payment
        PayCheckingActivity checking = follow(pay, PayCheckingActivity.class);
        // Advances the main looper's clock by three seconds, so delayed tasks the checking screen
        // posted can run before its next start is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        awaitStart(checking);
        CheckSuccessActivity ok = follow(checking, CheckSuccessActivity.class);
        assertTrue(screen(ok), screen(ok).contains("SH101"));
        JsonObject ticket = last("tickets");
        // The newest ticket belongs to the bought order and is already "11", checked without a
        // second scan.
        assertEquals(bought.get("id").getAsString(), ticket.get("orderId").getAsString());
        assertEquals("11", ticket.get("status").getAsString());
    }
}
