/*
 * Backend replacement (test class path only): cities, home tabs and the user account endpoints.
 */
package com.prirarix.ebus.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Random;

class AccountApi {

    static void register(final BackendServer s) {
        s.route("GET", "/v2/city/list.json", req -> s.array("cities"));

        s.route("GET", "/v2/tab/list.json", req -> {
            JsonObject byCity = s.data.get("tabs").getAsJsonObject();
            // a first start has no city yet: the app's own default city is 上海
            JsonElement tabs = byCity.get(req.p("city", "上海"));
            JsonObject data = new JsonObject();
            data.add("tabs", tabs == null ? new JsonArray() : tabs);
            return data;
        });

        s.route("GET", "/client/v1/user/profile", req -> {
            if (req.user == null) {
                return new BackendServer.Fail(BackendServer.NOT_LOGGED_IN, "请先登录");
            }
            JsonObject o = new JsonObject();
            o.addProperty("state", BackendServer.OK);
            o.addProperty("message", "ok");
            o.addProperty("username", req.user.get("username").getAsString());
            o.addProperty("image_url", req.user.get("image_url").getAsString());
            o.addProperty("sig", req.user.get("sig").getAsString());
            o.addProperty("unread_message_number", req.user.get("unread").getAsInt());
            return o;
        });

        s.route("GET", "/appoint/v1/charter/processing.json", req -> {
            if (req.user == null) {
                return new BackendServer.Fail(BackendServer.NOT_LOGGED_IN, "请先登录");
            }
            String uid = req.user.get("uid").getAsString();
            JsonObject data = new JsonObject();
            data.add("charter", mine(s.array("charters"), uid, "processing"));
            data.add("unpaidOrder", mine(s.array("orders"), uid, "unpaid"));
            return data;
        });
    }

    /** The user's records of one state. */
    static JsonArray mine(JsonArray all, String uid, String state) {
        JsonArray out = new JsonArray();
        for (JsonElement e : all) {
            JsonObject o = e.getAsJsonObject();
            if (uid.equals(o.get("uid").getAsString()) && state.equals(o.get("state").getAsString())) {
                out.add(o);
            }
        }
        return out;
    }

    static String newToken() {
        return Long.toHexString(new Random().nextLong()) + Long.toHexString(System.nanoTime());
    }
}
