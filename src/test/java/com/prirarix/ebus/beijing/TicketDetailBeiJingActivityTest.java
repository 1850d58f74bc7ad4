/*
 * Drives the Beijing ticket detail screen through Robolectric against the test server. open builds
 * the screen for one ticket id and waits until it is filled, and button reads the main button's
 * label. The single test takes ticket t1 through a refused and then an accepted self check-in, and
 * ticket t2 through a wrong-time refusal, the refund rules page and a refund. Between taps it
 * edits the server's ticket records, and it waits for the screen or the server before each
 * assertion.
 */
package com.prirarix.ebus.beijing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.prirarix.ebus.R;
import com.prirarix.ebus.myticket.TicketScreens;
import com.prirarix.ebus.web.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The Beijing ticket detail (nothing starts it) started with its extra: self check-in, refund, refund rules. */
public class TicketDetailBeiJingActivityTest extends TicketScreens {

    /**
     * The screen takes its ticket from the "EXTRA_TICKET_ID" extra. setup runs the screen up to
     * resumed, and the wait on a non-empty bus number holds until the ticket's reply has filled
     * the views.
     */
    private static TicketDetailBeiJingActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TicketDetailBeiJingActivity.class)
                .putExtra("EXTRA_TICKET_ID", id);
        TicketDetailBeiJingActivity a = Robolectric.buildActivity(TicketDetailBeiJingActivity.class, intent).setup().get();
        await(() -> ((TextView) a.findViewById(R.id.bus_number)).length() > 0);
        return a;
    }

    private static String button(TicketDetailBeiJingActivity a) {
        return ((TextView) a.findViewById(R.id.ticket_button)).getText().toString();
    }

    @Test
    public void selfCheckInRefundAndRefundRules() {
        loginSeedUser();
        departsNow("1011");
        TicketDetailBeiJingActivity today = open("t1");
        String shown = screen(today);
        assertTrue(shown, shown.contains("SH101次") && shown.contains("张江高科") && shown.contains("13800000001"));
        assertEquals("自助验票", button(today));
        // checked on the bus meanwhile: the server refuses, and the screen does not show it checked
        ticket("t1").addProperty("status", "11");
        today.findViewById(R.id.ticket_button).performClick();
        tapDialog("上车了");
        // awaitReplies is used here because the label must stay the same, and an unchanged label
        // gives nothing to wait for.
        awaitReplies();
        assertEquals("自助验票", button(today));
        // With the status back at "10", the second attempt is accepted. The test waits for the
        // server record to read "11" before it waits for the label.
        ticket("t1").addProperty("status", "10");
        today.findViewById(R.id.ticket_button).performClick();
        tapDialog("上车了");
        await(() -> "11".equals(status("t1")));
        await(() -> "已验票".equals(button(today)));

        TicketDetailBeiJingActivity later = open("t2");
        later.findViewById(R.id.ticket_button).performClick();
        assertEquals("请在正确的发车时间验票", dialogMessage());
        tapDialog("确定");
        // The refused check-in leaves the server record of t2 unchanged.
        assertEquals("10", status("t2"));

        later.findViewById(R.id.refund_rule).performClick();
        Intent rules = nextIntent(later);
        assertEquals(WebActivity.class.getName(), rules.getComponent().getClassName());
        // The rules page is the server's notice page, passed to WebActivity in the "web_url"
        // extra.
        assertEquals(server.url() + "/assets/html/office/notice.html", rules.getStringExtra("web_url"));

        assertTrue(later.findViewById(R.id.refund_layout).isShown());
        later.findViewById(R.id.refund_button).performClick();
        tapDialog("确定");
        await(() -> "退票成功".equals(ShadowToast.getTextOfLatestToast()));
        // A refund sets the server status to "40".
        assertEquals("40", status("t2"));
        await(() -> "已退票".equals(button(later)));
    }
}
