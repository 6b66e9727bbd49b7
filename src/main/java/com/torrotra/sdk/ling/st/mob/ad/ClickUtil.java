/*
 * Puts click coordinates, ad size, play time, track type and timestamp into a tracker URL's
 * placeholders.
 */
package com.torrotra.sdk.ling.st.mob.ad;

/** Fills the macros of a tracker URL. */
public final class ClickUtil {
    public static String fillMacros(String url, int width, int height, int downX, int downY, int upX, int upY,
                                    long playTime, int trackType, long timestamp) {
        // Each placeholder is replaced literally at every occurrence: with width 320, __WIDTH__
        // becomes 320. Placeholders absent from the URL change nothing. A null url throws.
        return url.replace("__WIDTH__", String.valueOf(width)).replace("__HEIGHT__", String.valueOf(height))
                .replace("__DOWN_X__", String.valueOf(downX)).replace("__DOWN_Y__", String.valueOf(downY))
                .replace("__UP_X__", String.valueOf(upX)).replace("__UP_Y__", String.valueOf(upY))
                .replace("__PLAY_TIME__", String.valueOf(playTime)).replace("__TRACK_TYPE__", String.valueOf(trackType))
                .replace("__TS__", String.valueOf(timestamp));
    }
}
