package com.prirarix.ebus.appoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prirarix.ebus.BackendTest;
import com.prirarix.ebus.Const;
import com.prirarix.ebus.R;
import com.prirarix.ebus.home.RuteDetailActivity;
import com.prirarix.ebus.pay.PayModle;
import com.prirarix.ebus.stubserver.OrderApi;
import com.prirarix.ebus.task.CharacterOrderTask;
import com.zhy.http.okhttp.requestBase.TaskListener;
import com.prirarix.ebus.modle.netresult.CharacterOrderResult;
import com.prirarix.ebus.myInfo.AppointmentCharterResultActivity;
import com.prirarix.ebus.myInfo.AppointmentResultActivity;
import com.prirarix.ebus.myInfo.MyAppointmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.List;

/** J27: my appointments and their result screens. */
public class MyAppointmentTest extends BackendTest {

    static ListView list(MyAppointmentActivity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.listView)).getRefreshableView();
    }

    static Intent next(Activity a) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    static <T extends Activity> T open(Activity from, Class<T> cls) {
        Intent i = next(from);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    static JsonObject record(String list, String id) {
        for (JsonElement e : server.array(list)) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void myCarpoolShowsItsStateOpensARecommendedLineAndIsCancelled() {
        loginSeedUser();
        MyAppointmentActivity my = Robolectric.buildActivity(MyAppointmentActivity.class).setup().get();
        await(() -> Ui.rows(list(my)).size() > 2);
        assertTrue(Ui.rows(list(my)).toString(), Ui.rows(list(my)).stream()
                .anyMatch(r -> r.endsWith("发车 拼车预约中 浦东机场T2 人民广场 15分钟浮动")));

        Ui.clickRow(list(my), "浦东机场T2");
        AppointmentResultActivity result = open(my, AppointmentResultActivity.class);
        await(() -> Ui.texts(result.findViewById(R.id.frame_layout)).contains("推荐线路"));
        List<String> shown = Ui.texts(result.findViewById(R.id.frame_layout));
        assertTrue(shown.toString(), shown.contains("还需2人加入，方可成线"));
        // a line of the server's that boards near the airport within the hour, and its route
        ListView lines = ((PullToRefreshListView) result.findViewById(R.id.listView)).getRefreshableView();
        Ui.clickRow(lines, "21:00发车");
        Intent route = next(result);
        assertEquals(RuteDetailActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("4 312", route.getStringExtra("EXTRA_FROM_TAG") + " " + route.getStringExtra("EXTRA_RUTE_ID"));

        result.findViewById(R.id.cancel).performClick();
        assertTrue(Ui.dialogTexts().contains("取消预约系统将停止为您规划，确定吗?"));
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        await(() -> "41".equals(record("teamAppoints", "401").get("status").getAsString()));
        await(() -> result.findViewById(R.id.cancel) == null);
        assertTrue(Ui.texts(result.findViewById(R.id.frame_layout)).contains("预约取消，退款将原路返还"));
        // back in the list, which reloads
        result.onBackPressed();
        await(() -> Ui.rows(list(my)).stream().anyMatch(r -> r.contains("拼车预约取消 浦东机场T2 人民广场")));
    }

    /** An unpaid appointment order of the seed user, stored through the app's own order task. */
    static String order(String type, String origin, String originName, String terminal, String terminalName, int passenger) {
        CharacterOrderTask.CharacterOrderTaskParam p = new CharacterOrderTask.CharacterOrderTaskParam();
        p.type = type;
        p.originSiteId = origin;
        p.originSiteName = originName;
        p.terminalSiteId = terminal;
        p.terminalSiteName = terminalName;
        p.passenger = String.valueOf(passenger);
        p.departureAt = LocalDate.now().plusDays(3) + " 14:00";
        p.locationId = "1";
        CharacterOrderResult[] done = new CharacterOrderResult[1];
        new CharacterOrderTask(new TaskListener<CharacterOrderResult>() {
            @Override
            public void onTaskStart(TaskListener<CharacterOrderResult> l) {
            }

            @Override
            public void onTaskComplete(TaskListener<CharacterOrderResult> l, CharacterOrderResult r, Exception e) {
                done[0] = r;
            }
        }, CharacterOrderResult.class, p).execute();
        await(() -> done[0] != null);
        return done[0].data.getId();
    }

    @Test
    public void unpaidOrdersArePaidOrCancelled() {
        loginSeedUser();
        String carpool = order("teamAppoint", "101", "浦东机场T1", "111", "陆家嘴", 2);
        String charter = order("charter", "103", "虹桥机场T2", "113", "徐家汇", 3);
        MyAppointmentActivity my = Robolectric.buildActivity(MyAppointmentActivity.class).setup().get();
        await(() -> Ui.rows(list(my)).size() > 2);
        // unpaid orders come first
        assertEquals("拼车待支付 浦东机场T1 陆家嘴", Ui.rows(list(my)).get(1).replaceAll(".*发车 ", ""));
        assertEquals("包车待支付 虹桥机场T2 徐家汇", Ui.rows(list(my)).get(2).replaceAll(".*发车 ", ""));

        Ui.clickRow(list(my), "浦东机场T1 陆家嘴");
        AppointmentResultActivity result = open(my, AppointmentResultActivity.class);
        await(() -> result.findViewById(R.id.pay_view) != null);
        List<String> shown = Ui.texts(result.findViewById(R.id.frame_layout));
        assertTrue(shown.toString(), shown.contains("2人乘坐"));
        // the time left to pay, counting down from the order's 15 minutes
        assertTrue(shown.toString(), ((TextView) result.findViewById(R.id.left_time)).getText().toString().matches("1[0-4]:\\d\\d"));
        result.findViewById(R.id.pay_view).performClick();
        PayModle pay = next(result).getParcelableExtra("PAY_INFO");
        assertEquals(carpool + " teamAppoint " + record("orders", carpool).get("shouldPay").getAsString(),
                pay.orderId + " " + pay.type + " " + pay.price);

        Ui.clickRow(list(my), "虹桥机场T2 徐家汇");
        AppointmentCharterResultActivity charterResult = open(my, AppointmentCharterResultActivity.class);
        await(() -> charterResult.findViewById(R.id.cancel_view) != null);
        assertTrue(Ui.texts(charterResult.findViewById(R.id.frame_layout)).contains("3人乘坐"));
        charterResult.findViewById(R.id.cancel_view).performClick();
        assertTrue(Ui.dialogTexts().contains("放弃支付？"));
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        await(charterResult::isFinishing);
        assertEquals("canceled", record("orders", charter).get("state").getAsString());
        assertEquals("unpaid", record("orders", carpool).get("state").getAsString());
    }

    @Test
    public void charterCancelRefusedAfterTheCarIsAssigned() {
        loginSeedUser();
        MyAppointmentActivity my = Robolectric.buildActivity(MyAppointmentActivity.class).setup().get();
        await(() -> Ui.rows(list(my)).size() > 2);
        Ui.clickRow(list(my), "包车预约中 浦东机场T1 陆家嘴");
        AppointmentCharterResultActivity result = open(my, AppointmentCharterResultActivity.class);
        await(() -> result.findViewById(R.id.cancel) != null);
        // meanwhile the operator assigns a car: the cancel the screen asks for no longer fits
        record("charters", "301").addProperty("status", 30);
        result.findViewById(R.id.cancel).performClick();
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        await(() -> Ui.dialogTexts().contains("预约状态有更新"));
        assertEquals(30, record("charters", "301").get("status").getAsInt());
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        await(() -> result.findViewById(R.id.call) != null);
        assertTrue(Ui.texts(result.findViewById(R.id.frame_layout)).contains("车辆准备完毕,开始舒适旅程"));
    }

    @Test
    public void resultScreensOpenedByThePaymentScreensAndASchoolCarpool() {
        loginSeedUser();
        // PayFailActivity: the unpaid order by its id, state 60
        String unpaid = order("charter", "103", "虹桥机场T2", "113", "徐家汇", 3);
        Intent failed = new Intent(RuntimeEnvironment.getApplication(), AppointmentCharterResultActivity.class);
        failed.putExtra(Const.EXTAR_APPOINT_ID, unpaid);
        failed.putExtra(Const.EXTRA_APPOINT_RESUTE, "60");
        AppointmentCharterResultActivity order = Robolectric.buildActivity(AppointmentCharterResultActivity.class, failed).setup().get();
        await(() -> order.findViewById(R.id.pay_view) != null);
        assertTrue(Ui.texts(order.findViewById(R.id.frame_layout)).contains("等待支付"));

        // PayCheckingActivity after a charter is paid: the user's latest charter
        assertTrue(OrderApi.pay(server, unpaid));
        Intent paid = new Intent(RuntimeEnvironment.getApplication(), AppointmentCharterResultActivity.class);
        paid.putExtra(Const.EXTAR_APPOINT_ID, "last");
        paid.putExtra(Const.EXTRA_APPOINT_RESUTE, "10");
        AppointmentCharterResultActivity charter = Robolectric.buildActivity(AppointmentCharterResultActivity.class, paid).setup().get();
        await(() -> charter.findViewById(R.id.cancel) != null);
        List<String> shown = Ui.texts(charter.findViewById(R.id.frame_layout));
        assertTrue(shown.toString(), shown.contains("正在准备车辆") && shown.contains("虹桥机场T2") && shown.contains("3人乘坐"));

        // a school carpool from the list shows its state and recommended lines
        MyAppointmentActivity my = Robolectric.buildActivity(MyAppointmentActivity.class).setup().get();
        await(() -> Ui.rows(list(my)).size() > 2);
        Ui.clickRow(list(my), "拼车预约中 虹桥机场T2 陆家嘴");
        AppointmentResultActivity school = open(my, AppointmentResultActivity.class);
        await(() -> Ui.texts(school.findViewById(R.id.frame_layout)).contains("推荐线路"));
        assertTrue(Ui.texts(school.findViewById(R.id.frame_layout)).contains("上海虹桥站"));
    }
}
