package com.prirarix.ebus.myInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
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

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** J21: coupons, chosen in a purchase and listed / added from the drawer. */
public class DiscountsActivityTest extends BuyFlow {

    private static ListView list(DiscountsActivity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.listView)).getRefreshableView();
    }

    private static List<String> couponIds(DiscountsActivity a) {
        List<String> ids = new ArrayList<>();
        ListView list = list(a);
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            ids.add(((DiscountModle) list.getAdapter().getItem(i)).getCouponId());
        }
        return ids;
    }

    /** Taps the coupon row with this id. */
    private static void tapCoupon(DiscountsActivity a, String id) {
        ListView list = list(a);
        tapRow(list, list.getHeaderViewsCount() + couponIds(a).indexOf(id));
    }

    private static DiscountsActivity openCoupons(BuyTicketActivity buy) {
        buy.findViewById(R.id.coupon_price).performClick();
        DiscountsActivity coupons = next(buy, DiscountsActivity.class);
        await(() -> couponIds(coupons).size() > 0 && couponIds(coupons).get(0) != null);
        return coupons;
    }

    @Test
    public void aCouponIsChosenForTheOrderAndCleared() {
        BuyTicketActivity buy = openBuy("101");
        pickStation(buy, R.id.end_station, "张江高科");
        chooseDays(buy, 2);
        await(() -> buy.findViewById(R.id.price_are).isShown());
        assertEquals("¥11", text(buy, R.id.price_view));

        // both usable coupons are offered; the 8-zhe one takes 3.2 of the 16 yuan
        DiscountsActivity coupons = openCoupons(buy);
        assertEquals("选择优惠券", coupons.getTitle().toString());
        assertEquals("[c1, c2]", couponIds(coupons).toString());
        tapCoupon(coupons, "c2");
        await(coupons::isFinishing);
        assertEquals("c2", shadowOf(coupons).getResultIntent().getStringExtra(Const.COUPON_ID));
        returnResult(buy, coupons);
        await(() -> text(buy, R.id.price_view).equals("¥12.8"));
        assertEquals("已减3.2元", text(buy, R.id.coupon_price));

        // tapping the chosen coupon again and going back clears it
        DiscountsActivity again = openCoupons(buy);
        tapCoupon(again, "c2");
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(shadowOf(again).getResultIntent().hasExtra(Const.COUPON_ID));
        returnResult(buy, again);
        await(() -> text(buy, R.id.price_view).equals("¥16"));
        assertEquals("2张可用", text(buy, R.id.coupon_price));

        String orderId = payInfo(payOrder(buy)).orderId;
        assertEquals("1600", order(orderId).get("shouldPay").getAsString());
        assertFalse(order(orderId).has("couponId"));
    }

    @Test
    public void myCouponsAreListedAndOneIsAddedByCode() throws Exception {
        loginSeedUser();
        DiscountListParamModle param = new DiscountListParamModle();
        param.setSelectorTag("0");
        param.setDiscountTitle("我的优惠券");
        DiscountsActivity coupons = Robolectric.buildActivity(DiscountsActivity.class,
                new Intent().putExtra(Const.DISCOUNT_LIST_PARAMS, param)).setup().get();
        await(() -> couponIds(coupons).size() == 4);
        assertEquals("[c1, c2, c3, c4]", couponIds(coupons).toString());
        // used, and past its end
        assertEquals("20", ((DiscountModle) list(coupons).getAdapter().getItem(4)).getState());
        assertEquals("12", ((DiscountModle) list(coupons).getAdapter().getItem(5)).getState());

        coupons.findViewById(R.id.add_code).performClick();
        EditText code = coupons.findViewById(R.id.input_discount);
        code.setText("nope1");
        coupons.findViewById(R.id.add_button).performClick();
        await(() -> "请输入正确的优惠码".equals(ShadowToast.getTextOfLatestToast()));

        code.setText("ebus2026");
        coupons.findViewById(R.id.add_button).performClick();
        await(() -> couponIds(coupons).size() == 5);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals("c5", couponIds(coupons).get(0));
        assertEquals("u1", coupon("c5"));

        // pulling up past the last page keeps the list and says there is no more
        PullToRefreshListView pull = coupons.findViewById(R.id.listView);
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) f.get(pull)).onPullUpToRefresh(pull);
        await(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, couponIds(coupons).size());
        assertTrue(list(coupons).isShown());
    }

    private static String coupon(String id) {
        for (com.google.gson.JsonElement e : server.array("coupons")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject().get("uid").getAsString();
            }
        }
        return null;
    }
}
