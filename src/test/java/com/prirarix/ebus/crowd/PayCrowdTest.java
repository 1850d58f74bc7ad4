/*
 * Tests buying a crowd ticket, from the route detail through login, the buy screen, PayActivity,
 * WeChat's answer and the check screen, and also the purchases that get refused. Screens are
 * chained by taking the intent the running screen queued (next or awaitNext) and building the
 * activity it names with start, so each step follows the app's own navigation. shift and soldSeats
 * read and edit the test server's live shift records, and these static helpers are shared with
 * CrowdOrderTest. WXStandIn's answer is reset after each test, so unpaid stays the default.
 */
package com.prirarix.ebus.crowd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prirarix.ebus.BackendTest;
import com.prirarix.ebus.R;
import com.prirarix.ebus.SettingsManager;
import com.prirarix.ebus.home.HomeActivity;
import com.prirarix.ebus.home.RuteDetailActivity;
import com.prirarix.ebus.login.LoginActivity;
import com.prirarix.ebus.myInfo.PayCrowdActivity;
import com.prirarix.ebus.pay.PayActivity;
import com.prirarix.ebus.pay.PayCheckingActivity;
import com.prirarix.ebus.pay.PayFailActivity;
import com.prirarix.ebus.pay.PaySuccessActivity;
import com.prirarix.ebus.stubserver.OrderApi;
import com.tencent.mm.opensdk.openapi.WXStandIn;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class PayCrowdTest extends BackendTest {

    @After
    public void unpaidAgain() {
        WXStandIn.reset();
    }

    @Test
    public void buyACrowdTicketFromTheLineDetail() {
        // The detail screen opens on crowd shift 5021 with no one logged in.
        RuteDetailActivity detail = Robolectric.buildActivity(RuteDetailActivity.class, new Intent(app(), RuteDetailActivity.class)
                .putExtra("EXTRA_FROM_TAG", "1").putExtra("EXTRA_RUTE_ID", "5021")).setup().get();
        await(() -> text(detail, R.id.price1).length() > 0);
        detail.findViewById(R.id.btnBuy).performClick();
        // Buying while logged out starts the login screen, which is told to open the buy screen
        // afterwards.
        Intent login = next();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(PayCrowdActivity.class.getName(), login.getStringExtra("EXTRA_CLASS_NAME"));
        loginSeedUser();
        // Hands the login screen's answer (result code 2, with the login intent as data) back to
        // the detail screen, which then starts PayCrowdActivity.
        shadowOf(detail).receiveResult(login, 2, login);

        PayCrowdActivity buy = start(PayCrowdActivity.class, next());
        await(() -> text(buy, R.id.now_number).length() > 0);
        assertEquals("众筹中", text(buy, R.id.crowdfund_status));
        // The seed shift 5021 has 8 of its 20 seats sold.
        assertEquals("8", text(buy, R.id.now_number));
        assertEquals("20", text(buy, R.id.total_number));
        assertEquals("¥5", text(buy, R.id.crowd_price));
        // the crowd ends in 30 days: its countdown is above zero
        assertNotEquals("0", ((TextView) buy.findViewById(R.id.deadline).findViewById(R.id.day)).getText().toString());

        buy.findViewById(R.id.pay).performClick();
        // The pay tap creates the order and queues PayActivity.
        PayActivity pay = start(PayActivity.class, awaitNext());
        JsonObject order = lastOrder();
        assertEquals("unpaid", order.get("state").getAsString());
        assertEquals("5021", order.get("shiftId").getAsString());
        // Creating the unpaid order sells no seat; the count stays at 8 until payment.
        assertEquals("8", soldSeats("5021"));
        // The price of 5 shows with two decimals on the pay screen.
        assertEquals("¥5.00", text(pay, R.id.price_view));

        // WeChat answers unpaid: the fail screen, no seat sold
        pay.findViewById(R.id.pay).performClick();
        // Starts whatever activity the WeChat intent names. It delivers the default unpaid answer,
        // after which PayFailActivity is queued.
        start(Activity.class, awaitNext());
        assertEquals(PayFailActivity.class.getName(), awaitNext().getComponent().getClassName());
        assertEquals("8", soldSeats("5021"));

        // paid this time: the check screen confirms it, the seat is sold, the return shift is offered
        Intent success = paidThroughWeChat(pay, order);
        assertEquals(PaySuccessActivity.class.getName(), success.getComponent().getClassName());
        // The success screen gets BackShift with shift 5011 as the return trip it offers.
        assertEquals("BackShift", success.getStringExtra("BACK_SHIFT_TAG"));
        assertEquals("5011", success.getStringExtra("EXTAR_SHIFT_ID"));
        // Only the paid order sold a seat, so 8 becomes 9.
        assertEquals("9", soldSeats("5021"));
    }

    @Test
    public void refusedPurchasesAFailedCrowdAndAnExpiredLogin() {
        loginSeedUser();
        // a crowd the user has already joined (seed ticket ct1)
        buyScreen("5011").findViewById(R.id.pay).performClick();
        // The seed ticket ct1 already places the seed user in shift 5011's crowd, so the toast
        // refuses a second purchase.
        await(() -> "请勿重复购买该众筹".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal comes before any order is created.
        assertEquals(0, server.array("orders").size());

        // no seats left
        shift("5031").addProperty("soldSeats", "40");
        PayCrowdActivity full = buyScreen("5031");
        // With soldSeats set to 40 just above, the tap is refused with the no-seats dialog.
        full.findViewById(R.id.pay).performClick();
        await(() -> "前30天班次已无车票，请等待我们加开班次".equals(dialogMessage()));

        // the crowd failed while the screen was open: the dialog leads home; opened again, the failure view
        shift("5031").addProperty("soldSeats", "15");
        shift("5031").addProperty("status", "30");
        // The same screen is still open, so this tap meets the changed shift, with soldSeats
        // lowered to 15 and status set to 30.
        full.findViewById(R.id.pay).performClick();
        await(() -> "很抱歉，该线路众筹失败了".equals(dialogMessage()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the failure dialog starts HomeActivity.
        assertEquals(HomeActivity.class.getName(), awaitNext().getComponent().getClassName());
        // Started directly rather than through buyScreen, which waits for the seat count; this
        // screen is awaited by its failure view instead.
        PayCrowdActivity failed = start(PayCrowdActivity.class, buyIntent("5031"));
        await(() -> failed.findViewById(R.id.crowdfunging_line_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, failed.findViewById(R.id.root_view).getVisibility());
        // None of the refused taps created an order.
        assertEquals(0, server.array("orders").size());
        // Status goes back to 20 once the failure view has been checked.
        shift("5031").addProperty("status", "20");

        // the login expires on the server: paying logs out and goes home; tapped again, the login screen opens
        PayCrowdActivity expired = buyScreen("5021");
        // A new server login for the seed phone leaves the app's token stale.
        server.login("13800000001");
        expired.findViewById(R.id.pay).performClick();
        await(() -> !SettingsManager.getInstance().isLogin());
        assertEquals(HomeActivity.class.getName(), awaitNext().getComponent().getClassName());
        expired.findViewById(R.id.pay).performClick();
        // Now logged out, the pay tap starts the login screen at once, so next() needs no wait.
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }

    // ---- helpers ----

    /** WeChat pays the order this time; its answer reaches the check screen, whose next screen is returned. */
    static Intent paidThroughWeChat(PayActivity pay, JsonObject order) {
        // 0 is WeChat's success code, the same as ERR_OK, so the next WeChat answer reports paid.
        WXStandIn.setPayResult(0);
        pay.findViewById(R.id.pay).performClick();
        Intent wx = awaitNext();
        // The server marks the order paid before WeChat's answer reaches the app, so the check
        // screen finds it paid.
        OrderApi.pay(server, order.get("id").getAsString());
        // Building the WeChat intent's activity delivers the answer, which queues
        // PayCheckingActivity.
        start(Activity.class, wx);
        start(PayCheckingActivity.class, awaitNext());
        // Advances the main looper by 3 s of virtual time, so the check screen's delayed work runs
        // and it queues the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return awaitNext();
    }

    static Intent buyIntent(String shiftId) {
        // The buy screen takes the shift id under crowdfunding_line_id.
        return new Intent(app(), PayCrowdActivity.class).putExtra("crowdfunding_line_id", shiftId);
    }

    /** The buy screen of this crowd shift, loaded. */
    static PayCrowdActivity buyScreen(String shiftId) {
        PayCrowdActivity buy = start(PayCrowdActivity.class, buyIntent(shiftId));
        // The screen has loaded once the current seat count is shown.
        await(() -> text(buy, R.id.now_number).length() > 0);
        return buy;
    }

    static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView message = d == null ? null : (TextView) d.findViewById(android.R.id.message);
        // Returns null when no dialog has been shown or the dialog has no message view.
        return message == null ? null : message.getText().toString();
    }

    static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static Intent next() {
        // Takes the next started activity intent off Robolectric's queue, or null when there is
        // none; a taken intent is never returned again.
        return shadowOf(app()).getNextStartedActivity();
    }

    static Intent awaitNext() {
        Intent[] found = new Intent[1];
        // Polls until an intent appears. The one-element array carries it out of the lambda, which
        // cannot assign to a local variable.
        await(() -> (found[0] = next()) != null);
        return found[0];
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        try {
            // The activity built is the one the intent's component names, as Android would resolve
            // it, so the intent must carry an explicit component.
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // type only narrows the result: Activity.class accepts any screen, and a mismatch
            // throws ClassCastException.
            return type.cast(Robolectric.buildActivity(c, intent).setup().get());
        } catch (ClassNotFoundException e) {
            // An intent naming an unknown class fails the test.
            throw new AssertionError(e);
        }
    }

    static JsonObject lastOrder() {
        JsonArray orders = server.array("orders");
        // A missing orders array fails here; an empty one throws on the get below.
        assertNotNull(orders);
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    static String soldSeats(String shiftId) {
        // Reads the live count, so it reflects the purchases and refunds already made.
        return shift(shiftId).get("soldSeats").getAsString();
    }

    /** The server's state of this shift. */
    static JsonObject shift(String shiftId) {
        // Searches every line's shifts in order and returns the first with the id. The object
        // returned is the server's own, so edits to it change what the server serves.
        for (JsonElement l : server.array("lines")) {
            for (JsonElement s : l.getAsJsonObject().getAsJsonArray("shifts")) {
                if (shiftId.equals(s.getAsJsonObject().get("id").getAsString())) {
                    return s.getAsJsonObject();
                }
            }
        }
        // An unknown id fails the test.
        throw new AssertionError("no shift " + shiftId);
    }
}
