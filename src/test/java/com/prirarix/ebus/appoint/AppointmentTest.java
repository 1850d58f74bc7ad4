/*
 * Books trips end to end through the airport screen and AppointmentActivity, against the test
 * backend. booking opens the airport screen for an area, chooses a direction and stations, and
 * follows its button to the booking screen. types renders the offered-types grid as text so that
 * estimates can be compared. One test books a carpool for three riders and checks the pay intent
 * and the order the server stored. The other checks the two-hour carpool rule, a charter-only
 * route and the login asked of a logged-out user.
 */
package com.prirarix.ebus.appoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prirarix.ebus.R;
import com.prirarix.ebus.SettingsManager;
import com.prirarix.ebus.home.AirPortOrderActivity;
import com.prirarix.ebus.home.AppointmentActivity;
import com.prirarix.ebus.login.LoginActivity;
import com.prirarix.ebus.pay.PayActivity;
import com.prirarix.ebus.pay.PayModle;
import com.prirarix.ebus.util.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The booking screen (passengers, time, carpool or charter, estimate, order, pay). */
public class AppointmentTest extends AppointTest {

    /** The booking screen as the airport screen opens it for these stations of an area. */
    static AppointmentActivity booking(String areaId, boolean toAirport, String start, String end) {
        AirPortOrderActivity airport = AirportBookingTest.airport(areaId);
        // second books toward the airport and first away from it. Each station is picked by its
        // text from a single-column picker.
        airport.findViewById(toAirport ? R.id.second : R.id.first).performClick();
        airport.findViewById(R.id.start_are).performClick();
        pick(start);
        airport.findViewById(R.id.end_are).performClick();
        pick(end);
        airport.findViewById(R.id.button).performClick();
        return next(airport, AppointmentActivity.class);
    }

    /** The offered types with their estimates, e.g. "包车 一口价 120 元 | 拼车 约 45.6 元". */
    static String types(AppointmentActivity a) {
        GridView grid = a.findViewById(R.id.grid_view);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Items are joined by " | " and each item's texts by spaces, so a two-type grid gives
            // two segments in grid order.
            out.append(i == 0 ? "" : " | ").append(String.join(" ", texts(grid.getAdapter().getView(i, null, grid))));
        }
        return out.toString();
    }

    static void pickLastDay(String hour, String minute) {
        List<String> days = options();
        // Three choices mean three columns, so pick confirms the day, hour and minute with 确定.
        pick(days.get(days.size() - 1), hour, minute);
    }

    @Test
    public void bookACarpoolAndGoToPay() {
        loginSeedUser();
        AppointmentActivity a = booking("11", false, "浦东机场T1", "陆家嘴");
        // the time picker opens at once
        pickLastDay("10时", "20分");
        assertTrue(text(a, R.id.dispatch_time).endsWith("10时20分"));
        await(() -> types(a).contains("约"));
        String one = types(a);
        assertTrue(one, one.matches("包车 一口价 [\\d.]+ 元 \\| 拼车 约 [\\d.]+ 元"));
        // Extracts the carpool estimate and rounds it to cents, so 45.6 becomes 4560; later totals
        // are then exact integer sums.
        long each = Math.round(Double.parseDouble(one.replaceAll(".*约 ([\\d.]+) 元", "$1")) * 100);

        // three riders: the carpool estimate is per rider, the charter (one vehicle) stays
        a.findViewById(R.id.person_number).performClick();
        assertEquals(10, options().size());
        pick("3人");
        await(() -> !types(a).equals(one));
        // Only the carpool part changes, to 3 × each cents formatted by Utils.getPriceStr (3 ×
        // 4560 = 13680 for the example above); the charter part is unchanged.
        assertEquals(one.replaceAll("约 .*", "约 " + Utils.getPriceStr("" + 3 * each) + " 元"), types(a));

        GridView grid = a.findViewById(R.id.grid_view);
        // Grid position 1 is the carpool. Choosing it shows the 15-minute float note.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        assertEquals("接受15分钟浮动", text(a, R.id.float_time));
        a.findViewById(R.id.button).performClick();
        Intent pay = next(a);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        PayModle p = pay.getParcelableExtra("PAY_INFO");
        JsonObject order = record("orders", p.orderId);
        // The pay intent's price is in cents and equals 3 * each, and the server keeps the order
        // unpaid.
        assertEquals("teamAppoint 6 " + 3 * each + " unpaid", p.type + " " + p.orderTag + " " + p.price + " " + order.get("state").getAsString());
        // ticketInfoObject is stored as a JSON string, so it is parsed again.
        JsonObject info = JsonParser.parseString(order.get("ticketInfoObject").getAsString()).getAsJsonObject();
        assertEquals("浦东机场T1 陆家嘴 3 浦东机场 浦东市区", info.get("originSiteName").getAsString() + " "
                + info.get("terminalSiteName").getAsString() + " " + info.get("passenger").getAsString() + " "
                + info.get("originAreaName").getAsString() + " " + info.get("terminalAreaName").getAsString());
        assertTrue(info.get("departureAt").getAsString().endsWith(" 10:20"));
    }

    @Test
    public void tooSoonLoggedOutAndChartersOnly() {
        loginSeedUser();
        // Counted now, so the end can show that no order was stored.
        int orders = server.array("orders").size();
        // 虹桥机场 runs round the clock: the earliest time offered is an hour ahead, which a charter
        // allows and a carpool (two hours ahead) does not
        AppointmentActivity a = booking("12", false, "虹桥机场T2", "徐家汇");
        // Null choices take each column's first option, the earliest time offered.
        pick(null, null, null);
        await(() -> types(a).contains("约"));
        a.findViewById(R.id.button).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("[拼车只能预约120分钟之后的时间哦, 确定]", texts(latestDialog()).toString());
        press(DialogInterface.BUTTON_POSITIVE);
        // Confirming the refusal clears the chosen time and disables submitting.
        assertEquals("", text(a, R.id.dispatch_time));
        assertFalse(a.findViewById(R.id.button).isEnabled());

        // 人民广场 offers charters only (its carpool estimate is -1); logged out, submitting asks for a login
        AppointmentActivity b = booking("11", true, "人民广场", "浦东机场T2");
        // The log-out comes after the booking screen has opened, so the screen loaded while logged
        // in but submits while logged out.
        SettingsManager.getInstance().logOut();
        pickLastDay("14时", "00分");
        await(() -> types(b).contains("一口价"));
        assertTrue(types(b), types(b).matches("包车 一口价 [\\d.]+ 元"));
        b.findViewById(R.id.button).performClick();
        assertEquals(LoginActivity.class.getName(), next(b).getComponent().getClassName());
        // The order count is unchanged, so neither the refused carpool nor the logged-out charter
        // reached the server.
        assertEquals(orders, server.array("orders").size());
    }
}
