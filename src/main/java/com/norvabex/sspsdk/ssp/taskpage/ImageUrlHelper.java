package com.norvabex.sspsdk.ssp.taskpage;

/** Asks the image CDN for a resized copy (w x h) of a remote image; local paths stay as they are. */
public final class ImageUrlHelper {
    public static String resize(String url, int width, int height) {
        if (url == null || !url.startsWith("http")) return url;
        return url + (url.contains("?") ? "&" : "?") + "w=" + width + "&h=" + height;
    }
}
