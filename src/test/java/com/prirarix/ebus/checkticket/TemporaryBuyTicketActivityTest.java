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
import com.prirarix.ebus.stubserver.OrderApi;
import com.prirarix.ebus.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.WXStandIn;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** J41 (on-bus purchase): TemporaryBuyTicketActivity started with the scanned run and bus code it reads. */
public class TemporaryBuyTicketActivityTest extends BuyFlow {

    @After
    public void unpaidAgain() {
        WXStandIn.reset();
    }

    private static JsonObject lastOrder() {
        return server.array("orders").get(server.array("orders").size() - 1).getAsJsonObject();
    }

    @Test
    public void aRiderWithoutATicketBuysOneOnTheBusAndIsCheckedIn() {
        // a new rider, with no ticket for today's 07:30 run of line 101 (bus 91011)
        String token = server.login("13900000041");
        SettingsManager.getInstance().login(find("users", "phone", "13900000041").get("uid").getAsString(),
                token, "s", "13900000041");
        LocalDate today = LocalDate.now();
        String run = "{'info': {'id': '1011" + today.format(DateTimeFormatter.BASIC_ISO_DATE) + "', 'time': '" + today
                + "', 'startStation': '人民广场', 'endStation': '张江高科', 'price': '800', 'startTime': '07:30',"
                + " 'remainTicket': 12, 'lineName': 'SH101', 'interval': '07:30-08:30'},"
                + " 'line': {'lineId': '101'}, 'bus': {'busNum': '沪A01011'}}";
        Intent intent = new Intent().putExtra("TICKET_INFO", new Gson().fromJson(run, CheckTicketResult.class))
                .putExtra("SCAN_RESULT", "91011");
        TemporaryBuyTicketActivity buy = Robolectric.buildActivity(TemporaryBuyTicketActivity.class, intent).setup().get();
        assertEquals("今天早班", text(buy, R.id.day_data));
        assertEquals("SH101", text(buy, R.id.line_name));
        assertEquals("沪A01011", text(buy, R.id.bus_number));

        // WeChat answers unpaid: the order stays unpaid and the screen says so
        buy.findViewById(R.id.pay).performClick();
        next(buy, WXPayEntryActivity.class);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals("unpaid", lastOrder().get("state").getAsString());
        assertEquals("800", lastOrder().get("shouldPay").getAsString());

        // paid: the payment is confirmed and the scanned bus checks the new ticket in
        WXStandIn.setPayResult(BaseResp.ErrCode.ERR_OK);
        buy.findViewById(R.id.pay).performClick();
        await(() -> org.robolectric.Shadows.shadowOf(buy).peekNextStartedActivity() != null);
        String orderId = lastOrder().get("id").getAsString();
        assertTrue(OrderApi.pay(server, orderId));
        next(buy, WXPayEntryActivity.class);
        // Robolectric's media player plays the check-in sound (res/raw/sound.wav) only when told about it
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        CheckSuccessActivity success = next(checking(buy), CheckSuccessActivity.class);
        assertEquals("验票成功", text(success, R.id.check_success));
        assertEquals("11", find("tickets", "orderId", orderId).get("status").getAsString());
    }
}
