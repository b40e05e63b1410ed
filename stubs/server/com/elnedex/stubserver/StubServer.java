// Stand-in for the app's own server (which can't be had here): a small working replacement that
// runs in the test JVM on a free loopback port (127.0.0.1, port 0). It answers the paths of
// network/api/ApiService.kt from an in-memory Store seeded by stubs/server/seed.json, in the
// BaseResponse/BaseListResponse envelope, checks the token header it issued, serves every picture
// it lists as a small solid-colour PNG, and takes the Aliyun OSS uploads of the OSS SDK.
// The app is pointed at it by the system property elnedex.baseUrl (read in HttpUrl.kt).
package com.elnedex.stubserver;

import com.elnedex.elnedex.network.api.HttpUrl;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    /** The system property HttpUrl reads: the base URL (with its trailing slash) the app calls. */
    public static final String BASE_URL_PROPERTY = HttpUrl.BASE_URL_PROPERTY;

    /** The seed file, relative to the project root (the working directory of Maven and surefire). */
    public static final String SEED_FILE = "stubs/server/seed.json";

    /** Route flags: whether a call needs the token this server issued. */
    public static final boolean LOGIN = true;
    public static final boolean OPEN = false;

    /** One endpoint: answers a Call with an envelope (ok, okList, fail) or a Reply. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    private static final class Route {
        final String method;
        final String pattern;
        final boolean login;
        final Handler handler;

        Route(String method, String pattern, boolean login, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.login = login;
            this.handler = handler;
        }

        /** The path under the current roots: {path} is HttpUrl.rootPath, {spath} its ssoRootPath. */
        String path() {
            return "/" + pattern.replace("{path}", HttpUrl.INSTANCE.getRootPath())
                    .replace("{spath}", HttpUrl.INSTANCE.getSSORootPath());
        }
    }

    static final Gson GSON = new Gson();

    private final List<Route> routes = new ArrayList<>();
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;

    private StubServer(File seed) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String text = new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8);
        store = new Store(JsonParser.parseString(text.replace("{base}", baseUrl())).getAsJsonObject());
        Routes.register(this);
        http.createContext("/", this::serve);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.start();
    }

    /** Starts a server seeded from stubs/server/seed.json on a free loopback port. */
    public static StubServer start() throws IOException {
        return start(new File(SEED_FILE));
    }

    public static StubServer start(File seed) throws IOException {
        return new StubServer(seed);
    }

    /** Points the app at this server (sets elnedex.baseUrl); stop() clears it again. */
    public StubServer pointAppHere() {
        System.setProperty(BASE_URL_PROPERTY, baseUrl());
        return this;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        if (baseUrl().equals(System.getProperty(BASE_URL_PROPERTY))) System.clearProperty(BASE_URL_PROPERTY);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The server's state: seeded lists, users, sessions, codes, uploads. */
    public Store store() {
        return store;
    }

    /** The last login code sent to this phone (what the SMS would carry), or null. */
    public String smsCode(String phone) {
        synchronized (store) {
            return store.smsCodes.get(phone);
        }
    }

    /** The bytes uploaded through OSS under this key ("elnedex/ID.jpg"), or under the URL the app made of it. */
    public byte[] uploadedObject(String urlOrKey) {
        synchronized (store) {
            return store.upload(urlOrKey);
        }
    }

    /** Each call so far: "METHOD /path?query STATUS [errorCode]". */
    public List<String> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    /**
     * Adds an endpoint. path is written as in ApiService.kt ("{path}/common/list-by-type",
     * "{spath}/user/profile", or a path under the base URL itself).
     */
    public void route(String method, String path, boolean login, Handler handler) {
        routes.add(new Route(method, path.startsWith("/") ? path.substring(1) : path, login, handler));
    }

    // ---- the envelope of base/BaseResponse.kt and base/BaseListResponse.kt ----

    /** BaseResponse: the payload under both value and result (the presenters read either). */
    public static JsonObject ok(Object value) {
        JsonElement v = value == null ? JsonNull.INSTANCE
                : value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value);
        JsonObject o = envelope(true, "0", "success");
        o.add("value", v);
        o.add("result", v);
        return o;
    }

    /** BaseListResponse with the items given and the total of the whole list. */
    public static JsonObject okList(JsonArray items, int total) {
        JsonObject o = envelope(true, "0", "success");
        o.add("list", items);
        o.addProperty("total", total);
        return o;
    }

    public static JsonObject okList(JsonArray items) {
        return okList(items, items.size());
    }

    /** A failed answer; the same shape serves BaseResponse and BaseListResponse. */
    public static JsonObject fail(String errorCode, String errorDesc) {
        return envelope(false, errorCode, errorDesc);
    }

    private static JsonObject envelope(boolean success, String code, String desc) {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", code);
        o.addProperty("errorDesc", desc);
        o.addProperty("success", success);
        return o;
    }

    /** A raw answer (an image, an OSS reply). */
    public static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    // ---- one request ----

    /** One request as the handlers see it. */
    public static final class Call {
        public final String method;
        public final String path;
        private final HttpExchange exchange;
        private final byte[] body;
        private final Map<String, String> query;
        private final Map<String, String> form;
        private JsonObject json;
        JsonObject user;

        Call(HttpExchange exchange, byte[] body) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = pathOf(exchange.getRequestURI());
            this.body = body;
            this.query = parseForm(exchange.getRequestURI().getRawQuery());
            String type = header("Content-Type");
            this.form = type != null && type.startsWith("application/x-www-form-urlencoded")
                    ? parseForm(new String(body, StandardCharsets.UTF_8)) : new LinkedHashMap<String, String>();
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public byte[] body() {
            return body;
        }

        /** The JSON body (an empty object when the body is none). */
        public JsonObject json() {
            if (json == null) {
                json = new JsonObject();
                String text = new String(body, StandardCharsets.UTF_8).trim();
                if (text.startsWith("{")) json = JsonParser.parseString(text).getAsJsonObject();
            }
            return json;
        }

        /** A parameter from the query, the form or the JSON body, as text; null when absent. */
        public String param(String name) {
            if (query.containsKey(name)) return query.get(name);
            if (form.containsKey(name)) return form.get(name);
            JsonElement e = json().get(name);
            if (e == null || e.isJsonNull()) return null;
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        public int intParam(String name, int dflt) {
            String v = param(name);
            if (v == null || v.isEmpty()) return dflt;
            return (int) Double.parseDouble(v);
        }

        /** The gender the app adds to every call (HomePresenter.mGender). */
        public String gender() {
            return param("gender");
        }

        /** The user of the token sent (set for LOGIN routes; null on OPEN ones). */
        public JsonObject user() {
            return user;
        }

        /** One page of items by start (an offset) and pageSize, with the total of all. */
        public JsonObject page(JsonArray items) {
            int start = Math.max(0, intParam("start", 0));
            int size = intParam("pageSize", items.size());
            JsonArray out = new JsonArray();
            for (int i = start; i < items.size() && i < start + size; i++) out.add(items.get(i));
            return okList(out, items.size());
        }

        String token() {
            return header(HttpUrl.INSTANCE.getTokenKey());
        }
    }

    /** The request path; "//KEY" (the OSS SDK's PUT to an IP endpoint) parses as an authority, so it is put back. */
    static String pathOf(URI uri) {
        String raw = uri.getRawPath();
        if (uri.getScheme() == null && uri.getRawAuthority() != null) raw = "//" + uri.getRawAuthority() + raw;
        return decode(raw.replace("+", "%2B"));
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(decode(k), decode(v));
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    // ---- dispatch ----

    private void serve(HttpExchange ex) throws IOException {
        Object reply;
        String method = ex.getRequestMethod();
        String path = pathOf(ex.getRequestURI());
        try {
            byte[] body = readAll(ex.getRequestBody());
            Call call = new Call(ex, body);
            synchronized (store) {
                reply = dispatch(call);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        Reply r = reply instanceof Reply ? (Reply) reply
                : new Reply(200, "application/json;charset=UTF-8", GSON.toJson((JsonElement) reply).getBytes(StandardCharsets.UTF_8));
        String query = ex.getRequestURI().getRawQuery();
        JsonObject answer = reply instanceof JsonObject ? (JsonObject) reply : null;
        String code = answer != null && answer.has("success") && !answer.get("success").getAsBoolean()
                ? " " + answer.get("errorCode").getAsString() : "";
        calls.add(method + " " + path + (query == null ? "" : "?" + query) + " " + r.status + code);
        for (Map.Entry<String, String> h : r.headers.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(r.body);
        }
    }

    private Object dispatch(Call call) throws Exception {
        for (Route route : routes) {
            if (!route.method.equals(call.method) || !route.path().equals(call.path)) continue;
            if (route.login) {
                JsonObject denied = checkLogin(call);
                if (denied != null) return denied;
            }
            return route.handler.handle(call);
        }
        if (call.method.equals("GET") && call.path.startsWith("/img/")) return image(call.path.substring(5));
        if (call.method.equals("PUT")) return ossPut(call);
        if (call.method.equals("GET") && store.upload(call.path) != null) {
            return new Reply(200, "application/octet-stream", store.upload(call.path));
        }
        System.err.println("stub server: no route for " + call.method + " " + call.path);
        return new Reply(404, "application/json;charset=UTF-8",
                GSON.toJson(fail("404", "no route")).getBytes(StandardCharsets.UTF_8));
    }

    /** The expired-login codes of BaseSubscriber: L09 no valid token, L19 replaced by a newer login, UP1 no service. */
    private JsonObject checkLogin(Call call) {
        String token = call.token();
        JsonObject user = token == null ? null : store.userOfToken(token);
        if (user == null) {
            return token != null && store.revokedTokens.contains(token)
                    ? fail("L19", "该账号在其他设备或浏览器登录, 请重新登录")
                    : fail("L09", "用户登录已过期，请重新登录");
        }
        if (!user.has("permission") || user.get("permission").getAsInt() != 2) {
            return fail("UP1", "服务已到期，请先购买服务");
        }
        call.user = user;
        return null;
    }

    /** /img/NAME.png: a solid-colour PNG, at the size the seed gives a picture of that URL. */
    private Reply image(String name) {
        int[] size = store.imageSize("img/" + name);
        return new Reply(200, "image/png", Png.solid(size[0], size[1], Png.colourOf(name)));
    }

    /**
     * An OSS PutObject. For an IP endpoint the SDK (2.9.5) sends PUT http://IP:PORT//KEY: the
     * bucket is left out of the URL (it is only in the signature), the Host header is
     * ClientConfiguration.ipWithHeader (the SDK fails without it), and the STS token comes in
     * x-oss-security-token. presignPublicObjectURL then gives http://IP/KEY (no port, no bucket).
     */
    private Reply ossPut(Call call) throws Exception {
        String token = call.header("x-oss-security-token");
        String key = keyOf(call.path);
        if (token == null || !store.ossTokens.containsKey(token) || key.isEmpty()) {
            String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>InvalidAccessKeyId</Code>"
                    + "<Message>The security token is not valid.</Message><RequestId>0</RequestId></Error>";
            return new Reply(403, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
        }
        store.putUpload(key, call.body(), store.ossTokens.get(token));
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(call.body())) md5.append(String.format("%02X", b));
        return new Reply(200, "application/xml", new byte[0])
                .header("ETag", "\"" + md5 + "\"")
                .header("x-oss-request-id", Long.toHexString(System.nanoTime()));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** The path of a URL the server handed out or the app built ("http://127.0.0.1/k" → "k"). */
    static String keyOf(String urlOrKey) {
        String s = urlOrKey;
        if (s.contains("://")) s = URI.create(s).getPath();
        while (s.startsWith("/")) s = s.substring(1);
        return s;
    }
}
