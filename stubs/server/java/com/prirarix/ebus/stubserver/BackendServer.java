/*
 * Backend replacement (test class path only): a small HTTP server standing in for the app's backend,
 * written for this project. JDK com.sun.net.httpserver + Gson, state in memory seeded from the data
 * files in stubs/server/data, bound to 127.0.0.1 on a free port. Each area's endpoints live in their own
 * *Api class and do the real work from the request; nothing is a canned reply.
 */
package com.prirarix.ebus.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    /** One request: method, path, merged query and form parameters, path variables, the user. */
    public static class Req {
        public String method;
        public String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> vars = new HashMap<>();
        public Map<String, List<String>> headers;
        /** The logged-in user's JSON record, or null without a valid token. */
        public JsonObject user;

        public String p(String key) {
            return params.get(key);
        }

        public String p(String key, String def) {
            String v = params.get(key);
            return v == null || v.isEmpty() ? def : v;
        }

        public int pInt(String key, int def) {
            try {
                return Integer.parseInt(params.get(key));
            } catch (RuntimeException e) {
                return def;
            }
        }
    }

    public interface Handler {
        Object handle(Req req);
    }

    /** A reply that is not a success: the app reads state and message. */
    public static class Fail {
        final String state;
        final String message;

        public Fail(String state, String message) {
            this.state = state;
            this.message = message;
        }
    }

    public static final String OK = "200";
    public static final String NOT_LOGGED_IN = "40101";

    public final Gson gson = new GsonBuilder().serializeNulls().create();
    /** Seed data and all state, by data file name (without .json). */
    public final Map<String, JsonElement> data = new HashMap<>();
    /** Test hook: the time of day the buses' positions are worked out for (null = the clock's). */
    public volatile java.time.LocalTime busTime;
    /** SMS codes sent, newest last ("phone code"). */
    public final List<String> smsLog = Collections.synchronizedList(new ArrayList<String>());

    private final List<Object[]> routes = new ArrayList<>();
    private HttpServer server;
    private ExecutorService executor;
    private int nextId = 1000;

    public BackendServer() {
        for (String name : new String[]{"cities", "users", "tabs", "lines", "tickets", "coupons", "orders", "appoint", "crowd"}) {
            InputStream in = BackendServer.class.getResourceAsStream("/stubserver/" + name + ".json");
            if (in != null) {
                data.put(name, JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)));
            }
        }
        AccountApi.register(this);
        LineApi.register(this);
        OrderApi.register(this);
        TicketApi.register(this);
        CrowdApi.register(this);
        AppointApi.register(this);
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    public JsonArray array(String name) {
        JsonElement e = data.get(name);
        if (e == null) {
            e = new JsonArray();
            data.put(name, e);
        }
        return e.getAsJsonArray();
    }

    /** Issues a new token to the user with this phone, made on first login; returns the token. */
    public synchronized String login(String phone) {
        JsonObject user = null;
        for (JsonElement e : array("users")) {
            if (phone.equals(e.getAsJsonObject().get("phone").getAsString())) {
                user = e.getAsJsonObject();
            }
        }
        if (user == null) {
            user = new JsonObject();
            user.addProperty("uid", "u" + newId());
            user.addProperty("phone", phone);
            user.addProperty("username", phone);
            user.addProperty("image_url", "");
            user.addProperty("sig", "s" + newId());
            user.addProperty("unread", 0);
            user.add("messages", new JsonArray());
            array("users").add(user);
        }
        String token = AccountApi.newToken();
        user.addProperty("token", token);
        return token;
    }

    /** Registers a handler; path segments written {name} match any one segment. */
    public void route(String method, String pattern, Handler handler) {
        routes.add(new Object[]{method, pattern.split("/"), handler});
    }

    public BackendServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdown();
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void serve(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.method = ex.getRequestMethod();
        req.path = ex.getRequestURI().getPath();
        req.headers = ex.getRequestHeaders();
        parseForm(ex.getRequestURI().getRawQuery(), req.params);
        parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), req.params);
        req.user = userForToken(ex.getRequestHeaders().getFirst("token"));
        Object body = null;
        int status = 200;
        Handler handler = match(req);
        if (handler == null) {
            status = 404;
            body = envelope(new Fail("404", "no such endpoint: " + req.method + " " + req.path));
        } else {
            try {
                synchronized (this) {
                    Object answer = handler.handle(req);
                    body = answer instanceof byte[] ? answer : envelope(answer);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500;
                body = envelope(new Fail("500", String.valueOf(e)));
            }
        }
        // a byte[] answer is a PNG image (an avatar), sent as it is
        byte[] out = body instanceof byte[] ? (byte[]) body : gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", body instanceof byte[] ? "image/png" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Wraps a handler's answer: a Fail, a whole envelope (JsonObject with "state"), or the data of a success. */
    private JsonObject envelope(Object answer) {
        JsonObject o;
        if (answer instanceof Fail) {
            o = new JsonObject();
            o.addProperty("state", ((Fail) answer).state);
            o.addProperty("message", ((Fail) answer).message);
        } else if (answer instanceof JsonObject && ((JsonObject) answer).has("state")) {
            o = (JsonObject) answer;
        } else {
            o = new JsonObject();
            o.addProperty("state", OK);
            o.addProperty("message", "ok");
            o.add("data", answer instanceof JsonElement ? (JsonElement) answer : gson.toJsonTree(answer));
        }
        o.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        return o;
    }

    private Handler match(Req req) {
        String[] parts = req.path.split("/");
        for (Object[] r : routes) {
            String[] pat = (String[]) r[1];
            if (!r[0].equals(req.method) || pat.length != parts.length) {
                continue;
            }
            Map<String, String> vars = new HashMap<>();
            boolean ok = true;
            for (int i = 0; i < pat.length && ok; i++) {
                if (pat[i].startsWith("{")) {
                    vars.put(pat[i].substring(1, pat[i].length() - 1), parts[i]);
                } else {
                    ok = pat[i].equals(parts[i]);
                }
            }
            if (ok) {
                req.vars.putAll(vars);
                return (Handler) r[2];
            }
        }
        return null;
    }

    private JsonObject userForToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (JsonElement e : array("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.has("token") && token.equals(u.get("token").getAsString())) {
                return u;
            }
        }
        return null;
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(k, v);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    /** Start command: runs until killed, printing its address. */
    public static void main(String[] args) throws Exception {
        BackendServer s = new BackendServer().start();
        System.out.println("backend replacement at " + s.url());
    }
}
