package com.prirarix.ebus.appoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prirarix.ebus.BackendTest;
import com.prirarix.ebus.Const;
import com.prirarix.ebus.R;
import com.prirarix.ebus.SettingsManager;
import com.prirarix.ebus.home.AirPortOrderActivity;
import com.prirarix.ebus.home.AppointmentActivity;
import com.prirarix.ebus.login.LoginActivity;
import com.prirarix.ebus.pay.PayActivity;
import com.prirarix.ebus.pay.PayModle;
import com.prirarix.ebus.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** J26: the booking screen (passengers, time, carpool or charter, estimate, order, pay). */
public class AppointmentTest extends BackendTest {

    /** The booking intent the airport screen sends for these stations of an area (as TrainSecondFragment opens it). */
    static Intent bookingIntent(String areaId, String title, String start, String end) {
        return bookingIntent(areaId, title, false, start, end);
    }

    static Intent bookingIntent(String areaId, String title, boolean toAirport, String start, String end) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AirPortOrderActivity.class);
        open.putExtra("EXTRA_AREA_ID", areaId);
        open.putExtra(Const.EXTRA_TITLE, title);
        AirPortOrderActivity airport = Robolectric.buildActivity(AirPortOrderActivity.class, open).setup().get();
        await(() -> airport.findViewById(R.id.root_view).getVisibility() == View.VISIBLE);
        airport.findViewById(toAirport ? R.id.second : R.id.first).performClick();
        airport.findViewById(R.id.start_are).performClick();
        Ui.pick(start);
        airport.findViewById(R.id.end_are).performClick();
        Ui.pick(end);
        airport.findViewById(R.id.button).performClick();
        return shadowOf(airport).getNextStartedActivity();
    }

    static String types(AppointmentActivity a) {
        GridView grid = a.findViewById(R.id.grid_view);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            out.append(out.length() == 0 ? "" : " | ").append(String.join(" ", Ui.texts(grid.getAdapter().getView(i, null, grid))));
        }
        return out.toString();
    }

    static void chooseType(AppointmentActivity a, String name) {
        GridView grid = a.findViewById(R.id.grid_view);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            if (Ui.texts(item).contains(name)) {
                grid.performItemClick(item, i, i);
            }
        }
    }

    @Test
    public void bookACarpoolAndGoToPay() {
        loginSeedUser();
        AppointmentActivity a = Robolectric.buildActivity(AppointmentActivity.class,
                bookingIntent("11", "浦东机场", "浦东机场T1", "陆家嘴")).setup().get();
        assertEquals("浦东机场T1", ((TextView) a.findViewById(R.id.start_station)).getText().toString());
        // the time picker opens at once: the last day offered, 10:20
        List<String> days = Ui.pickerOptions();
        String day = days.get(days.size() - 1);
        Ui.pick(day, "10时", "20分");
        assertEquals(day + "10时20分", ((TextView) a.findViewById(R.id.dispatch_time)).getText().toString());
        await(() -> types(a).contains("约"));
        String onePerson = types(a);
        assertTrue(onePerson, onePerson.matches("包车 一口价 [\\d.]+ 元 \\| 拼车 约 [\\d.]+ 元"));
        long each = fen(onePerson.replaceAll(".*约 ([\\d.]+) 元", "$1"));

        // three riders: the estimate follows (carpool is per rider, the charter vehicle stays)
        a.findViewById(R.id.person_number).performClick();
        assertEquals(10, Ui.pickerOptions().size());
        Ui.pick("3人");
        assertEquals("3人乘车", ((TextView) a.findViewById(R.id.person_number)).getText().toString());
        await(() -> !types(a).equals(onePerson));
        assertEquals(onePerson.replaceAll("约 .*", "约 " + Utils.getPriceStr(String.valueOf(3 * each)) + " 元"), types(a));

        chooseType(a, "拼车");
        assertEquals("接受15分钟浮动", ((TextView) a.findViewById(R.id.float_time)).getText().toString());
        a.findViewById(R.id.button).performClick();
        Intent[] pay = new Intent[1];
        await(() -> (pay[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(PayActivity.class.getName(), pay[0].getComponent().getClassName());
        PayModle p = pay[0].getParcelableExtra("PAY_INFO");
        JsonObject order = lastOrder();
        assertEquals(order.get("id").getAsString(), p.orderId);
        assertEquals("teamAppoint 6 " + 3 * each, p.type + " " + p.orderTag + " " + p.price);
        assertEquals("unpaid", order.get("state").getAsString());
        JsonObject info = JsonParser.parseString(order.get("ticketInfoObject").getAsString()).getAsJsonObject();
        assertEquals("浦东机场T1 -> 陆家嘴, 3", info.get("originSiteName").getAsString() + " -> "
                + info.get("terminalSiteName").getAsString() + ", " + info.get("passenger").getAsString());
        assertEquals("浦东机场 -> 浦东市区", info.get("originAreaName").getAsString() + " -> " + info.get("terminalAreaName").getAsString());
        assertTrue(info.get("departureAt").getAsString().endsWith(" 10:20"));
    }

    @Test
    public void tooSoonLoggedOutAndSingleTypeBookings() {
        loginSeedUser();
        int orders = server.array("orders").size();
        // 虹桥机场 runs round the clock: the earliest time offered is an hour ahead, which a charter
        // allows and a carpool (two hours ahead) does not
        AppointmentActivity a = Robolectric.buildActivity(AppointmentActivity.class,
                bookingIntent("12", "虹桥机场", "虹桥机场T2", "徐家汇")).setup().get();
        Ui.pickFirst();
        await(() -> types(a).contains("约"));
        a.findViewById(R.id.button).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("[拼车只能预约120分钟之后的时间哦, 确定]", Ui.dialogTexts().toString());
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("", ((TextView) a.findViewById(R.id.dispatch_time)).getText().toString());
        assertFalse(a.findViewById(R.id.button).isEnabled());
        assertEquals(orders, server.array("orders").size());

        // logged out, the submit asks for a login first
        Intent booking = bookingIntent("11", "浦东机场", true, "人民广场", "浦东机场T2");
        SettingsManager.getInstance().logOut();
        AppointmentActivity b = Robolectric.buildActivity(AppointmentActivity.class, booking).setup().get();
        List<String> days = Ui.pickerOptions();
        Ui.pick(days.get(days.size() - 1), "14时", "00分");
        // 人民广场 offers charters only: the carpool estimate is -1 and only 包车 stays
        await(() -> types(b).contains("一口价"));
        assertTrue(types(b), types(b).matches("包车 一口价 [\\d.]+ 元"));
        b.findViewById(R.id.button).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
        assertEquals(orders, server.array("orders").size());
    }

    static long fen(String yuan) {
        return Math.round(Double.parseDouble(yuan) * 100);
    }

    static JsonObject lastOrder() {
        return server.array("orders").get(server.array("orders").size() - 1).getAsJsonObject();
    }
}
