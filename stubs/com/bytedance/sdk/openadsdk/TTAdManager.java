// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which no registry serves. It is an
// ad service, not rebuilt here: it never becomes ready and loads no ad, reporting an error so the
// app's no-ad path runs.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) { return new NoAdNative(); }

    /** No permissions are asked for: there is no ad service. */
    public void requestPermissionIfNecessary(Context context) {}

    private static final class NoAdNative implements TTAdNative {
        @Override
        public void loadFeedAd(AdSlot adSlot, FeedAdListener listener) {
            if (listener != null) listener.onError(TTAdSdk.ERROR_NO_SERVICE, "no ad");
        }
    }
}
