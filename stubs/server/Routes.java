// Stands in for the app's backend: the endpoint table of the stand-in server. Each row is a path
// (hosts are ignored) and a handler that computes its answer from the store and the request.
package stubserver;

import static stubserver.Store.arr;
import static stubserver.Store.flag;
import static stubserver.Store.is;
import static stubserver.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Raw;
import stubserver.StubServer.Req;

final class Routes {
    interface Handler {
        Object handle(Req r, Store st);
    }

    static final Map<String, Handler> TABLE = new LinkedHashMap<>();

    static Handler find(String path) {
        return TABLE.get(path.replaceAll("/+$", ""));
    }

    static void on(String path, Handler h) {
        TABLE.put(path, h);
    }

    private static final Pattern TOPIC_ID = Pattern.compile("(?:tvchat-|topicId=|/topic/)(\\d+)");

    /** A topic in the shape of the app's HistoryTopicBean. */
    static Map<String, Object> history(Store st, JsonObject t) {
        Map<String, Object> m = new LinkedHashMap<>();
        String url = st.base + "/live/tvchat-" + s(t, "id");
        JsonObject site = st.first("sites", o -> is(o, "zbId", s(t, "zbId")));
        m.put("title", s(t, "title"));
        m.put("cover", s(t, "cover"));
        m.put("url", url);
        m.put("liveUrl", url);
        m.put("zbId", s(t, "zbId"));
        m.put("zbName", s(site, "name"));
        m.put("isAgent", false);
        m.put("isDifferentZb", "0");
        m.put("isSecret", 0);
        m.put("isBook", 0);
        m.put("isLogin", 0);
        m.put("isPassWord", 0);
        return m;
    }

    /** A topic in the shape of the app's TopicBean. */
    static Map<String, Object> topic(JsonObject t) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", s(t, "id"));
        m.put("title", s(t, "title"));
        m.put("cover", s(t, "cover"));
        m.put("newCover", s(t, "cover"));
        m.put("types", t.get("types").getAsInt());
        m.put("status", t.get("status").getAsInt());
        m.put("isPv", true);
        m.put("pv", t.get("pv").getAsInt());
        return m;
    }

    static JsonObject topicById(Store st, String id) {
        JsonObject t = st.first("topics", o -> is(o, "id", id));
        if (t == null) throw new Fail("404", "unknown topic: " + id);
        return t;
    }

    /** The topic a live URL, share link or passphrase names. */
    static JsonObject topicOfLink(Store st, String link) {
        Matcher m = TOPIC_ID.matcher(link);
        if (m.find()) return topicById(st, m.group(1));
        JsonObject t = st.first("topics", o -> link.contains(s(o, "command")));
        if (t == null) throw new Fail("404", "link not recognised");
        return t;
    }

    static Set<String> csv(String v) {
        Set<String> out = new LinkedHashSet<>();
        if (v != null) for (String x : v.split(",")) if (!x.isBlank()) out.add(x.trim());
        return out;
    }

    static int demo(Req r) {
        return "1".equals(r.opt("isDemo")) ? 1 : 0;
    }

    static Object msgSetting(JsonObject u) {
        if (!u.has("msgSetting")) {
            JsonObject m = new JsonObject();
            m.addProperty("liveStreamAlertEnable", "1");
            m.add("liveSubscribe", new JsonArray());
            u.add("msgSetting", m);
        }
        return u.get("msgSetting");
    }

    static JsonObject agent(Store st, String userId) {
        JsonObject a = st.first("agents", o -> is(o, "userId", userId));
        if (a == null) throw new Fail("404", "unknown agent: " + userId);
        return a;
    }

    static JsonObject wxProfile(Req r) {
        String info = r.req("userinfo");
        try {
            return JsonParser.parseString(info).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail("400", "userinfo is not JSON");
        }
    }

    static JsonObject userOfWx(Store st, JsonObject wx) {
        return st.first("users", o -> (s(wx, "unionid") != null && is(o, "unionid", s(wx, "unionid")))
                || (s(wx, "openid") != null && is(o, "openid", s(wx, "openid"))));
    }

    static int cmpVersion(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? part(x[i]) : 0, q = i < y.length ? part(y[i]) : 0;
            if (p != q) return Long.compare(p, q);
        }
        return 0;
    }

    /** The leading number of a version part ("0-beta" is 0). */
    static long part(String v) {
        Matcher m = Pattern.compile("^\\d{1,18}").matcher(v);
        return m.find() ? Long.parseLong(m.group()) : 0;
    }

    static List<Map<String, Object>> dramaRows(List<JsonObject> l) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject o : l) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("dramaId", s(o, "dramaId"));
            m.put("dramaTitle", s(o, "dramaTitle"));
            m.put("dramaCover", s(o, "dramaCover"));
            JsonArray eps = o.has("episodes") ? o.getAsJsonArray("episodes") : new JsonArray();
            int last = 0;
            for (JsonElement e : eps) last = Math.max(last, e.getAsInt());
            m.put("episeode", last);
            m.put("lockedList", eps);
            out.add(m);
        }
        return out;
    }

    static {
        // ---------- sign-in (api.example/VNLive, WeChat sns, auth.example) ----------
        on("/VNLive/SendNormalUserLoginVerifiyCode", (r, st) -> {
            st.sendSms(r.req("phone"));
            return "sent";
        });
        on("/VNLive/SendAccountVerifiyCodeV3", (r, st) -> {
            st.sendSms(r.req("phone"));
            return "sent";
        });
        Handler phoneLogin = (r, st) -> {
            String phone = r.req("phone"), code = r.req("code");
            st.checkSms(phone, code);
            JsonObject u = st.first("users", o -> is(o, "phone", phone));
            return st.signIn(u != null ? u : st.newUser(phone, null));
        };
        on("/VNLive/NormalUserLoginByPhoneV2", phoneLogin);
        on("/VNLive/NormalUserLoginByPhone", phoneLogin);
        on("/VNLive/NormalUserOneClickLoginByPhone", (r, st) -> {
            r.req("loginToken");
            throw new Fail("401", "one-click login is not available on this server");
        });
        on("/VNLive/CheckNormalUser", (r, st) -> Map.of("newUser", userOfWx(st, wxProfile(r)) == null));
        on("/VNLive/NormalUserLoginByWeiXin", (r, st) -> {
            JsonObject wx = wxProfile(r);
            JsonObject u = userOfWx(st, wx);
            if (u == null) {
                String phone = r.req("phone");
                st.checkSms(phone, r.req("code"));
                u = st.first("users", o -> is(o, "phone", phone));
                if (u == null) u = st.newUser(phone, wx);
                else {
                    u.addProperty("openid", s(wx, "openid"));
                    u.addProperty("unionid", s(wx, "unionid"));
                }
            }
            return st.signIn(u);
        });
        on("/VNLive/WechatAuth", (r, st) -> {
            String openid = s(st.app().getAsJsonObject("wxCodes"), r.req("code"));
            if (openid == null) throw new Fail("401", "invalid WeChat code");
            JsonObject u = st.first("users", o -> is(o, "openid", openid));
            if (u == null) throw new Fail("404", "unknown user: no account for this WeChat user");
            return st.signIn(u);
        });
        on("/sns/oauth2/access_token", (r, st) -> {
            // Only the presence of appid is checked; its value is ignored. WeChat's endpoint also
            // requires secret and grant_type=authorization_code, and this route never reads
            // either.
            r.req("appid");
            // The code is looked up in wxCodes and never removed, so one code works for any number
            // of calls. WeChat accepts each code only once.
            String openid = s(st.app().getAsJsonObject("wxCodes"), r.req("code"));
            if (openid == null) return new Raw(Map.of("errcode", 40029, "errmsg", "invalid code"));
            String token = java.util.UUID.randomUUID().toString();
            st.wxTokens.put(token, openid);
            JsonObject u = st.first("users", o -> is(o, "openid", openid));
            JsonObject p = st.app().getAsJsonObject("wxProfiles").getAsJsonObject(openid);
            Map<String, Object> m = new HashMap<>();
            m.put("access_token", token);
            // expires_in gives WeChat's two hours, but the /sns/userinfo handler below looks the
            // token up without comparing any time. These routes therefore do not enforce that
            // lifetime.
            m.put("expires_in", 7200);
            // The refresh token is the access token with an r- prefix. No route in this table
            // accepts it, while WeChat offers an endpoint for refreshing.
            m.put("refresh_token", "r-" + token);
            m.put("openid", openid);
            m.put("scope", "snsapi_userinfo");
            m.put("unionid", u != null ? s(u, "unionid") : s(p, "unionid"));
            return new Raw(m);
        });
        on("/sns/userinfo", (r, st) -> {
            String openid = st.wxTokens.get(r.req("access_token"));
            if (openid == null || !openid.equals(r.req("openid")))
                return new Raw(Map.of("errcode", 40001, "errmsg", "invalid access_token"));
            JsonObject u = st.first("users", o -> is(o, "openid", openid));
            if (u == null) return new Raw(st.app().getAsJsonObject("wxProfiles").getAsJsonObject(openid));
            Map<String, Object> m = new HashMap<>();
            for (String k : new String[]{"openid", "nickname", "province", "city", "country", "headimgurl", "unionid"}) m.put(k, s(u, k));
            m.put("sex", 0);
            m.put("privilege", List.of());
            return new Raw(m);
        });
        on("/VNLive/AccountChanged", (r, st) -> {
            String enc = r.req("cookieVal");
            JsonObject u = st.first("users", o -> is(o, "encryId", enc));
            if (u == null) throw new Fail("404", "unknown user: " + enc);
            return st.signIn(u);
        });
        on("/api/v1/login/get_wx_token", (r, st) -> {
            String enc = r.req("encryptUserId");
            JsonObject u = st.first("users", o -> is(o, "encryId", enc));
            if (u == null) throw new Fail("404", "unknown user: " + enc);
            return Map.of("token", st.signIn(u).get("authorization"));
        });
        on("/api/v1/user/info", (r, st) -> {
            JsonObject u = st.mustMe(r);
            return Map.of("Id", s(u, "id"), "UserId", s(u, "id"), "EncryId", s(u, "encryId"),
                    "authorization", r.headers.getOrDefault("authorization", "").replace("Bearer ", ""));
        });
        on("/VNLive/IsNewLogin", (r, st) -> Map.of("isNewLogin", flag(st.app(), "isNewLogin")));

        // ---------- app and site settings ----------
        on("/generic/open/appSetting/getAppBasicSetting", (r, st) -> st.app().get("basic"));
        on("/VNLive/GetDomain", (r, st) -> s(st.site(r), "domainUrl"));
        on("/VNLive/IsFullscreen", (r, st) -> {
            JsonObject u = st.me(r);
            return u != null && u.has("fullscreen") ? flag(u, "fullscreen") : flag(st.arr("sites").get(0).getAsJsonObject(), "fullscreen");
        });
        on("/VNLive/IsAppMallOpen", (r, st) -> {
            JsonObject site = st.site(r);
            Map<String, Object> m = new HashMap<>();
            m.put("mallOpen", flag(site, "mallOpen"));
            m.put("id", s(site, "zbId"));
            m.put("name", s(site, "name"));
            m.put("logoImg", s(site, "logoImg"));
            m.put("mallUrl", flag(site, "mallOpen") ? s(site, "mallUrl") : "");
            return m;
        });
        on("/VNLive/GetAppBroadcastReminderSwitch", (r, st) ->
                Map.of("appBroadcastReminderSwitch", r.opt("zbid", "zbId") == null ? false : flag(st.site(r), "broadcastReminder")));
        on("/api/live/get_site_info", (r, st) -> Map.of("versionName", s(st.site(r), "versionName")));
        on("/home/api/Generalize/SiteInfoById", (r, st) -> {
            JsonObject site = st.site(r);
            return Map.of("applyId", site.get("applyId").getAsInt(), "isMemberShipLevel", flag(site, "isMemberShipLevel"));
        });
        on("/home/api/Generalize/Generalizerule", (r, st) -> st.site(r).get("generalize"));
        on("/api/v1/wx/indextemplate/get_siteinfomodule_data", (r, st) -> {
            JsonObject site = st.site(r), u = st.me(r);
            return Map.of("name", s(site, "name"), "roleId", u == null ? "0" : s(u, "roleId"), "httpsDomainUrl", s(site, "domainUrl"));
        });
        on("/api/v1/siteinfo/get_site_attribute_value_cache", (r, st) -> {
            String v = s(st.site(r).getAsJsonObject("attrs"), r.req("type"));
            Map<String, Object> m = new HashMap<>();
            m.put("attrval", v);
            return m;
        });
        on("/api/live/get_site_attrs", (r, st) -> {
            JsonObject attrs = st.site(r).getAsJsonObject("attrs");
            Map<String, String> out = new LinkedHashMap<>();
            for (String id : csv(r.req("attrIds"))) if (attrs.has(id)) out.put(id, s(attrs, id));
            return out;
        });
        Handler gray = (r, st) -> {
            JsonArray on = st.site(r).getAsJsonArray("gray");
            List<String> hit = new ArrayList<>();
            for (String n : csv(r.req("names"))) if (on.contains(new com.google.gson.JsonPrimitive(n))) hit.add(n);
            return hit;
        };
        on("/generic/common/isGray", gray);
        on("/health/gray/openAgentCenterAccountLogin", (r, st) -> {
            String phone = r.req("phone");
            return Map.of("open", st.first("agents", o -> is(o, "phone", phone)) != null);
        });
        on("/api/topic/get_native_app_gray", (r, st) ->
                st.app().getAsJsonArray("nativePlayerGrayZbIds").contains(new com.google.gson.JsonPrimitive(r.req("zbId"))));
        on("/v1/common/sink_config", (r, st) -> {
            JsonObject c = st.app().getAsJsonObject("sinkConfig").deepCopy();
            long now = System.currentTimeMillis() / 1000;
            c.addProperty("now", now);
            // the seed gives the lifetime; the app compares an absolute time (server seconds)
            c.addProperty("ywSinkExpires", now + c.get("ywSinkExpires").getAsLong());
            return c;
        });
        on("/v1/common/sink", (r, st) -> {
            // the app posts the event log as URL-encoded JSON text
            JsonElement event = JsonParser.parseString(java.net.URLDecoder.decode(r.text, java.nio.charset.StandardCharsets.UTF_8));
            StubServer.LOG.info("[sink] " + event);
            st.arr("trackEvents").add(event);
            return String.valueOf(st.arr("trackEvents").size());
        });

        // ---------- bottom menus, templates and modules ----------
        on("/generic/v1/wx/indexTemplate/bottomnaviga", (r, st) -> st.site(r).getAsJsonArray("bottomMenus").size() > 0);
        on("/generic/v1/wx/indexTemplate/get_bottomnaviga_setting", (r, st) -> {
            JsonObject site = st.site(r);
            return Map.of("openDecoration", flag(site, "openDecoration"), "isNative", flag(site, "isNative") ? 1 : 0,
                    "personalCenterIsNative", flag(site, "personalCenterIsNative") ? 1 : 0, "shopUrl", s(site, "shopUrl"));
        });
        on("/generic/v1/wx/indexTemplate/bottomnaviga_info", (r, st) -> Map.of("menus", st.site(r).get("bottomMenus")));
        on("/generic/v1/wx/indexTemplate/get_inusetemplate", (r, st) -> {
            JsonObject t = st.site(r).getAsJsonObject("template").deepCopy();
            t.addProperty("tempJson", t.remove("modules").toString());
            return t;
        });
        Handler templateData = (r, st) -> {   // per module id: the live data of topic (13) and shop (16) modules
            JsonObject site = st.site(r);
            String zb = s(site, "zbId");
            boolean pv = r.path.endsWith("_pv");
            JsonObject out = new JsonObject();
            for (JsonElement e : site.getAsJsonObject("template").getAsJsonArray("modules")) {
                JsonObject mod = e.getAsJsonObject(), data = mod.getAsJsonObject("data");
                int count = data != null && data.has("count") ? data.get("count").getAsInt() : 10;
                List<Object> items = new ArrayList<>();
                if (is(mod, "type", "13")) {
                    for (JsonObject t : st.where("topics", o -> is(o, "zbId", zb) && flag(o, "visible"))) {
                        if (pv) t.addProperty("pv", t.get("pv").getAsInt() + 1);
                        items.add(topic(t));
                    }
                } else if (is(mod, "type", "16")) {
                    items.addAll(st.where("products", o -> is(o, "zbId", zb) && flag(o, "onSale") && flag(o, "storeDisplay")));
                } else continue;
                JsonObject m = new JsonObject();
                m.addProperty("type", Integer.parseInt(s(mod, "type")));
                m.add("data", StubServer.GSON.toJsonTree(items.subList(0, Math.min(count, items.size()))));
                out.add(s(mod, "id"), m);
            }
            return out;
        };
        on("/generic/v1/wx/indexTemplate/get_use_indextemplate_data", templateData);
        on("/generic/v1/wx/indexTemplate/get_use_indextemplate_data_pv", templateData);
        on("/api/v1/wx/topic/get_topic_category", (r, st) -> st.arr("sites").get(0).getAsJsonObject().get("topicCategories"));
        on("/liveajax/GetChannelList", (r, st) -> st.arr("sites").get(0).getAsJsonObject().get("channels"));
        on("/liveajax/GetMiniVideoTypeList", (r, st) -> st.arr("sites").get(0).getAsJsonObject().get("miniVideoTypes"));
        on("/live/GetMiniList", (r, st) -> {
            String type = r.opt("typeId", "typeid");
            List<JsonObject> l = st.where(st.arr("sites").get(0).getAsJsonObject().getAsJsonArray("miniVideos"),
                    o -> type == null || is(o, "typeId", type));
            return Store.page(l, r.num(1, "pageIndex", "pageindex"), r.num(10, "pageSize", "pagesize"));
        });
        on("/liveajax/TopicIsExist", (r, st) -> {
            String id = r.req("topicId", "tpid", "id", "");
            return st.first("topics", o -> is(o, "id", id)) != null;
        });
        on("/health/v1/h5/newcomer/gift/activity/info", (r, st) -> st.site(r).get("newcomerGift"));
        on("/health/v1/h5/newcomer/gift/activity/userState", (r, st) -> {
            JsonObject u = st.mustMe(r);
            return Map.of("received", flag(u, "newcomerGiftReceived"), "isNewUser", st.where("history", o -> is(o, "userId", s(u, "id"))).isEmpty());
        });

        // ---------- topics and live rooms, watch history, follows ----------
        on("/VNLive/GetTopicByVouch", (r, st) -> {
            String zb = demo(r) == 1 ? null : r.opt("zbid", "zbId");
            List<Map<String, Object>> l = new ArrayList<>();
            for (JsonObject t : st.where("topics", o -> flag(o, "vouch") && (zb == null || is(o, "zbId", zb)))) l.add(history(st, t));
            return Store.page(l, r.num(1, "pageindex", "pageIndex"), r.num(10, "pagesize", "pageSize"));
        });
        on("/VNLive/GetTopicViewingHistory", (r, st) -> {
            JsonObject u = st.mustMe(r);
            List<JsonObject> h = st.where("history", o -> is(o, "userId", s(u, "id")));
            h.sort(Comparator.comparingLong((JsonObject o) -> o.get("time").getAsLong()).reversed());
            List<Map<String, Object>> l = new ArrayList<>();
            for (JsonObject o : h) l.add(history(st, topicById(st, s(o, "topicId"))));
            return Store.page(l, r.num(1, "pageindex", "pageIndex"), r.num(10, "pagesize", "pageSize"));
        });
        on("/VNLive/getRecentWatchedLiveRooms", (r, st) -> {
            JsonObject u = st.mustMe(r);
            List<JsonObject> h = st.where("history", o -> is(o, "userId", s(u, "id")));
            h.sort(Comparator.comparingLong((JsonObject o) -> o.get("time").getAsLong()).reversed());
            Map<String, Map<String, Object>> rooms = new LinkedHashMap<>();
            for (JsonObject o : h) {
                JsonObject site = st.first("sites", x -> is(x, "zbId", s(topicById(st, s(o, "topicId")), "zbId")));
                rooms.putIfAbsent(s(site, "zbId"), Map.of("id", s(site, "zbId"), "name", s(site, "name"), "hImgUrl", s(site, "logoImg")));
            }
            return new ArrayList<>(rooms.values());
        });
        on("/VNLive/GetTopicInfoByLiveUrl", (r, st) -> {
            JsonObject t = topicOfLink(st, r.req("url"));
            JsonObject u = st.me(r);
            if (u != null) {   // opening a room counts as watching it
                JsonObject h = new JsonObject();
                h.addProperty("userId", s(u, "id"));
                h.addProperty("topicId", s(t, "id"));
                h.addProperty("time", System.currentTimeMillis());
                st.arr("history").add(h);
            }
            return history(st, t);
        });
        on("/VNLive/CommandRecognize", (r, st) -> history(st, topicOfLink(st, r.req("url"))));
        on("/VNLive/AppMatchLink", (r, st) -> {
            String link = r.req("link");
            Map<String, Object> m = new LinkedHashMap<>();
            Matcher agentM = Pattern.compile("agent(?:Id|UserId|uid)?=(\\d+)").matcher(link);
            if (agentM.find()) {
                JsonObject a = agent(st, agentM.group(1));
                m.put("zbId", s(a, "zbId"));
                m.put("link", link);
                m.put("linkType", "4");
                m.put("ruleType", "1");
                m.put("paramGroup", "agent");
                m.put("paramValue", s(a, "userId"));
                return m;
            }
            JsonObject t = topicOfLink(st, link);
            String zb = r.opt("zbid", "zbId");
            Map<String, Object> attr = history(st, t);
            attr.put("isDifferentZb", zb != null && !zb.equals(s(t, "zbId")) ? "1" : "0");
            m.put("zbId", s(t, "zbId"));
            m.put("link", link);
            // a live page's link opens the page (type 0, rule 1); a passphrase opens the topic card (type 1)
            boolean page = TOPIC_ID.matcher(link).find();
            m.put("linkType", page ? "0" : "1");
            if (page) m.put("ruleType", "1");
            m.put("topicUrl", attr.get("url"));
            m.put("paramGroup", "topic");
            m.put("paramValue", s(t, "id"));
            m.put("linkAttr", attr);
            return m;
        });
        on("/api/topic/get_topic_attr_by_types", (r, st) -> {
            JsonObject t = topicById(st, r.req("topicId"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (String type : csv(r.req("types"))) {
                JsonElement v = t.get(type);
                out.add(Map.of("type", type, "attrVal", v == null || v.isJsonNull() ? "" : v.getAsString()));
            }
            return out;
        });
        on("/api/topic/video_app_config", (r, st) -> {
            JsonObject t = topicById(st, r.req("topicId"));
            return Map.of("topicId", s(t, "id"), "title", s(t, "title"), "status", t.get("status").getAsInt(),
                    "playUrl", st.base + "/files/mini-801.mp4", "cover", s(t, "cover"));
        });
        on("/health/v1/h5/livePage/getCategoryVisibleTpIds", (r, st) -> {
            List<String> out = new ArrayList<>();
            for (String id : csv(r.req("tpIds"))) {
                JsonObject t = st.first("topics", o -> is(o, "id", id));
                if (t != null && flag(t, "visible")) out.add(id);
            }
            return out;
        });
        on("/health/v1/h5/livePage/getShowTpIds", (r, st) -> {
            String agentId = r.opt("agentId");
            JsonArray allowed = agentId == null || "0".equals(agentId) ? null : agent(st, agentId).getAsJsonArray("topicIds");
            List<String> out = new ArrayList<>();
            for (String id : csv(r.req("tpIds")))
                if (allowed == null || allowed.contains(new com.google.gson.JsonPrimitive(id))) out.add(id);
            return out;
        });
        on("/health/v1/h5/livePage/getAgentTp", (r, st) -> {
            JsonObject u = st.me(r);
            String agentId = r.opt("agentId") != null ? r.opt("agentId") : u == null ? null : s(u, "agentId");
            if (agentId == null) throw new Fail("400", "missing parameter: agentId");
            List<Map<String, Object>> out = new ArrayList<>();
            for (JsonElement id : agent(st, agentId).getAsJsonArray("topicIds")) out.add(topic(topicById(st, id.getAsString())));
            return out;
        });
        on("/health/v1/h5/livePage/getMicroPageTp", (r, st) -> {
            String zb = r.req("zbId", "zbid");
            Set<String> ids = csv(r.opt("tpIds"));
            String live = r.opt("liveStatus");
            List<Map<String, Object>> out = new ArrayList<>();
            for (JsonObject t : st.where("topics", o -> is(o, "zbId", zb) && flag(o, "visible")
                    && (ids.isEmpty() || ids.contains(s(o, "id"))) && (live == null || "-1".equals(live) || is(o, "status", live))))
                out.add(topic(t));
            return out.subList(0, Math.min(out.size(), r.num(50, "showNum")));
        });
        on("/liveajax/savefocus", (r, st) -> {
            JsonObject u = st.mustMe(r);
            if (!"focus".equals(r.opt("types"))) {   // the native page-visit report
                JsonObject v = new JsonObject();
                r.p.forEach(v::addProperty);
                st.arr("pageVisits").add(v);
                return st.arr("pageVisits").size();
            }
            String zb = r.req("liveid", "liveId", "zbId");
            st.site(r);
            JsonArray f = st.arr("follows");
            List<JsonObject> mine = st.where(f, o -> is(o, "userId", s(u, "id")) && is(o, "zbId", zb));
            boolean cancel = "1".equals(r.opt("cancleFlag"));
            if (cancel) mine.forEach(f::remove);
            else if (mine.isEmpty()) {
                JsonObject o = new JsonObject();
                o.addProperty("userId", s(u, "id"));
                o.addProperty("zbId", zb);
                f.add(o);
            }
            return Map.of("isFocus", !cancel);
        });
        Handler userInfo = (r, st) -> {
            String id = r.opt("userId");
            JsonObject u = id != null ? st.userById(id) : st.mustMe(r);
            String zb = r.opt("liveId", "zbId", "zbid");
            boolean focus = zb != null && !st.where("follows", o -> is(o, "userId", s(u, "id")) && is(o, "zbId", zb)).isEmpty();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("userId", s(u, "id"));
            m.put("roleId", s(u, "roleId"));
            m.put("isFocus", focus);
            m.put("nickname", s(u, "nickname"));
            m.put("nickName", s(u, "nickname"));
            m.put("headimgurl", s(u, "headimgurl"));
            m.put("headImgUrl", s(u, "headimgurl"));
            m.put("phone", s(u, "phone"));
            return m;
        };
        on("/api/v1/wx/indextemplate/get_user_info", userInfo);
        on("/generic/v1/homepage/personal/getUserLiveFocus", (r, st) -> {
            JsonObject u = st.subject(r);
            return st.where("follows", o -> is(o, "userId", s(u, "id"))).size();
        });

        // ---------- messages, orders, members and levels, coupons, points ----------
        on("/liveajax/getappraisenum", (r, st) -> {
            JsonObject u = st.mustMe(r);
            return st.where("messages", o -> is(o, "userId", s(u, "id")) && is(o, "kind", "appraise") && !flag(o, "read")).size();
        });
        on("/api/UserOrder/GetOrderListCount", (r, st) -> {
            JsonObject u = st.subject(r);
            String zb = r.opt("zbid", "zbId");
            String year = r.opt("dtYear");
            List<JsonObject> l = st.where("orders", o -> is(o, "userId", s(u, "id")) && (zb == null || "75999".equals(r.opt("clientId")) || is(o, "zbId", zb))
                    && (year == null || is(o, "year", year)));
            int unpaid = 0, waiting = 0, delivery = 0;
            for (JsonObject o : l) {
                if (is(o, "state", "unpaid")) unpaid++;
                if (is(o, "state", "waiting")) waiting++;
                if (is(o, "state", "delivery")) delivery++;
            }
            return Map.of("unpaidOrder", unpaid, "waitingOrder", waiting, "deliveryOrder", delivery,
                    "waitPayCount", unpaid, "numberOfOrders", l.size());
        });
        on("/marketing/api/MemberLevel/CheckMemberInfoByIds", (r, st) -> {
            String zb = r.req("zbid", "zbId");
            List<Map<String, Object>> out = new ArrayList<>();
            for (String id : csv(r.req("userIds")))
                out.add(Map.of("userId", id, "isMember", st.first("members", o -> is(o, "userId", id) && is(o, "zbId", zb)) != null));
            return out;
        });
        on("/marketing/api/MemberLevel/GetMemberLevelDetail", (r, st) -> {
            String zb = r.opt("zbid", "zbId");
            JsonObject site = zb != null ? st.site(r) : st.arr("sites").get(0).getAsJsonObject();
            JsonObject u = st.me(r);
            JsonObject m = u == null ? null : st.first("members", o -> is(o, "userId", s(u, "id")) && is(o, "zbId", s(site, "zbId")));
            JsonArray out = new JsonArray();
            for (JsonElement e : site.getAsJsonArray("memberLevels")) {
                JsonObject level = e.getAsJsonObject().deepCopy();
                level.addProperty("", s(level, "level"));   // the app looks the member's basicId up under this key
                if (m != null && level.get("level").equals(m.get("level")))   // the user's progress, on their own level
                    level.addProperty("completeTimes", m.get("watchedSeconds").getAsInt());
                out.add(level);
            }
            return out;
        });
        on("/marketing/api/MemberLevel/GetUserMemberLevelInfo", (r, st) -> {
            JsonObject u = st.subject(r);
            JsonObject m = st.first("members", o -> is(o, "userId", s(u, "id")));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("isMember", m != null);
            if (m != null) {
                JsonObject site = st.first("sites", o -> is(o, "zbId", s(m, "zbId")));
                JsonObject level = null;
                for (JsonElement e : site.getAsJsonArray("memberLevels"))
                    if (e.getAsJsonObject().get("level").getAsInt() == m.get("level").getAsInt()) level = e.getAsJsonObject();
                out.put("basicId", s(m, "level"));
                out.put("levelName", s(level, "levelName"));
                out.put("subTitle", s(level, "description"));
                out.put("memberName", s(m, "memberName"));
                out.put("expirationTime", s(m, "expirationTime"));
                out.put("monetary", m.get("spent").getAsInt());
            }
            return out;
        });
        on("/marketing/api/MemberLevel/getMemberPayRecord", (r, st) -> {
            JsonObject u = st.subject(r);
            String zb = r.req("zbId", "zbid");
            List<JsonObject> l = st.where("payRecords", o -> is(o, "userId", s(u, "id")) && is(o, "zbId", zb));
            return Store.rows("rows", l, r.num(1, "pageNum", "pageIndex"), r.num(10, "pageSize"));
        });
        on("/yxapi/api/v1/coupon/getusercouponbaseinfo", (r, st) -> {
            JsonObject u = st.subject(r);
            String zb = r.opt("zbId", "zbid");
            Set<String> lines = csv(r.opt("lineTypes", "coupons"));
            String state = r.opt("state");
            List<JsonObject> l = st.where("coupons", o -> is(o, "userId", s(u, "id")) && (zb == null || "0".equals(zb) || is(o, "zbId", zb))
                    && (lines.isEmpty() || lines.contains(s(o, "lineType"))) && (state == null || is(o, "state", state)));
            return Map.of("couponNumber", l.size(), "list", l);
        });
        on("/integral/v1/h5/userDetail/getUserIntegralStatistics", (r, st) -> {
            JsonObject u = st.subject(r);
            int total = 0, granted = 0;
            for (JsonObject p : st.where("points", o -> is(o, "userId", s(u, "id")))) {
                total += p.get("amount").getAsInt();
                if (p.get("amount").getAsInt() > 0) granted += p.get("amount").getAsInt();
            }
            return Map.of("integralNum", total, "grantIntegralNum", granted);
        });
        on("/integral/v1/h5/basic/getIntegralBasic", (r, st) -> Map.of("title", s(st.site(r), "integralTitle")));
        on("/integral/v1/h5/activity/getMainIntegralActivityList", (r, st) -> {
            String zb = s(st.site(r), "zbId");
            Set<String> ids = csv(r.opt("idList"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (JsonObject a : st.where("pointsActivities", o -> is(o, "zbId", zb) && flag(o, "open") && (ids.isEmpty() || ids.contains(s(o, "id")))))
                out.add(Map.of("id", s(a, "id"), "title", s(a, "title")));
            return out;
        });
        on("/integral/v1/h5/activity/checkIntegralActivity", (r, st) -> {
            String zb = s(st.site(r), "zbId"), id = r.req("id");
            JsonObject a = st.first("pointsActivities", o -> is(o, "zbId", zb) && is(o, "id", id));
            if (a == null) throw new Fail("404", "unknown points activity: " + id);
            if (!flag(a, "open")) throw new Fail("410", "the points activity has ended");
            return true;
        });

        // ---------- agents, follow info, store ----------
        on("/health/v1/h5/customer/getFollowInfo", (r, st) -> {
            JsonObject u = st.mustMe(r);
            st.site(r);
            String agentId = s(u, "agentId");
            JsonObject ag = st.first("agents", o -> is(o, "userId", s(u, "id")));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("isAgent", ag != null);
            if (agentId != null) {
                JsonObject a = agent(st, agentId);
                m.put("agentId", s(a, "userId"));
                m.put("agentName", s(a, "name"));
                m.put("agentCategoryId", s(a, "categoryId"));
                m.put("followId", s(a, "userId"));
                m.put("followPhone", s(a, "phone"));
                m.put("followStoreId", s(a, "storeId"));
                m.put("followStoreName", s(a, "storeName"));
                m.put("storeAddress", s(a, "storeAddress"));
                m.put("storeInfo", Map.of("title", s(a, "storeName"), "address", s(a, "storeAddress"), "telephone", s(a, "storeTelephone")));
                for (String k : new String[]{"openStoreDirector", "openRegionDirector", "openCompanyDirector"}) m.put(k, flag(a, k));
            }
            return m;
        });
        on("/health/v1/h5/customer/bindAgent", (r, st) -> {
            JsonObject u = st.mustMe(r);
            JsonObject a = agent(st, r.req("followId"));
            if (!is(a, "zbId", s(st.site(r), "zbId"))) throw new Fail("409", "the agent belongs to another room");
            u.addProperty("agentId", s(a, "userId"));
            return true;
        });
        on("/health/v1/h5/agent/scanAppCode", (r, st) -> {
            JsonObject u = st.mustMe(r);
            Matcher m = Pattern.compile("(\\d{4,})").matcher(r.req("path"));
            if (!m.find()) throw new Fail("404", "code not recognised");
            u.addProperty("agentId", s(agent(st, m.group(1)), "userId"));
            return msgSetting(u);
        });
        on("/health/v1/h5/agentCard/getByAgentUserId", (r, st) -> {
            JsonObject a = agent(st, r.req("agentUserId", "userId"));
            return Map.of("name", s(a, "name"), "avatar", s(a, "avatar"), "phone", s(a, "phone"), "wechatId", s(a, "wechatId"), "qrCodeUrl", s(a, "qrCodeUrl"));
        });
        on("/home/api/Generalize/SalesManByCenter", (r, st) -> {
            JsonObject u = st.subject(r);
            return Map.of("isSalesman", flag(u, "isSalesman"), "income", 0, "userId", s(u, "id"));
        });
        on("/marketing/wx/v1/public/private_domain/drainage/detail", (r, st) -> st.site(r).get("privateDomain"));
        on("/liveajax/CheckPhoneAuthSceneNonLive", (r, st) -> {
            JsonObject u = st.mustMe(r);
            if (s(u, "phone") == null || s(u, "phone").isEmpty()) throw new Fail("1003", "phone not verified");
            return Map.of("phone", s(u, "phone"));
        });
        on("/generic/v1/homepage/personal/getConfig", (r, st) -> {   // "settings" travels as a JSON string
            JsonObject c = st.site(r).getAsJsonObject("personalConfig").deepCopy();
            c.addProperty("settings", c.remove("settings").toString());
            return c;
        });
        on("/health/v1/client/afterSalePhone/getPhoneByIp", (r, st) -> st.site(r).getAsJsonArray("afterSalePhones").get(0));
        on("/health/v1/client/afterSalePhone/page", (r, st) -> {
            String prov = r.opt("provinceCode"), city = r.opt("cityCode"), key = r.opt("searchKey");
            List<JsonObject> l = st.where(st.site(r).getAsJsonArray("afterSalePhones"), o -> (prov == null || is(o, "provinceCode", prov))
                    && (city == null || is(o, "cityCode", city)) && (key == null || o.toString().contains(key)));
            return Store.rows("rows", l, r.num(1, "pageIndex"), r.num(10, "pageSize"));
        });
        on("/shop/v3/H5/shop/product/getStoreSetting", (r, st) -> Map.of("storeIsProtected", flag(st.site(r), "storeIsProtected")));
        on("/shop/v3/H5/shop/product/getMainPageProductIds", (r, st) -> {
            String zb = s(st.site(r), "zbId");
            Set<String> ids = csv(r.opt("proIds"));
            String store = r.opt("storeId");
            JsonObject a = store == null ? null : st.first("agents", o -> is(o, "storeId", store));
            List<String> out = new ArrayList<>();
            for (JsonObject p : st.where("products", o -> is(o, "zbId", zb) && flag(o, "onSale") && (ids.isEmpty() || ids.contains(s(o, "id")))))
                if (a == null || a.getAsJsonArray("productIds").contains(p.get("id"))) out.add(s(p, "id"));
            return out;
        });
        on("/api/v2/product/getproductlistbyindex", (r, st) -> {
            String zb = s(st.site(r), "zbId");
            Set<String> ids = csv(r.opt("ProductIdStr")), types = csv(r.opt("ProductTypesStr"));
            String cat = r.opt("categoryId");
            List<JsonObject> l = st.where("products", o -> is(o, "zbId", zb) && flag(o, "onSale") && (ids.isEmpty() || ids.contains(s(o, "id")))
                    && (types.isEmpty() || types.contains(s(o, "type"))) && (cat == null || is(o, "categoryId", cat)));
            if ("addtime".equalsIgnoreCase(r.opt("Sort"))) {
                l.sort(Comparator.comparingInt(o -> o.get("addtime").getAsInt()));
                if (!"asc".equalsIgnoreCase(r.opt("Orderby"))) java.util.Collections.reverse(l);
            }
            return Store.page(l, r.num(1, "pageindex", "pageIndex"), r.num(50, "pagesize", "pageSize"));
        });

        // ---------- messages settings ----------
        on("/v1/app-msg-setting/view", (r, st) -> msgSetting(st.mustMe(r)));
        on("/v1/app-msg-setting/save", (r, st) -> {
            JsonObject u = st.mustMe(r);
            JsonObject m = (JsonObject) msgSetting(u);
            if (r.body.has("liveStreamAlertEnable")) m.add("liveStreamAlertEnable", r.body.get("liveStreamAlertEnable"));
            if (r.body.has("liveSubscribe")) m.add("liveSubscribe", r.body.get("liveSubscribe"));
            if (r.body.has("appid")) m.add("appid", r.body.get("appid"));
            return m;
        });

        // ---------- JuDianTong ----------
        on("/health/v1/h5/jdt/user/hasInviteRelation", (r, st) -> s(st.mustMe(r), "jdtInvite") != null);
        on("/health/v1/h5/jdt/user/join", (r, st) -> {
            JsonObject u = st.mustMe(r);
            String code = r.req("inviteCode");
            if (!st.db.getAsJsonObject("jdt").getAsJsonArray("inviteCodes").contains(new com.google.gson.JsonPrimitive(code)))
                throw new Fail("404", "unknown invite code: " + code);
            u.addProperty("jdtInvite", code);
            return Map.of("success", true);
        });
        on("/health/v1/h5/jdt/shopLink", (r, st) -> st.db.getAsJsonObject("jdt").get("shopLink"));
        on("/health/v1/h5/jdt/project/category/list", (r, st) -> st.db.getAsJsonObject("jdt").get("categories"));
        on("/health/v1/h5/jdt/getCommonAreaList", (r, st) -> st.db.getAsJsonObject("jdt").get("areas"));
        on("/health/v1/h5/jdt/project/pageList", (r, st) -> {
            JsonObject jdt = st.db.getAsJsonObject("jdt");
            int cat = r.num(-100, "categoryId"), prov = r.num(-100, "provinceCode");
            List<Map<String, Object>> l = new ArrayList<>();
            for (JsonObject p : st.where(jdt.getAsJsonArray("projects"), o -> (cat == -100 || o.get("categoryId").getAsInt() == cat)
                    && (prov == -100 || o.get("provinceCode").getAsInt() == prov))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", s(p, "id"));
                m.put("name", s(p, "name"));
                m.put("desc", s(p, "desc"));
                for (JsonElement c : jdt.getAsJsonArray("categories"))
                    if (c.getAsJsonObject().get("id").getAsInt() == p.get("categoryId").getAsInt()) m.put("categoryName", s(c.getAsJsonObject(), "name"));
                m.put("coverImgList", p.get("coverImgList"));
                m.put("tagList", p.get("tagList"));
                m.put("detailRedirectUrl", st.base + "/jdt/project/" + s(p, "id"));
                l.add(m);
            }
            return Store.rows("records", l, r.num(1, "pageIndex"), r.num(20, "pageSize"));
        });
        on("/health/v1/h5/jdt/user/businessManagerInfo", (r, st) -> {
            JsonObject u = st.mustMe(r);
            return u.has("businessManager") ? u.get("businessManager") : Map.of("status", "0", "auditRemark", "", "jumpUrl", st.base + "/jdt/manager/apply");
        });

        // ---------- short dramas ----------
        on("/djx/dramas", (r, st) -> st.arr("dramas"));
        on("/health/v1/h5/drama/sign", (r, st) -> {
            JsonObject d = st.app().getAsJsonObject("drama");
            return Map.of("adversEpisodes", d.get("adversEpisodes").getAsInt(), "watchReportTime", d.get("watchReportTime").getAsLong());
        });
        on("/health/v1/h5/drama/integralConfig", (r, st) -> st.app().getAsJsonObject("drama").get("integral"));
        on("/health/v1/h5/drama/record/report", (r, st) -> {
            JsonObject u = st.mustMe(r);
            JsonObject rec = r.body.deepCopy();
            rec.addProperty("userId", s(u, "id"));
            rec.addProperty("time", System.currentTimeMillis());
            st.arr("dramaRecords").add(rec);
            return true;
        });
        on("/health/v1/h5/drama/unlock/report", (r, st) -> {
            JsonObject u = st.mustMe(r);
            String id = r.req("dramaId");
            JsonObject un = st.first("unlocks", o -> is(o, "userId", s(u, "id")) && is(o, "dramaId", id));
            if (un == null) {
                un = new JsonObject();
                un.addProperty("userId", s(u, "id"));
                un.addProperty("dramaId", id);
                un.addProperty("dramaTitle", r.opt("dramaTitle"));
                un.addProperty("dramaCover", r.opt("dramaCover"));
                st.arr("unlocks").add(un);
            }
            JsonArray eps = arr(un, "episodes");
            if (r.body.has("lockedList") && r.body.get("lockedList").isJsonArray())
                for (JsonElement e : r.body.getAsJsonArray("lockedList")) if (!eps.contains(e)) eps.add(e);
            return eps.size();
        });
        on("/health/v1/h5/drama/unlock/page", (r, st) -> {
            JsonObject u = st.mustMe(r);
            return Store.rows("rows", dramaRows(st.where("unlocks", o -> is(o, "userId", s(u, "id")))), r.num(1, "pageIndex", "pageNum"), r.num(10, "pageSize"));
        });
        on("/health/v1/h5/drama/favorites/page", (r, st) -> {
            JsonObject u = st.mustMe(r);
            return Store.rows("rows", dramaRows(st.where("favorites", o -> is(o, "userId", s(u, "id")))), r.num(1, "pageIndex", "pageNum"), r.num(10, "pageSize"));
        });
        on("/health/v1/h5/drama/favorites", (r, st) -> {
            JsonObject u = st.mustMe(r);
            String id = r.req("dramaId");
            JsonArray fav = st.arr("favorites");
            List<JsonObject> mine = st.where(fav, o -> is(o, "userId", s(u, "id")) && is(o, "dramaId", id));
            boolean add = !"0".equals(r.opt("operate")) && !"cancel".equals(r.opt("operate"));
            if (!add) mine.forEach(fav::remove);
            else if (mine.isEmpty()) {
                JsonObject o = new JsonObject();
                o.addProperty("userId", s(u, "id"));
                o.addProperty("dramaId", id);
                o.addProperty("dramaTitle", r.opt("dramaTitle"));
                o.addProperty("dramaCover", r.opt("dramaCover"));
                fav.add(o);
            }
            return add;
        });
        on("/health/v1/h5/drama/favorites/dramaIds", (r, st) -> {
            JsonObject u = st.mustMe(r);
            List<Long> ids = new ArrayList<>();
            for (JsonObject o : st.where("favorites", x -> is(x, "userId", s(u, "id")))) ids.add(Long.parseLong(s(o, "dramaId")));
            return ids;
        });

        // ---------- versions and patches ----------
        on("/upgrade_version", (r, st) -> {
            String cur = r.req("curVersion");
            JsonObject latest = null;
            for (JsonElement e : st.arr("versions"))
                if (latest == null || cmpVersion(s(e.getAsJsonObject(), "version"), s(latest, "version")) > 0) latest = e.getAsJsonObject();
            boolean newer = latest != null && cmpVersion(s(latest, "version"), cur) > 0;
            Map<String, Object> d = new LinkedHashMap<>();
            if (latest != null) {
                d.put("version", s(latest, "version"));
                d.put("renewContent", s(latest, "renewContent"));
                d.put("renewAddress", st.base + "/files/" + s(latest, "file"));
                d.put("updateReminder", latest.get("updateReminder").getAsInt());
                d.put("auditVersion", flag(latest, "auditVersion"));
            }
            return Map.of("upgradeStatus", newer ? 1 : 0, "detail", d);
        });
        on("/hotfix_open/version_check", (r, st) -> {
            String base = r.req("baseVersion"), pkg = r.opt("packageName");
            JsonObject best = null;
            for (JsonObject p : st.where("patches", o -> is(o, "baseVersion", base) && (is(o, "packageName", "*") || is(o, "packageName", pkg))))
                if (best == null || s(p, "patchVersion").compareTo(s(best, "patchVersion")) > 0) best = p;
            if (best == null) return null;
            return Map.of("baseVersion", base, "patchVersion", s(best, "patchVersion"), "patchFileUrl", st.base + "/files/" + s(best, "file"));
        });

        // The bundled feed/video ad SDK's ad request (cj.mobile.talnobex.RequestBuilder2): no ad is
        // served, the answer names the request and slot it was for.
        on("/openadsdk/ad/request", (r, st) ->
                Map.of("requestId", r.req("requestId"), "slotId", r.req("slotId"), "ads", List.of()));
    }

    /** GET /files/{name}: a stored file, whole or a byte range (Range: bytes=a-b, a-, -n). */
    static void download(HttpExchange ex, Store st, String name) throws IOException {
        JsonObject f;
        synchronized (st) {
            f = st.first("files", o -> is(o, "name", name));
        }
        if (f == null) {
            StubServer.send(ex, 404, "text/plain", ("no such file: " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] all = s(f, "text").getBytes(StandardCharsets.UTF_8);
        String type = s(f, "type") == null ? "application/octet-stream" : s(f, "type");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(Arrays.hashCode(all)) + "\"");
        // If-Range and If-None-Match are never read. A Range is served whatever validator the
        // client sends, and a matching ETag never produces 304, unlike HTTP servers that evaluate
        // those conditions.
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range.trim());
        // A multi-range value such as bytes=0-1,5-6 fails this single-range pattern. It gets the
        // whole file with 200 rather than a multipart/byteranges answer, which HTTP allows as
        // ignoring the Range header.
        if (m == null || !m.matches() || (m.group(1).isEmpty() && m.group(2).isEmpty())) {
            if ("HEAD".equals(ex.getRequestMethod())) {
                ex.getResponseHeaders().set("Content-Length", String.valueOf(all.length));
                ex.sendResponseHeaders(200, -1);
                return;
            }
            StubServer.send(ex, 200, type, all);
            return;
        }
        long from, to;
        if (m.group(1).isEmpty()) {
            from = Math.max(0, all.length - Long.parseLong(m.group(2)));
            to = all.length - 1;
        } else {
            from = Long.parseLong(m.group(1));
            to = m.group(2).isEmpty() ? all.length - 1 : Math.min(all.length - 1, Long.parseLong(m.group(2)));
        }
        // A reversed range such as bytes=5-2 ends here with 416. HTTP counts that range as invalid
        // syntax, which servers answer by ignoring the Range header and sending the whole file
        // with 200.
        if (from >= all.length || from > to) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + all.length);
            StubServer.send(ex, 416, "text/plain", new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + all.length);
        StubServer.send(ex, 206, type, Arrays.copyOfRange(all, (int) from, (int) to + 1));
    }
}
