/*
 * Stand-in for the app's backends (the study API, homework, messages, live comments, sign-in/SSO and SMS).
 * One JDK HttpServer on 127.0.0.1 at a free port serves every path the app calls, on whatever host the app
 * names: the xUtils stand-in sends all requests here when the system property "stub.server" holds this
 * server's url(). State lives in memory, seeded from seed.json beside this file (the records that several
 * areas share) and each area's seed-*.json (its own top-level keys; arrays under one key are joined).
 * "{server}" in the data stands for this server's address. Sign-in, SSO and SMS are plain stand-ins
 * (a code "sent" by SMS is kept in smsCodes; nothing is sent).
 * Each area registers its paths in a class of its own (StartApi, ...), listed in start().
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class StubServer {

    /** One path's behaviour: returns the reply (a JsonElement, a String, or byte[] for a file). */
    public interface Route {
        Object handle(Call call) throws Exception;
    }

    /** One request as the routes see it: query and form-body parameters together, headers, the raw body. */
    public static class Call {
        public String method;
        public String path;
        public String host;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public String body = "";

        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public int intParam(String name, int def) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public String header(String name) {
            String v = headers.get(name.toLowerCase());
            return v == null ? "" : v;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    /** The in-memory state, seeded from seed.json: one array or object per kind of record. */
    public final JsonObject db;
    /** Every request served, in order, as "METHOD path" (for a test's or the start command's eyes). */
    public final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    /** SMS codes "sent" per phone number. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();

    private StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        db = new JsonObject();
        File[] files = seedDir().listFiles((dir, name) -> name.startsWith("seed") && name.endsWith(".json"));
        java.util.Arrays.sort(files);
        for (File f : files) {
            String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            JsonObject part = JsonParser.parseString(text.replace("{server}", url())).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : part.entrySet()) {
                if (db.has(e.getKey()) && db.get(e.getKey()).isJsonArray() && e.getValue().isJsonArray()) {
                    db.getAsJsonArray(e.getKey()).addAll(e.getValue().getAsJsonArray());
                } else {
                    db.add(e.getKey(), e.getValue());
                }
            }
        }
    }

    /** Starts a server with every area's paths registered. */
    public static StubServer start() throws IOException {
        StubServer s = new StubServer();
        StartApi.register(s);
        HomeApi.register(s);
        TaskApi.register(s);
        MyApi.register(s);
        SetApi.register(s);
        MediaApi.register(s);
        CourseApi.register(s);
        s.http.start();
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    private static File seedDir() {
        return new File("stubs/server/stubserver");
    }

    // ---- replies in the shapes the app's beans read ----

    public static JsonObject reply(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) {
            o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        }
        return o;
    }

    public static JsonObject ok(Object data) {
        return reply(200, "成功", data);
    }

    /** The records of db array `name` whose field `field` equals `value` (compared as strings). */
    public JsonArray where(String name, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : db.getAsJsonArray(name)) {
            JsonElement f = e.getAsJsonObject().get(field);
            if (f != null && !f.isJsonNull() && f.getAsString().equals(value)) {
                out.add(e);
            }
        }
        return out;
    }

    public JsonObject first(String name, String field, String value) {
        JsonArray a = where(name, field, value);
        return a.size() == 0 ? null : a.get(0).getAsJsonObject();
    }

    /** One page of a list; page counts from 1. */
    public static JsonArray page(JsonArray all, int page, int rows) {
        JsonArray out = new JsonArray();
        int from = Math.max(0, (page - 1) * rows);
        for (int i = from; i < all.size() && i < from + rows; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        Call call = new Call();
        call.method = ex.getRequestMethod();
        call.path = ex.getRequestURI().getPath();
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            call.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        }
        call.host = call.header("X-Original-Host");
        parseForm(ex.getRequestURI().getRawQuery(), call.params);
        call.body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        if (call.header("Content-Type").startsWith("application/x-www-form-urlencoded")) {
            parseForm(call.body, call.params);
        }
        log.add(call.method + " " + call.path);

        Route route = routes.get(call.path);
        if (route == null && call.path.startsWith("/img/")) {
            route = c -> placeholderPng(c.path);
        }
        byte[] out;
        int status = 200;
        String type = "application/json;charset=UTF-8";
        try {
            Object r = route == null ? null : route.handle(call);
            if (route == null) {
                status = 404;
                out = "Not Found".getBytes(StandardCharsets.UTF_8);
            } else if (r instanceof byte[]) {
                out = (byte[]) r;
                type = call.path.endsWith(".png") ? "image/png" : "application/octet-stream";
            } else {
                out = String.valueOf(r).getBytes(StandardCharsets.UTF_8);
                type = call.path.endsWith(".html") ? "text/html;charset=UTF-8" : type;
            }
        } catch (Exception e) {
            status = 500;
            out = ("500 Internal Server Error: " + e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parseForm(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            b.write(buf, 0, n);
        }
        return b.toByteArray();
    }

    /** A 64x64 PNG of one solid colour, taken from the path's hash, for the picture URLs in the data. */
    static byte[] placeholderPng(String path) throws IOException {
        int rgb = 0x404040 | (path.hashCode() & 0xBFBFBF);
        int w = 64;
        byte[] raw = new byte[w * (w * 3 + 1)];
        for (int y = 0; y < w; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * (w * 3 + 1) + 1 + x * 3;
                raw[i] = (byte) (rgb >> 16);
                raw[i + 1] = (byte) (rgb >> 8);
                raw[i + 2] = (byte) rgb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        byte[] z = new byte[raw.length];
        int zn = d.deflate(z);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", java.util.Arrays.copyOf(z, zn));
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        png.write(new byte[]{(byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length});
        png.write(t);
        png.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        png.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }
}
