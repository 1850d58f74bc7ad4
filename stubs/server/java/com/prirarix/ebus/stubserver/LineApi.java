/*
 * Backend replacement (test class path only): line lists by city and tag, A->B and nearby search, commute and
 * holiday lines (paged), line / crowd / preheat details, live bus positions, favourite lines, preheat
 * notices, hot cities, nearest stations and the city check.
 *
 * lines.json, for the other *Api classes (read the state s.array("lines"), or LineApi.line(s, lineId) /
 * LineApi.shift(s, shiftId) which gives {line, shift}): an array of lines shaped like LineNew / OfficeShift:
 *   id, city ("上海" / "北京"), areaLocationId (the city's id in cities.json), tag (office | theme | train |
 *   holiday | crowd | preheat), tagId ("1" office, "2" train = commute, "3" theme, "4" holiday, "5" crowd,
 *   "6" preheat; 1-4 are the tickets' officeTagId), tagName ("上下班", "高铁快巴", "主题线路", "假日专线",
 *   "众筹线路", "预热线路"), status ("10" open, "21" off), title, busLineNumber, originArea, terminalArea,
 *   isAppointDynamicLine ("1" = dynamic line), extra (Extra: checkRule "click" | "scan",
 *   limitCheckTicketMinute), stops (Stop: id, title, starting "1" boarding / "0" alighting, latitude,
 *   longitude as strings) and shifts.
 * A shift is shaped like Shifts: id, busLineId, departureAt / arrivedAt "HH:mm", defaultPrice (fen, string),
 *   defaultSeats, preSaleDays, weeklyShifts ("1,...,7", Monday = 1), busTicketClassId, status, extra
 *   (originPrice in fen, checkRule, limitCheckTicketMinute, plate, week / month plan texts), bus (Bus: id,
 *   plateNumber) and checkpoints (Checkpoints: arrivedAt "HH:mm", stop = one of the line's stops).
 *   Crowd shifts add price, originPrice (fen), seats, minSeatsRule, soldSeats, preSoldDays, crowdTimeStart,
 *   crowdDays (CrowdApi makes it crowdTimeEnd), status as the crowd state ("10" funding, "20" formed) and
 *   backShiftId (its return shift).
 *   Preheat shifts add price, originPrice, seats. Crowd and preheat details take shift ids; the other
 *   details take line ids.
 *   Shifts of dynamic lines get, at start, "batches" (Batches: id, status "10", busLineId, busLineShiftId,
 *   date "yyyy-MM-dd" from tomorrow on for batchDays days, departureAt, price (int fen), seats, soldSeats
 *   (ints), startPreSaleAt, endPreSaleAt). Other shifts have no batches: their dates come from weeklyShifts
 *   and preSaleDays.
 * Other state: a user's favourite line ids in "favorites" on the user record; s.array("preheatAppoints")
 *   {uid, shiftId, status "10" notify / "30" cancelled}. Read from AppointApi's state: s.array("teams")
 *   (TeamShift fields plus members [{uid, teamAppointId}]) for the commute tab's team rows, and the
 *   appoint.json sites for the nearest stations.
 */
package com.prirarix.ebus.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

import static com.prirarix.ebus.stubserver.AccountApi.byId;
import static com.prirarix.ebus.stubserver.AccountApi.str;
import static com.prirarix.ebus.stubserver.AccountApi.toInt;

class LineApi {

    static final String BAD_REQUEST = "42200";
    static final String NOT_FOUND = "404";

    static void register(final BackendServer s) {
        addBatches(s);

        s.route("GET", "/v2/office/line/list.json", req -> {
            String tagId = req.p("tagId", "");
            JsonArray out = new JsonArray();
            for (JsonObject l : lines(s, req.p("city", ""))) {
                if (open(l) && regular(l) && !dynamic(l) && (tagId.isEmpty() || tagId.equals(str(l, "tagId")))) {
                    out.add(view(l, "1".equals(req.p("withStop"))));
                }
            }
            return out;
        });

        s.route("GET", "/v2/crowd/shift/list.json", req -> {
            String tag = req.p("tag", "全部");
            JsonArray crowd = new JsonArray();
            JsonArray preheat = new JsonArray();
            for (JsonObject l : lines(s, req.p("city", ""))) {
                if (!open(l) || !("全部".equals(tag) || tag.equals(str(l, "tagName")))) {
                    continue;
                }
                for (JsonElement sh : l.getAsJsonArray("shifts")) {
                    if ("crowd".equals(str(l, "tag"))) {
                        crowd.add(crowdShift(s, l, sh.getAsJsonObject(), false));
                    } else if ("preheat".equals(str(l, "tag"))) {
                        preheat.add(preheatShift(l, sh.getAsJsonObject()));
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.add("crowd", crowd);
            data.add("preheat", preheat);
            return data;
        });

        s.route("GET", "/v2/office/line/search.json", req -> search(s, req));

        s.route("GET", "/v2/train/lineAndBatch.json", req -> lineAndBatch(s, req, "2", true));

        s.route("GET", "/v2/holiday/lineAndBatch.json", req -> lineAndBatch(s, req, "4", false));

        s.route("GET", "/v2/office/line/item.json", req -> {
            JsonObject l = line(s, req.p("id", ""));
            if (l == null || !regular(l)) {
                return new BackendServer.Fail(NOT_FOUND, "线路不存在");
            }
            JsonObject data = view(l, true);
            if (!"1".equals(req.p("withShiftCheckpoint"))) {
                for (JsonElement sh : data.getAsJsonArray("shifts")) {
                    sh.getAsJsonObject().remove("checkpoints");
                }
            }
            if (!"1".equals(req.p("withStop"))) {
                data.remove("stops");
            }
            data.addProperty("favorited", favorites(req.user).contains(str(l, "id")) ? "1" : "0");
            JsonArray busIds = new JsonArray();
            int weekday = LocalDate.now().getDayOfWeek().getValue();
            for (JsonElement sh : l.getAsJsonArray("shifts")) {
                JsonObject shift = sh.getAsJsonObject();
                if (!dynamic(l) && ("," + str(shift, "weeklyShifts") + ",").contains("," + weekday + ",")
                        || dynamic(l) && hasBatchOn(shift, LocalDate.now().toString())) {
                    busIds.add(str(shift.getAsJsonObject("bus"), "id"));
                }
            }
            data.add("todayBusIds", busIds);
            return data;
        });

        s.route("GET", "/v2/crowd/shift/item.json", req -> {
            JsonObject[] found = shift(s, req.p("id", ""));
            if (found == null || !"crowd".equals(str(found[0], "tag"))) {
                return new BackendServer.Fail(NOT_FOUND, "班次不存在");
            }
            return crowdShift(s, found[0], found[1], true);
        });

        s.route("GET", "/v2/preheat/shift/item.json", req -> {
            JsonObject[] found = shift(s, req.p("id", ""));
            if (found == null || !"preheat".equals(str(found[0], "tag"))) {
                return new BackendServer.Fail(NOT_FOUND, "班次不存在");
            }
            JsonObject data = new JsonObject();
            data.add("shift", preheatShift(found[0], found[1]));
            JsonObject mine = preheatAppoint(s, req.user, str(found[1], "id"));
            JsonObject appoint = null;
            if (mine != null) {
                appoint = new JsonObject();
                appoint.addProperty("status", str(mine, "status"));
            }
            data.add("appoint", appoint);
            return data;
        });

        s.route("GET", "/v2/crowd/shift/relation/item.json", req -> {
            String id = req.p("shiftId", "");
            JsonObject[] found = shift(s, id);
            if (found == null) {
                return new BackendServer.Fail(NOT_FOUND, "班次不存在");
            }
            String go = null;
            String back = null;
            if (!str(found[1], "backShiftId").isEmpty()) {
                go = id;
                back = str(found[1], "backShiftId");
            }
            for (JsonObject l : lines(s, "")) {
                for (JsonElement sh : l.getAsJsonArray("shifts")) {
                    if (id.equals(str(sh.getAsJsonObject(), "backShiftId"))) {
                        go = str(sh.getAsJsonObject(), "id");
                        back = id;
                    }
                }
            }
            if (go == null) {
                return new BackendServer.Fail(NOT_FOUND, "没有关联班次");
            }
            JsonObject data = new JsonObject();
            data.addProperty("goShiftId", go);
            data.addProperty("backShiftId", back);
            return data;
        });

        s.route("GET", "/v2/bus/location", req -> {
            JsonArray out = new JsonArray();
            for (int i = 0; req.p("busIds[" + i + "]") != null; i++) {
                String busId = req.p("busIds[" + i + "]");
                for (JsonObject l : lines(s, "")) {
                    for (JsonElement sh : l.getAsJsonArray("shifts")) {
                        JsonObject shift = sh.getAsJsonObject();
                        if (shift.has("bus") && busId.equals(str(shift.getAsJsonObject("bus"), "id"))) {
                            double[] p = busPosition(shift, (s.busTime != null ? s.busTime : LocalTime.now()).toSecondOfDay());
                            JsonObject o = new JsonObject();
                            o.addProperty("busId", busId);
                            o.addProperty("plateNumber", str(shift.getAsJsonObject("bus"), "plateNumber"));
                            o.addProperty("latitude", String.format("%.6f", p[0]));
                            o.addProperty("longitude", String.format("%.6f", p[1]));
                            out.add(o);
                        }
                    }
                }
            }
            return out;
        });

        s.route("PUT", "/v2/user/lineFavorite/item.json", req -> {
            if (req.user == null) {
                return new BackendServer.Fail(BackendServer.NOT_LOGGED_IN, "请先登录");
            }
            JsonObject l = line(s, req.p("lineId", ""));
            if (l == null) {
                return new BackendServer.Fail(NOT_FOUND, "线路不存在");
            }
            String status = req.p("status", "");
            List<String> favs = favorites(req.user);
            if ("10".equals(status) && !favs.contains(str(l, "id"))) {
                favs.add(str(l, "id"));
            } else if ("21".equals(status)) {
                favs.remove(str(l, "id"));
            } else if (!"10".equals(status)) {
                return new BackendServer.Fail(BAD_REQUEST, "status 只能是 10 或 21");
            }
            JsonArray stored = new JsonArray();
            for (String id : favs) {
                stored.add(id);
            }
            req.user.add("favorites", stored);
            return collection(l, status);
        });

        s.route("GET", "/v2/user/lineFavorite/list.json", req -> {
            if (req.user == null) {
                return new BackendServer.Fail(BackendServer.NOT_LOGGED_IN, "请先登录");
            }
            JsonArray out = new JsonArray();
            for (String id : favorites(req.user)) {
                JsonObject l = line(s, id);
                if (l != null) {
                    out.add(collection(l, "10"));
                }
            }
            return out;
        });

        s.route("POST", "/v2/preheat/appoint/make.json", req -> {
            if (req.user == null) {
                return new BackendServer.Fail(BackendServer.NOT_LOGGED_IN, "请先登录");
            }
            JsonObject[] found = shift(s, req.p("shiftId", ""));
            if (found == null || !"preheat".equals(str(found[0], "tag")) || !open(found[0])) {
                return new BackendServer.Fail("255004", "线路已变更");
            }
            JsonObject mine = preheatAppoint(s, req.user, str(found[1], "id"));
            if (mine != null && "10".equals(str(mine, "status"))) {
                return new BackendServer.Fail("255001", "已设置开线通知");
            }
            JsonObject a = new JsonObject();
            a.addProperty("id", s.newId());
            a.addProperty("uid", str(req.user, "uid"));
            a.addProperty("shiftId", str(found[1], "id"));
            a.addProperty("status", "10");
            s.array("preheatAppoints").add(a);
            return a;
        });

        s.route("POST", "/v2/preheat/appoint/cancel.json", req -> {
            if (req.user == null) {
                return new BackendServer.Fail(BackendServer.NOT_LOGGED_IN, "请先登录");
            }
            JsonObject[] found = shift(s, req.p("shiftId", ""));
            if (found == null || !"preheat".equals(str(found[0], "tag")) || !open(found[0])) {
                return new BackendServer.Fail("255004", "线路已变更");
            }
            JsonObject mine = preheatAppoint(s, req.user, str(found[1], "id"));
            if (mine == null || !"10".equals(str(mine, "status"))) {
                return new BackendServer.Fail("255002", "没有开线通知可取消");
            }
            mine.addProperty("status", "30");
            return mine;
        });

        s.route("GET", "/v2/cache/item.json", req -> {
            if (!"appointHotCity".equals(req.p("key"))) {
                return new BackendServer.Fail(NOT_FOUND, "没有这个缓存项");
            }
            JsonArray cities = new JsonArray();
            for (JsonElement e : s.array("cities")) {
                if ("10".equals(str(e.getAsJsonObject(), "status"))) {
                    JsonObject c = new JsonObject();
                    c.addProperty("name", str(e.getAsJsonObject(), "city"));
                    cities.add(c);
                }
            }
            JsonObject data = new JsonObject();
            data.add("cityList", cities);
            return data;
        });

        s.route("GET", "/appoint/v1/nearest/{distance}/{lat}/{lon}", req -> {
            double max;
            double[] at;
            try {
                max = Double.parseDouble(req.vars.get("distance"));
                at = new double[]{Double.parseDouble(req.vars.get("lat")), Double.parseDouble(req.vars.get("lon"))};
            } catch (RuntimeException e) {
                return new BackendServer.Fail(BAD_REQUEST, "距离或坐标不对");
            }
            return nearest(s, max, at);
        });

        s.route("GET", "/v1/city/exist.json", req -> {
            String city = req.p("city", "");
            String name = city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
            String status = "22";
            for (JsonElement e : s.array("cities")) {
                if (!name.isEmpty() && name.equals(str(e.getAsJsonObject(), "city"))) {
                    status = str(e.getAsJsonObject(), "status");
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("city", name);
            data.addProperty("status", status);
            return data;
        });
    }

    // ---- lookups ----

    /** The line with this id, or null. */
    static JsonObject line(BackendServer s, String id) {
        return byId(s.array("lines"), id);
    }

    /** {line, shift} for this shift id, or null. */
    static JsonObject[] shift(BackendServer s, String shiftId) {
        for (JsonElement e : s.array("lines")) {
            for (JsonElement sh : e.getAsJsonObject().getAsJsonArray("shifts")) {
                if (shiftId.equals(str(sh.getAsJsonObject(), "id"))) {
                    return new JsonObject[]{e.getAsJsonObject(), sh.getAsJsonObject()};
                }
            }
        }
        return null;
    }

    /** Lines of the city ("" = every city), in file order. */
    static List<JsonObject> lines(BackendServer s, String city) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.array("lines")) {
            if (city.isEmpty() || city.equals(str(e.getAsJsonObject(), "city"))) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    static boolean open(JsonObject line) {
        return "10".equals(str(line, "status"));
    }

    static boolean dynamic(JsonObject line) {
        return "1".equals(str(line, "isAppointDynamicLine"));
    }

    /** Office, commute, theme and holiday lines (not crowd or preheat). */
    static boolean regular(JsonObject line) {
        return toInt(str(line, "tagId")) >= 1 && toInt(str(line, "tagId")) <= 4;
    }

    // ---- views in the app's shapes ----

    /** The line as OfficeShift / RouteDetailData, with or without stops and checkpoints. */
    static JsonObject view(JsonObject line, boolean withStops) {
        JsonObject v = line.deepCopy();
        if (!withStops) {
            v.remove("stops");
            for (JsonElement sh : v.getAsJsonArray("shifts")) {
                sh.getAsJsonObject().remove("checkpoints");
            }
        }
        return v;
    }

    /** The line as embedded in shifts and batches (LineNew / Line), without shifts and stops. */
    static JsonObject lineInfo(JsonObject line) {
        JsonObject v = line.deepCopy();
        v.remove("shifts");
        v.remove("stops");
        return v;
    }

    /** A crowd shift as CrowdShift (list) or CrowdRouteDetailData (detail, with stops). */
    static JsonObject crowdShift(BackendServer s, JsonObject line, JsonObject shift, boolean detail) {
        JsonObject v = shift.deepCopy();
        v.addProperty("lineId", str(line, "id"));
        v.add("line", lineInfo(line));
        String back = str(shift, "backShiftId");
        JsonObject[] b = back.isEmpty() ? null : shift(s, back);
        if (b != null) {
            JsonObject bv = b[1].deepCopy();
            bv.addProperty("lineId", str(b[0], "id"));
            bv.add("line", lineInfo(b[0]));
            v.add("backShift", bv);
        }
        if (detail) {
            v.add("stops", line.getAsJsonArray("stops").deepCopy());
            if (!open(line)) {
                v.addProperty("status", "21");
            }
        }
        return v;
    }

    /** A preheat shift as PreheatShift. */
    static JsonObject preheatShift(JsonObject line, JsonObject shift) {
        JsonObject v = shift.deepCopy();
        v.add("line", lineInfo(line));
        v.add("stops", line.getAsJsonArray("stops").deepCopy());
        return v;
    }

    /** A batch of a dynamic line as DynamicShift. */
    static JsonObject dynamicShift(JsonObject line, JsonObject shift, JsonObject batch) {
        JsonObject v = batch.deepCopy();
        v.addProperty("price", String.valueOf(batch.get("price").getAsInt()));
        v.add("line", lineInfo(line));
        JsonObject sh = shift.deepCopy();
        sh.remove("batches");
        v.add("shift", sh);
        return v;
    }

    static JsonObject collection(JsonObject line, String status) {
        JsonObject c = new JsonObject();
        c.addProperty("lineId", str(line, "id"));
        c.addProperty("status", status);
        JsonObject l = view(line, false);
        for (JsonElement sh : l.getAsJsonArray("shifts")) {
            sh.getAsJsonObject().remove("batches");
        }
        c.add("line", l);
        return c;
    }

    static List<String> favorites(JsonObject user) {
        List<String> out = new ArrayList<>();
        if (user != null && user.has("favorites")) {
            for (JsonElement e : user.getAsJsonArray("favorites")) {
                out.add(e.getAsString());
            }
        }
        return out;
    }

    /** The user's latest preheat notice for the shift, or null. */
    static JsonObject preheatAppoint(BackendServer s, JsonObject user, String shiftId) {
        JsonObject found = null;
        for (JsonElement e : s.array("preheatAppoints")) {
            JsonObject a = e.getAsJsonObject();
            if (user != null && str(user, "uid").equals(str(a, "uid")) && shiftId.equals(str(a, "shiftId"))) {
                found = a;
            }
        }
        return found;
    }

    // ---- search ----

    /** From + to: lines boarding near from and alighting near to; else recommendations near position. */
    static JsonObject search(BackendServer s, BackendServer.Req req) {
        double[] from = point(req, "from");
        double[] to = point(req, "to");
        double[] pos = point(req, "position");
        boolean ab = from != null && to != null;
        List<Object[]> office = new ArrayList<>();
        List<Object[]> dyn = new ArrayList<>();
        List<Object[]> crowd = new ArrayList<>();
        for (JsonObject l : lines(s, req.p("city", ""))) {
            if (!open(l) || "preheat".equals(str(l, "tag"))) {
                continue;
            }
            double rank;
            if (ab) {
                rank = tripDistance(l, from, to);
            } else if (pos != null) {
                rank = nearestStop(l, pos, true) <= 5000 ? nearestStop(l, pos, true) : Double.MAX_VALUE;
            } else {
                rank = 0;
            }
            if (rank == Double.MAX_VALUE) {
                continue;
            }
            if ("crowd".equals(str(l, "tag"))) {
                for (JsonElement sh : l.getAsJsonArray("shifts")) {
                    crowd.add(new Object[]{rank, crowdShift(s, l, sh.getAsJsonObject(), false)});
                }
            } else {
                JsonObject v = view(l, true);
                (dynamic(l) ? dyn : office).add(new Object[]{rank, v});
            }
        }
        JsonObject data = new JsonObject();
        data.add(ab ? "office" : "officeRecommend", sorted(office));
        data.add(ab ? "appointDynamic" : "recommendAppointDynamic", sorted(dyn));
        data.add(ab ? "crowd" : "crowdRecommend", sorted(crowd));
        return data;
    }

    static JsonArray sorted(List<Object[]> ranked) {
        ranked.sort((a, b) -> Double.compare((Double) a[0], (Double) b[0]));
        JsonArray out = new JsonArray();
        for (Object[] r : ranked) {
            out.add((JsonObject) r[1]);
        }
        return out;
    }

    /** Walk to a boarding stop within 3 km of from plus from an alighting stop after it within 3 km of to. */
    static double tripDistance(JsonObject line, double[] from, double[] to) {
        JsonArray stops = line.getAsJsonArray("stops");
        double best = Double.MAX_VALUE;
        for (int i = 0; i < stops.size(); i++) {
            JsonObject on = stops.get(i).getAsJsonObject();
            double d1 = metres(from, at(on));
            if (!"1".equals(str(on, "starting")) || d1 > 3000) {
                continue;
            }
            for (int j = i + 1; j < stops.size(); j++) {
                JsonObject off = stops.get(j).getAsJsonObject();
                double d2 = metres(to, at(off));
                if (!"1".equals(str(off, "starting")) && d2 <= 3000) {
                    best = Math.min(best, d1 + d2);
                }
            }
        }
        return best;
    }

    /** Metres from p to the line's nearest (boarding, if asked) stop. */
    static double nearestStop(JsonObject line, double[] p, boolean boarding) {
        double best = Double.MAX_VALUE;
        for (JsonElement e : line.getAsJsonArray("stops")) {
            if (!boarding || "1".equals(str(e.getAsJsonObject(), "starting"))) {
                best = Math.min(best, metres(p, at(e.getAsJsonObject())));
            }
        }
        return best;
    }

    static double[] point(BackendServer.Req req, String name) {
        try {
            return new double[]{Double.parseDouble(req.p(name + "[latitude]")), Double.parseDouble(req.p(name + "[longitude]"))};
        } catch (RuntimeException e) {
            return null;
        }
    }

    static double[] at(JsonObject stop) {
        return new double[]{Double.parseDouble(str(stop, "latitude")), Double.parseDouble(str(stop, "longitude"))};
    }

    /** Great-circle distance in metres. */
    static double metres(double[] a, double[] b) {
        double la1 = Math.toRadians(a[0]);
        double la2 = Math.toRadians(b[0]);
        double dla = la2 - la1;
        double dlo = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dla / 2) * Math.sin(dla / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    // ---- commute and holiday lines ----

    /** Fixed lines and teams on page 1; the dynamic lines' coming batches, perPage a page. */
    static JsonObject lineAndBatch(BackendServer s, BackendServer.Req req, String tagId, boolean teams) {
        String city = req.p("city", "");
        int page = Math.max(1, req.pInt("currentPage", 1));
        int perPage = Math.max(1, req.pInt("perPage", 20));
        JsonArray fixed = new JsonArray();
        List<JsonObject> batches = new ArrayList<>();
        String today = LocalDate.now().toString();
        for (JsonObject l : lines(s, city)) {
            if (!open(l) || !tagId.equals(str(l, "tagId"))) {
                continue;
            }
            if (!dynamic(l)) {
                fixed.add(view(l, true));
                continue;
            }
            for (JsonElement sh : l.getAsJsonArray("shifts")) {
                JsonObject shift = sh.getAsJsonObject();
                for (JsonElement b : shift.getAsJsonArray("batches")) {
                    if (str(b.getAsJsonObject(), "date").compareTo(today) >= 0) {
                        batches.add(dynamicShift(l, shift, b.getAsJsonObject()));
                    }
                }
            }
        }
        batches.sort((a, b) -> (str(a, "date") + str(a, "departureAt")).compareTo(str(b, "date") + str(b, "departureAt")));
        JsonArray dyn = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(batches.size(), page * perPage); i++) {
            dyn.add(batches.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("static", page == 1 ? fixed : new JsonArray());
        data.add("dynamic", dyn);
        if (teams) {
            data.add("team", page == 1 ? teams(s, city, req.user) : new JsonArray());
        }
        return data;
    }

    /**
     * The city's carpool groups still forming (10) or formed (20) and not yet gone, as TeamShift;
     * join / teamAppointId tell whether the user is in one.
     */
    static JsonArray teams(BackendServer s, String city, JsonObject user) {
        String cityId = "";
        for (JsonElement e : s.array("cities")) {
            if (city.equals(str(e.getAsJsonObject(), "city"))) {
                cityId = str(e.getAsJsonObject(), "id");
            }
        }
        String now = LocalDateTime.now().toString().replace('T', ' ');
        JsonArray out = new JsonArray();
        for (JsonElement e : s.array("teams")) {
            JsonObject t = e.getAsJsonObject();
            String st = str(t, "status");
            if (!city.isEmpty() && !cityId.equals(str(t, "locationId")) || !"10".equals(st) && !"20".equals(st)
                    || str(t, "departureAt").replace('T', ' ').compareTo(now) < 0) {
                continue;
            }
            JsonObject v = t.deepCopy();
            v.remove("members");
            v.addProperty("join", "0");
            for (JsonElement m : t.has("members") ? t.getAsJsonArray("members") : new JsonArray()) {
                if (user != null && str(user, "uid").equals(str(m.getAsJsonObject(), "uid"))) {
                    v.addProperty("join", "1");
                    v.addProperty("teamAppointId", str(m.getAsJsonObject(), "teamAppointId"));
                }
            }
            out.add(v);
        }
        return out;
    }

    static boolean hasBatchOn(JsonObject shift, String date) {
        if (shift.has("batches")) {
            for (JsonElement b : shift.getAsJsonArray("batches")) {
                if (date.equals(str(b.getAsJsonObject(), "date"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Gives every dynamic line's shifts dated batches from tomorrow on (batchDays of them). */
    static void addBatches(BackendServer s) {
        LocalDate today = LocalDate.now();
        for (JsonObject l : lines(s, "")) {
            if (!dynamic(l)) {
                continue;
            }
            for (JsonElement sh : l.getAsJsonArray("shifts")) {
                JsonObject shift = sh.getAsJsonObject();
                JsonArray batches = new JsonArray();
                for (int d = 1; d <= toInt(str(shift, "batchDays")); d++) {
                    LocalDate date = today.plusDays(d);
                    JsonObject b = new JsonObject();
                    b.addProperty("id", str(shift, "id") + String.format("%02d", d));
                    b.addProperty("status", "10");
                    b.addProperty("busLineId", str(l, "id"));
                    b.addProperty("busLineShiftId", str(shift, "id"));
                    b.addProperty("date", date.toString());
                    b.addProperty("departureAt", str(shift, "departureAt"));
                    b.addProperty("price", toInt(str(shift, "defaultPrice")));
                    b.addProperty("seats", toInt(str(shift, "defaultSeats")));
                    b.addProperty("soldSeats", (d * 7 + toInt(str(shift, "id"))) % 30);
                    b.addProperty("startPreSaleAt", date.minusDays(toInt(str(shift, "preSaleDays"))) + " 00:00:00");
                    b.addProperty("endPreSaleAt", date + " " + str(shift, "departureAt") + ":00");
                    batches.add(b);
                }
                shift.add("batches", batches);
            }
        }
    }

    // ---- bus positions and nearest stations ----

    /**
     * Where the shift's bus is at this second of the day: on its timetable between checkpoints while
     * the trip runs; outside those hours it runs the same trip again, so positions always move.
     */
    static double[] busPosition(JsonObject shift, int secondOfDay) {
        JsonArray cps = shift.getAsJsonArray("checkpoints");
        int dep = minutes(str(shift, "departureAt")) * 60;
        int period = Math.max(60, minutes(str(shift, "arrivedAt")) * 60 - dep);
        int t = Math.floorMod(secondOfDay - dep, period);
        for (int i = 0; i + 1 < cps.size(); i++) {
            int a = minutes(str(cps.get(i).getAsJsonObject(), "arrivedAt")) * 60 - dep;
            int b = minutes(str(cps.get(i + 1).getAsJsonObject(), "arrivedAt")) * 60 - dep;
            if (t >= a && t <= b) {
                double f = b == a ? 0 : (t - a) / (double) (b - a);
                double[] p = at(cps.get(i).getAsJsonObject().getAsJsonObject("stop"));
                double[] q = at(cps.get(i + 1).getAsJsonObject().getAsJsonObject("stop"));
                return new double[]{p[0] + (q[0] - p[0]) * f, p[1] + (q[1] - p[1]) * f};
            }
        }
        return at(cps.get(cps.size() - 1).getAsJsonObject().getAsJsonObject("stop"));
    }

    static int minutes(String hhmm) {
        String[] p = hhmm.split(":");
        return toInt(p[0]) * 60 + toInt(p[1]);
    }

    /** The booking sites (appoint.json "sites") within max metres, grouped by city, nearest first. */
    static JsonObject nearest(BackendServer s, double max, double[] at) {
        List<Object[]> found = new ArrayList<>();
        JsonElement appoint = s.data.get("appoint");
        JsonArray sites = appoint == null ? new JsonArray() : appoint.getAsJsonObject().getAsJsonArray("sites");
        for (JsonElement e : sites) {
            JsonObject site = e.getAsJsonObject();
            double d = metres(at, at(site));
            if (d <= max) {
                found.add(new Object[]{d, str(site, "city"), site});
            }
        }
        found.sort((a, b) -> Double.compare((Double) a[0], (Double) b[0]));
        JsonArray cities = new JsonArray();
        List<String> names = new ArrayList<>();
        for (Object[] f : found) {
            String city = (String) f[1];
            if (!names.contains(city)) {
                names.add(city);
                JsonObject c = new JsonObject();
                c.addProperty("name", city);
                c.add("siteItems", new JsonArray());
                cities.add(c);
            }
            JsonObject from = (JsonObject) f[2];
            JsonObject site = new JsonObject();
            site.addProperty("siteId", str(from, "id"));
            site.addProperty("name", str(from, "name"));
            site.addProperty("lat", at(from)[0]);
            site.addProperty("lon", at(from)[1]);
            site.addProperty("distance", Math.round((Double) f[0]));
            cities.get(names.indexOf(city)).getAsJsonObject().getAsJsonArray("siteItems").add(site);
        }
        JsonObject o = new JsonObject();
        o.addProperty("state", BackendServer.OK);
        o.addProperty("message", "ok");
        o.add("cities", cities);
        return o;
    }
}
