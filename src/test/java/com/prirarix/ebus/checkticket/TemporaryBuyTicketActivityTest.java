/*
 * Drives the on-bus purchase screen against the test server: each test logs in a fresh rider,
 * builds the screen from a run assembled as JSON plus a scanned bus code, taps pay and follows the
 * screens it starts, then checks the server's order and ticket records. WXStandIn's pay answer is
 * static state shared across tests. A test that wants a paid answer sets it, and the @After resets
 * it, so every test starts from the unpaid answer. The shift objects edited in the server's arrays
 * are the live data the server serves, so an edit applies to the next request.
 */
package com.prirarix.ebus.checkticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.prirarix.ebus.R;
import com.prirarix.ebus.SettingsManager;
import com.prirarix.ebus.buyticket.BuyFlow;
import com.prirarix.ebus.checkticket.modle.CheckTicketResult;
import com.prirarix.ebus.home.RuteDetailActivity;
import com.prirarix.ebus.stubserver.OrderApi;
import com.prirarix.ebus.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.WXStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** Buying on the bus: TemporaryBuyTicketActivity started with the scanned run and bus code it reads. */
public class TemporaryBuyTicketActivityTest extends BuyFlow {

    @After
    public void unpaidAgain() {
        // Without this reset, a success answer set by one test would carry into the next, whose
        // first pay tap expects the unpaid path.
        WXStandIn.reset();
    }

    /** Robolectric's media player plays the check-in sound (res/raw/sound.wav) only when told about it. */
    @Before
    public void checkInSound() {
        // Every source gets a 1000 ms duration and no preparation delay, so the sound can be
        // prepared and played by the screens reached after a check-in.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private static JsonObject lastOrder() {
        // The newest order is the last element of the server's orders array; with no orders,
        // get(-1) throws.
        return server.array("orders").get(server.array("orders").size() - 1).getAsJsonObject();
    }

    /** A new rider, with no tickets. */
    private static void newRider(String phone) {
        String token = server.login(phone);
        // Mirrors the server login into the app's settings, using the uid the server stored for
        // this phone, so the screen's requests carry this rider's token.
        SettingsManager.getInstance().login(find("users", "phone", phone).get("uid").getAsString(), token, "s", phone);
    }

    /** The screen as a scan of this bus code opens it: today's run of the shift (info: more of its fields), on this bus. */
    private static TemporaryBuyTicketActivity onBus(String lineId, String shiftId, String info, String plate,
                                                    String scanned) {
        LocalDate today = LocalDate.now();
        // The run id is the shift id followed by today's date as eight yyyyMMdd digits, and time
        // is today's ISO date. The info text is spliced in after a comma, so it must be one or
        // more complete JSON members. Gson parses this single-quoted text leniently.
        String run = "{'info': {'id': '" + shiftId + today.format(DateTimeFormatter.BASIC_ISO_DATE) + "', 'time': '" + today
                + "', " + info + "}, 'line': {'lineId': '" + lineId + "'}, 'bus': {'busNum': '" + plate + "'}}";
        Intent intent = new Intent().putExtra("TICKET_INFO", new Gson().fromJson(run, CheckTicketResult.class))
                .putExtra("SCAN_RESULT", scanned);
        // setup() takes the activity through create, start and resume, so its first layout and
        // requests have begun when it is returned.
        return Robolectric.buildActivity(TemporaryBuyTicketActivity.class, intent).setup().get();
    }

    @Test
    public void aRiderWithoutATicketBuysOneOnTheBusAndIsCheckedIn() {
        // a new rider, with no ticket for today's 07:30 run of line 101 (bus 91011)
        newRider("13900000041");
        TemporaryBuyTicketActivity buy = onBus("101", "1011", "'startStation': '人民广场', 'endStation': '张江高科',"
                + " 'price': '800', 'startTime': '07:30', 'remainTicket': 12, 'lineName': 'SH101',"
                + " 'interval': '07:30-08:30'", "沪A01011", "91011");
        assertEquals("今天早班", text(buy, R.id.day_data));
        assertEquals("SH101", text(buy, R.id.line_name));
        assertEquals("沪A01011", text(buy, R.id.bus_number));

        // WeChat answers unpaid: the order stays unpaid and the screen says so
        buy.findViewById(R.id.pay).performClick();
        // The first tap creates the order and hands it to WeChat, whose default answer is unpaid.
        next(buy, WXPayEntryActivity.class);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals("unpaid", lastOrder().get("state").getAsString());
        // shouldPay matches the price 800 put into the run.
        assertEquals("800", lastOrder().get("shouldPay").getAsString());

        // paid: the payment is confirmed and the scanned bus checks the new ticket in
        WXStandIn.setPayResult(BaseResp.ErrCode.ERR_OK);
        buy.findViewById(R.id.pay).performClick();
        // Waits until the screen has started its next activity, so the order created by this
        // second tap is in the server's array before the last order is read.
        await(() -> org.robolectric.Shadows.shadowOf(buy).peekNextStartedActivity() != null);
        String orderId = lastOrder().get("id").getAsString();
        // Marking the order paid on the server before the WeChat answer is delivered lets the
        // payment check that follows find it paid.
        assertTrue(OrderApi.pay(server, orderId));
        next(buy, WXPayEntryActivity.class);
        // checking(buy) leads from the WeChat answer to the check step; the ticket is then checked
        // in on the scanned bus and the success screen opens.
        CheckSuccessActivity success = next(checking(buy), CheckSuccessActivity.class);
        assertEquals("验票成功", text(success, R.id.check_success));
        // The ticket created for this order carries status 11 after the check-in.
        assertEquals("11", find("tickets", "orderId", orderId).get("status").getAsString());
    }

    @Test
    public void aFreeRunIsCheckedAtOnceAndAStoppedOneOpensItsLine() {
        // line 101's 08:00 run (bus 91012) runs today too, free
        newRider("13900000042");
        JsonObject free = find("lines", "id", "101").getAsJsonArray("shifts").get(1).getAsJsonObject();
        // Listing all seven weekdays makes the run operate today, whatever the weekday.
        free.addProperty("weeklyShifts", "1,2,3,4,5,6,7");
        // With a price of 0, the pay tap skips WeChat and checks the ticket in straight away.
        free.addProperty("defaultPrice", "0");

        // no payment: the scanned bus checks the new ticket in at once
        TemporaryBuyTicketActivity buy = onBus("101", "1012", "'startTime': '08:00'", "沪A01012", "91012");
        buy.findViewById(R.id.pay).performClick();
        assertEquals("验票成功", text(next(buy, CheckSuccessActivity.class), R.id.check_success));

        // scanned on the 07:30 run's bus, where the rider has no ticket: the fail screen shows that run
        TemporaryBuyTicketActivity other = onBus("101", "1012", "'startTime': '08:00'", "沪A01012", "91011");
        other.findViewById(R.id.pay).performClick();
        // The run passed in is still 1012, but the scanned code 91011 belongs to the 07:30 run, so
        // the fail screen reports that run's start time.
        assertEquals("07:30", text(next(other, CheckFailActivity.class), R.id.start_time));

        // the run stops selling: the dialog leads to its line's detail
        free.addProperty("status", "20");
        TemporaryBuyTicketActivity stopped = onBus("101", "1012", "'startTime': '08:00'", "沪A01012", "91012");
        // Status 20 was set on the live shift object just above, so this request sees the run as
        // no longer selling.
        stopped.findViewById(R.id.pay).performClick();
        await(() -> dialogShown("该班次停止售票"));
        pressPositive();
        RuteDetailActivity detail = next(stopped, RuteDetailActivity.class);
        // The detail screen has loaded once its price text is filled.
        await(() -> text(detail, R.id.price1).length() > 0);
    }
}
