/*
 * Backend replacement (test class path only): custom-bus appointments. Booking areas and their sites,
 * price estimates, carpool (team) appointments, charters and the older single appointments, the
 * user's appointment list, recommended lines and cancelling. Seeded from data/appoint.json; state in
 * s.array("teams"), s.array("teamAppoints"), s.array("charters") (with "uid" and "state") and
 * s.array("appoints").
 */
package com.prirarix.ebus.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

import static com.prirarix.ebus.stubserver.AccountApi.byId;

class AppointApi {

    static final String CARPOOL = "teamAppoint";
    static final String CHARTER = "charter";
    static final DateTimeFormatter T_FORM = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    static void register(final BackendServer s) {
        seed(s);

        s.route("GET", "/appoint/v1/area/list.json", req -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : cfg(s).getAsJsonArray("areas")) {
                JsonObject a = e.getAsJsonObject();
                if (req.p("areaType") != null && !req.p("areaType").equals(str(a, "areaType"))
                        || req.p("lineTagId") != null && !req.p("lineTagId").equals(str(a, "lineTagId"))) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("id", str(a, "id"));
                o.addProperty("locationId", str(a, "locationId"));
                o.addProperty("name", str(a, "name"));
                out.add(o);
            }
            return out;
        });

        s.route("GET", "/appoint/v1/site/groupByOriginSite/groupByArea/list.json", req -> {
            JsonObject area = byId(cfg(s).getAsJsonArray("areas"), req.p("areaId"));
            if (area == null) {
                return new BackendServer.Fail("404", "区域不存在");
            }
            JsonObject originArea = new JsonObject();
            originArea.addProperty("id", str(area, "id"));
            originArea.addProperty("name", str(area, "name"));
            originArea.addProperty("locationId", str(area, "locationId"));
            JsonArray sites = new JsonArray();
            StringBuilder ids = new StringBuilder();
            for (JsonElement e : area.getAsJsonArray("originSites")) {
                JsonObject entry = e.getAsJsonObject();
                JsonObject site = site(s, str(entry, "siteId"));
                JsonObject c = new JsonObject();
                c.addProperty("id", str(site, "id"));
                c.addProperty("name", str(site, "name"));
                c.add("latitude", site.get("latitude"));
                c.add("longitude", site.get("longitude"));
                c.addProperty("mode", str(entry, "mode"));
                c.addProperty("supportTypes", str(entry, "supportTypes"));
                c.addProperty("type", str(entry, "type"));
                c.add("departure", area.get("departure"));
                c.add("passenger", entry.get("passenger"));
                JsonArray terminalAreas = new JsonArray();
                for (JsonElement t : entry.getAsJsonArray("terminalAreaIds")) {
                    JsonObject ta = byId(cfg(s).getAsJsonArray("terminalAreas"), t.getAsString());
                    JsonObject a = new JsonObject();
                    a.addProperty("id", str(ta, "id"));
                    a.addProperty("name", str(ta, "name"));
                    JsonArray list = new JsonArray();
                    for (JsonElement id : ta.getAsJsonArray("siteIds")) {
                        JsonObject end = site(s, id.getAsString());
                        JsonObject o = new JsonObject();
                        o.addProperty("id", str(end, "id"));
                        o.addProperty("name", str(end, "name"));
                        o.add("latitude", end.get("latitude"));
                        o.add("longitude", end.get("longitude"));
                        list.add(o);
                    }
                    a.add("sites", list);
                    terminalAreas.add(a);
                }
                JsonObject group = new JsonObject();
                group.add("originSiteConfig", c);
                group.add("terminalAreas", terminalAreas);
                sites.add(group);
                ids.append(ids.length() == 0 ? "" : ",").append(str(site, "id"));
            }
            JsonObject jsonData = new JsonObject();
            jsonData.addProperty("originSiteIds", ids.toString());
            jsonData.addProperty("siteIdExpression", "in(" + ids + ")");
            jsonData.add("banners", area.get("banners"));
            JsonObject data = new JsonObject();
            data.add("originArea", originArea);
            data.add("originAreaJsonData", jsonData);
            data.add("originSites", sites);
            return data;
        });

        s.route("GET", "/appoint/v1/estimatePrice.json", req -> {
            String[] prices = prices(s, req.p("originSiteId"), req.p("terminalSiteId"), req.p("departureAt"),
                    req.pInt("passenger", 1));
            if (prices == null) {
                return new BackendServer.Fail("404", "站点不存在");
            }
            JsonObject o = new JsonObject();
            o.addProperty("carpoolPrice", prices[0]);
            o.addProperty("charterPrice", prices[1]);
            return o;
        });

        s.route("POST", "/appoint/v1/make.json", req -> {
            if (req.user == null) {
                return new BackendServer.Fail(BackendServer.NOT_LOGGED_IN, "请先登录");
            }
            String uid = str(req.user, "uid");
            LocalDateTime t = parse(req.p("departureAt"));
            JsonObject[] origin = originEntry(s, req.p("originSiteId"));
            if (origin == null || t == null || site(s, req.p("terminalSiteId")) == null) {
                return new BackendServer.Fail("404", "站点或时间有误");
            }
            if (tooSoon(s, CARPOOL, req.p("originSiteId"), req.p("departureAt"))) {
                return new BackendServer.Fail("77001", "预约时间异常");
            }
            for (JsonElement e : s.array("appoints")) {
                JsonObject a = e.getAsJsonObject();
                if (uid.equals(str(a, "uid")) && t.equals(parse(str(a, "departureAt")))
                        && ("10".equals(str(a, "status")) || "20".equals(str(a, "status")) || "30".equals(str(a, "status")))) {
                    return new BackendServer.Fail("77002", "已预约过此时间段");
                }
            }
            JsonObject flt = origin[0].getAsJsonObject("departure").getAsJsonObject("float").deepCopy();
            if ("true".equals(req.p("onTime"))) {
                flt.addProperty("onTime", true);
            }
            JsonObject a = newAppoint(s, s.newId(), uid, "10", req.p("originSiteId"), req.p("terminalSiteId"),
                    t.format(T_FORM), req.pInt("passenger", 1), flt);
            s.array("appoints").add(a);
            return a;
        });

        s.route("GET", "/appoint/v1/team/item.json", req -> {
            if (req.user == null) {
                return new BackendServer.Fail(BackendServer.NOT_LOGGED_IN, "请先登录");
            }
            JsonObject a = mine(s.array("teamAppoints"), str(req.user, "uid"), req.p("teamAppointId"));
            return a == null ? new BackendServer.Fail("404", "预约不存在") : withTeam(s, a);
        });

        s.route("GET", "/appoint/v1/charter/item.json", req -> {
            if (req.user == null) {
                return new BackendServer.Fail(BackendServer.NOT_LOGGED_IN, "请先登录");
            }
            String uid = str(req.user, "uid");
            JsonObject c = null;
            if ("last".equals(req.p("charterId"))) {
                for (JsonElement e : s.array("charters")) {
                    if (uid.equals(str(e.getAsJsonObject(), "uid"))) {
                        c = e.getAsJsonObject();
                    }
                }
            } else {
                c = mine(s.array("charters"), uid, req.p("charterId"));
            }
            return c == null ? new BackendServer.Fail("404", "预约不存在") : ok(c);
        });

        s.route("GET", "/appoint/v1/item.json", req -> {
            if (req.user == null) {
                return new BackendServer.Fail(BackendServer.NOT_LOGGED_IN, "请先登录");
            }
            JsonObject a = mine(s.array("appoints"), str(req.user, "uid"), req.p("appointId"));
            return a == null ? new BackendServer.Fail("404", "预约不存在") : a;
        });

        s.route("GET", "/appoint/v3/list.json", req -> {
            if (req.user == null) {
                return new BackendServer.Fail(BackendServer.NOT_LOGGED_IN, "请先登录");
            }
            String uid = str(req.user, "uid");
            JsonArray orders = new JsonArray();
            for (JsonElement e : AccountApi.mine(s.array("orders"), uid, "unpaid")) {
                String type = str(e.getAsJsonObject(), "type");
                if (CARPOOL.equals(type) || CHARTER.equals(type)) {
                    orders.add(e);
                }
            }
            JsonArray carpool = new JsonArray();
            for (JsonElement e : newestFirst(s.array("teamAppoints"), uid)) {
                carpool.add(withTeam(s, e.getAsJsonObject()));
            }
            JsonObject data = new JsonObject();
            data.add("unpaidOrder", orders);
            data.add("charter", newestFirst(s.array("charters"), uid));
            data.add("carpool", carpool);
            data.add("schoolCarpool", newestFirst(s.array("appoints"), uid));
            return data;
        });

        s.route("GET", "/v2/appoint/recommend.json", req -> {
            if (req.user == null) {
                return new BackendServer.Fail(BackendServer.NOT_LOGGED_IN, "请先登录");
            }
            String uid = str(req.user, "uid");
            JsonObject a = req.p("teamAppointId") != null
                    ? mine(s.array("teamAppoints"), uid, req.p("teamAppointId"))
                    : mine(s.array("appoints"), uid, req.p("appointId"));
            if (a == null) {
                return new BackendServer.Fail("404", "预约不存在");
            }
            JsonObject data = new JsonObject();
            data.add("appoint", a.has("teamId") ? withTeam(s, a) : a);
            data.add("recommendBatches", recommend(s, a));
            return data;
        });
    }

    /**
     * PUT /v2/ticket/refund.json for CancelAppointmentTask (type teamAppoint, teamAppointId) and
     * CancelCharterAppointmentTask (type charter, charterId); "status" is the state the app shows.
     */
    static Object cancelAppointment(BackendServer s, BackendServer.Req req) {
        if (req.user == null) {
            return new BackendServer.Fail(BackendServer.NOT_LOGGED_IN, "请先登录");
        }
        String uid = str(req.user, "uid");
        boolean charter = CHARTER.equals(req.p("type"));
        JsonObject a = charter ? mine(s.array("charters"), uid, req.p("charterId"))
                : mine(s.array("teamAppoints"), uid, req.p("teamAppointId"));
        if (a == null) {
            return new BackendServer.Fail("404", "预约不存在");
        }
        String status = str(a, "status");
        boolean open = charter ? "10".equals(status) || "20".equals(status) || "30".equals(status)
                : "10".equals(status) || "20".equals(status);
        if (!open || req.p("status") != null && !req.p("status").equals(status)) {
            return new BackendServer.Fail("51000", "预约状态有更新");
        }
        if (charter) {
            a.addProperty("status", 41);
            a.addProperty("state", "closed");
        } else {
            a.addProperty("status", "41");
            JsonObject team = team(s, str(a, "teamId"));
            team.addProperty("num", team.get("num").getAsInt() - a.get("passenger").getAsInt());
            JsonArray members = team.getAsJsonArray("members");
            for (int i = members.size() - 1; i >= 0; i--) {
                if (str(a, "id").equals(str(members.get(i).getAsJsonObject(), "teamAppointId"))) {
                    members.remove(i);
                }
            }
            refreshTeam(s, team);
        }
        a.addProperty("updatedAt", LocalDateTime.now().format(STAMP));
        return charter ? ok(a) : withTeam(s, a);
    }

    /**
     * For the code that marks an order paid: a paid "teamAppoint" order joins (or opens) a team and
     * becomes a carpool appointment, a paid "charter" order becomes a charter (status 10,
     * "processing"). Reads the order's "uid", "id", "type" and its ticketInfoObject text
     * (originSiteId, terminalSiteId, departureAt, passenger; for carpool also terminalAreaId,
     * teamId, leftShift, rightShift when sent). Returns the new appointment.
     */
    static JsonObject orderPaid(BackendServer s, JsonObject order) {
        JsonObject info = JsonParser.parseString(str(order, "ticketInfoObject")).getAsJsonObject();
        String uid = str(order, "uid");
        String origin = str(info, "originSiteId");
        String terminal = str(info, "terminalSiteId");
        String departureAt = parse(str(info, "departureAt")).format(T_FORM);
        int passenger = Integer.parseInt(str(info, "passenger"));
        if (CHARTER.equals(str(order, "type"))) {
            JsonObject c = newCharter(s, s.newId(), uid, 10, origin, terminal, departureAt, passenger);
            c.addProperty("orderId", Integer.parseInt(str(order, "id")));
            s.array("charters").add(c);
            return c;
        }
        JsonObject flt = new JsonObject();
        int left = info.has("leftShift") ? info.get("leftShift").getAsInt() : 0;
        int right = info.has("rightShift") ? info.get("rightShift").getAsInt() : 0;
        flt.addProperty("onTime", left == 0 && right == 0);
        flt.addProperty("leftShift", left);
        flt.addProperty("rightShift", right);
        String areaId = info.has("terminalAreaId") ? str(info, "terminalAreaId") : str(terminalArea(s, terminal), "id");
        JsonObject team = info.has("teamId") ? team(s, str(info, "teamId")) : null;
        if (team == null) {
            for (JsonElement e : s.array("teams")) {
                JsonObject t = e.getAsJsonObject();
                int st = t.get("status").getAsInt();
                if ((st == 10 || st == 20) && origin.equals(str(t, "originSiteId")) && areaId.equals(str(t, "terminalAreaId"))
                        && parse(departureAt).equals(parse(str(t, "departureAt")))
                        && t.get("num").getAsInt() + passenger <= t.get("maxNum").getAsInt()) {
                    team = t;
                }
            }
        }
        if (team == null) {
            team = newTeam(s, Integer.parseInt(s.newId()), 10, origin, terminal, areaId, departureAt, 0);
            s.array("teams").add(team);
        }
        JsonObject a = newAppoint(s, s.newId(), uid, "10", origin, terminal, departureAt, passenger, flt);
        a.addProperty("teamId", team.get("id").getAsInt());
        a.addProperty("orderId", str(order, "id"));
        s.array("teamAppoints").add(a);
        team.getAsJsonArray("members").add(member(uid, str(a, "id")));
        team.addProperty("num", team.get("num").getAsInt() + passenger);
        refreshTeam(s, team);
        return a;
    }

    /** True when departureAt is sooner than the area's lead time for this type (carpool limit / charterLimit). */
    static boolean tooSoon(BackendServer s, String type, String originSiteId, String departureAt) {
        JsonObject[] origin = originEntry(s, originSiteId);
        LocalDateTime t = parse(departureAt);
        if (origin == null || t == null) {
            return false;
        }
        JsonObject d = origin[0].getAsJsonObject("departure").getAsJsonObject("data");
        int limit = d.get(CHARTER.equals(type) ? "charterLimit" : "limit").getAsInt();
        return t.isBefore(LocalDateTime.now().plusMinutes(limit));
    }

    /** Carpool (for all passengers) and charter prices in fen, "-1" where the type is not offered; null for unknown sites. */
    static String[] prices(BackendServer s, String originSiteId, String terminalSiteId, String departureAt, int passenger) {
        JsonObject[] origin = originEntry(s, originSiteId);
        JsonObject from = site(s, originSiteId);
        JsonObject to = site(s, terminalSiteId);
        if (origin == null || to == null) {
            return null;
        }
        JsonObject rules = cfg(s).getAsJsonObject("priceRules");
        double km = km(from, to) * rules.get("roadFactor").getAsDouble();
        double rate = 1;
        LocalDateTime t = parse(departureAt);
        if (t != null) {
            for (JsonElement e : rules.getAsJsonArray("peakHours")) {
                String[] span = e.getAsString().split("-");
                LocalTime at = t.toLocalTime();
                if (!at.isBefore(LocalTime.parse(span[0])) && !at.isAfter(LocalTime.parse(span[1]))) {
                    rate = rules.get("peakRate").getAsDouble();
                }
            }
        }
        String types = str(origin[1], "supportTypes");
        String carpool = "-1";
        if (types.contains("carpool") && passenger <= origin[1].get("carpoolSeatNumber").getAsInt()) {
            JsonObject r = rules.getAsJsonObject("carpool");
            double each = Math.max(r.get("min").getAsInt(), r.get("base").getAsInt() + r.get("perKm").getAsInt() * km) * rate;
            carpool = String.valueOf(Math.round(each / 10) * 10 * passenger);
        }
        String charter = "-1";
        JsonObject tier = tier(s, passenger);
        if (types.contains(CHARTER) && tier != null) {
            double price = (tier.get("base").getAsInt() + tier.get("perKm").getAsInt() * km) * rate;
            charter = String.valueOf(Math.round(price / 100) * 100);
        }
        return new String[]{carpool, charter};
    }

    // ---- building records ----

    private static void seed(BackendServer s) {
        JsonObject c = cfg(s);
        for (JsonElement e : c.getAsJsonArray("teams")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject team = newTeam(s, t.get("id").getAsInt(), t.get("status").getAsInt(), str(t, "originSiteId"),
                    str(t, "terminalSiteId"), str(t, "terminalAreaId"), when(t), t.get("num").getAsInt());
            team.add("successNum", t.get("successNum"));
            team.add("maxNum", t.get("maxNum"));
            s.array("teams").add(team);
        }
        for (JsonElement e : c.getAsJsonArray("teamAppoints")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject origin = originEntry(s, str(t, "originSiteId"))[0];
            JsonObject a = newAppoint(s, str(t, "id"), str(t, "uid"), str(t, "status"), str(t, "originSiteId"),
                    str(t, "terminalSiteId"), when(t), t.get("passenger").getAsInt(),
                    origin.getAsJsonObject("departure").getAsJsonObject("float"));
            a.add("teamId", t.get("teamId"));
            a.add("assign", t.get("assign"));
            s.array("teamAppoints").add(a);
            team(s, str(t, "teamId")).getAsJsonArray("members").add(member(str(t, "uid"), str(t, "id")));
        }
        for (JsonElement e : c.getAsJsonArray("charters")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject ch = newCharter(s, str(t, "id"), str(t, "uid"), t.get("status").getAsInt(), str(t, "originSiteId"),
                    str(t, "terminalSiteId"), when(t), t.get("passenger").getAsInt());
            ch.add("assign", t.get("assign"));
            s.array("charters").add(ch);
        }
        for (JsonElement e : c.getAsJsonArray("appoints")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject flt = originEntry(s, str(t, "originSiteId"))[0].getAsJsonObject("departure")
                    .getAsJsonObject("float").deepCopy();
            if (t.get("onTime").getAsBoolean()) {
                flt.addProperty("onTime", true);
            }
            s.array("appoints").add(newAppoint(s, str(t, "id"), str(t, "uid"), str(t, "status"), str(t, "originSiteId"),
                    str(t, "terminalSiteId"), when(t), t.get("passenger").getAsInt(), flt));
        }
    }

    /** An AppointData record (carpool or single appointment) with "uid". */
    private static JsonObject newAppoint(BackendServer s, String id, String uid, String status, String originSiteId,
                                         String terminalSiteId, String departureAt, int passenger, JsonObject flt) {
        JsonObject[] origin = originEntry(s, originSiteId);
        JsonObject a = new JsonObject();
        a.addProperty("id", id);
        a.addProperty("uid", uid);
        a.addProperty("status", status);
        a.addProperty("locationId", origin[0].get("locationId").getAsInt());
        a.addProperty("originSiteId", Integer.parseInt(originSiteId));
        a.addProperty("terminalSiteId", Integer.parseInt(terminalSiteId));
        a.addProperty("departureAt", departureAt);
        a.addProperty("jsonData", flt.toString());
        a.add("float", flt);
        a.addProperty("passenger", String.valueOf(passenger));
        a.add("resultLatestNotifyMinute", origin[0].get("resultLatestNotifyMinute"));
        a.add("config", config(s, origin));
        a.add("originSite", siteRef(site(s, originSiteId)));
        a.add("terminalSite", siteRef(site(s, terminalSiteId)));
        String now = LocalDateTime.now().format(STAMP);
        a.addProperty("createdAt", now);
        a.addProperty("updatedAt", now);
        return a;
    }

    /** A CharacterData record with "uid" and "state" ("processing" while status is 10 or 20). */
    private static JsonObject newCharter(BackendServer s, String id, String uid, int status, String originSiteId,
                                         String terminalSiteId, String departureAt, int passenger) {
        JsonObject[] origin = originEntry(s, originSiteId);
        JsonObject tier = tier(s, passenger);
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("uid", uid);
        c.addProperty("status", status);
        c.addProperty("state", status < 30 ? "processing" : "closed");
        c.addProperty("locationId", origin[0].get("locationId").getAsInt());
        c.addProperty("carType", tier == null ? 0 : tier.get("seats").getAsInt());
        c.addProperty("originSiteId", Integer.parseInt(originSiteId));
        c.addProperty("terminalSiteId", Integer.parseInt(terminalSiteId));
        c.addProperty("departureAt", departureAt);
        c.addProperty("passenger", passenger);
        c.add("config", config(s, origin));
        c.add("originSite", siteRef(site(s, originSiteId)));
        c.add("terminalSite", siteRef(site(s, terminalSiteId)));
        String now = LocalDateTime.now().format(STAMP);
        c.addProperty("createdAt", now);
        c.addProperty("updatedAt", now);
        return c;
    }

    /** A Team record, also a TeamShift for the commute tab's team rows (LineApi), with members [{uid, teamAppointId}]. */
    private static JsonObject newTeam(BackendServer s, int id, int status, String originSiteId, String terminalSiteId,
                                      String terminalAreaId, String departureAt, int num) {
        JsonObject[] origin = originEntry(s, originSiteId);
        JsonObject t = new JsonObject();
        t.addProperty("id", id);
        t.addProperty("status", status);
        t.addProperty("num", num);
        t.add("successNum", origin[1].get("teamSize"));
        t.add("maxNum", origin[1].get("carpoolSeatNumber"));
        t.addProperty("locationId", origin[0].get("locationId").getAsInt());
        t.addProperty("originSiteId", Integer.parseInt(originSiteId));
        t.addProperty("originAreaId", origin[0].get("id").getAsInt());
        t.addProperty("terminalSiteId", Integer.parseInt(terminalSiteId));
        t.addProperty("terminalAreaId", Integer.parseInt(terminalAreaId));
        t.addProperty("origin", str(site(s, originSiteId), "name"));
        t.addProperty("terminal", str(site(s, terminalSiteId), "name"));
        t.addProperty("originName", str(site(s, originSiteId), "name"));
        t.addProperty("terminalName", str(site(s, terminalSiteId), "name"));
        t.addProperty("departureAt", parse(departureAt).format(MINUTE));
        JsonObject area = new JsonObject();
        area.addProperty("id", str(origin[0], "id"));
        area.addProperty("name", str(origin[0], "name"));
        area.addProperty("locationId", str(origin[0], "locationId"));
        t.add("originArea", area);
        t.add("members", new JsonArray());
        return t;
    }

    private static JsonObject member(String uid, String teamAppointId) {
        JsonObject m = new JsonObject();
        m.addProperty("uid", uid);
        m.addProperty("teamAppointId", teamAppointId);
        return m;
    }

    /** A forming team (10) is formed (20) once num reaches successNum; its open members follow. */
    private static void refreshTeam(BackendServer s, JsonObject team) {
        int st = team.get("status").getAsInt();
        if (st != 10 && st != 20) {
            return;
        }
        st = team.get("num").getAsInt() >= team.get("successNum").getAsInt() ? 20 : 10;
        team.addProperty("status", st);
        for (JsonElement e : s.array("teamAppoints")) {
            JsonObject a = e.getAsJsonObject();
            String as = str(a, "status");
            if (str(team, "id").equals(str(a, "teamId")) && ("10".equals(as) || "20".equals(as))) {
                a.addProperty("status", String.valueOf(st));
            }
        }
    }

    /** AppointmentConfig / CharacterConfig of an origin site: {area, originSites entry}. */
    private static JsonObject config(BackendServer s, JsonObject[] origin) {
        JsonObject area = origin[0];
        JsonObject entry = origin[1];
        JsonObject site = site(s, str(entry, "siteId"));
        JsonObject c = new JsonObject();
        c.add("id", site.get("id"));
        c.add("name", site.get("name"));
        c.add("longitude", site.get("longitude"));
        c.add("latitude", site.get("latitude"));
        c.add("companyId", area.get("companyId"));
        c.add("departure", area.get("departure"));
        c.add("resultLatestNotifyMinute", area.get("resultLatestNotifyMinute"));
        c.add("sceneImage", entry.get("sceneImage"));
        c.add("prepareCarMinute", area.get("prepareCarMinute"));
        c.add("address", entry.get("address"));
        c.add("passenger", entry.get("passenger"));
        c.addProperty("segmentedPrice", false);
        c.add("carpoolSeatNumber", entry.get("carpoolSeatNumber"));
        c.add("lineTitlePrefix", area.get("name"));
        c.add("lineTag", area.get("lineTag"));
        c.add("lineTagId", area.get("lineTagId"));
        c.add("charterCancelFee", area.get("charterCancelFee"));
        return c;
    }

    /** A whole success envelope, for data that has its own "state" key (charters). */
    private static JsonObject ok(JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("state", BackendServer.OK);
        o.addProperty("message", "ok");
        o.add("data", data);
        return o;
    }

    private static JsonObject withTeam(BackendServer s, JsonObject a) {
        JsonObject o = a.deepCopy();
        o.add("team", team(s, str(a, "teamId")));
        return o;
    }

    private static JsonObject team(BackendServer s, String id) {
        return byId(s.array("teams"), id);
    }

    /**
     * Shifts of the lines in s.array("lines") running on the appointment's weekday within an hour of
     * its time, boarding within 5 km of its origin and stopping later within 5 km of its end.
     */
    private static JsonArray recommend(BackendServer s, JsonObject a) {
        JsonObject from = site(s, str(a, "originSiteId"));
        JsonObject to = site(s, str(a, "terminalSiteId"));
        LocalDateTime t = parse(str(a, "departureAt"));
        String weekday = String.valueOf(t.getDayOfWeek().getValue());
        JsonArray out = new JsonArray();
        for (JsonElement e : s.array("lines")) {
            JsonObject line = e.getAsJsonObject();
            JsonArray stops = line.getAsJsonArray("stops");
            JsonObject board = null;
            double km = 5;
            boolean arrives = false;
            for (JsonElement st : stops) {
                JsonObject stop = st.getAsJsonObject();
                if ("1".equals(str(stop, "starting")) && km(from, stop) <= km) {
                    board = stop;
                    km = km(from, stop);
                } else if (board != null && "0".equals(str(stop, "starting")) && km(to, stop) <= 5) {
                    arrives = true;
                }
            }
            if (!arrives) {
                continue;
            }
            for (JsonElement sh : line.getAsJsonArray("shifts")) {
                JsonObject shift = sh.getAsJsonObject();
                LocalDateTime bt = t.toLocalDate().atTime(LocalTime.parse(str(shift, "departureAt")));
                if (Math.abs(ChronoUnit.MINUTES.between(t, bt)) > 60
                        || shift.has("weeklyShifts") && !str(shift, "weeklyShifts").contains(weekday)) {
                    continue;
                }
                JsonObject l = new JsonObject();
                for (String k : new String[]{"originArea", "terminalArea", "city", "areaLocationId", "busLineNumber",
                        "tagName", "isAppointDynamicLine"}) {
                    l.add(k, line.get(k));
                }
                JsonObject o = new JsonObject();
                o.addProperty("id", str(shift, "id"));
                o.addProperty("date", t.toLocalDate().toString());
                o.addProperty("departureAt", str(shift, "departureAt"));
                o.addProperty("distance", String.valueOf(Math.round(km * 1000)));
                o.addProperty("stopTitle", str(board, "title"));
                o.addProperty("busLineId", str(line, "id"));
                o.add("line", l);
                out.add(o);
            }
        }
        return out;
    }

    // ---- lookups ----

    private static JsonObject cfg(BackendServer s) {
        return s.data.get("appoint").getAsJsonObject();
    }

    private static JsonObject site(BackendServer s, String id) {
        return byId(cfg(s).getAsJsonArray("sites"), id);
    }

    /** {area, originSites entry} of an origin site, or null. */
    private static JsonObject[] originEntry(BackendServer s, String siteId) {
        for (JsonElement e : cfg(s).getAsJsonArray("areas")) {
            for (JsonElement o : e.getAsJsonObject().getAsJsonArray("originSites")) {
                if (str(o.getAsJsonObject(), "siteId").equals(siteId)) {
                    return new JsonObject[]{e.getAsJsonObject(), o.getAsJsonObject()};
                }
            }
        }
        return null;
    }

    private static JsonObject terminalArea(BackendServer s, String siteId) {
        for (JsonElement e : cfg(s).getAsJsonArray("terminalAreas")) {
            for (JsonElement id : e.getAsJsonObject().getAsJsonArray("siteIds")) {
                if (id.getAsString().equals(siteId)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The smallest charter vehicle for the passengers, or null when none is big enough. */
    private static JsonObject tier(BackendServer s, int passenger) {
        for (JsonElement e : cfg(s).getAsJsonObject("priceRules").getAsJsonArray("charter")) {
            if (passenger <= e.getAsJsonObject().get("seats").getAsInt()) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject siteRef(JsonObject site) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(site, "id"));
        o.addProperty("name", str(site, "name"));
        o.addProperty("cityname", str(site, "city"));
        return o;
    }

    /** The user's record with this id. */
    private static JsonObject mine(JsonArray list, String uid, String id) {
        JsonObject o = byId(list, id);
        return o != null && uid.equals(str(o, "uid")) ? o : null;
    }

    private static JsonArray newestFirst(JsonArray list, String uid) {
        JsonArray out = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            if (uid.equals(str(list.get(i).getAsJsonObject(), "uid"))) {
                out.add(list.get(i));
            }
        }
        return out;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** Seed time: "day" days from today at "time". */
    private static String when(JsonObject seed) {
        return LocalDate.now().plusDays(seed.get("day").getAsInt()).atTime(LocalTime.parse(str(seed, "time"))).format(T_FORM);
    }

    /** "yyyy-MM-dd HH:mm", with optional seconds, or the 'T' form; null when absent or unreadable. */
    private static LocalDateTime parse(String time) {
        if (time == null) {
            return null;
        }
        String t = time.replace('T', ' ');
        try {
            return LocalDateTime.parse(t.length() == 16 ? t + ":00" : t, STAMP);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Straight-line distance in km between two objects with latitude/longitude. */
    private static double km(JsonObject a, JsonObject b) {
        double lat1 = Math.toRadians(a.get("latitude").getAsDouble());
        double lat2 = Math.toRadians(b.get("latitude").getAsDouble());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b.get("longitude").getAsDouble() - a.get("longitude").getAsDouble());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }
}
