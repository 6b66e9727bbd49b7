// Stand-in for the Pangle short-drama SDK (com.bytedance.sdk.djx), which no registry serves. A small
// working replacement written from the app's calls: start succeeds once init was called; the drama
// catalogue is read from the content server (under -Dapp.backend, the stand-in backend's /djx/dramas);
// the service keeps each drama's unlocked episodes in memory and answers their lock statuses; the
// factory builds plain list pages (DJXPageFragment) that report plays, page changes and unlocks.
package com.bytedance.sdk.djx;

import android.content.Context;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXEpisodeStatus;
import com.bytedance.sdk.djx.model.DJXError;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import org.json.JSONArray;
import org.json.JSONObject;

public final class DJXSdk {
    private static DJXSdkConfig config;
    private static String settingFile;
    private static boolean started;
    private static boolean loggedIn;
    static final Map<Long, DJXDrama> DRAMAS = new HashMap<>();
    static final Map<Long, TreeSet<Integer>> UNLOCKED = new HashMap<>();
    private static final IDJXService SERVICE = new Service();
    private static final IDJXWidgetFactory FACTORY = new Factory();

    private DJXSdk() {}

    public interface StartListener {
        void onStartComplete(boolean isSuccess, String message, DJXError error);
    }

    public static void init(Context context, String settingFileName, DJXSdkConfig sdkConfig) {
        settingFile = settingFileName;
        config = sdkConfig;
    }

    public static void start(StartListener listener) {
        started = config != null;
        if (listener == null) return;
        if (started) listener.onStartComplete(true, "ok", null);
        else listener.onStartComplete(false, "sdk not initialized", new DJXError(DJXError.CODE_NOT_READY, "sdk not initialized"));
    }

    public static boolean isStartSuccess() { return started; }

    public static IDJXService service() { return SERVICE; }

    public static IDJXWidgetFactory factory() { return FACTORY; }

    /** Reads the catalogue from the content server (blocking; call off the main thread). */
    static List<DJXDrama> loadDramas() throws Exception {
        // The catalogue comes from the URL in the app.backend system property plus /djx/dramas,
        // with a placeholder host when the property is unset. The real SDK serves dramas from its
        // own content service. The list is fetched again each time a page's view is created.
        String base = System.getProperty("app.backend", "https://djx.example");
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/djx/dramas").openConnection();
        try (InputStream in = c.getInputStream()) {
            java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
            JSONObject o = new JSONObject(b.toString("UTF-8"));
            JSONArray a = o.optJSONArray("dataObj") != null ? o.optJSONArray("dataObj") : o.getJSONArray("data");
            List<DJXDrama> list = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) {
                JSONObject d = a.getJSONObject(i);
                DJXDrama drama = new DJXDrama();
                drama.id = d.optLong("dramaId");
                drama.title = d.optString("dramaTitle");
                drama.desc = d.optString("dramaDesc");
                drama.coverImage = d.optString("dramaCover");
                drama.total = d.optInt("total");
                drama.freeSet = d.optInt("freeSet");
                list.add(drama);
            }
            synchronized (DRAMAS) { for (DJXDrama d : list) DRAMAS.put(d.id, d); }
            return list;
        } finally {
            c.disconnect();
        }
    }

    static DJXDrama drama(long id) {
        synchronized (DRAMAS) { return DRAMAS.get(id); }
    }

    static boolean isLocked(DJXDrama d, int index) {
        TreeSet<Integer> u = UNLOCKED.get(d.id);
        return index > d.freeSet && (u == null || !u.contains(index));
    }

    /** Unlocks the next count locked episodes of the drama from episode index on. */
    static void unlock(DJXDrama d, int index, int count) {
        TreeSet<Integer> u = UNLOCKED.get(d.id);
        if (u == null) UNLOCKED.put(d.id, u = new TreeSet<>());
        for (int i = index; i <= d.total && count > 0; i++) if (isLocked(d, i)) { u.add(i); count--; }
    }

    private static final class Service implements IDJXService {
        @Override
        public void getEpisodesStatus(long dramaId, int freeSet, IDJXCallback<List<DJXEpisodeStatus>> callback) {
            DJXDrama d = drama(dramaId);
            if (callback == null) return;
            if (d == null) { callback.onError(new DJXError(404, "unknown drama " + dramaId)); return; }
            List<DJXEpisodeStatus> l = new ArrayList<>();
            for (int i = 1; i <= d.total; i++) l.add(new DJXEpisodeStatus(i, isLocked(d, i)));
            callback.onSuccess(l, new com.bytedance.sdk.djx.model.DJXOthers());
        }

        @Override
        public void login(String signedParams, IDJXCallback<Boolean> callback) {
            loggedIn = signedParams != null && !signedParams.isEmpty();
            if (callback == null) return;
            if (loggedIn) callback.onSuccess(true, new com.bytedance.sdk.djx.model.DJXOthers());
            else callback.onError(new DJXError(401, "no signed params"));
        }

        @Override
        public void logout() { loggedIn = false; }

        @Override
        public boolean isLogin() { return loggedIn; }
    }

    private static final class Factory implements IDJXWidgetFactory {
        @Override
        public IDJXWidget createDramaHome(com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener listener, com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener unlockListener) {
            return DJXPageFragment.widget(DJXPageFragment.HOME, 0, listener, null, unlockListener);
        }

        @Override
        public IDJXWidget createDraw(com.bytedance.sdk.djx.interfaces.listener.IDJXDrawListener listener, com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener unlockListener) {
            return DJXPageFragment.widget(DJXPageFragment.DRAW, 0, null, listener, unlockListener);
        }

        @Override
        public IDJXWidget createDramaDetail(long dramaId, int fromType, com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener listener, com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener unlockListener) {
            return DJXPageFragment.widget(DJXPageFragment.DETAIL, dramaId, listener, null, unlockListener);
        }
    }
}
