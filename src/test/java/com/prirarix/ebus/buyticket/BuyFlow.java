/*
 * Provides the user-level steps that the buy, plan and confirm tests chain together. These steps
 * open the purchase screen for a line, pick stations, days, plans or rider counts in the screens
 * it starts, and follow on to payment. Each picker runs as a separate activity, so every step
 * clicks the field, takes the started activity with next, taps rows with tapRow and then hands the
 * picker's result back with returnResult. Without that hand-back the purchase screen never sees
 * the choice. The remaining helpers read dialogs, intents and server records, and format fen as
 * the screens print them.
 */
package com.prirarix.ebus.buyticket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prirarix.ebus.BackendTest;
import com.prirarix.ebus.R;
import com.prirarix.ebus.SettingsManager;
import com.prirarix.ebus.buyticket.modle.MonthDate;
import com.prirarix.ebus.buyticket.modle.StationModle;
import com.prirarix.ebus.buyticket.modle.TicketInfo;
import com.prirarix.ebus.buyticket.modle.WeekDate;
import com.prirarix.ebus.pay.PayActivity;
import com.prirarix.ebus.pay.PayCheckingActivity;
import com.prirarix.ebus.pay.PayModle;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.time.Duration;

/** Steps of the buying screens as a user runs them, shared by the buy, pay and coupon tests. */
public abstract class BuyFlow extends BackendTest {

    /** BuyTicketActivity as RuteDetailActivity starts it for an office line, once its offer has loaded. */
    protected static BuyTicketActivity openBuy(String lineId) {
        // openBuy logs in and sets the city itself, so tests need no setup before it; the await
        // holds until the preset boarding stop is shown.
        loginSeedUser();
        SettingsManager.getInstance().setCity("上海");
        Intent intent = new Intent().putExtra("EXTRA_RUTE_ID", lineId).putExtra("EXTRA_FROM_TAG", "0");
        BuyTicketActivity buy = Robolectric.buildActivity(BuyTicketActivity.class, intent).setup().get();
        await(() -> text(buy, R.id.start_station_name).length() > 0);
        return buy;
    }

    /** Hands the result the child set back to the activity that started it for a result. */
    protected static void returnResult(Activity parent, Activity child) {
        // Robolectric matches the child's start intent to the request the parent made, then
        // delivers the child's result code and result intent to the parent's onActivityResult.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        await(() -> true);
    }

    /** Taps the row of an adapter view (its laid-out child when there is one, else a row its adapter makes). */
    protected static void tapRow(AdapterView<?> list, int position) {
        // Converts the adapter position to a child index: with first visible position 3, position
        // 5 is child 2. A negative or too large index means the row is not laid out.
        int child = position - list.getFirstVisiblePosition();
        View row = child >= 0 && child < list.getChildCount() ? list.getChildAt(child)
                : list.getAdapter().getView(position, null, list);
        // The position is passed as the row id too, so a listener that reads the id gets the
        // position rather than the adapter's item id.
        list.performItemClick(row, position, position);
        await(() -> true);
    }

    /** Picks a boarding or alighting stop by name in ChooseStationActivity. */
    protected static void pickStation(BuyTicketActivity buy, int field, String name) {
        buy.findViewById(field).performClick();
        ChooseStationActivity choose = next(buy, ChooseStationActivity.class);
        ListView list = choose.findViewById(R.id.list_view);
        // Every row whose station equals the name is tapped, and the loop carries on after a
        // match. If none matches, nothing is tapped and the chooser's result is handed back
        // anyway.
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(((StationModle) list.getItemAtPosition(i)).station)) {
                tapRow(list, i);
            }
        }
        returnResult(buy, choose);
    }

    /** Opens the date picker, switches to the day tab and confirms the first {@code days} days on sale. */
    protected static void chooseDays(BuyTicketActivity buy, int days) {
        buy.findViewById(R.id.ticket_date).performClick();
        ChooseDateActivity choose = next(buy, ChooseDateActivity.class);
        choose.findViewById(R.id.day).performClick();
        await(() -> choose.findViewById(R.id.date_gridview) != null);
        AdapterView<?> grid = choose.findViewById(R.id.date_gridview);
        // Cells that are empty or not tagged available are skipped until days cells have been
        // tapped, so the grid must hold at least that many available cells; with days 0 nothing is
        // tapped.
        for (int i = 0, picked = 0; picked < days; i++) {
            TicketInfo cell = (TicketInfo) grid.getItemAtPosition(i);
            if (!cell.getIsEmpty() && TicketInfo.AVAILABLE.equals(cell.showTag())) {
                tapRow(grid, i);
                picked++;
            }
        }
        choose.findViewById(R.id.ensure).performClick();
        returnResult(buy, choose);
        // The price area being shown is the sign that the purchase screen has applied the chosen
        // days.
        await(() -> buy.findViewById(R.id.price_are).isShown());
    }

    /** Opens the date picker, switches to the week or month tab and confirms its first plan; returns its price. */
    protected static int choosePlan(BuyTicketActivity buy, int tab) {
        buy.findViewById(R.id.ticket_date).performClick();
        ChooseDateActivity choose = next(buy, ChooseDateActivity.class);
        choose.findViewById(tab).performClick();
        await(() -> choose.findViewById(R.id.grid_view) != null);
        AdapterView<?> grid = choose.findViewById(R.id.grid_view);
        Object plan = grid.getItemAtPosition(0);
        // The first plan must have status 2; BuyPlanTicketTest sees 1 for the same week once it is
        // paid.
        assertEquals("2", plan instanceof WeekDate ? ((WeekDate) plan).getStatus() : ((MonthDate) plan).getStatus());
        tapRow(grid, 0);
        choose.findViewById(R.id.ensure).performClick();
        returnResult(buy, choose);
        // The price is returned in fen, the unit that yuan and the order's shouldPay use.
        return plan instanceof WeekDate ? ((WeekDate) plan).getPrice() : ((MonthDate) plan).getPrice();
    }

    /** Picks a row of the one-column OptionsPickerView dialog the field opens. */
    protected static void pickOption(Activity a, int field, int position) {
        a.findViewById(field).performClick();
        // The picker is the latest dialog, and its list is found by searching that dialog's decor
        // view.
        tapRow(findList(ShadowDialog.getLatestDialog().getWindow().getDecorView()), position);
    }

    private static ListView findList(View v) {
        // Searches depth-first: a ListView with an adapter is taken, otherwise the children are
        // searched in order until one returns a list; returns null when none is found.
        if (v instanceof ListView && ((ListView) v).getAdapter() != null) {
            return (ListView) v;
        }
        ListView found = null;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount() && found == null; i++) {
            found = findList(((ViewGroup) v).getChildAt(i));
        }
        return found;
    }

    /** Whether the app's last dialog shows this message. */
    protected static boolean dialogShown(String message) {
        TextView view = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // Returns false when the dialog has no message view; otherwise the text must equal the
        // message exactly, not merely contain it.
        return view != null && message.equals(view.getText().toString());
    }

    protected static void pressPositive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> true);
    }

    /** Taps pay on the purchase screen and follows to PayActivity once the order is made. */
    protected static PayActivity payOrder(BuyTicketActivity buy) {
        buy.findViewById(R.id.pay_button).performClick();
        return next(buy, PayActivity.class);
    }

    /** PayCheckingActivity, started from here, asks the server once, 3 s after it opens. */
    protected static PayCheckingActivity checking(Activity from) {
        PayCheckingActivity checking = next(from, PayCheckingActivity.class);
        // The main looper's clock is moved on 3 seconds so the delayed check runs, then the test
        // waits until the checking screen finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(checking::isFinishing);
        return checking;
    }

    /** A price in fen as the screens show it: "¥50.4". */
    protected static String yuan(int fen) {
        // movePointLeft turns fen into yuan and stripTrailingZeros drops zero decimals: 5040 gives
        // 50.40 and then ¥50.4. For 1100, toPlainString keeps the exponent form that
        // stripTrailingZeros produces out of the text, giving ¥11.
        return "¥" + new BigDecimal(fen).movePointLeft(2).stripTrailingZeros().toPlainString();
    }

    protected static PayModle payInfo(Activity a) {
        // The payment info travels as the PAY_INFO parcelable in the activity's start intent.
        return a.getIntent().getParcelableExtra("PAY_INFO");
    }

    /** The last item of the server's list (orders, tickets, coupons...) whose key has this value. */
    protected static JsonObject find(String list, String key, String value) {
        JsonObject found = null;
        for (JsonElement e : server.array(list)) {
            JsonObject o = e.getAsJsonObject();
            // Each match overwrites found, so the last match wins; items without the key are
            // skipped, and null is returned when nothing matches.
            found = o.has(key) && value.equals(o.get(key).getAsString()) ? o : found;
        }
        return found;
    }

    protected static JsonObject order(String id) {
        return find("orders", "id", id);
    }
}
