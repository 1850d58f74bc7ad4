/*
 * Runs a week ticket (t9) and a month ticket (t10) of the seed user through
 * MonthTicketDetailActivity. open builds the screen with the ticket id and check type the list
 * would pass and waits until the route number is filled. The week part follows the calendar button
 * into TravelCalendarActivity, then checks in and confirms the first stroke is marked on the
 * server. The month part refunds and checks the status becomes 40 and the refund area hides.
 */
package com.prirarix.ebus.myticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.prirarix.ebus.Const;
import com.prirarix.ebus.R;
import com.prirarix.ebus.buyticket.modle.TravelCalendarModle;
import com.prirarix.ebus.checkticket.CheckSuccessActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** A week / month ticket's detail, its travel calendar, check-in on today's run, refund before it starts. */
public class MonthTicketDetailActivityTest extends TicketScreens {

    /** Opened as the week / month list opens a row (10: the line checks by click, 11: by scanning). */
    private static MonthTicketDetailActivity open(String id, int checkoutType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonthTicketDetailActivity.class)
                .putExtra("EXTRA_TICKET_ID", id).putExtra(Const.EXTRA_CHECKOUT_TYPE, checkoutType);
        MonthTicketDetailActivity a = Robolectric.buildActivity(MonthTicketDetailActivity.class, intent).setup().get();
        // The details load asynchronously; a filled route number means the ticket has arrived.
        await(() -> ((TextView) a.findViewById(R.id.route_num)).length() > 0);
        return a;
    }

    @Test
    public void weekTicketCalendarCheckInAndMonthTicketRefund() {
        loginSeedUser();
        departsNow("1011");
        // Today is formatted as yyyy-MM-dd, the form the calendar entries carry, so plain string
        // comparisons hold.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        MonthTicketDetailActivity week = open("t9", 10);
        String shown = screen(week);
        // The validity period is shown with dots and starts today, hence the replace and the
        // trailing dash.
        assertTrue(shown, shown.contains("周票") && shown.contains(today.replace('-', '.') + "-") && shown.contains("沪A01011"));
        assertFalse(week.findViewById(R.id.refund_area).isShown()); // its first day has begun

        week.findViewById(R.id.calendar).performClick();
        Intent calendar = nextIntent(week);
        List<TravelCalendarModle> days = calendar.getParcelableArrayListExtra(Const.EXTAR_TRAVEL_CALENDER);
        // A week ticket has seven travel days, and the first is today.
        assertEquals(7, days.size());
        assertEquals(today, days.get(0).getTime());
        assertEquals("0", days.get(0).getStatus());
        // The first and the last day carry different statuses, 0 and 1.
        assertEquals("1", days.get(6).getStatus());
        TravelCalendarActivity grid = Robolectric.buildActivity(TravelCalendarActivity.class, calendar).setup().get();
        // The header joins the year (characters 0 to 4) and the month (characters 5 to 7) of
        // today's yyyy-MM-dd string.
        assertEquals(today.substring(0, 4) + "年" + today.substring(5, 7) + "月", ((TextView) grid.findViewById(R.id.year)).getText().toString());
        GridView cells = grid.findViewById(R.id.gridview);
        List<String> dayTexts = new ArrayList<>();
        // Each cell is inflated fresh from the adapter and its texts are collected.
        for (int i = 0; i < cells.getAdapter().getCount(); i++) {
            dayTexts.addAll(texts(cells.getAdapter().getView(i, null, cells)));
        }
        // The cells together give seven texts, one per travel day, the first being today's day of
        // the month with its leading zero.
        assertEquals(7, dayTexts.size());
        assertEquals(today.substring(8), dayTexts.get(0));

        week.findViewById(R.id.check_ticket).performClick();
        tapDialog("上车了");
        // The success screen starts only after the server answers the check-in.
        await(() -> shadowOf(week).peekNextStartedActivity() != null);
        CheckSuccessActivity ok = follow(week, CheckSuccessActivity.class);
        assertTrue(screen(ok), screen(ok).contains("SH101"));
        JsonElement firstDay = ticket("t9").getAsJsonArray("strokes").get(0);
        // The first stroke takes status 11, the same code a checked-in day ticket gets.
        assertEquals("11", firstDay.getAsJsonObject().get("status").getAsString());

        MonthTicketDetailActivity month = open("t10", 11);
        assertTrue(screen(month), screen(month).contains("月票") && screen(month).contains("SH102"));
        // The month ticket was opened with check type 11, and the scan button is shown.
        assertTrue(month.findViewById(R.id.scanCode).isShown());
        month.findViewById(R.id.refund).performClick();
        tapDialog("确定");
        await(() -> "退票成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("40", status("t10"));
        // After the refund the screen reloads: the refund area hides while the content stays
        // visible.
        await(() -> !month.findViewById(R.id.refund_area).isShown() && month.findViewById(R.id.root).isShown());
    }
}
