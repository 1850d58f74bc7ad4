/*
 * Exercises the appointment list and the two result screens it opens: a carpool result with
 * recommended lines and cancel, and a charter result with pay, cancel and state updates. Each test
 * logs in, opens MyAppointmentActivity through myAppointments, taps a row by its text and follows
 * the started activity. It then checks both the screen text and the server records that the
 * actions change. Records are edited directly between steps to stage unpaid orders, or a state
 * changed behind the screen.
 */
package com.prirarix.ebus.appoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prirarix.ebus.Const;
import com.prirarix.ebus.R;
import com.prirarix.ebus.home.RuteDetailActivity;
import com.prirarix.ebus.myInfo.AppointmentCharterResultActivity;
import com.prirarix.ebus.myInfo.AppointmentResultActivity;
import com.prirarix.ebus.myInfo.MyAppointmentActivity;
import com.prirarix.ebus.pay.PayModle;
import com.prirarix.ebus.stubserver.OrderApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** My appointments and their carpool and charter result screens. */
public class MyAppointmentTest extends AppointTest {

    /**
     * The listView id holds a PullToRefreshListView; the rows live in the ListView it wraps, which
     * is what rows and clickRow work on.
     */
    static ListView list(android.app.Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.listView)).getRefreshableView();
    }

    static MyAppointmentActivity myAppointments() {
        MyAppointmentActivity my = Robolectric.buildActivity(MyAppointmentActivity.class).setup().get();
        // More than two rows are awaited because the unpaid-orders test reads the rows at indexes
        // 1 and 2.
        await(() -> rows(list(my)).size() > 2);
        return my;
    }

    static String shown(android.app.Activity result) {
        // Joins every text under the result screen's frame layout into one string, so asserts can
        // look for a phrase with contains and print the whole screen on failure.
        return texts(result.findViewById(R.id.frame_layout)).toString();
    }

    /**
     * Starts the charter result with an appointment id and a state code as extras; the tests pass
     * either an order id with 60, or "last" with 10.
     */
    static AppointmentCharterResultActivity charterResult(String id, String state) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AppointmentCharterResultActivity.class);
        i.putExtra(Const.EXTAR_APPOINT_ID, id);
        i.putExtra(Const.EXTRA_APPOINT_RESUTE, state);
        return Robolectric.buildActivity(AppointmentCharterResultActivity.class, i).setup().get();
    }

    @Test
    public void myCarpoolShowsItsStateOpensARecommendedLineAndIsCancelled() {
        loginSeedUser();
        MyAppointmentActivity my = myAppointments();
        // The row must end with the carpool's state, both stations and the 15-minute float; the
        // row list itself is the failure message.
        assertTrue(rows(list(my)).toString(), rows(list(my)).stream().anyMatch(r -> r.endsWith("发车 拼车预约中 浦东机场T2 人民广场 15分钟浮动")));
        clickRow(list(my), "浦东机场T2");
        AppointmentResultActivity result = next(my, AppointmentResultActivity.class);
        await(() -> shown(result).contains("推荐线路"));
        assertTrue(shown(result), shown(result).contains("还需2人加入，方可成线"));
        // the header above the lines opens nothing
        clickRow(list(result), "推荐线路");
        assertNull(shadowOf(result).getNextStartedActivity());
        // a line boarding near the airport within the hour, and its route
        clickRow(list(result), "21:00发车");
        Intent route = next(result);
        assertEquals(RuteDetailActivity.class.getName(), route.getComponent().getClassName());
        // The line opens RuteDetailActivity with source tag 4 and line id 312, joined in one
        // string; openBuy in BuyFlow passes tag 0 instead.
        assertEquals("4 312", route.getStringExtra("EXTRA_FROM_TAG") + " " + route.getStringExtra("EXTRA_RUTE_ID"));

        result.findViewById(R.id.cancel).performClick();
        assertTrue(texts(latestDialog()).contains("取消预约系统将停止为您规划，确定吗?"));
        press(DialogInterface.BUTTON_POSITIVE);
        await(() -> shown(result).contains("预约取消，退款将原路返还"));
        // The cancel is checked on the server too: record 401 of teamAppoints must now hold status
        // 41.
        assertEquals("41", record("teamAppoints", "401").get("status").getAsString());
        // back in the list, which reloads
        result.onBackPressed();
        await(() -> rows(list(my)).stream().anyMatch(r -> r.contains("拼车预约取消 浦东机场T2 人民广场")));
    }

    @Test
    public void unpaidOrdersArePaidOrCancelled() throws Exception {
        loginSeedUser();
        // Two orders are staged before the list opens, a carpool for 2 riders and a charter for 3.
        // Their ids are kept to check the payment info and the final states.
        String carpool = order("teamAppoint", "101", "浦东机场T1", "111", "陆家嘴", 2);
        String charter = order("charter", "103", "虹桥机场T2", "113", "徐家汇", 3);
        MyAppointmentActivity my = myAppointments();
        // unpaid orders come first
        assertTrue(rows(list(my)).get(1).endsWith("发车 拼车待支付 浦东机场T1 陆家嘴"));
        assertTrue(rows(list(my)).get(2).endsWith("发车 包车待支付 虹桥机场T2 徐家汇"));

        clickRow(list(my), "浦东机场T1 陆家嘴");
        AppointmentResultActivity result = next(my, AppointmentResultActivity.class);
        await(() -> result.findViewById(R.id.pay_view) != null);
        assertTrue(shown(result), shown(result).contains("2人乘坐"));
        // the time left to pay, counting down from the order's 15 minutes (its timer thread fills it)
        await(() -> text(result, R.id.left_time).matches("1[0-4]:\\d\\d"));
        result.findViewById(R.id.pay_view).performClick();
        PayModle pay = next(result).getParcelableExtra("PAY_INFO");
        // The pay intent must carry the carpool's order id, type teamAppoint and the order's
        // shouldPay as the price.
        assertEquals(carpool + " teamAppoint " + record("orders", carpool).get("shouldPay").getAsString(),
                pay.orderId + " " + pay.type + " " + pay.price);

        // The list activity is still open beneath the carpool result, so its rows can be tapped
        // again to reach the charter.
        clickRow(list(my), "虹桥机场T2 徐家汇");
        AppointmentCharterResultActivity charterResult = next(my, AppointmentCharterResultActivity.class);
        await(() -> charterResult.findViewById(R.id.cancel_view) != null);
        assertTrue(shown(charterResult), shown(charterResult).contains("3人乘坐"));
        charterResult.findViewById(R.id.cancel_view).performClick();
        assertTrue(texts(latestDialog()).contains("放弃支付？"));
        press(DialogInterface.BUTTON_POSITIVE);
        await(charterResult::isFinishing);
        // Only the charter is cancelled; opening the carpool's payment screen left its order
        // unpaid.
        assertEquals("canceled unpaid", record("orders", charter).get("state").getAsString() + " "
                + record("orders", carpool).get("state").getAsString());
    }

    @Test
    public void charterCancelRefusedAfterTheCarIsAssigned() {
        loginSeedUser();
        MyAppointmentActivity my = myAppointments();
        clickRow(list(my), "包车预约中 浦东机场T1 陆家嘴");
        AppointmentCharterResultActivity result = next(my, AppointmentCharterResultActivity.class);
        await(() -> result.findViewById(R.id.cancel) != null);
        // meanwhile the operator assigns a car: the cancel asked for the old state
        record("charters", "301").addProperty("status", 30);
        result.findViewById(R.id.cancel).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        await(() -> texts(latestDialog()).contains("预约状态有更新"));
        // The refused cancel leaves the server state at 30; after the dialog is confirmed, the
        // screen must show the car-ready state.
        assertEquals(30, record("charters", "301").get("status").getAsInt());
        press(DialogInterface.BUTTON_POSITIVE);
        await(() -> shown(result).contains("车辆准备完毕,开始舒适旅程"));
    }

    @Test
    public void resultsOpenedByThePaymentScreensAndASchoolCarpool() throws Exception {
        loginSeedUser();
        // PayFailActivity: the unpaid order by its id, state 60
        String unpaid = order("charter", "103", "虹桥机场T2", "113", "徐家汇", 3);
        // State 60 with the order id opens the unpaid charter, which must show the
        // waiting-for-payment state.
        AppointmentCharterResultActivity order = charterResult(unpaid, "60");
        await(() -> shown(order).contains("等待支付"));

        // PayCheckingActivity after a charter is paid: the user's latest charter
        assertTrue(OrderApi.pay(server, unpaid));
        // After OrderApi.pay, the id "last" must bring up the user's latest charter in the
        // preparing state, with its stations and 3 riders.
        AppointmentCharterResultActivity charter = charterResult("last", "10");
        await(() -> shown(charter).contains("正在准备车辆"));
        assertTrue(shown(charter), shown(charter).contains("虹桥机场T2, 徐家汇, 2") && shown(charter).contains("3人乘坐"));

        // a school carpool from the list shows its state and recommended lines
        MyAppointmentActivity my = myAppointments();
        // The school carpool row is found by its state and stations, and its recommended lines
        // must include the named station.
        clickRow(list(my), "拼车预约中 虹桥机场T2 陆家嘴");
        AppointmentResultActivity school = next(my, AppointmentResultActivity.class);
        await(() -> shown(school).contains("推荐线路"));
        assertTrue(shown(school), shown(school).contains("上海虹桥站"));
    }
}
