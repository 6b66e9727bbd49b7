// Stands in for the app's backend: every placeholder host the app names (liveapi.example,
// api.example, gw.example, play.example, auth.example, update.example, ... and WeChat's sns API)
// answered by path on one loopback HTTP server, whatever the Host header. Data lives in memory,
// seeded from seed.json beside this file; answers use the app's envelope (BaseResponse).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

public final class StubServer {
    static final Logger LOG = Logger.getLogger("stubserver");
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    public final String baseUrl;
    final HttpServer http;
    final Store store;

    private StubServer(HttpServer http, Store store, String baseUrl) {
        this.http = http;
        this.store = store;
        this.baseUrl = baseUrl;
    }

    /** Port from -Dstubserver.port (0 or unset: a free port). */
    public static StubServer start() {
        return start(Integer.getInteger("stubserver.port", 0));
    }

    public static StubServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            String base = "http://127.0.0.1:" + http.getAddress().getPort();
            Store store = new Store(readSeed().replace("${base}", base), base);
            // -Dstubserver.adOpen: the app settings' splash-ad switch (seed: 0, off; -1 or 1: on)
            String adOpen = System.getProperty("stubserver.adOpen");
            if (adOpen != null) store.app().getAsJsonObject("basic").addProperty("adOpen", Integer.parseInt(adOpen));
            StubServer s = new StubServer(http, store, base);
            http.createContext("/", s::serve);
            http.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "stubserver");
                t.setDaemon(true);
                return t;
            }));
            http.start();
            LOG.info("stand-in backend on " + base);
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in backend did not start", e);
        }
    }

    /** The last sign-in code "sent" to a phone (the development SMS gateway's outbox). */
    public String lastSmsCode(String phone) {
        return store.lastSmsCode(phone);
    }

    /** The event logs the app posted to the log sink, oldest first, as JSON. */
    public java.util.List<String> sinkEvents() {
        synchronized (store) {
            java.util.List<String> out = new java.util.ArrayList<>();
            store.arr("trackEvents").forEach(e -> out.add(e.toString()));
            return out;
        }
    }

    /** Changes the stored data, as the backend's operators would (tests set up the records they need). */
    public void edit(java.util.function.Consumer<com.google.gson.JsonObject> change) {
        synchronized (store) {
            change.accept(store.db);
        }
    }

    /** A stored list (e.g. "dramaRecords", "unlocks") as JSON. */
    public String rows(String name) {
        synchronized (store) { return store.arr(name).toString(); }
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    /** The seed: -Dstubserver.seed, else stubs/server/seed.json under the working directory, else the class path. */
    static String readSeed() throws IOException {
        String p = System.getProperty("stubserver.seed");
        Path path = Paths.get(p != null ? p : "stubs/server/seed.json");
        if (Files.exists(path)) return Files.readString(path);
        try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IOException("seed.json not found (set -Dstubserver.seed)");
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Request as the handlers see it: all parameters flattened to strings, plus the raw JSON body. */
    static final class Req {
        final String method, path;
        final Map<String, String> p = new LinkedHashMap<>();
        final Map<String, String> headers = new HashMap<>();
        JsonObject body = new JsonObject();
        String text = "";

        Req(String method, String path) {
            this.method = method;
            this.path = path;
        }

        String opt(String... names) {
            for (String n : names) {
                String v = p.get(n);
                if (v != null && !v.isEmpty()) return v;
            }
            return null;
        }

        String req(String... names) {
            String v = opt(names);
            if (v == null) throw new Fail("400", "missing parameter: " + names[0]);
            return v;
        }

        int num(int def, String... names) {
            String v = opt(names);
            try {
                return v == null ? def : Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                throw new Fail("400", "not a number: " + names[0] + "=" + v);
            }
        }
    }

    /** An error answer in the envelope. */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** An answer sent as it is, outside the envelope (WeChat's API). */
    static final class Raw {
        final Object value;

        Raw(Object value) {
            this.value = value;
        }
    }

    void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/files/")) {
                Routes.download(ex, store, URLDecoder.decode(path.substring(7), StandardCharsets.UTF_8));
                return;
            }
            Req r = new Req(ex.getRequestMethod(), path);
            ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(), v.get(0)));
            parseForm(ex.getRequestURI().getRawQuery(), r.p);
            byte[] raw = ex.getRequestBody().readAllBytes();
            String body = new String(raw, StandardCharsets.UTF_8);
            String type = r.headers.getOrDefault("content-type", "");
            r.text = body;
            if (type.contains("x-www-form-urlencoded")) {
                parseForm(body, r.p);
            } else if (!body.isBlank() && !type.startsWith("text/plain")) {
                JsonElement e = JsonParser.parseString(body);
                if (e.isJsonObject()) {
                    r.body = e.getAsJsonObject();
                    for (Map.Entry<String, JsonElement> en : r.body.entrySet()) {
                        JsonElement v = en.getValue();
                        if (v.isJsonPrimitive()) r.p.put(en.getKey(), v.getAsString());
                        else if (v.isJsonArray()) r.p.put(en.getKey(), joinArray(v.getAsJsonArray()));
                    }
                }
            }
            LOG.info(r.method + " " + ex.getRequestHeaders().getFirst("Host") + path + " " + r.p);
            Object out;
            try {
                if (r.p.containsKey("sign") && !Signer.check(r.p)) throw new Fail("403", "sign does not match");
                Routes.Handler h = Routes.find(path);
                if (h == null) throw new Fail("404", "no such endpoint: " + path);
                Object data;
                synchronized (store) {
                    data = h.handle(r, store);
                }
                out = data instanceof Raw ? ((Raw) data).value : envelope(true, "0", "ok", data);
            } catch (Fail f) {
                out = envelope(false, f.code, f.getMessage(), null);
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            LOG.warning("stand-in backend failed on " + ex.getRequestURI() + ": " + e);
            send(ex, 500, "application/json; charset=utf-8",
                    GSON.toJson(envelope(false, "500", String.valueOf(e), null)).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    static Map<String, Object> envelope(boolean ok, String code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("isok", ok);
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", data);
        // the app reads an answer's payload under either name (BaseResponse.data / dataObj)
        m.put("dataObj", data);
        return m;
    }

    static String joinArray(JsonArray a) {
        StringBuilder sb = new StringBuilder();
        for (JsonElement e : a) {
            if (sb.length() > 0) sb.append(',');
            sb.append(e.isJsonPrimitive() ? e.getAsString() : e.toString());
        }
        return sb.toString();
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8);
            into.put(k, v);
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** Starts alone: java stubserver.StubServer [port]; prints the base URL and serves until killed. */
    public static void main(String[] args) throws InterruptedException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stubserver.port", 0));
        System.out.println("stand-in backend: " + s.baseUrl + "  (run the app with -Dapp.backend=" + s.baseUrl + ")");
        Thread.currentThread().join();
    }
}
