/*
 * Runs the seed user's day tickets through TicketDetailActivity, opened as the unused list opens a
 * row whose line checks by click. Each action goes through a confirm dialog, then the test waits
 * for the asynchronous answer and reads the ticket status back from the server data: 11 after
 * check-in, 40 after a refund, and 10 when a check is refused. The second test changes the ticket
 * on the server under its lock so the refund is refused, and checks the screen reloads.
 */
package com.prirarix.ebus.myticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.prirarix.ebus.R;
import com.prirarix.ebus.checkticket.CheckSuccessActivity;
import com.prirarix.ebus.web.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A day ticket's detail; check in after the confirm dialog, refund after the confirm dialog, refund rules. */
public class TicketDetailActivityTest extends TicketScreens {

    /** Opened as the unused list opens a row of a line checked by click. */
    private static TicketDetailActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TicketDetailActivity.class)
                .putExtra("EXTRA_TICKET_ID", id).putExtra("EXTAR_CHECKT_TYPE", 1);
        TicketDetailActivity a = Robolectric.buildActivity(TicketDetailActivity.class, intent).setup().get();
        // A filled route number shows the ticket details have loaded.
        await(() -> ((TextView) a.findViewById(R.id.routeNum)).length() > 0);
        return a;
    }

    @Test
    public void checkInRefundAndRefundRules() {
        loginSeedUser();
        departsNow("1011");
        TicketDetailActivity today = open("t1");
        String shown = screen(today);
        assertTrue(shown, shown.contains("SH101") && shown.contains("沪A01011") && shown.contains("张江高科"));
        assertFalse(today.findViewById(R.id.refund_area).isShown()); // it leaves within 10 minutes

        today.findViewById(R.id.check_ticket).performClick();
        tapDialog("上车了");
        // The success screen starts only after the server accepts the check-in.
        await(() -> shadowOf(today).peekNextStartedActivity() != null);
        CheckSuccessActivity ok = follow(today, CheckSuccessActivity.class);
        assertTrue(screen(ok), screen(ok).contains("SH101") && screen(ok).contains("沪A01011"));
        // The check-in is stored on the server as status 11.
        assertEquals("11", status("t1"));

        TicketDetailActivity later = open("t2");
        assertTrue(later.findViewById(R.id.refund_area).isShown());
        later.findViewById(R.id.refundRule).performClick();
        Intent rules = nextIntent(later);
        assertEquals(WebActivity.class.getName(), rules.getComponent().getClassName());
        // The rules page address is built from the server's base address.
        assertEquals(server.url() + "/assets/html/office/notice.html", rules.getStringExtra("web_url"));

        later.findViewById(R.id.refund).performClick();
        tapDialog("确定");
        await(() -> "退票成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("40", status("t2"));
        await(() -> !later.findViewById(R.id.refund_area).isShown() && later.findViewById(R.id.root).isShown());
        // A refunded ticket offers no check-in either.
        assertFalse(later.findViewById(R.id.check_ticket).isShown());
    }

    @Test
    public void tooEarlyToCheckAndARefusedRefund() {
        loginSeedUser();
        TicketDetailActivity later = open("t3");
        later.findViewById(R.id.check_ticket).performClick();
        // Checking too early ends in a message, and nothing reaches the server, so the status
        // stays 10.
        assertEquals("请在发车前30分钟内验票", dialogMessage());
        assertEquals("10", status("t3"));

        // meanwhile the ticket was used: the server refuses, the screen says so and reloads
        synchronized (server) {
            // The server is locked while the ticket changes, so the screen's next request sees the
            // change as a whole.
            ticket("t3").addProperty("status", "11");
        }
        later.findViewById(R.id.refund).performClick();
        tapDialog("确定");
        await(() -> dialogMessage().equals("车票状态有更新"));
        tapDialog("确定");
        // After the refused refund the screen reloads and hides the refund area for a ticket that
        // is already used.
        await(() -> !later.findViewById(R.id.refund_area).isShown() && later.findViewById(R.id.root).isShown());
        assertEquals("11", status("t3"));
    }
}
