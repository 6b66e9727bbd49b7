/*
 * Fills and sends an ad's tracker URLs and opens its links on click, for splash, native express
 * and interstitial ads. Each report method passes its down and up points, size and times to send,
 * which replaces the macros through fill and hands every non-empty URL to HttpClient.get with no
 * callback, so answers are dropped. The click handlers try one link and fall back to a second when
 * open reports no app took the first. The static fields are shared by the whole process.
 */
package com.torrotra.sdk.ling.rmb.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.torrotra.sdk.ling.rmb.entity.AdResponse;
import com.torrotra.sdk.ling.rmb.helper.AdLogger;
import com.torrotra.sdk.ling.rmb.http.HttpClient;

import java.util.List;

/**
 * Sends the trackers of an ad (their macros filled with the click points, size and times) and
 * opens the ad's links on click. Also holds the ad endpoints and the device's OAID and user
 * agent once known.
 */
public final class AdEventReporter {
    /**
     * Endpoints and device values stay empty strings until something assigns them.
     */
    public static String adRequestUrl = "";
    public static String nativeAdUrl = "";
    public static String splashUrl = "";
    public static String oaid = "";
    public static String userAgent = "";

    public static void init() {
        // Does nothing until RichMobSdk.application is set, so calling it before the SDK has its
        // application is harmless but reads nothing.
        if (RichMobSdk.application != null) {
            RichUtils.getOaid(RichMobSdk.application);
            RichUtils.getUserAgent(RichMobSdk.application);
        }
    }

    public static void reportUrls(List<String> urls) {
        // A null list is ignored, and empty entries are skipped. The URLs are sent as they are,
        // with no macros filled.
        if (urls == null) return;
        for (String url : urls) {
            if (!TextUtils.isEmpty(url)) HttpClient.get(url, null);
        }
    }

    static String fill(String url, float downX, float downY, float upX, float upY, float w, float h, long downTime, long upTime) {
        // Coordinates and size are cut to ints, and every occurrence of each macro is replaced.
        // For example, "x=__DOWN_X__&y=__DOWN_Y__" with downX 12.7 and downY 40.2 becomes
        // "x=12&y=40". __TS__ takes the time of filling, so each URL in a list gets its own time.
        return url.replace("__DOWN_X__", String.valueOf((int) downX)).replace("__DOWN_Y__", String.valueOf((int) downY))
                .replace("__UP_X__", String.valueOf((int) upX)).replace("__UP_Y__", String.valueOf((int) upY))
                .replace("__WIDTH__", String.valueOf((int) w)).replace("__HEIGHT__", String.valueOf((int) h))
                .replace("__DOWN_TIME__", String.valueOf(downTime)).replace("__UP_TIME__", String.valueOf(upTime))
                .replace("__TS__", String.valueOf(System.currentTimeMillis()));
    }

    static void send(List<String> urls, float downX, float downY, float upX, float upY, float w, float h, long downTime, long upTime) {
        // A null list sends nothing, and a null entry is skipped by the isEmpty check before fill
        // is called.
        if (urls == null) return;
        for (String url : urls) {
            if (!TextUtils.isEmpty(url)) HttpClient.get(fill(url, downX, downY, upX, upY, w, h, downTime, upTime), null);
        }
    }

    public static void reportEvent(int eventType, List<String> urls, float downX, float downY, float downRawX, float downRawY,
                                   float upX, float upY, float upRawX, float upRawY, float width, float height,
                                   long downTime, long upTime, boolean userClick, int id, String slotId) {
        // Logs the event type and slot, then fills the trackers with the view-relative down and up
        // points.
        AdLogger.logRaw("event " + eventType + " slot " + slotId);
        send(urls, downX, downY, upX, upY, width, height, downTime, upTime);
    }

    /** Click trackers of a splash ad. */
    public static void reportClick(List<String> urls, float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4,
                                   float width, float height, long downTime, long upTime, boolean userClick, int adId,
                                   float m1, float m2, float m3, float m4, float m5, float m6, float m7, float m8, float m9,
                                   float m10, float m11, int clickType, String slotId, AdResponse.AdContent content) {
        // x1, y1 and x3, y3 are the view-relative down and up points that SplashView records.
        send(urls, x1, y1, x3, y3, width, height, downTime, upTime);
    }

    /** Click trackers of a native express ad. */
    public static void reportClick(List<String> urls, float downX, float downY, float upX, float upY, float reDownX, float reDownY,
                                   float reUpX, float reUpY, int width, int height, long downTime, long upTime, boolean userClick,
                                   int slot, int ranX, int ranY, int baseScale, float displayLux, float displayLuy, float displayRdx,
                                   float displayRdy, float btnLux, float btnLuy, float btnRdx, float btnRdy, int precision,
                                   String appKey, AdResponse.AdContent content) {
        // The macros take the view-relative down and up points and the view's size.
        send(urls, downX, downY, upX, upY, width, height, downTime, upTime);
    }

    /** Click trackers of an interstitial. */
    public static void reportClickUrls(List<String> urls, float downX, float downY, float downRawX, float downRawY, float upX,
                                       float upY, float upRawX, float upRawY, int width, int height, long downTime, long upTime,
                                       boolean userClick, int price, int interactionType, float accelX, float accelY, float accelZ,
                                       float turnX, float turnY, float turnZ, long turnTime, float slideDistance,
                                       long slideDuration, int slideDirection, int materialType, String reqId,
                                       AdResponse.AdContent content) {
        // The trackers are filled with the view-relative down and up points, the size and the
        // times.
        send(urls, downX, downY, upX, upY, width, height, downTime, upTime);
    }

    /** Opens the ad on click: its deep link when an app takes it, else its landing link. */
    public static void handleClick(String name, String deepLink, String link, Activity activity, int adType,
                                   float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4,
                                   float width, float height, long downTime, long upTime,
                                   List<String> l1, List<String> l2, List<String> l3, List<String> l4, List<String> l5,
                                   List<String> l6, List<String> l7, List<String> l8, List<String> l9, List<String> l10,
                                   boolean userClick, int id, boolean clicked, String slotId, AdResponse.AdContent content) {
        // Without an activity nothing is opened.
        if (activity == null) return;
        // The deep link is tried first, and the landing link is tried only when the deep link is
        // empty or no app takes it.
        if (!open(activity, deepLink)) open(activity, link);
    }

    /** Opens a native ad's link, with its fallback link when no app takes it. */
    public static void reportDeepLink(String sourceId, String fallback, String link, Activity activity, int adType,
                                      float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4,
                                      int width, int height, long downTime, long upTime,
                                      List<String> l1, List<String> l2, List<String> l3, List<String> l4, List<String> l5,
                                      List<String> l6, List<String> l7, List<String> l8, List<String> l9, List<String> l10,
                                      boolean userClick, int slot, boolean clicked, String appKey, AdResponse.AdContent content) {
        // Without an activity nothing is opened.
        if (activity == null) return;
        // Here link is tried first and fallback only if it fails, the reverse of handleClick's
        // order of arguments.
        if (!open(activity, link)) open(activity, fallback);
    }

    /**
     * Returns true only when an activity was started for the URL, and false for an empty or null
     * URL.
     */
    static boolean open(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) return false;
        try {
            // startActivity throws when no app handles the VIEW intent, so the exception doubles
            // as the "no app" answer.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
