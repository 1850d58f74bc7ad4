/*
 * Backend replacement (test class path only): the user's tickets. Lists per category and status (paged),
 * the unused count per category, a ticket's detail, refunds (PUT /v2/ticket/refund.json, which also
 * cancels appointments: those go to AppointApi.cancelAppointment) and checking a ticket on the bus
 * (PUT /v2/ticket/check.json, by the bus's QR code and / or the ticket id). Crowd tickets are CrowdApi's.
 *
 * tickets.json (state s.array("tickets")): {id, uid, type "office", shiftId, status ("10" unused, "11"
 *   checked, "12" expired, "40" refunded), passenger, getOnSiteId / getOnSiteName / getOffSiteId /
 *   getOffSiteName} and either "day" (days from today: at start the ticket gets the batch of the shift's
 *   first running day from then on as batchId, date) or "plan" {type "1" week / "2" month, day, days} (at
 *   start: planId, planType, startAt, endAt, the shift's running days as strokes [{date, status}]).
 *   Issued tickets also carry orderId, price (paid for all riders, fen) and buySeq.
 * A day ticket holds its batch's seats; a plan ticket one seat on each of its days.
 * The QR code on a bus holds the bus id (lines.json shift.bus.id).
 */
package com.prirarix.ebus.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.prirarix.ebus.stubserver.AccountApi.str;
import static com.prirarix.ebus.stubserver.AccountApi.toInt;

class TicketApi {

    static void register(final BackendServer s) {
        seed(s);

        s.route("GET", "/v2/ticket/list.json", req -> {
            if (req.user == null) {
                return OrderApi.needLogin();
            }
            expireTickets(s);
            List<String> statuses = new ArrayList<>();
            if (!req.p("status", "").isEmpty()) {
                statuses.add(req.p("status"));
            }
            for (int i = 0; req.p("statusArray[" + i + "]") != null; i++) {
                statuses.add(req.p("statusArray[" + i + "]"));
            }
            int perPage = Math.max(1, req.pInt("perPage", 20));
            int from = (Math.max(1, req.pInt("currentPage", 1)) - 1) * perPage;
            JsonObject data = new JsonObject();
            if (OrderApi.CROWD.equals(req.p("type"))) {
                data.add("officeMain", new JsonArray());
                data.add("officeCrowd", CrowdApi.list(s, req, statuses, from, perPage));
                return data;
            }
            boolean plans = "3".equals(req.p("ticketClassId[0]"));
            String tag = req.p("officeTagId", "");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : s.array("tickets")) {
                JsonObject t = e.getAsJsonObject();
                JsonObject[] ls = LineApi.shift(s, str(t, "shiftId"));
                if (str(t, "uid").equals(str(req.user, "uid")) && t.has("planId") == plans
                        && (statuses.isEmpty() || statuses.contains(str(t, "status")))
                        && (tag.isEmpty() || tag.equals(str(ls[0], "tagId")))) {
                    found.add(t);
                }
            }
            boolean coming = statuses.equals(Arrays.asList("10"));
            found.sort((a, b) -> coming ? when(a).compareTo(when(b)) : when(b).compareTo(when(a)));
            JsonArray out = new JsonArray();
            for (int i = from; i < Math.min(found.size(), from + perPage); i++) {
                out.add(view(s, found.get(i)));
            }
            data.add("officeMain", out);
            data.add("officeCrowd", new JsonArray());
            return data;
        });

        s.route("GET", "/v2/ticket/statistic.json", req -> {
            if (req.user == null) {
                return OrderApi.needLogin();
            }
            expireTickets(s);
            int office = 0;
            int theme = 0;
            for (JsonElement e : s.array("tickets")) {
                JsonObject t = e.getAsJsonObject();
                if (str(t, "uid").equals(str(req.user, "uid")) && "10".equals(str(t, "status"))) {
                    String tag = str(LineApi.shift(s, str(t, "shiftId"))[0], "tagId");
                    office += "1".equals(tag) ? 1 : 0;
                    theme += "3".equals(tag) ? 1 : 0;
                }
            }
            JsonArray tags = new JsonArray();
            tags.add(count("1", office));
            tags.add(count("2", theme));
            tags.add(count("3", CrowdApi.count(s, str(req.user, "uid"))));
            JsonObject data = new JsonObject();
            data.add("tag", tags);
            return data;
        });

        s.route("GET", "/v2/ticket/item.json", req -> {
            if (req.user == null) {
                return OrderApi.needLogin();
            }
            expireTickets(s);
            if (OrderApi.CROWD.equals(req.p("type"))) {
                return CrowdApi.item(s, str(req.user, "uid"), req.p("id", ""));
            }
            JsonObject t = mine(s, str(req.user, "uid"), req.p("id", ""));
            return t == null ? new BackendServer.Fail(LineApi.NOT_FOUND, "车票不存在") : view(s, t);
        });

        s.route("PUT", "/v2/ticket/refund.json", req -> {
            String type = req.p("type", "");
            if (AppointApi.CARPOOL.equals(type) || AppointApi.CHARTER.equals(type)) {
                return AppointApi.cancelAppointment(s, req);
            }
            if (req.user == null) {
                return OrderApi.needLogin();
            }
            expireTickets(s);
            if (OrderApi.CROWD.equals(type)) {
                return CrowdApi.refund(s, req);
            }
            JsonObject t = mine(s, str(req.user, "uid"), req.p("tickets[][id]", req.p("id", "")));
            if (t == null) {
                return new BackendServer.Fail(LineApi.NOT_FOUND, "车票不存在");
            }
            JsonObject o = OrderApi.order(s, str(t, "uid"), str(t, "orderId"), null);
            LocalDateTime start = t.has("planId") ? LocalDate.parse(str(t, "startAt")).atStartOfDay()
                    : LocalDate.parse(str(t, "date")).atTime(LocalTime.parse(str(LineApi.shift(s, str(t, "shiftId"))[1], "departureAt")));
            if (!"10".equals(str(t, "status")) || !start.isAfter(LocalDateTime.now().plusMinutes(10))
                    || o != null && !str(o, "couponId").isEmpty()) {
                return new BackendServer.Fail("51000", "车票状态有更新");
            }
            t.addProperty("status", "40");
            t.addProperty("refundedAt", OrderApi.now());
            seats(s, t, -1);
            return view(s, t);
        });

        s.route("PUT", "/v2/ticket/check.json", req -> {
            if (req.user == null) {
                return OrderApi.needLogin();
            }
            expireTickets(s);
            String uid = str(req.user, "uid");
            JsonObject t = req.p("id") == null ? null : mine(s, uid, req.p("id"));
            if (req.p("id") != null && t == null) {
                return new BackendServer.Fail(LineApi.NOT_FOUND, "车票不存在");
            }
            if (req.p("qrcodeStr") == null) {
                return t == null ? new BackendServer.Fail(LineApi.BAD_REQUEST, "缺少车票") : checkById(s, t);
            }
            return checkOnBus(s, uid, req.p("qrcodeStr"), t);
        });
    }

    // ---- checking ----

    /** The app's own check button: the ticket's run must be today and within limitCheckTicketMinute of departure. */
    static Object checkById(BackendServer s, JsonObject t) {
        JsonObject[] ls = LineApi.shift(s, str(t, "shiftId"));
        JsonObject b = OrderApi.batchOn(s, ls[0], ls[1], LocalDate.now());
        String limit = str(ls[0].getAsJsonObject("extra"), "limitCheckTicketMinute");
        if (b == null || !runsToday(t)
                || LocalDateTime.now().isBefore(LocalDate.now().atTime(LocalTime.parse(str(ls[1], "departureAt"))).minusMinutes(toInt(limit)))) {
            return new BackendServer.Fail("51017", "请在发车前" + limit + "分钟内验票");
        }
        if (!"10".equals(todayStatus(t))) {
            return new BackendServer.Fail("51002", "车票已验过或已失效");
        }
        return checkIn(s, ls, b, t);
    }

    /**
     * The scanned bus code: the user's ticket (the given one, or theirs for this bus today) is checked when
     * valid; otherwise 51001 (no valid ticket, buying offered), 51002 (already checked) or 55008 (the
     * ticket is for another bus), each with the bus's run today as data.
     */
    static Object checkOnBus(BackendServer s, String uid, String code, JsonObject t) {
        JsonObject[] ls = null;
        for (JsonObject l : LineApi.lines(s, "")) {
            for (JsonElement e : l.getAsJsonArray("shifts")) {
                if (code.equals(str(e.getAsJsonObject().getAsJsonObject("bus"), "id"))) {
                    ls = new JsonObject[]{l, e.getAsJsonObject()};
                }
            }
        }
        if (ls == null) {
            return new BackendServer.Fail(LineApi.NOT_FOUND, "无法识别的二维码");
        }
        JsonObject b = OrderApi.batchOn(s, ls[0], ls[1], LocalDate.now());
        if (b == null) {
            return new BackendServer.Fail(LineApi.NOT_FOUND, "该车辆今天没有班次");
        }
        if (t == null) {
            for (JsonElement e : s.array("tickets")) {
                JsonObject x = e.getAsJsonObject();
                if (uid.equals(str(x, "uid")) && str(ls[1], "id").equals(str(x, "shiftId")) && runsToday(x)
                        && (t == null || "10".equals(todayStatus(x)))) {
                    t = x;
                }
            }
        }
        String state = null;
        if (t == null || "40".equals(str(t, "status")) || "12".equals(str(t, "status"))) {
            state = "51001";
        } else if (!str(ls[1], "id").equals(str(t, "shiftId")) || !runsToday(t)) {
            state = "55008";
        } else if (!"10".equals(todayStatus(t))) {
            state = "51002";
        }
        if (state == null) {
            return checkIn(s, ls, b, t);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("state", state);
        reply.addProperty("message", "51001".equals(state) ? "没有可用的车票" : "55008".equals(state) ? "车票与车辆不符" : "车票已验过");
        reply.add("data", checkData(ls, b, t != null && "55008".equals(state) ? null : t));
        return reply;
    }

    static JsonObject checkIn(BackendServer s, JsonObject[] ls, JsonObject b, JsonObject t) {
        if (t.has("planId")) {
            for (JsonElement e : t.getAsJsonArray("strokes")) {
                if (LocalDate.now().toString().equals(str(e.getAsJsonObject(), "date"))) {
                    e.getAsJsonObject().addProperty("status", "11");
                }
            }
        } else {
            t.addProperty("status", "11");
        }
        t.addProperty("checkedAt", OrderApi.now());
        return checkData(ls, b, t);
    }

    /** CheckTicketInfoResult: the bus's run today, and the ticket when there is one. */
    static JsonObject checkData(JsonObject[] ls, JsonObject b, JsonObject t) {
        JsonObject d = new JsonObject();
        d.add("line", LineApi.lineInfo(ls[0]));
        d.add("shift", OrderApi.shiftView(ls[0], ls[1]));
        d.addProperty("id", str(b, "id"));
        d.addProperty("date", str(b, "date"));
        d.addProperty("price", str(b, "price"));
        d.addProperty("seats", str(b, "seats"));
        d.addProperty("soldSeats", str(b, "soldSeats"));
        d.addProperty("busPlateNumber", str(ls[1].getAsJsonObject("bus"), "plateNumber"));
        JsonArray cps = ls[1].getAsJsonArray("checkpoints");
        JsonElement on = cps.get(0);
        for (JsonElement cp : cps) {
            on = t != null && str(t, "getOnSiteId").equals(str(cp.getAsJsonObject().getAsJsonObject("stop"), "id")) ? cp : on;
        }
        d.add("lastOnCheckpoint", on.deepCopy());
        if (t != null) {
            d.addProperty("ticketId", str(t, "id"));
            d.addProperty("ticketPassenger", str(t, "passenger"));
            d.addProperty("passenger", str(t, "passenger"));
            d.addProperty("randomTip", String.format("%04d", Math.floorMod((str(t, "id") + str(b, "date")).hashCode(), 10000)));
        }
        return d;
    }

    /** Whether the ticket is for a run today: its day, or today among its plan's days. */
    static boolean runsToday(JsonObject t) {
        return todayStatus(t) != null;
    }

    /** The ticket's status for today's run: its own (day ticket) or today's stroke (plan); null when none today. */
    static String todayStatus(JsonObject t) {
        String today = LocalDate.now().toString();
        if (!t.has("planId")) {
            return today.equals(str(t, "date")) ? str(t, "status") : null;
        }
        for (JsonElement e : t.getAsJsonArray("strokes")) {
            if (today.equals(str(e.getAsJsonObject(), "date"))) {
                return "10".equals(str(t, "status")) ? str(e.getAsJsonObject(), "status") : str(t, "status");
            }
        }
        return null;
    }

    // ---- issuing ----

    /** Tickets of a paid office or plan order, one per bought day or plan. */
    static void issue(BackendServer s, JsonObject o) {
        JsonObject info = JsonParser.parseString(str(o, "ticketInfoObject")).getAsJsonObject();
        for (JsonElement e : items(o)) {
            JsonObject item = e.getAsJsonObject();
            JsonObject t = new JsonObject();
            t.addProperty("id", "t" + s.newId());
            t.addProperty("uid", str(o, "uid"));
            t.addProperty("type", OrderApi.OFFICE);
            t.addProperty("status", "10");
            t.addProperty("orderId", str(o, "id"));
            for (String k : new String[]{"getOnSiteId", "getOnSiteName", "getOffSiteId", "getOffSiteName"}) {
                t.addProperty(k, str(info, k));
            }
            if (item.has("planId")) {
                JsonObject[] p = OrderApi.planById(s, str(item, "planId"));
                t.addProperty("shiftId", str(p[1], "id"));
                t.addProperty("passenger", "1");
                makePlan(s, t, p[0], p[1], str(item, "planId"), str(item, "planType"), str(item, "startAt"), str(item, "endAt"));
                t.addProperty("price", str(item, "price"));
            } else {
                JsonObject[] b = OrderApi.batchById(s, str(item, "batch"));
                t.addProperty("shiftId", str(b[1], "id"));
                t.addProperty("passenger", str(item, "passenger"));
                makeDay(s, t, b[2]);
                t.addProperty("price", String.valueOf(toInt(str(item, "price")) * toInt(str(item, "passenger"))));
            }
            s.array("tickets").add(t);
            seats(s, t, 1);
        }
    }

    static void makeDay(BackendServer s, JsonObject t, JsonObject b) {
        int seq = 1;
        for (JsonElement e : s.array("tickets")) {
            seq += str(b, "id").equals(str(e.getAsJsonObject(), "batchId")) ? 1 : 0;
        }
        t.addProperty("batchId", str(b, "id"));
        t.addProperty("date", str(b, "date"));
        t.addProperty("buySeq", String.valueOf(seq));
    }

    static void makePlan(BackendServer s, JsonObject t, JsonObject line, JsonObject shift, String planId, String type,
                         String startAt, String endAt) {
        JsonArray strokes = new JsonArray();
        for (JsonObject b : OrderApi.between(s, line, shift, LocalDate.parse(startAt), LocalDate.parse(endAt))) {
            JsonObject st = new JsonObject();
            st.addProperty("date", str(b, "date"));
            st.addProperty("status", "10");
            strokes.add(st);
        }
        t.addProperty("planId", planId);
        t.addProperty("planType", type);
        t.addProperty("startAt", startAt);
        t.addProperty("endAt", endAt);
        t.add("strokes", strokes);
    }

    /** Takes (+1) or gives back (-1) the ticket's seats on its batches. */
    static void seats(BackendServer s, JsonObject t, int sign) {
        JsonObject[] ls = LineApi.shift(s, str(t, "shiftId"));
        List<JsonObject> batches = new ArrayList<>();
        if (t.has("planId")) {
            batches = OrderApi.between(s, ls[0], ls[1], LocalDate.parse(str(t, "startAt")), LocalDate.parse(str(t, "endAt")));
        } else {
            batches.add(OrderApi.batchById(s, str(t, "batchId"))[2]);
        }
        for (JsonObject b : batches) {
            b.addProperty("soldSeats", toInt(str(b, "soldSeats")) + sign * toInt(str(t, "passenger")));
        }
    }

    /** The order's bought items (ticketInfoObject.tickets). */
    static JsonArray items(JsonObject o) {
        JsonObject info = JsonParser.parseString(str(o, "ticketInfoObject")).getAsJsonObject();
        return info.has("tickets") ? info.getAsJsonArray("tickets") : new JsonArray();
    }

    // ---- lookups and views ----

    /** Whether the user holds an unused or checked ticket for this batch. */
    static boolean holds(BackendServer s, String uid, String batchId) {
        for (JsonElement e : s.array("tickets")) {
            JsonObject t = e.getAsJsonObject();
            if (uid.equals(str(t, "uid")) && batchId.equals(str(t, "batchId"))
                    && ("10".equals(str(t, "status")) || "11".equals(str(t, "status")))) {
                return true;
            }
        }
        return false;
    }

    static boolean holdsPlan(BackendServer s, String uid, String planId) {
        for (JsonElement e : s.array("tickets")) {
            JsonObject t = e.getAsJsonObject();
            if (uid.equals(str(t, "uid")) && planId.equals(str(t, "planId")) && !"40".equals(str(t, "status"))) {
                return true;
            }
        }
        return false;
    }

    static JsonObject mine(BackendServer s, String uid, String id) {
        for (JsonElement e : s.array("tickets")) {
            JsonObject t = e.getAsJsonObject();
            if (uid.equals(str(t, "uid")) && id.equals(str(t, "id"))) {
                return t;
            }
        }
        return null;
    }

    /** Unused tickets whose day (or plan) has passed become "12". */
    static void expireTickets(BackendServer s) {
        String today = LocalDate.now().toString();
        for (JsonElement e : s.array("tickets")) {
            JsonObject t = e.getAsJsonObject();
            if ("10".equals(str(t, "status")) && str(t, t.has("planId") ? "endAt" : "date").compareTo(today) < 0) {
                t.addProperty("status", "12");
            }
        }
    }

    static String when(JsonObject t) {
        return str(t, t.has("planId") ? "startAt" : "date");
    }

    static JsonObject count(String tagId, int n) {
        JsonObject c = new JsonObject();
        c.addProperty("tagId", tagId);
        c.addProperty("count", n);
        return c;
    }

    /** The ticket as Ticket: line, shift, bus, its batch (a plan's: of strokeDate), plan and strokes, sites, order, user. */
    static JsonObject view(BackendServer s, JsonObject t) {
        JsonObject[] ls = LineApi.shift(s, str(t, "shiftId"));
        JsonObject shift = ls[1];
        JsonObject v = new JsonObject();
        for (String k : new String[]{"id", "status", "price", "passenger", "buySeq"}) {
            v.addProperty(k, str(t, k));
        }
        v.addProperty("busId", str(shift.getAsJsonObject("bus"), "id"));
        v.addProperty("busLineShiftId", str(shift, "id"));
        v.addProperty("busTicketClassId", t.has("planId") ? "3" : str(shift, "busTicketClassId"));
        v.add("line", LineApi.lineInfo(ls[0]));
        v.add("shift", OrderApi.shiftView(ls[0], shift));
        v.add("bus", shift.getAsJsonObject("bus").deepCopy());
        JsonObject extra = new JsonObject();
        for (String k : new String[]{"getOnSiteId", "getOnSiteName", "getOffSiteId", "getOffSiteName"}) {
            extra.addProperty(k, str(t, k));
        }
        v.add("extra", extra);
        String day = str(t, "date");
        if (t.has("planId")) {
            JsonObject plan = new JsonObject();
            plan.addProperty("id", str(t, "planId"));
            plan.addProperty("type", str(t, "planType"));
            plan.addProperty("startAt", str(t, "startAt"));
            plan.addProperty("endAt", str(t, "endAt"));
            plan.addProperty("price", str(t, "price"));
            plan.add("shift", OrderApi.shiftView(ls[0], shift));
            v.add("batchPlan", plan);
            v.add("strokeTable", t.getAsJsonArray("strokes").deepCopy());
            day = str(t, "startAt");
            for (JsonElement e : t.getAsJsonArray("strokes")) {
                String d = str(e.getAsJsonObject(), "date");
                day = d.compareTo(LocalDate.now().toString()) <= 0 ? d : day;
            }
            v.addProperty("strokeDate", day);
        }
        JsonObject b = OrderApi.batchOn(s, ls[0], shift, LocalDate.parse(day)).deepCopy();
        JsonObject plate = new JsonObject();
        plate.addProperty("plate", str(shift.getAsJsonObject("bus"), "plateNumber"));
        b.add("extra", plate);
        v.add("shiftBatch", b);
        v.addProperty("times", day);
        JsonObject o = OrderApi.order(s, str(t, "uid"), str(t, "orderId"), null);
        v.addProperty("encryptedOrderNumber", o == null ? "EB" + str(t, "id") : str(o, "outTradeNo"));
        if (o != null) {
            v.add("order", OrderApi.orderView(s, o));
        }
        JsonObject user = new JsonObject();
        JsonObject u = AccountApi.userBy(s, "uid", str(t, "uid"));
        user.addProperty("phoneNumber", u == null ? "" : str(u, "phone"));
        v.add("user", user);
        return v;
    }

    // ---- seed ----

    /** Gives the seed tickets their batch (from "day") or plan (from "plan") and takes their seats. */
    static void seed(BackendServer s) {
        LocalDate today = LocalDate.now();
        for (JsonElement e : s.array("tickets")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject[] ls = LineApi.shift(s, str(t, "shiftId"));
            if (t.has("day")) {
                LocalDate d = today.plusDays(t.remove("day").getAsInt());
                JsonObject b = OrderApi.batchOn(s, ls[0], ls[1], d);
                for (int i = 1; b == null && i < 14; i++) {
                    b = OrderApi.batchOn(s, ls[0], ls[1], d.plusDays(i));
                }
                makeDay(s, t, b);
                t.addProperty("price", String.valueOf(toInt(str(b, "price")) * toInt(str(t, "passenger"))));
            } else if (t.has("plan")) {
                JsonObject p = t.remove("plan").getAsJsonObject();
                LocalDate start = today.plusDays(p.get("day").getAsInt());
                LocalDate end = start.plusDays(p.get("days").getAsInt() - 1);
                String type = str(p, "type");
                makePlan(s, t, ls[0], ls[1], str(ls[1], "id") + ("1".equals(type) ? "W" : "M") + start.format(OrderApi.DAY_ID),
                        type, start.toString(), end.toString());
                JsonArray strokes = t.getAsJsonArray("strokes");
                t.addProperty("startAt", str(strokes.get(0).getAsJsonObject(), "date"));
                t.addProperty("endAt", str(strokes.get(strokes.size() - 1).getAsJsonObject(), "date"));
                t.addProperty("price", String.valueOf(toInt(str(ls[1], "defaultPrice")) * strokes.size()));
            }
            if ("10".equals(str(t, "status")) || "11".equals(str(t, "status"))) {
                seats(s, t, 1);
            }
        }
    }
}
