/*
 * Backend replacement (test class path only): buying and paying. A line's day / week / month offer
 * (/v2/office/batch/booking.json), orders (POST /v2/order/store.json for office day tickets, week / month
 * plans, crowd shifts and appointments; item, cancel, list), the WeChat pay request (/v2/pay/trade.json)
 * and the pay status, the on-bus purchase (POST /client/v1/on-bus-tickets: order and WeChat prepay in one
 * reply), and coupons (code lookup, add, list, the discount for an order).
 *
 * State:
 *   s.array("orders"): {id, uid, type ("office" | "office.batchPlan" | "crowd.office" | "teamAppoint" |
 *     "charter"), state ("unpaid" | "paid" | "canceled" | "expired"), status ("10" | "20" | "30" | "40"),
 *     originPrice, shouldPay, paidPrice (fen), outTradeNo, expiredAt (15 minutes after creation),
 *     ticketInfoObject (JSON text: type, fees, sites, passenger, coupons [{id}], tickets [{batch,
 *     departureDate, price, passenger} | {planId, startAt, endAt, planType, price}]), shiftId, couponId}.
 *   s.array("batches"): the dated runs of non-dynamic shifts (Batches shape), made on first use; id = shift
 *     id + yyyyMMdd. Dynamic lines' batches are the ones LineApi keeps in their shifts.
 *   s.array("coupons") from coupons.json: {id, code, uid ("" = not claimed yet), status ("10" unused,
 *     "20" used or held by an unpaid order), startDay / endDay (days from today, made into startAt / endAt
 *     at start), coupon.rule (couponType dikou / diyong: value in fen off; zhekou: value the factor;
 *     isCityLimit + cityOnly city ids; isPriceLimit + priceAtLeast in yuan)}.
 * Plans: week plans are the next two Monday-Sunday weeks, month plans the next month; id = shift id + "W"
 *   or "M" + the range's first day (yyyyMMdd); price = the batches' prices times the shift's plan discount.
 * No endpoint pays: a test calls OrderApi.pay(server, orderId), which marks the order paid and issues its
 *   tickets (or, for appointments, AppointApi.orderPaid). An order costing 0 is settled when stored.
 */
package com.prirarix.ebus.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;

import static com.prirarix.ebus.stubserver.AccountApi.byId;
import static com.prirarix.ebus.stubserver.AccountApi.str;
import static com.prirarix.ebus.stubserver.AccountApi.toInt;

public class OrderApi {

    static final String OFFICE = "office";
    static final String PLAN = "office.batchPlan";
    static final String CROWD = "crowd.office";
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DAY_ID = DateTimeFormatter.BASIC_ISO_DATE;

    static void register(final BackendServer s) {
        LocalDate today = LocalDate.now();
        for (JsonElement e : s.array("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (c.has("startDay")) {
                c.addProperty("startAt", today.plusDays(c.remove("startDay").getAsInt()) + " 00:00:00");
                c.addProperty("endAt", today.plusDays(c.remove("endDay").getAsInt()) + " 23:59:59");
            }
        }

        s.route("GET", "/v2/office/batch/booking.json", req -> {
            if (req.user == null) {
                return needLogin();
            }
            JsonObject line = LineApi.line(s, req.p("lineId", ""));
            if (line == null || !LineApi.regular(line)) {
                return new BackendServer.Fail(LineApi.NOT_FOUND, "线路不存在");
            }
            String uid = str(req.user, "uid");
            JsonArray shifts = new JsonArray();
            for (JsonElement e : line.getAsJsonArray("shifts")) {
                JsonObject shift = e.getAsJsonObject();
                JsonObject v = shift.deepCopy();
                JsonArray batches = new JsonArray();
                for (JsonObject b : saleBatches(s, line, shift)) {
                    JsonObject bv = b.deepCopy();
                    bv.addProperty("status", open(line, shift, b) ? str(b, "status") : "21");
                    bv.addProperty("bought", TicketApi.holds(s, uid, str(b, "id")) ? "1" : "0");
                    batches.add(bv);
                }
                v.add("batches", batches);
                v.add("weekPlans", plans(s, line, shift, uid, "1"));
                v.add("monthPlans", plans(s, line, shift, uid, "2"));
                shifts.add(v);
            }
            JsonObject view = LineApi.lineInfo(line);
            view.add("shifts", shifts);
            JsonObject data = new JsonObject();
            data.add("line", view);
            return data;
        });

        s.route("POST", "/v2/order/store.json", req -> {
            if (req.user == null) {
                return needLogin();
            }
            expireOrders(s);
            String type = req.p("type", "");
            if (OFFICE.equals(type)) {
                return storeDays(s, req);
            } else if (PLAN.equals(type)) {
                return storePlans(s, req);
            } else if (CROWD.equals(type)) {
                return CrowdApi.store(s, req);
            } else if (AppointApi.CARPOOL.equals(type) || AppointApi.CHARTER.equals(type)) {
                return storeAppoint(s, req, type);
            }
            return new BackendServer.Fail(LineApi.BAD_REQUEST, "未知的订单类型");
        });

        s.route("GET", "/v2/order/item.json", req -> {
            if (req.user == null) {
                return needLogin();
            }
            expireOrders(s);
            JsonObject o = order(s, str(req.user, "uid"), req.p("id", ""), req.p("type"));
            if (o == null || !"unpaid".equals(str(o, "state"))) {
                return new BackendServer.Fail("51000", "订单已失效");
            }
            return orderView(s, o);
        });

        s.route("PUT", "/v2/order/cancel.json", req -> {
            if (req.user == null) {
                return needLogin();
            }
            expireOrders(s);
            JsonObject o = order(s, str(req.user, "uid"), req.p("id", ""), req.p("type"));
            if (o == null || !"unpaid".equals(str(o, "state"))) {
                return new BackendServer.Fail("51000", "订单已失效");
            }
            close(s, o, "canceled", "30");
            o.addProperty("canceledAt", now());
            return orderView(s, o);
        });

        s.route("GET", "/v2/order/list.json", req -> {
            if (req.user == null) {
                return needLogin();
            }
            expireOrders(s);
            String type = req.p("type", "");
            String tag = req.p("officeTagId", "");
            JsonArray office = new JsonArray();
            JsonArray crowd = new JsonArray();
            for (JsonElement e : AccountApi.mine(s.array("orders"), str(req.user, "uid"), "unpaid")) {
                JsonObject o = e.getAsJsonObject();
                String t = str(o, "type");
                if (CROWD.equals(t) && (CROWD.equals(type) || "1".equals(req.p("withCrowd")))) {
                    crowd.add(orderView(s, o));
                } else if (kind(t, type) && !CROWD.equals(t) && (tag.isEmpty() || tag.equals(lineTag(s, o)))) {
                    office.add(orderView(s, o));
                }
            }
            JsonObject data = new JsonObject();
            data.add("office", office);
            data.add("crowd", crowd);
            return data;
        });

        s.route("GET", "/v2/pay/trade.json", req -> {
            if (req.user == null) {
                return needLogin();
            }
            expireOrders(s);
            JsonObject o = order(s, str(req.user, "uid"), req.p("id", ""), req.p("type"));
            String type = o == null ? req.p("type", "") : str(o, "type");
            boolean crowd = CROWD.equals(type);
            boolean appoint = AppointApi.CARPOOL.equals(type) || AppointApi.CHARTER.equals(type);
            if (o == null || !"unpaid".equals(str(o, "state")) && !"paid".equals(str(o, "state"))) {
                return new BackendServer.Fail(crowd ? "252010" : appoint ? "352009" : "52010", "该订单已失效");
            }
            if ("paid".equals(str(o, "state"))) {
                return new BackendServer.Fail(crowd ? "252004" : appoint ? "352004" : "52005", "您已支付过了");
            }
            if (crowd) {
                BackendServer.Fail refused = CrowdApi.payRefusal(s, o);
                if (refused != null) {
                    return refused;
                }
            }
            return prepay(o, req.p("payChannel", "wechat"));
        });

        s.route("POST", "/client/v1/on-bus-tickets", req -> {
            if (req.user == null) {
                return needLogin();
            }
            expireOrders(s);
            return storeOnBus(s, req);
        });

        s.route("GET", "/v2/pay/status.json", req -> {
            if (req.user == null) {
                return needLogin();
            }
            expireOrders(s);
            JsonObject o = null;
            for (JsonElement e : s.array("orders")) {
                JsonObject x = e.getAsJsonObject();
                if (str(x, "uid").equals(str(req.user, "uid")) && str(x, "outTradeNo").equals(req.p("outTradeNo", ""))) {
                    o = x;
                }
            }
            if (o == null) {
                return new BackendServer.Fail("52010", "订单不存在");
            }
            if (!"paid".equals(str(o, "state"))) {
                return new BackendServer.Fail("52001", "订单未支付");
            }
            JsonObject paid = new JsonObject();
            paid.addProperty("state", "0");
            paid.addProperty("message", "支付成功");
            return paid;
        });

        s.route("GET", "/v2/coupon/code/item.json", req -> {
            if (req.user == null) {
                return needLogin();
            }
            JsonObject c = couponByCode(s, req.p("code", ""));
            return c == null ? new BackendServer.Fail("62001", "优惠码不存在") : couponView(c);
        });

        s.route("POST", "/v2/coupon/add.json", req -> {
            if (req.user == null) {
                return needLogin();
            }
            JsonObject c = couponByCode(s, req.p("code", ""));
            if (c == null) {
                return new BackendServer.Fail("62001", "优惠码不存在");
            }
            if (!str(c, "uid").isEmpty()) {
                return new BackendServer.Fail("62003", "该优惠码已被使用");
            }
            if (expired(c)) {
                return new BackendServer.Fail("62002", "该优惠码已过期");
            }
            c.addProperty("uid", str(req.user, "uid"));
            return couponView(c);
        });

        s.route("GET", "/v2/coupon/list.json", req -> {
            if (req.user == null) {
                return needLogin();
            }
            Priced priced = "1".equals(req.p("onlyAvailable")) ? priced(s, req.p("batchIdArray", ""), 0) : null;
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : s.array("coupons")) {
                JsonObject c = e.getAsJsonObject();
                if (str(c, "uid").equals(str(req.user, "uid"))
                        && (priced == null || "10".equals(str(c, "status")) && !expired(c) && discount(s, c, priced) >= 0)) {
                    mine.add(c);
                }
            }
            int perPage = Math.max(1, req.pInt("perPage", 20));
            int from = (Math.max(1, req.pInt("currentPage", 1)) - 1) * perPage;
            JsonArray out = new JsonArray();
            for (int i = from; i < Math.min(mine.size(), from + perPage); i++) {
                out.add(couponView(mine.get(i)));
            }
            return out;
        });

        s.route("GET", "/v2/coupon/discount.json", req -> {
            if (req.user == null) {
                return needLogin();
            }
            Priced priced = priced(s, req.p("batchIdArray", ""), toInt(req.p("originPrice", "0")));
            if (priced == null) {
                return new BackendServer.Fail("53001", "线路有更新");
            }
            String uid = str(req.user, "uid");
            JsonObject chosen = null;
            int off = 0;
            int usable = 0;
            for (JsonElement e : s.array("coupons")) {
                JsonObject c = e.getAsJsonObject();
                int d = discount(s, c, priced);
                if (uid.equals(str(c, "uid")) && "10".equals(str(c, "status")) && !expired(c) && d >= 0) {
                    usable++;
                    if (req.p("couponId") == null && (chosen == null || d > off)) {
                        chosen = c;
                        off = d;
                    }
                }
            }
            if (req.p("couponId") != null) {
                JsonObject c = coupon(s, uid, req.p("couponId"));
                BackendServer.Fail refused = couponRefusal(c);
                if (refused != null) {
                    return refused;
                }
                if (discount(s, c, priced) >= 0) {
                    chosen = c;
                    off = discount(s, c, priced);
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("couponId", chosen == null ? "" : str(chosen, "id"));
            data.addProperty("canUseCouponNumber", String.valueOf(usable));
            data.addProperty("shouldPay", String.valueOf(priced.origin - off));
            data.addProperty("discount", String.valueOf(off));
            return data;
        });
    }

    // ---- the test's payment ----

    /**
     * Marks the unpaid order paid, as a completed WeChat payment would, and issues what it bought.
     * Returns false when there is no such unpaid order.
     */
    public static boolean pay(BackendServer s, String orderId) {
        synchronized (s) {
            expireOrders(s);
            for (JsonElement e : s.array("orders")) {
                JsonObject o = e.getAsJsonObject();
                if (orderId.equals(str(o, "id")) && "unpaid".equals(str(o, "state"))) {
                    settle(s, o);
                    return true;
                }
            }
            return false;
        }
    }

    static void settle(BackendServer s, JsonObject o) {
        o.addProperty("state", "paid");
        o.addProperty("status", "20");
        o.addProperty("paidPrice", str(o, "shouldPay"));
        o.addProperty("paidAt", now());
        o.addProperty("settledAt", now());
        o.addProperty("updatedAt", now());
        String type = str(o, "type");
        if (OFFICE.equals(type) || PLAN.equals(type)) {
            TicketApi.issue(s, o);
        } else if (CROWD.equals(type)) {
            CrowdApi.issue(s, o);
        } else {
            AppointApi.orderPaid(s, o);
        }
    }

    /** The WeChat prepay data (WxPay) for paying the order through this channel. */
    static JsonObject prepay(JsonObject o, String channel) {
        o.addProperty("paymentChannel", channel);
        o.addProperty("payAt", now());
        JsonObject wx = new JsonObject();
        String nonce = Long.toHexString(Double.doubleToLongBits(Math.random()));
        String stamp = String.valueOf(System.currentTimeMillis() / 1000);
        // Unlike a real WeChat Pay prepay, where WeChat's own order call issues the prepay id and
        // the app-payment sign is an uppercase MD5 over the sorted appid, noncestr, package,
        // partnerid, prepayid and timestamp pairs plus the merchant key, this stub makes the id
        // from "wx" and the order's outTradeNo and signs only prepayid, noncestr and timestamp,
        // with no key; a client that checks the sign by WeChat's rules would not match it.
        wx.addProperty("prepayid", "wx" + str(o, "outTradeNo"));
        wx.addProperty("noncestr", nonce);
        wx.addProperty("timestamp", stamp);
        wx.addProperty("sign", md5("prepayid=wx" + str(o, "outTradeNo") + "&noncestr=" + nonce + "&timestamp=" + stamp));
        return wx;
    }

    // ---- storing orders ----

    /**
     * A ticket bought on the bus (TemporaryBuyTicketActivity): data is a JSON array of the one ticket
     * {id (batch), date, price, number}, for one rider on today's run of the scanned bus, at the run's own
     * price. Answers ConfrimOrderResult at the top level: order {price, orderId, outTradeNo} and, to pay
     * with at once, wxpay. A run that is not today's answers action "201" (no such route), a stopped one
     * 403 (ConfrimOrderResult.ROUTE_CHANGE), a full one 51003.
     */
    static Object storeOnBus(BackendServer s, BackendServer.Req req) {
        JsonArray data = JsonParser.parseString(req.p("data", "[]")).getAsJsonArray();
        JsonObject[] found = data.size() == 1 ? batchById(s, str(data.get(0).getAsJsonObject(), "id")) : null;
        if (found == null || !LocalDate.now().toString().equals(str(found[2], "date"))) {
            JsonObject reply = new JsonObject();
            reply.addProperty("state", LineApi.NOT_FOUND);
            reply.addProperty("message", "线路不存在");
            reply.addProperty("action", "201");
            return reply;
        }
        JsonObject b = found[2];
        if (!open(found[0], found[1], b)) {
            return new BackendServer.Fail("403", "该班次停止售票");
        }
        if (toInt(str(b, "seats")) - toInt(str(b, "soldSeats")) < 1) {
            return new BackendServer.Fail("51003", "库存不足");
        }
        JsonArray items = new JsonArray();
        JsonObject t = new JsonObject();
        t.addProperty("batch", str(b, "id"));
        t.addProperty("departureDate", str(b, "date"));
        t.addProperty("price", toInt(str(b, "price")));
        t.addProperty("passenger", 1);
        items.add(t);
        // bought after a scan: the buy-after-scan workflow
        req.params.put("workflow", "2");
        JsonObject info = info(req, OFFICE, items);
        info.addProperty("passenger", 1);
        info.addProperty("channel", req.p("channel", ""));
        JsonObject view = (JsonObject) create(s, req, OFFICE, toInt(str(b, "price")), info, found[0], found[1]);
        JsonObject o = order(s, str(req.user, "uid"), str(view, "id"), OFFICE);
        JsonObject order = new JsonObject();
        order.addProperty("price", str(o, "shouldPay"));
        order.addProperty("orderId", str(o, "id"));
        order.addProperty("outTradeNo", str(o, "outTradeNo"));
        JsonObject reply = new JsonObject();
        reply.addProperty("state", BackendServer.OK);
        reply.addProperty("message", "ok");
        reply.add("order", order);
        reply.add("wxpay", prepay(o, "wechat"));
        return reply;
    }

    static Object storeDays(BackendServer s, BackendServer.Req req) {
        String uid = str(req.user, "uid");
        JsonArray items = new JsonArray();
        JsonArray canNotBuy = new JsonArray();
        JsonObject[] first = null;
        int origin = 0;
        int riders = 0;
        for (int i = 0; req.p("tickets[" + i + "][batch]") != null; i++) {
            JsonObject[] found = batchById(s, req.p("tickets[" + i + "][batch]"));
            if (found == null) {
                return new BackendServer.Fail("53001", "线路有更新，请重新购票");
            }
            JsonObject b = found[2];
            if (!open(found[0], found[1], b)) {
                return new BackendServer.Fail("51005", "该班次停止售票");
            }
            if (!onSale(b)) {
                return new BackendServer.Fail("55005", "线路有更新，请重新购票");
            }
            if (TicketApi.holds(s, uid, str(b, "id"))) {
                return new BackendServer.Fail("52003", "已购买过该张票");
            }
            int passenger = Math.max(1, toInt(req.p("tickets[" + i + "][passenger]", "1")));
            int left = toInt(str(b, "seats")) - toInt(str(b, "soldSeats"));
            if (left < passenger) {
                JsonObject c = new JsonObject();
                c.addProperty("batchId", str(b, "id"));
                c.addProperty("date", str(b, "date"));
                c.addProperty("stock", Math.max(0, left));
                c.addProperty("allowPassenger", Math.max(0, left));
                canNotBuy.add(c);
            }
            JsonObject t = new JsonObject();
            t.addProperty("batch", str(b, "id"));
            t.addProperty("departureDate", str(b, "date"));
            t.addProperty("price", toInt(str(b, "price")));
            t.addProperty("passenger", passenger);
            items.add(t);
            origin += toInt(str(b, "price")) * passenger;
            riders = Math.max(riders, passenger);
            first = first == null ? found : first;
        }
        if (first == null) {
            return new BackendServer.Fail(LineApi.BAD_REQUEST, "请选择乘车日期");
        }
        if (canNotBuy.size() > 0) {
            JsonObject data = new JsonObject();
            data.add("canNotBuy", canNotBuy);
            JsonObject reply = new JsonObject();
            reply.addProperty("state", "51003");
            reply.addProperty("message", "库存不足");
            reply.add("data", data);
            return reply;
        }
        JsonObject info = info(req, OFFICE, items);
        info.addProperty("passenger", riders);
        for (String k : new String[]{"getOnSiteId", "getOnSiteName", "getOffSiteId", "getOffSiteName"}) {
            if (req.p(k) != null) {
                info.addProperty(k, req.p(k));
            }
        }
        return create(s, req, OFFICE, origin, info, first[0], first[1]);
    }

    static Object storePlans(BackendServer s, BackendServer.Req req) {
        String uid = str(req.user, "uid");
        JsonArray items = new JsonArray();
        JsonObject[] first = null;
        int origin = 0;
        for (int i = 0; req.p("tickets[" + i + "][planId]") != null; i++) {
            JsonObject[] found = planById(s, req.p("tickets[" + i + "][planId]"));
            if (found == null) {
                return new BackendServer.Fail("69003", "线路状态有更新，请重新下单");
            }
            JsonObject p = found[2];
            if (!open(found[0], found[1], null)) {
                return new BackendServer.Fail("51005", "该班次停止售票");
            }
            if (TicketApi.holdsPlan(s, uid, str(p, "id"))) {
                return new BackendServer.Fail("52003", "已购买过该张票");
            }
            if (p.get("minLeftSeats").getAsInt() <= 0) {
                return new BackendServer.Fail("51003", "库存不足");
            }
            JsonObject t = new JsonObject();
            t.addProperty("planId", str(p, "id"));
            t.addProperty("startAt", str(p, "startAt"));
            t.addProperty("endAt", str(p, "endAt"));
            t.addProperty("planType", str(p, "type"));
            t.addProperty("price", toInt(str(p, "price")));
            items.add(t);
            origin += toInt(str(p, "price"));
            first = first == null ? found : first;
        }
        if (first == null) {
            return new BackendServer.Fail(LineApi.BAD_REQUEST, "请选择周票或月票");
        }
        JsonObject info = info(req, PLAN, items);
        info.addProperty("passenger", 1);
        return create(s, req, PLAN, origin, info, first[0], first[1]);
    }

    static Object storeAppoint(BackendServer s, BackendServer.Req req, String type) {
        String departureAt = req.p("departureAt", "");
        int passenger = Math.max(1, toInt(req.p("passenger", "1")));
        if (AppointApi.tooSoon(s, type, req.p("originSiteId", ""), departureAt)) {
            return new BackendServer.Fail("51005", "预约时间异常");
        }
        String[] prices = AppointApi.prices(s, req.p("originSiteId", ""), req.p("terminalSiteId", ""), departureAt, passenger);
        if (prices == null) {
            return new BackendServer.Fail(LineApi.NOT_FOUND, "站点不存在");
        }
        String price = AppointApi.CHARTER.equals(type) ? prices[1] : prices[0];
        if ("-1".equals(price)) {
            return new BackendServer.Fail(LineApi.BAD_REQUEST, "该站点不支持此预约方式");
        }
        JsonObject info = info(req, type, new JsonArray());
        info.addProperty("fees", price);
        info.addProperty("passenger", passenger);
        for (String k : new String[]{"originSiteId", "originSiteName", "terminalSiteId", "terminalSiteName", "departureAt",
                "locationId", "originAreaId", "originAreaName", "terminalAreaId", "terminalAreaName", "leftShift",
                "rightShift", "teamId"}) {
            if (req.p(k) != null) {
                info.addProperty(k, req.p(k));
            }
        }
        return create(s, req, type, toInt(price), info, null, null);
    }

    static JsonObject info(BackendServer.Req req, String type, JsonArray items) {
        JsonObject info = new JsonObject();
        info.addProperty("type", type);
        info.addProperty("workflow", req.p("workflow", "1"));
        info.addProperty("fees", req.p("fees", ""));
        info.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        info.add("tickets", items);
        return info;
    }

    /** Applies the request's coupon (coupons[0][id]), stores the unpaid order and answers it as CreateOrderResult. */
    static Object create(BackendServer s, BackendServer.Req req, String type, int origin, JsonObject info,
                         JsonObject line, JsonObject shift) {
        String uid = str(req.user, "uid");
        JsonObject coupon = null;
        int off = 0;
        if (req.p("coupons[0][id]") != null) {
            coupon = coupon(s, uid, req.p("coupons[0][id]"));
            BackendServer.Fail refused = couponRefusal(coupon);
            if (refused != null) {
                return refused;
            }
            off = discount(s, coupon, new Priced(origin, line == null ? null : str(line, "city")));
            if (off < 0) {
                return new BackendServer.Fail("62004", "该优惠券不适用于此订单");
            }
            JsonArray coupons = new JsonArray();
            JsonObject ref = new JsonObject();
            ref.addProperty("id", str(coupon, "id"));
            coupons.add(ref);
            info.add("coupons", coupons);
        }
        String id = s.newId();
        LocalDateTime at = LocalDateTime.now();
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("uid", uid);
        o.addProperty("userId", uid);
        o.addProperty("type", type);
        o.addProperty("state", "unpaid");
        o.addProperty("status", "10");
        o.addProperty("workflow", req.p("workflow", "1"));
        o.addProperty("endpoint", "2");
        o.addProperty("paymentChannel", "");
        o.addProperty("originPrice", String.valueOf(origin));
        o.addProperty("shouldPay", String.valueOf(origin - off));
        o.addProperty("paidPrice", "0");
        o.addProperty("outTradeNo", "EB" + at.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + id);
        o.addProperty("createdAt", at.format(STAMP));
        o.addProperty("updatedAt", at.format(STAMP));
        o.addProperty("expiredAt", at.plusMinutes(15).format(STAMP));
        o.addProperty("ticketInfoObject", info.toString());
        if (shift != null) {
            o.addProperty("shiftId", str(shift, "id"));
            o.addProperty("lineTagName", str(line, "tagName"));
            o.addProperty("isAppointDynamicLine", str(line, "isAppointDynamicLine"));
            JsonObject extra = new JsonObject();
            extra.addProperty("shiftId", str(shift, "id"));
            o.add("extra", extra);
        }
        if (coupon != null) {
            o.addProperty("couponId", str(coupon, "id"));
            coupon.addProperty("status", "20");
        }
        s.array("orders").add(o);
        if (origin - off == 0) {
            settle(s, o);
        }
        return orderView(s, o);
    }

    // ---- orders ----

    /** The user's order with this id whose type is the asked one ("office" also covers its plans). */
    static JsonObject order(BackendServer s, String uid, String id, String type) {
        for (JsonElement e : s.array("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (uid.equals(str(o, "uid")) && id.equals(str(o, "id")) && (type == null || kind(str(o, "type"), type))) {
                return o;
            }
        }
        return null;
    }

    static boolean kind(String orderType, String asked) {
        return orderType.equals(asked) || orderType.startsWith(asked + ".");
    }

    /** Unpaid orders past expiredAt become "expired"; their coupons are free again. */
    static void expireOrders(BackendServer s) {
        String now = now();
        for (JsonElement e : s.array("orders")) {
            JsonObject o = e.getAsJsonObject();
            if ("unpaid".equals(str(o, "state")) && str(o, "expiredAt").compareTo(now) < 0) {
                close(s, o, "expired", "40");
            }
        }
    }

    static void close(BackendServer s, JsonObject o, String state, String status) {
        o.addProperty("state", state);
        o.addProperty("status", status);
        o.addProperty("updatedAt", now());
        JsonObject c = coupon(s, str(o, "uid"), str(o, "couponId"));
        if (c != null) {
            c.addProperty("status", "10");
        }
    }

    /** The order as OfficeOrder / CrowdOrder / CreateOrderResult / AppointOrder: with its shift and plan. */
    static JsonObject orderView(BackendServer s, JsonObject o) {
        JsonObject v = o.deepCopy();
        v.remove("uid");
        v.remove("state");
        v.remove("couponId");
        JsonObject[] ls = str(o, "shiftId").isEmpty() ? null : LineApi.shift(s, str(o, "shiftId"));
        if (ls == null) {
            return v;
        }
        v.add("shift", shiftView(ls[0], ls[1]));
        JsonArray items = TicketApi.items(o);
        JsonObject item = items.size() == 0 ? null : items.get(0).getAsJsonObject();
        if (item != null && item.has("planId")) {
            JsonObject plan = new JsonObject();
            plan.addProperty("type", str(item, "planType"));
            plan.addProperty("startAt", str(item, "startAt"));
            plan.addProperty("endAt", str(item, "endAt"));
            plan.addProperty("price", str(item, "price"));
            plan.add("shift", shiftView(ls[0], ls[1]));
            v.add("plan", plan);
        } else if (item != null) {
            JsonObject[] b = batchById(s, str(item, "batch"));
            if (b != null) {
                v.add("shiftBatch", b[2].deepCopy());
            }
        }
        return v;
    }

    /** The line's tag id ("1"-"4") of an order. */
    static String lineTag(BackendServer s, JsonObject o) {
        JsonObject[] ls = LineApi.shift(s, str(o, "shiftId"));
        return ls == null ? "" : str(ls[0], "tagId");
    }

    /** A shift as Shift / TicketShift: its fields, lineId and line, without checkpoints, batches and bus. */
    static JsonObject shiftView(JsonObject line, JsonObject shift) {
        JsonObject v = shift.deepCopy();
        v.remove("checkpoints");
        v.remove("batches");
        v.remove("bus");
        v.addProperty("lineId", str(line, "id"));
        v.add("line", LineApi.lineInfo(line));
        return v;
    }

    // ---- batches and plans ----

    static boolean open(JsonObject line, JsonObject shift, JsonObject batch) {
        return LineApi.open(line) && "10".equals(str(shift, "status")) && (batch == null || "10".equals(str(batch, "status")));
    }

    /** Sold from today (until two hours after its departure, for buying on the bus) on. */
    static boolean onSale(JsonObject batch) {
        LocalDate date = LocalDate.parse(str(batch, "date"));
        LocalDate today = LocalDate.now();
        return date.isAfter(today)
                || date.equals(today) && LocalDateTime.now().isBefore(date.atTime(LocalTime.parse(str(batch, "departureAt"))).plusHours(2));
    }

    /** The shift's batches on sale: stored ones of dynamic lines, else its running days within preSaleDays. */
    static List<JsonObject> saleBatches(BackendServer s, JsonObject line, JsonObject shift) {
        List<JsonObject> out = new ArrayList<>();
        if (LineApi.dynamic(line)) {
            for (JsonElement b : shift.has("batches") ? shift.getAsJsonArray("batches") : new JsonArray()) {
                if (onSale(b.getAsJsonObject())) {
                    out.add(b.getAsJsonObject());
                }
            }
            return out;
        }
        for (JsonObject b : between(s, line, shift, LocalDate.now(), LocalDate.now().plusDays(toInt(str(shift, "preSaleDays")) - 1))) {
            if (onSale(b)) {
                out.add(b);
            }
        }
        return out;
    }

    static List<JsonObject> between(BackendServer s, JsonObject line, JsonObject shift, LocalDate from, LocalDate to) {
        List<JsonObject> out = new ArrayList<>();
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
            JsonObject b = batchOn(s, line, shift, d);
            if (b != null) {
                out.add(b);
            }
        }
        return out;
    }

    /** The shift's batch on this date (made on first use for non-dynamic shifts), or null when it does not run. */
    static JsonObject batchOn(BackendServer s, JsonObject line, JsonObject shift, LocalDate date) {
        if (LineApi.dynamic(line)) {
            for (JsonElement b : shift.has("batches") ? shift.getAsJsonArray("batches") : new JsonArray()) {
                if (date.toString().equals(str(b.getAsJsonObject(), "date"))) {
                    return b.getAsJsonObject();
                }
            }
            return null;
        }
        if (!("," + str(shift, "weeklyShifts") + ",").contains("," + date.getDayOfWeek().getValue() + ",")) {
            return null;
        }
        String id = str(shift, "id") + date.format(DAY_ID);
        JsonObject b = byId(s.array("batches"), id);
        if (b != null) {
            return b;
        }
        b = new JsonObject();
        b.addProperty("id", id);
        b.addProperty("status", "10");
        b.addProperty("busLineId", str(line, "id"));
        b.addProperty("busLineShiftId", str(shift, "id"));
        b.addProperty("date", date.toString());
        b.addProperty("departureAt", str(shift, "departureAt"));
        b.addProperty("price", toInt(str(shift, "defaultPrice")));
        b.addProperty("seats", toInt(str(shift, "defaultSeats")));
        b.addProperty("soldSeats", (date.getDayOfYear() * 7 + toInt(str(shift, "id"))) % 30);
        b.addProperty("startPreSaleAt", date.minusDays(toInt(str(shift, "preSaleDays"))) + " 00:00:00");
        b.addProperty("endPreSaleAt", date + " " + str(shift, "departureAt") + ":00");
        s.array("batches").add(b);
        return b;
    }

    /** {line, shift, batch} for a batch id, or null. */
    static JsonObject[] batchById(BackendServer s, String id) {
        for (JsonObject l : LineApi.lines(s, "")) {
            for (JsonElement e : l.getAsJsonArray("shifts")) {
                JsonObject shift = e.getAsJsonObject();
                String sid = str(shift, "id");
                JsonObject b = null;
                if (LineApi.dynamic(l)) {
                    for (JsonElement x : shift.has("batches") ? shift.getAsJsonArray("batches") : new JsonArray()) {
                        b = id.equals(str(x.getAsJsonObject(), "id")) ? x.getAsJsonObject() : b;
                    }
                } else if (id.length() == sid.length() + 8 && id.startsWith(sid)) {
                    LocalDate date = day(id.substring(sid.length()));
                    b = date == null ? null : batchOn(s, l, shift, date);
                }
                if (b != null) {
                    return new JsonObject[]{l, shift, b};
                }
            }
        }
        return null;
    }

    /** The shift's week ("1") or month ("2") plans on offer, with "bought" for this user. */
    static JsonArray plans(BackendServer s, JsonObject line, JsonObject shift, String uid, String type) {
        JsonArray out = new JsonArray();
        if (LineApi.dynamic(line)) {
            return out;
        }
        List<LocalDate> starts = new ArrayList<>();
        if ("1".equals(type)) {
            LocalDate monday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY));
            starts.add(monday);
            starts.add(monday.plusWeeks(1));
        } else {
            starts.add(LocalDate.now().withDayOfMonth(1).plusMonths(1));
        }
        for (LocalDate start : starts) {
            JsonObject p = plan(s, line, shift, type, start);
            if (p != null) {
                p.addProperty("bought", TicketApi.holdsPlan(s, uid, str(p, "id")) ? "1" : "0");
                out.add(p);
            }
        }
        return out;
    }

    /** The plan (WeekPlans / MonthPlans) starting on this day, or null when the shift does not run then. */
    static JsonObject plan(BackendServer s, JsonObject line, JsonObject shift, String type, LocalDate start) {
        boolean week = "1".equals(type);
        List<JsonObject> batches = between(s, line, shift, start, week ? start.plusDays(6) : start.plusMonths(1).minusDays(1));
        if (batches.isEmpty()) {
            return null;
        }
        int sum = 0;
        int left = Integer.MAX_VALUE;
        for (JsonObject b : batches) {
            sum += toInt(str(b, "price"));
            left = Math.min(left, toInt(str(b, "seats")) - toInt(str(b, "soldSeats")));
        }
        String discount = str(shift.getAsJsonObject("extra"), week ? "weekPlanDiscount" : "monthPlanDiscount");
        double rate = 1;
        try {
            rate = Double.parseDouble(discount.replace("折", "")) / 10;
        } catch (RuntimeException ignored) {
            // no discount text: full price
        }
        LocalDate first = LocalDate.parse(str(batches.get(0), "date"));
        LocalDate last = LocalDate.parse(str(batches.get(batches.size() - 1), "date"));
        DateTimeFormatter md = DateTimeFormatter.ofPattern("MM月dd日");
        JsonObject p = new JsonObject();
        p.addProperty("id", str(shift, "id") + (week ? "W" : "M") + start.format(DAY_ID));
        p.addProperty("type", type);
        p.addProperty("title", week ? first.format(md) + "-" + last.format(md) : start.getMonthValue() + "月");
        p.addProperty("startAt", first.toString());
        p.addProperty("endAt", last.toString());
        p.addProperty("price", String.valueOf(Math.round(sum * Math.min(1, rate))));
        p.addProperty("minLeftSeats", left);
        return p;
    }

    /** {line, shift, plan} for the id of a plan on offer (starting after today on a Monday / a 1st), or null. */
    static JsonObject[] planById(BackendServer s, String id) {
        int at = Math.max(id.lastIndexOf('W'), id.lastIndexOf('M'));
        LocalDate start = at < 0 ? null : day(id.substring(at + 1));
        boolean week = at >= 0 && id.charAt(at) == 'W';
        boolean first = start != null && start.isAfter(LocalDate.now())
                && (week ? start.getDayOfWeek() == DayOfWeek.MONDAY : start.getDayOfMonth() == 1);
        JsonObject[] ls = first ? LineApi.shift(s, id.substring(0, at)) : null;
        JsonObject p = ls == null ? null : plan(s, ls[0], ls[1], week ? "1" : "2", start);
        return p == null || !id.equals(str(p, "id")) ? null : new JsonObject[]{ls[0], ls[1], p};
    }

    static LocalDate day(String yyyymmdd) {
        try {
            return LocalDate.parse(yyyymmdd, DAY_ID);
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---- coupons ----

    /** An order's undiscounted price (fen) and city, from "batchId:riders|..." or else the given price. */
    static class Priced {
        final int origin;
        final String city;

        Priced(int origin, String city) {
            this.origin = origin;
            this.city = city;
        }
    }

    /** Null when a batch is unknown. */
    static Priced priced(BackendServer s, String batchIdArray, int originPrice) {
        int origin = 0;
        String city = null;
        for (String part : batchIdArray.split("\\|")) {
            if (part.isEmpty()) {
                continue;
            }
            String[] kv = part.split(":");
            JsonObject[] found = batchById(s, kv[0]);
            if (found == null) {
                return null;
            }
            origin += toInt(str(found[2], "price")) * Math.max(1, kv.length > 1 ? toInt(kv[1]) : 1);
            city = str(found[0], "city");
        }
        return new Priced(city == null ? originPrice : origin, city);
    }

    /** The coupon's discount (fen) on this order, or -1 when its rule does not allow it there. */
    static int discount(BackendServer s, JsonObject c, Priced order) {
        JsonObject rule = c.getAsJsonObject("coupon").getAsJsonObject("rule");
        if ("1".equals(str(rule, "isCityLimit")) && order.city != null) {
            String cityId = "";
            for (JsonElement e : s.array("cities")) {
                cityId = order.city.equals(str(e.getAsJsonObject(), "city")) ? str(e.getAsJsonObject(), "id") : cityId;
            }
            if (!rule.getAsJsonArray("cityOnly").toString().contains("\"" + cityId + "\"")) {
                return -1;
            }
        }
        if ("1".equals(str(rule, "isPriceLimit")) && order.origin < toInt(str(rule, "priceAtLeast")) * 100
                || str(c, "startAt").compareTo(now()) > 0) {
            return -1;
        }
        if ("zhekou".equals(str(rule, "couponType"))) {
            return order.origin - (int) Math.round(order.origin * Double.parseDouble(str(rule, "value")));
        }
        return Math.min(toInt(str(rule, "value")), order.origin);
    }

    static BackendServer.Fail couponRefusal(JsonObject c) {
        if (c == null) {
            return new BackendServer.Fail("62001", "优惠券不存在");
        } else if (!"10".equals(str(c, "status"))) {
            return new BackendServer.Fail("62003", "该优惠券已使用");
        } else if (expired(c)) {
            return new BackendServer.Fail("62002", "该优惠券已过期");
        }
        return null;
    }

    static boolean expired(JsonObject c) {
        return str(c, "endAt").compareTo(now()) < 0;
    }

    static JsonObject coupon(BackendServer s, String uid, String id) {
        JsonObject o = byId(s.array("coupons"), id);
        return o != null && uid.equals(str(o, "uid")) ? o : null;
    }

    static JsonObject couponByCode(BackendServer s, String code) {
        for (JsonElement e : s.array("coupons")) {
            if (code.equalsIgnoreCase(str(e.getAsJsonObject(), "code"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A coupon as DiscountDetail / DiscountListData. */
    static JsonObject couponView(JsonObject c) {
        JsonObject v = c.deepCopy();
        v.remove("uid");
        return v;
    }

    // ---- small helpers ----

    static BackendServer.Fail needLogin() {
        return new BackendServer.Fail(BackendServer.NOT_LOGGED_IN, "请先登录");
    }

    static String now() {
        return LocalDateTime.now().format(STAMP);
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
