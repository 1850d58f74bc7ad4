/*
 * Backend replacement (test class path only): cities, home tabs and the user account endpoints:
 * SMS codes, phone / WeChat login, phone binding and change, messages, feedback, version check, share
 * texts, push id, avatars (GET /avatar/{uid}.png). Also the WeChat server stand-in for the OAuth code
 * exchange (/sns/oauth2/access_token).
 * State: s.array("smsCodes") {phone, purpose (login | bind | change), code, sentAt, used} (each code is
 * also written to System.out and s.smsLog as "phone code"); s.array("wechatTokens") {code, access_token,
 * refresh_token, openid, unionid}; s.array("feedback"); s.data "version" (latest / minimum version, the
 * installed version id assumed when the app sends none); on a user: token, openid, push_id, messages.
 */
package com.prirarix.ebus.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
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

        // a user's avatar (the image_url a user record may point at): a plain square in the user's colour
        s.route("GET", "/avatar/{file}", req -> {
            JsonObject user = userBy(s, "uid", req.vars.get("file").replace(".png", ""));
            if (user == null) {
                return new BackendServer.Fail("404", "没有这个头像");
            }
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < 64; i++) {
                img.setRGB(i % 8, i / 8, str(user, "uid").hashCode() & 0xffffff);
            }
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            try {
                javax.imageio.ImageIO.write(img, "png", png);
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
            return png.toByteArray();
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

        // ---- phone login ----
        s.route("POST", "/client/v1/sms/login", req -> sendCode(s, req.p("phone", ""), "login"));

        s.route("POST", "/client/v1/user/login", req -> {
            String phone = req.p("phone", "");
            if (phone.isEmpty()) {
                return new BackendServer.Fail(BAD_REQUEST, "请输入手机号");
            }
            if (!useCode(s, phone, "login", req.p("sms_captcha", ""))) {
                return new BackendServer.Fail(CODE_ERROR, "验证码错误");
            }
            String token = s.login(phone);
            JsonObject user = userBy(s, "phone", phone);
            if (!req.p("push_id", "").isEmpty()) {
                user.addProperty("push_id", req.p("push_id"));
            }
            return loginReply(user, token);
        });

        s.route("POST", "/client/v1/user/logout", req -> {
            if (req.user != null) {
                req.user.remove("token");
            }
            return new JsonObject();
        });

        // ---- WeChat: the WeChat server's code exchange, then the app's WeChat login and phone binding ----
        s.route("GET", "/sns/oauth2/access_token", req -> {
            String code = req.p("code", "");
            // Only code and appid are checked here. WeChat also needs secret and
            // grant_type=authorization_code, and rejects a wrong secret.
            if (code.isEmpty() || req.p("appid", "").isEmpty()) {
                JsonObject o = new JsonObject();
                // This error reply carries state and message as well as errcode and errmsg.
                // WeChat's error reply has only errcode and errmsg.
                o.addProperty("state", "40029");
                o.addProperty("message", "invalid code");
                o.addProperty("errcode", 40029);
                o.addProperty("errmsg", "invalid code");
                return o;
            }
            JsonObject t = null;
            // Exchanging the same code again returns the same stored tokens. WeChat accepts a code
            // only once, and only for a few minutes.
            for (JsonElement e : s.array("wechatTokens")) {
                if (code.equals(str(e.getAsJsonObject(), "code"))) {
                    t = e.getAsJsonObject();
                }
            }
            // Any non-empty code is accepted and gets tokens and ids built from the hex of its
            // hash. WeChat rejects a code it did not issue, with errcode 40029.
            if (t == null) {
                String key = Integer.toHexString(code.hashCode());
                t = new JsonObject();
                t.addProperty("code", code);
                t.addProperty("access_token", "AT" + key + newToken());
                t.addProperty("refresh_token", "RT" + key + newToken());
                t.addProperty("openid", "oWX" + key);
                t.addProperty("unionid", "uWX" + key);
                s.array("wechatTokens").add(t);
            }
            JsonObject o = new JsonObject();
            // state and message are added to the success reply. WeChat's own reply has neither of
            // these fields.
            o.addProperty("state", BackendServer.OK);
            o.addProperty("message", "ok");
            o.addProperty("access_token", str(t, "access_token"));
            // expires_in is sent as the string "7200", while WeChat sends it as a number of
            // seconds.
            o.addProperty("expires_in", "7200");
            o.addProperty("refresh_token", str(t, "refresh_token"));
            o.addProperty("openid", str(t, "openid"));
            o.addProperty("scope", "snsapi_userinfo");
            o.addProperty("unionid", str(t, "unionid"));
            return o;
        });

        s.route("POST", "/client/v1/user/wechatAppLogin", req -> {
            String openid = req.p("openid", "");
            boolean issued = false;
            for (JsonElement e : s.array("wechatTokens")) {
                JsonObject t = e.getAsJsonObject();
                issued |= openid.equals(str(t, "openid")) && req.p("accessToken", "").equals(str(t, "access_token"));
            }
            if (openid.isEmpty() || !issued) {
                return new BackendServer.Fail("40003", "微信授权无效，请重新授权");
            }
            JsonObject user = userBy(s, "openid", openid);
            if (user != null && !str(user, "phone").isEmpty()) {
                return loginReply(user, s.login(str(user, "phone")));
            }
            if (user == null) {
                user = new JsonObject();
                user.addProperty("uid", "u" + s.newId());
                user.addProperty("phone", "");
                user.addProperty("username", "微信用户");
                user.addProperty("image_url", "");
                user.addProperty("sig", "s" + s.newId());
                user.addProperty("unread", 0);
                user.add("messages", new JsonArray());
                user.addProperty("openid", openid);
                user.addProperty("unionid", req.p("unionid", ""));
                s.array("users").add(user);
            }
            String token = newToken();
            user.addProperty("token", token);
            return loginReply(user, token);
        });

        s.route("POST", "/v2/sms/bind", req -> {
            JsonObject owner = userBy(s, "phone", req.p("phone", ""));
            if (owner != null && !str(owner, "openid").isEmpty()) {
                return new BackendServer.Fail(ALREADY_BOUND, "该手机号已绑定其他微信账号");
            }
            return sendCode(s, req.p("phone", ""), "bind");
        });

        s.route("PUT", "/v2/user/bind.json", req -> {
            if (req.user == null) {
                return new BackendServer.Fail(BackendServer.NOT_LOGGED_IN, "请先登录");
            }
            String phone = req.p("phone", "");
            if (!useCode(s, phone, "bind", req.p("smsCaptcha", ""))) {
                return new BackendServer.Fail(CODE_ERROR, "验证码错误");
            }
            JsonObject owner = userBy(s, "phone", phone);
            if (owner != null && owner != req.user && !str(owner, "openid").isEmpty()) {
                return new BackendServer.Fail(ALREADY_BOUND, "该手机号已绑定其他微信账号");
            }
            if (owner != null && owner != req.user) {
                // The phone's account takes over the WeChat identity and this session's token.
                owner.addProperty("openid", str(req.user, "openid"));
                owner.addProperty("unionid", str(req.user, "unionid"));
                owner.addProperty("token", str(req.user, "token"));
                s.array("users").remove(req.user);
            } else {
                req.user.addProperty("phone", phone);
            }
            return new JsonObject();
        });

        // ---- change the bound phone ----
        s.route("POST", "/v2/sms/changeBind", req -> {
            if (req.user == null) {
                return new BackendServer.Fail(BackendServer.NOT_LOGGED_IN, "请先登录");
            }
            if (userBy(s, "phone", req.p("phone", "")) != null) {
                return new BackendServer.Fail(ALREADY_BOUND, "该手机号已被绑定");
            }
            return sendCode(s, req.p("phone", ""), "change");
        });

        s.route("PUT", "/v2/user/changeBind.json", req -> {
            if (req.user == null) {
                return new BackendServer.Fail(BackendServer.NOT_LOGGED_IN, "请先登录");
            }
            String phone = req.p("phone", "");
            if (!useCode(s, phone, "change", req.p("smsCaptcha", ""))) {
                return new BackendServer.Fail(CODE_ERROR, "验证码错误");
            }
            if (userBy(s, "phone", phone) != null) {
                return new BackendServer.Fail(ALREADY_BOUND, "该手机号已被绑定");
            }
            req.user.addProperty("phone", phone);
            return new JsonObject();
        });

        // ---- messages, feedback, push id ----
        s.route("GET", "/client/v1/user/messages", req -> {
            if (req.user == null) {
                return new BackendServer.Fail(BackendServer.NOT_LOGGED_IN, "请先登录");
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : req.user.getAsJsonArray("messages")) {
                list.add(e.getAsJsonObject());
            }
            list.sort((a, b) -> str(b, "time").compareTo(str(a, "time")));
            JsonArray out = new JsonArray();
            for (JsonObject m : list) {
                out.add(m.deepCopy());
                m.addProperty("read", "1");
            }
            req.user.addProperty("unread", 0);
            return out;
        });

        s.route("POST", "/client/v1/user/feedback", req -> {
            if (req.user == null) {
                return new BackendServer.Fail(BackendServer.NOT_LOGGED_IN, "请先登录");
            }
            String content = req.p("content", "").trim();
            if (content.isEmpty()) {
                return new BackendServer.Fail(BAD_REQUEST, "反馈内容不能为空");
            }
            JsonObject f = new JsonObject();
            f.addProperty("id", s.newId());
            f.addProperty("uid", str(req.user, "uid"));
            f.addProperty("content", content);
            f.addProperty("createdAt", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            s.array("feedback").add(f);
            return f;
        });

        s.route("PUT", "/client/v1/user/push-id", req -> {
            if (req.user == null) {
                return new BackendServer.Fail(BackendServer.NOT_LOGGED_IN, "请先登录");
            }
            if (req.p("push_id", "").isEmpty()) {
                return new BackendServer.Fail(BAD_REQUEST, "push_id 不能为空");
            }
            req.user.addProperty("push_id", req.p("push_id"));
            return new JsonObject();
        });

        // ---- app: version check, share texts ----
        if (!s.data.containsKey("version")) {
            s.data.put("version", defaultVersion());
        }
        s.route("GET", "/client/v1/app/version", req -> {
            JsonObject v = s.data.get("version").getAsJsonObject();
            JsonObject latest = v.getAsJsonObject("newest");
            // The app sends no version; a version_id parameter, if given, stands for the installed one.
            // Status: "N" newest installed (Settings shows it only with "newest" present; VersionChecker
            // ignores it), "O" a newer version, "E" a newer version that must be installed.
            int installed = toInt(req.p("version_id", str(v, "installedVersionId")));
            String status = toInt(str(latest, "version_id")) <= installed ? "N"
                    : toInt(str(v, "minVersionId")) > installed ? "E" : "O";
            JsonObject o = new JsonObject();
            o.addProperty("state", BackendServer.OK);
            o.addProperty("message", "ok");
            o.addProperty("status", status);
            o.add("newest", latest.deepCopy());
            return o;
        });

        s.route("GET", "/client/v1/app/recommend-to-friend", req -> {
            JsonObject o = new JsonObject();
            o.addProperty("title", "推荐你使用定制巴士");
            o.addProperty("content", "上下班坐定制巴士，一人一座，准点直达。");
            o.addProperty("link", host(req) + "/share/app" + (req.user == null ? "" : "?inviter=" + str(req.user, "uid")));
            return o;
        });

        s.route("GET", "/client/v1/app/share-line", req -> {
            JsonObject line = LineApi.line(s, req.p("line_id", ""));
            if (line == null) {
                return new BackendServer.Fail("404", "线路不存在");
            }
            JsonObject first = line.getAsJsonArray("shifts").get(0).getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("title", str(line, "originArea") + " → " + str(line, "terminalArea"));
            o.addProperty("content", str(line, "city") + " " + str(line, "busLineNumber") + "，"
                    + str(first, "departureAt") + " 发车，票价 " + new java.math.BigDecimal(toInt(str(first, "defaultPrice"))).movePointLeft(2).stripTrailingZeros().toPlainString() + " 元");
            o.addProperty("link", host(req) + "/lines/share?id=" + str(line, "id"));
            return o;
        });
    }

    static final String BAD_REQUEST = "42200";
    static final String CODE_ERROR = "60004";
    static final String TOO_OFTEN = "60006";
    static final String ALREADY_BOUND = "60007";

    /** Makes and keeps a code for the phone and purpose; one unused code a minute per phone and purpose. */
    static Object sendCode(BackendServer s, String phone, String purpose) {
        if (phone.isEmpty()) {
            return new BackendServer.Fail(BAD_REQUEST, "请输入手机号");
        }
        long now = System.currentTimeMillis();
        for (JsonElement e : s.array("smsCodes")) {
            JsonObject c = e.getAsJsonObject();
            if (phone.equals(str(c, "phone")) && purpose.equals(str(c, "purpose"))
                    && !c.get("used").getAsBoolean() && now - c.get("sentAt").getAsLong() < 60000) {
                return new BackendServer.Fail(TOO_OFTEN, "您的操作频率过快，请稍后重试");
            }
        }
        String code = String.format("%06d", new Random().nextInt(1000000));
        JsonObject c = new JsonObject();
        c.addProperty("phone", phone);
        c.addProperty("purpose", purpose);
        c.addProperty("code", code);
        c.addProperty("sentAt", now);
        c.addProperty("used", false);
        s.array("smsCodes").add(c);
        s.smsLog.add(phone + " " + code);
        System.out.println("SMS " + purpose + " code for " + phone + ": " + code);
        return new JsonObject();
    }

    /** True when code is the phone's newest unused code for the purpose; the code is then used up. */
    static boolean useCode(BackendServer s, String phone, String purpose, String code) {
        JsonObject newest = null;
        for (JsonElement e : s.array("smsCodes")) {
            JsonObject c = e.getAsJsonObject();
            if (phone.equals(str(c, "phone")) && purpose.equals(str(c, "purpose")) && !c.get("used").getAsBoolean()) {
                newest = c;
            }
        }
        if (newest == null || code.isEmpty() || !code.equals(str(newest, "code"))) {
            return false;
        }
        newest.addProperty("used", true);
        return true;
    }

    /** The LoginResult envelope: uid, token, sig, phoneNumber at the top level. */
    static JsonObject loginReply(JsonObject user, String token) {
        JsonObject o = new JsonObject();
        o.addProperty("state", BackendServer.OK);
        o.addProperty("message", "ok");
        o.addProperty("uid", str(user, "uid"));
        o.addProperty("token", token);
        o.addProperty("sig", str(user, "sig"));
        o.addProperty("phoneNumber", str(user, "phone"));
        return o;
    }

    static JsonObject userBy(BackendServer s, String key, String value) {
        if (value.isEmpty()) {
            return null;
        }
        for (JsonElement e : s.array("users")) {
            if (value.equals(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject defaultVersion() {
        JsonObject newest = new JsonObject();
        newest.addProperty("platform", "android");
        newest.addProperty("pkg_source", "YingYongBao");
        newest.addProperty("version_id", "29");
        newest.addProperty("version", "V3.1.7");
        newest.addProperty("title", "发现新版本 V3.1.7");
        newest.addProperty("desc", "优化购票流程|||修复已知问题");
        newest.addProperty("url", "http://127.0.0.1/download/ebus.apk");
        JsonObject v = new JsonObject();
        v.addProperty("installedVersionId", "29");
        v.addProperty("minVersionId", "1");
        v.add("newest", newest);
        return v;
    }

    static String host(BackendServer.Req req) {
        List<String> h = req.headers.get("Host");
        return "http://" + (h == null || h.isEmpty() ? "127.0.0.1" : h.get(0));
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The record in the list with this id, or null. */
    static JsonObject byId(JsonArray list, String id) {
        for (JsonElement e : list) {
            if (id.equals(str(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static int toInt(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (RuntimeException e) {
            return 0;
        }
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
