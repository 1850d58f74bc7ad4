/*
 * Backend replacement (test class path only): crowdfunding orders and tickets. The app buys a crowd shift
 * through the shared order endpoints (POST /v2/order/store.json type "crowd.office" with shiftId, then
 * /v2/pay/trade.json) and shows / refunds its crowd tickets through the ticket endpoints (type
 * "crowd.office"); OrderApi and TicketApi hand those cases to this class. The /v1/office/crowd/* tasks
 * are called by no screen, so they are not served.
 *
 * crowd.json (state s.array("crowd")): crowd tickets {id, uid, shiftId (a crowd shift of lines.json),
 *   status ("10" valid, "40" refunded), day (days from today it was bought, made into createdAt at start)};
 *   issued ones also carry orderId and price.
 * A crowd shift's crowdDays (lines.json) is made at start into its crowdTimeEnd, that many days on, in epoch
 *   milliseconds as text (as the app counts down to it: CrowdModle.deadline).
 * A crowd shift's soldSeats counts its paid tickets (raised when paid, lowered on refund); reaching
 *   minSeatsRule turns its status from "10" (funding) to "20" (formed).
 */
package com.prirarix.ebus.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.prirarix.ebus.stubserver.AccountApi.byId;
import static com.prirarix.ebus.stubserver.AccountApi.str;
import static com.prirarix.ebus.stubserver.AccountApi.toInt;

class CrowdApi {

    static void register(final BackendServer s) {
        for (JsonElement e : s.array("crowd")) {
            JsonObject t = e.getAsJsonObject();
            if (t.has("day")) {
                t.addProperty("createdAt", LocalDate.now().plusDays(t.remove("day").getAsInt()) + " 08:00:00");
                t.addProperty("price", str(LineApi.shift(s, str(t, "shiftId"))[1], "price"));
            }
        }
        for (JsonObject l : LineApi.lines(s, "")) {
            for (JsonElement e : l.getAsJsonArray("shifts")) {
                JsonObject shift = e.getAsJsonObject();
                if (shift.has("crowdDays")) {
                    shift.addProperty("crowdTimeEnd", String.valueOf(System.currentTimeMillis()
                            + TimeUnit.DAYS.toMillis(shift.remove("crowdDays").getAsLong())));
                }
            }
        }
    }

    /** POST /v2/order/store.json type crowd.office: an unpaid order for one seat of the crowd shift. */
    static Object store(BackendServer s, BackendServer.Req req) {
        JsonObject[] ls = LineApi.shift(s, req.p("shiftId", ""));
        if (ls == null || !"crowd".equals(str(ls[0], "tag"))) {
            return new BackendServer.Fail(LineApi.NOT_FOUND, "班次不存在");
        }
        BackendServer.Fail refused = refusal(ls);
        if (refused != null) {
            return refused;
        }
        if (toInt(str(ls[1], "soldSeats")) >= toInt(str(ls[1], "seats"))) {
            return new BackendServer.Fail("263004", "众筹名额已满");
        }
        String uid = str(req.user, "uid");
        for (JsonElement e : s.array("crowd")) {
            if (uid.equals(str(e.getAsJsonObject(), "uid")) && str(ls[1], "id").equals(str(e.getAsJsonObject(), "shiftId"))
                    && "10".equals(str(e.getAsJsonObject(), "status"))) {
                return new BackendServer.Fail("263007", "请勿重复购买该众筹");
            }
        }
        for (JsonElement e : AccountApi.mine(s.array("orders"), uid, "unpaid")) {
            if (str(ls[1], "id").equals(str(e.getAsJsonObject(), "shiftId"))) {
                return new BackendServer.Fail("263007", "请勿重复购买该众筹");
            }
        }
        JsonObject info = OrderApi.info(req, OrderApi.CROWD, new JsonArray());
        info.addProperty("shiftId", str(ls[1], "id"));
        info.addProperty("passenger", 1);
        return OrderApi.create(s, req, OrderApi.CROWD, toInt(str(ls[1], "price")), info, ls[0], ls[1]);
    }

    /** Why a crowd order can no longer be paid (crowd failed, withdrawn or already a regular line), or null. */
    static BackendServer.Fail payRefusal(BackendServer s, JsonObject order) {
        return refusal(LineApi.shift(s, str(order, "shiftId")));
    }

    static BackendServer.Fail refusal(JsonObject[] ls) {
        String status = LineApi.open(ls[0]) ? str(ls[1], "status") : "21";
        if ("30".equals(status)) {
            return new BackendServer.Fail("263001", "该线路众筹失败了");
        } else if ("31".equals(status)) {
            return new BackendServer.Fail("263005", "该线路已下架");
        } else if ("21".equals(status)) {
            return new BackendServer.Fail("263006", "已经转化为正式线路");
        }
        return null;
    }

    /** The crowd ticket of a paid crowd order; the shift's sold seats go up. */
    static void issue(BackendServer s, JsonObject order) {
        JsonObject shift = LineApi.shift(s, str(order, "shiftId"))[1];
        JsonObject t = new JsonObject();
        t.addProperty("id", "ct" + s.newId());
        t.addProperty("uid", str(order, "uid"));
        t.addProperty("shiftId", str(shift, "id"));
        t.addProperty("status", "10");
        t.addProperty("orderId", str(order, "id"));
        t.addProperty("price", str(order, "shouldPay"));
        t.addProperty("createdAt", OrderApi.now());
        s.array("crowd").add(t);
        sold(shift, 1);
    }

    static void sold(JsonObject shift, int n) {
        int sold = toInt(str(shift, "soldSeats")) + n;
        shift.addProperty("soldSeats", String.valueOf(sold));
        if ("10".equals(str(shift, "status")) && sold >= toInt(str(shift, "minSeatsRule"))) {
            shift.addProperty("status", "20");
        }
    }

    /** The user's crowd tickets of these statuses (and crowd states shiftStatus[0..1], when sent), one page. */
    static JsonArray list(BackendServer s, BackendServer.Req req, List<String> statuses, int from, int perPage) {
        JsonArray found = new JsonArray();
        for (JsonElement e : s.array("crowd")) {
            JsonObject t = e.getAsJsonObject();
            String crowd = str(LineApi.shift(s, str(t, "shiftId"))[1], "status");
            if (str(t, "uid").equals(str(req.user, "uid")) && (statuses.isEmpty() || statuses.contains(str(t, "status")))
                    && (req.p("shiftStatus[0]") == null || crowd.equals(req.p("shiftStatus[0]")) || crowd.equals(req.p("shiftStatus[1]")))) {
                found.add(view(s, t));
            }
        }
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(found.size(), from + perPage); i++) {
            out.add(found.get(i));
        }
        return out;
    }

    static int count(BackendServer s, String uid) {
        int n = 0;
        for (JsonElement e : s.array("crowd")) {
            n += uid.equals(str(e.getAsJsonObject(), "uid")) && "10".equals(str(e.getAsJsonObject(), "status")) ? 1 : 0;
        }
        return n;
    }

    static Object item(BackendServer s, String uid, String id) {
        JsonObject t = mine(s, uid, id);
        return t == null ? new BackendServer.Fail(LineApi.NOT_FOUND, "车票不存在") : view(s, t);
    }

    /** PUT /v2/ticket/refund.json type crowd.office, id: only while the crowd is still funding. */
    static Object refund(BackendServer s, BackendServer.Req req) {
        JsonObject t = mine(s, str(req.user, "uid"), req.p("id", ""));
        if (t == null) {
            return new BackendServer.Fail(LineApi.NOT_FOUND, "车票不存在");
        }
        JsonObject shift = LineApi.shift(s, str(t, "shiftId"))[1];
        if (!"10".equals(str(t, "status")) || !"10".equals(str(shift, "status"))) {
            return new BackendServer.Fail("51000", "众筹状态有更新");
        }
        t.addProperty("status", "40");
        t.addProperty("refundedAt", OrderApi.now());
        sold(shift, -1);
        return view(s, t);
    }

    static JsonObject mine(BackendServer s, String uid, String id) {
        JsonObject o = byId(s.array("crowd"), id);
        return o != null && uid.equals(str(o, "uid")) ? o : null;
    }

    /** The ticket as CrowdTicket: times is the day it was bought. */
    static JsonObject view(BackendServer s, JsonObject t) {
        JsonObject[] ls = LineApi.shift(s, str(t, "shiftId"));
        JsonObject v = new JsonObject();
        v.addProperty("id", str(t, "id"));
        v.addProperty("status", str(t, "status"));
        v.addProperty("price", str(t, "price"));
        v.addProperty("times", str(t, "createdAt").substring(0, 10));
        v.add("line", LineApi.lineInfo(ls[0]));
        v.add("shift", LineApi.crowdShift(s, ls[0], ls[1], false));
        return v;
    }
}
