package com.prirarix.ebus.buyticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prirarix.ebus.R;
import com.prirarix.ebus.BackendTest;
import com.prirarix.ebus.R;
import com.prirarix.ebus.SettingsManager;
import com.prirarix.ebus.buyticket.modle.MonthDate;
import com.prirarix.ebus.buyticket.modle.StationModle;
import com.prirarix.ebus.buyticket.modle.TicketInfo;
import com.prirarix.ebus.buyticket.modle.WeekDate;
import com.prirarix.ebus.pay.PayActivity;
import com.prirarix.ebus.pay.PayModle;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Steps of the buying screens as a user runs them, shared by the buy, pay and coupon tests. */
public abstract class BuyFlow extends BackendTest {

    /** BuyTicketActivity as RuteDetailActivity starts it for an office line, once its offer has loaded. */
    protected static BuyTicketActivity openBuy(String lineId) {
        loginSeedUser();
        SettingsManager.getInstance().setCity("上海");
        Intent intent = new Intent().putExtra("EXTRA_RUTE_ID", lineId).putExtra("EXTRA_FROM_TAG", "0");
        BuyTicketActivity buy = Robolectric.buildActivity(BuyTicketActivity.class, intent).setup().get();
        await(() -> text(buy, R.id.start_station_name).length() > 0);
        return buy;
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Builds the activity the given one started last, checking its class. */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Hands the result the child set back to the activity that started it for a result. */
    protected static void returnResult(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        await(() -> true);
    }

    /** Taps the row of an adapter view (a laid-out child when there is one, else a row made by its adapter). */
    protected static void tapRow(AdapterView<?> list, int position) {
        int child = position - list.getFirstVisiblePosition();
        View row = child >= 0 && child < list.getChildCount() ? list.getChildAt(child)
                : list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
        await(() -> true);
    }

    /** Picks a boarding or alighting stop by name in ChooseStationActivity. */
    protected static void pickStation(BuyTicketActivity buy, int field, String name) {
        buy.findViewById(field).performClick();
        ChooseStationActivity choose = next(buy, ChooseStationActivity.class);
        ListView list = choose.findViewById(R.id.list_view);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((StationModle) list.getAdapter().getItem(i)).station)) {
                tapRow(list, i);
            }
        }
        returnResult(buy, choose);
    }

    /** Opens the date picker on the day tab and confirms the first {@code days} days on sale. */
    protected static void chooseDays(BuyTicketActivity buy, int days) {
        buy.findViewById(R.id.ticket_date).performClick();
        ChooseDateActivity choose = next(buy, ChooseDateActivity.class);
        AdapterView<?> grid = choose.findViewById(R.id.date_gridview);
        for (int i = 0, picked = 0; picked < days; i++) {
            TicketInfo cell = (TicketInfo) grid.getAdapter().getItem(i);
            if (!cell.getIsEmpty() && TicketInfo.AVAILABLE.equals(cell.showTag())) {
                tapRow(grid, i);
                picked++;
            }
        }
        choose.findViewById(R.id.ensure).performClick();
        returnResult(buy, choose);
    }

    /** Opens the date picker, switches to the week or month tab and picks its first plan; returns its price. */
    protected static int choosePlan(BuyTicketActivity buy, int tab) {
        buy.findViewById(R.id.ticket_date).performClick();
        ChooseDateActivity choose = next(buy, ChooseDateActivity.class);
        choose.findViewById(tab).performClick();
        await(() -> choose.findViewById(R.id.grid_view) != null);
        AdapterView<?> grid = choose.findViewById(R.id.grid_view);
        Object plan = grid.getAdapter().getItem(0);
        String status = plan instanceof WeekDate ? ((WeekDate) plan).getStatus() : ((MonthDate) plan).getStatus();
        assertEquals("2", status);
        tapRow(grid, 0);
        choose.findViewById(R.id.ensure).performClick();
        returnResult(buy, choose);
        return plan instanceof WeekDate ? ((WeekDate) plan).getPrice() : ((MonthDate) plan).getPrice();
    }

    /** Picks a row of the one-column OptionsPickerView dialog the field opens. */
    protected static void pickOption(Activity a, int field, int position) {
        a.findViewById(field).performClick();
        ListView column = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        tapRow(column, position);
    }

    private static ListView findList(View v) {
        if (v instanceof ListView && ((ListView) v).getAdapter() != null) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The message of the dialog shown last (the app's AlertDialogs). */
    protected static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** Whether the last dialog shows this message. */
    protected static boolean dialogShown(String message) {
        try {
            return message.equals(dialogMessage());
        } catch (RuntimeException e) {
            return false;
        }
    }

    protected static void pressDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        await(() -> true);
    }

    protected static void pressPositive() {
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    /** Taps pay on the purchase screen and follows to PayActivity once the order is made. */
    protected static PayActivity payOrder(BuyTicketActivity buy) {
        buy.findViewById(R.id.pay_button).performClick();
        await(() -> shadowOf(buy).peekNextStartedActivity() != null);
        return next(buy, PayActivity.class);
    }

    protected static PayModle payInfo(Activity a) {
        return a.getIntent().getParcelableExtra("PAY_INFO");
    }

    /** The server's order with this id. */
    protected static JsonObject order(String id) {
        for (JsonElement e : server.array("orders")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
