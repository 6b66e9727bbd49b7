// Stands in for the app's backend: the in-memory store of the stand-in server (seeded from
// seed.json), with its sessions and the SMS codes it "sends" (written to the log, as a
// development SMS gateway would).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

final class Store {
    final JsonObject db;
    final String base;
    final Map<String, String> sessions = new HashMap<>();     // token -> user id
    final Map<String, String[]> smsCodes = new HashMap<>();   // phone -> {code, expiry millis}
    final Map<String, String> wxTokens = new HashMap<>();     // WeChat access_token -> openid
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 30001;

    Store(String seed, String base) {
        this.db = JsonParser.parseString(seed).getAsJsonObject();
        this.base = base;
    }

    JsonArray arr(String name) {
        if (!db.has(name) || !db.get(name).isJsonArray()) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    static JsonArray arr(JsonObject o, String name) {
        if (!o.has(name) || !o.get(name).isJsonArray()) o.add(name, new JsonArray());
        return o.getAsJsonArray(name);
    }

    List<JsonObject> where(JsonArray a, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) if (p.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    List<JsonObject> where(String coll, Predicate<JsonObject> p) {
        return where(arr(coll), p);
    }

    JsonObject first(String coll, Predicate<JsonObject> p) {
        List<JsonObject> l = where(coll, p);
        return l.isEmpty() ? null : l.get(0);
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static boolean is(JsonObject o, String k, String v) {
        return v != null && v.equals(s(o, k));
    }

    static boolean flag(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonPrimitive() && e.getAsBoolean();
    }

    JsonObject app() {
        return db.getAsJsonObject("app");
    }

    /** The room named by the request (zbId/zbid/ZbId/liveId; blank key as some callers send it).
     *  "0" (no room chosen yet, as a fresh install sends) is the platform's default room. */
    JsonObject site(StubServer.Req r) {
        String id = r.req("zbId", "zbid", "ZbId", "liveId", "liveid");
        if ("0".equals(id)) id = s(app(), "defaultZbId");
        String zbId = id;
        JsonObject site = first("sites", o -> is(o, "zbId", zbId));
        if (site == null) throw new StubServer.Fail("404", "unknown room: " + zbId);
        return site;
    }

    // ---- users and sessions ----

    JsonObject userById(String id) {
        JsonObject u = first("users", o -> is(o, "id", id));
        if (u == null) throw new StubServer.Fail("404", "unknown user: " + id);
        return u;
    }

    /** The signed-in user: Bearer token, then cookieVal (encryId), then uid (unionid); null if none. */
    JsonObject me(StubServer.Req r) {
        String auth = r.headers.get("authorization");
        if (auth != null) {
            String uid = sessions.get(auth.replace("Bearer ", "").trim());
            if (uid != null) return userById(uid);
        }
        String cookie = r.opt("cookieVal");
        if (cookie != null) {
            JsonObject u = first("users", o -> is(o, "encryId", cookie));
            if (u != null) return u;
        }
        String union = r.opt("uid");
        return union == null ? null : first("users", o -> is(o, "unionid", union));
    }

    JsonObject mustMe(StubServer.Req r) {
        JsonObject u = me(r);
        if (u == null) throw new StubServer.Fail("401", "not signed in");
        return u;
    }

    /** The user a per-user call is about: userId if given, else the signed-in user. */
    JsonObject subject(StubServer.Req r) {
        String id = r.opt("userId", "UserId");
        return id != null && !"0".equals(id) ? userById(id) : mustMe(r);
    }

    JsonObject newUser(String phone, JsonObject wx) {
        JsonObject u = new JsonObject();
        String id = String.valueOf(nextUserId++);
        u.addProperty("id", id);
        u.addProperty("unionid", wx != null && s(wx, "unionid") != null ? s(wx, "unionid") : "un-" + id);
        u.addProperty("openid", wx != null ? s(wx, "openid") : "o-" + id);
        u.addProperty("encryId", "enc" + id);
        u.addProperty("nickname", wx != null && s(wx, "nickname") != null ? s(wx, "nickname") : "用户" + id);
        u.addProperty("phone", phone);
        u.addProperty("headimgurl", wx != null ? s(wx, "headimgurl") : "");
        u.addProperty("roleId", "0");
        u.add("agentId", JsonNull.INSTANCE);
        u.add("jdtInvite", JsonNull.INSTANCE);
        arr("users").add(u);
        return u;
    }

    /** A new session for the user, answered as the app's CookieBean. */
    Map<String, Object> signIn(JsonObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, s(u, "id"));
        Map<String, Object> c = new HashMap<>();
        for (String k : new String[]{"id", "nickname", "headimgurl", "encryId", "openid", "unionid", "province", "country", "city", "phone"})
            c.put(k, s(u, k));
        c.put("authorization", token);
        c.put("domain", base.replaceFirst("^https?://", ""));
        c.put("domainUrl", base);
        c.put("serverUrl", base);
        c.put("roles", s(u, "roleId"));
        c.put("hasAccount", true);
        c.put("allowMultiAccount", false);
        return c;
    }

    void sendSms(String phone) {
        if (!phone.matches("1\\d{10}")) throw new StubServer.Fail("400", "not a mobile number: " + phone);
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + 5 * 60_000)});
        StubServer.LOG.info("[sms] to " + phone + ": your sign-in code is " + code);
    }

    /** Checks and spends the code last sent to the phone. */
    void checkSms(String phone, String code) {
        String[] c = smsCodes.get(phone);
        if (c == null || Long.parseLong(c[1]) < System.currentTimeMillis() || !c[0].equals(code))
            throw new StubServer.Fail("422", "wrong or expired code");
        smsCodes.remove(phone);
    }

    /** The last code sent to a phone (what a developer reads from the log). */
    public String lastSmsCode(String phone) {
        String[] c = smsCodes.get(phone);
        return c == null ? null : c[0];
    }

    // ---- paging ----

    static <T> List<T> page(List<T> all, int pageIndex, int pageSize) {
        if (pageIndex < 1) pageIndex = 1;
        if (pageSize < 1) pageSize = 10;
        int from = Math.min(all.size(), (pageIndex - 1) * pageSize);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    static <T> Map<String, Object> rows(String key, List<T> all, int pageIndex, int pageSize) {
        Map<String, Object> m = new HashMap<>();
        m.put(key, page(all, pageIndex, pageSize));
        m.put("total", all.size());
        m.put("pageIndex", pageIndex);
        m.put("pageSize", pageSize);
        return m;
    }
}
