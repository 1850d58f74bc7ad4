/*
 * Walks the seed user's ticket lists in MyTicketActivity. Each category tab holds
 * BaseTicketFragment pages with sub-tabs for unused, history and week or month tickets, and page()
 * picks the one the user sees. rows() reads the adapter wrapped inside the pull-to-refresh list's
 * HeaderViewListAdapter, so header and footer rows are left out, and joins each row's texts into
 * one string. The test changes a ticket on the server and pulls down to show the reload, then
 * switches category through the indicator's child views.
 */
package com.prirarix.ebus.myticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prirarix.ebus.Const;
import com.prirarix.ebus.R;
import com.prirarix.ebus.indicator.indicator.ScrollIndicatorView;
import com.prirarix.ebus.myticket.fragment.BaseTicketFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** My tickets, per category: unused, history and week / month lists, pull to refresh, the empty view. */
public class MyTicketActivityTest extends TicketScreens {

    /**
     * Set by the test before any helper runs; every helper reads through it.
     */
    private MyTicketActivity activity;

    /** The category page the user sees. */
    private View page() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Several pages stay alive at once; only the shown one has a true visible hint and a
            // created view.
            if (f instanceof BaseTicketFragment && f.getUserVisibleHint() && f.getView() != null) {
                return f.getView();
            }
        }
        throw new AssertionError("no page shown");
    }

    private PullToRefreshListView list() {
        return page().findViewById(R.id.listView);
    }

    /** The rows' texts, one string per row. */
    private List<String> rows() {
        ListView lv = list().getRefreshableView();
        // Unwrapping the header adapter means rows and their indexes count data rows only.
        ListAdapter a = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) {
            out.add(String.join(" ", texts(a.getView(i, null, lv))));
        }
        return out;
    }

    private void tapRow(int i) {
        ListView lv = list().getRefreshableView();
        // tapRow takes a data index and adds the header rows to get the list position.
        int pos = lv.getHeaderViewsCount() + i;
        // A freshly inflated row stands in as the clicked view; the id argument is 0.
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, 0);
    }

    private void open(int subTab) {
        page().findViewById(subTab).performClick();
    }

    @Test
    public void listsPerCategoryRefreshAndShowEmpty() {
        loginSeedUser();
        activity = Robolectric.buildActivity(MyTicketActivity.class).setup().get();
        await(() -> rows().size() == 2);
        // 上下班车, unused: today's t1 first, then t2 for two riders
        assertTrue(rows().toString(), rows().get(0).contains("今天") && rows().get(0).contains("人民广场"));
        assertTrue(rows().toString(), rows().get(1).contains("未使用") && rows().get(1).contains("2"));

        tapRow(0);
        Intent detail = nextIntent(activity);
        assertEquals(TicketDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("t1", detail.getStringExtra("EXTRA_TICKET_ID"));
        assertEquals(1, detail.getIntExtra("EXTAR_CHECKT_TYPE", 0)); // line 101 checks by click

        open(R.id.history);
        await(() -> rows().size() == 3);
        String history = rows().toString();
        assertTrue(history, history.contains("已使用") && history.contains("已过期") && history.contains("已退票"));

        open(R.id.month);
        await(() -> rows().size() == 2);
        assertTrue(rows().toString(), rows().get(0).contains("月票") && rows().get(1).contains("周票"));
        tapRow(0);
        Intent month = nextIntent(activity);
        assertEquals(MonthTicketDetailActivity.class.getName(), month.getComponent().getClassName());
        assertEquals("t10", month.getStringExtra("EXTRA_TICKET_ID"));
        assertEquals(11, month.getIntExtra(Const.EXTRA_CHECKOUT_TYPE, 0)); // line 102 checks by scanning

        // pulling down shows what changed on the server meanwhile
        open(R.id.unused);
        await(() -> rows().size() == 2);
        // The server's JSON is locked while it changes, so the list request cannot read a
        // half-edited ticket.
        synchronized (server) {
            ticket("t2").addProperty("status", "40");
        }
        pullDown(list());
        // With t2 at status 40, the status a refund leaves, the unused list drops it to one row.
        await(() -> rows().size() == 1);

        // 主题线路 has one unused ticket (t3) and no history: the empty view shows
        ScrollIndicatorView indicator = activity.findViewById(R.id.indicator);
        ((ViewGroup) indicator.getChildAt(0)).getChildAt(2).performClick();
        await(() -> rows().size() == 1);
        assertTrue(rows().get(0).contains("上海迪士尼"));
        open(R.id.history);
        // With no rows the list shows its empty view instead.
        await(() -> list().getRefreshableView().getEmptyView().isShown());
        assertEquals(0, rows().size());

        // 众筹: the crowd ticket still being crowdfunded
        ((ViewGroup) indicator.getChildAt(0)).getChildAt(3).performClick();
        await(() -> rows().size() == 1);
        assertTrue(rows().toString(), rows().get(0).contains("五角场") && rows().get(0).contains("众筹"));
    }
}
