/*
 * Exercises DiscountsActivity in its two uses. As a picker opened from the buy screen, a tap
 * chooses or clears a coupon and the result changes the order's price. As the drawer's list of the
 * user's coupons, a code can be added and more pages requested. coupons reads the adapter items
 * between the header and footer rows into id:state strings, and tap maps such a string back to a
 * list position. The server's coupon records are shared by the tests, so the After hook undoes the
 * claim made by adding a code.
 */
package com.prirarix.ebus.myInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prirarix.ebus.Const;
import com.prirarix.ebus.R;
import com.prirarix.ebus.buyticket.BuyFlow;
import com.prirarix.ebus.buyticket.BuyTicketActivity;
import com.prirarix.ebus.modle.DiscountListParamModle;
import com.prirarix.ebus.myInfo.bean.DiscountModle;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Coupons, chosen in a purchase and listed / added from the drawer. */
public class DiscountsActivityTest extends BuyFlow {

    /** The code added below goes back unclaimed, so each test sees the seed user's own coupons. */
    @After
    public void unclaimAddedCode() {
        find("coupons", "id", "c5").addProperty("uid", "");
    }

    private static ListView list(DiscountsActivity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.listView)).getRefreshableView();
    }

    /** The coupons listed, as "id:state". */
    private static List<String> coupons(DiscountsActivity a) {
        List<String> shown = new ArrayList<>();
        ListView list = list(a);
        // Starting after the header rows and stopping before the footer rows keeps only coupon
        // items, so indexes here count data rows.
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            DiscountModle coupon = (DiscountModle) list.getItemAtPosition(i);
            shown.add(coupon.getCouponId() + ":" + coupon.getState());
        }
        return shown;
    }

    /** Taps the coupon row with this id and state. */
    private static void tap(DiscountsActivity a, String coupon) {
        // Adds the header count back, because coupons() indexes data rows only while tapRow needs
        // a list position.
        tapRow(list(a), list(a).getHeaderViewsCount() + coupons(a).indexOf(coupon));
    }

    private static DiscountsActivity openCoupons(BuyTicketActivity buy) {
        buy.findViewById(R.id.coupon_price).performClick();
        DiscountsActivity coupons = next(buy, DiscountsActivity.class);
        // The list loads asynchronously; c2 being present shows the usable coupons have arrived.
        await(() -> coupons(coupons).contains("c2:10"));
        return coupons;
    }

    @Test
    public void aCouponIsChosenForTheOrderAndCleared() {
        BuyTicketActivity buy = openBuy("101");
        pickStation(buy, R.id.end_station, "张江高科");
        chooseDays(buy, 2);
        // Two days at 8 yuan make 16; the ¥11 shown means 5 yuan is already off before any coupon
        // is picked here.
        assertEquals("¥11", text(buy, R.id.price_view));

        // both usable coupons are offered; the 8-zhe one takes 3.2 of the 16 yuan
        DiscountsActivity coupons = openCoupons(buy);
        assertEquals("选择优惠券", coupons.getTitle().toString());
        assertEquals("[c1:10, c2:10]", coupons(coupons).toString());
        // Tapping a coupon finishes the picker, and returnResult hands its result to the buy
        // screen.
        tap(coupons, "c2:10");
        await(coupons::isFinishing);
        returnResult(buy, coupons);
        // The 8-zhe coupon takes 20 percent: 16 × 0.8 = 12.8, so 3.2 is off.
        await(() -> text(buy, R.id.price_view).equals("¥12.8"));
        assertEquals("已减3.2元", text(buy, R.id.coupon_price));

        // tapping the chosen coupon again and going back clears it
        DiscountsActivity again = openCoupons(buy);
        tap(again, "c2:10");
        // Going back after tapping the chosen coupon again leaves no coupon id in the result,
        // which the buy screen reads as no coupon.
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(shadowOf(again).getResultIntent().hasExtra(Const.COUPON_ID));
        returnResult(buy, again);
        await(() -> text(buy, R.id.price_view).equals("¥16"));
        // With no coupon chosen the field counts the usable ones, c1 and c2.
        assertEquals("2张可用", text(buy, R.id.coupon_price));

        String orderId = payInfo(payOrder(buy)).orderId;
        // The stored amount is the yuan price times 100: 16 yuan without a coupon is 1600.
        assertEquals("1600", order(orderId).get("shouldPay").getAsString());
        assertFalse(order(orderId).has("couponId"));
    }

    @Test
    public void myCouponsAreListedAndOneIsAddedByCode() throws Exception {
        loginSeedUser();
        DiscountListParamModle param = new DiscountListParamModle();
        // Built as the drawer opens the list: the selector tag and title travel in the param model
        // under DISCOUNT_LIST_PARAMS.
        param.setSelectorTag("0");
        param.setDiscountTitle("我的优惠券");
        DiscountsActivity coupons = Robolectric.buildActivity(DiscountsActivity.class,
                new Intent().putExtra(Const.DISCOUNT_LIST_PARAMS, param)).setup().get();
        // the used one and the one past its end are listed greyed (20, 12)
        await(() -> coupons(coupons).size() == 4);
        assertEquals("[c1:10, c2:10, c3:20, c4:12]", coupons(coupons).toString());

        coupons.findViewById(R.id.add_code).performClick();
        EditText code = coupons.findViewById(R.id.input_discount);
        // An unknown code is refused with a toast and the list is left as it was.
        code.setText("nope1");
        coupons.findViewById(R.id.add_button).performClick();
        await(() -> "请输入正确的优惠码".equals(ShadowToast.getTextOfLatestToast()));

        code.setText("ebus2026");
        coupons.findViewById(R.id.add_button).performClick();
        // A valid code adds a fifth coupon, listed first.
        await(() -> coupons(coupons).size() == 5);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals("c5:10", coupons(coupons).get(0));
        // The new coupon is now claimed by the seed user u1, which the After hook reverses.
        assertEquals("u1", find("coupons", "id", "c5").get("uid").getAsString());

        // pulling up past the last page keeps the list and says there is no more
        PullToRefreshListView pull = coupons.findViewById(R.id.listView);
        // The refresh listener is a private field of the pull-to-refresh library; reading it by
        // reflection lets the test run the pull-up handler directly, without a gesture.
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) f.get(pull)).onPullUpToRefresh(pull);
        await(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        // The list had every coupon already, so the extra load adds nothing.
        assertEquals(5, coupons(coupons).size());
    }
}
