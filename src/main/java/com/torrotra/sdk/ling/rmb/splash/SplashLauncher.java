/*
 * Entry point whose constructor creates the SplashAd, sets the listener and starts the request.
 * isAdReady and reportShowState then read the content loaded into that ad.
 */
package com.torrotra.sdk.ling.rmb.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.torrotra.sdk.ling.rmb.util.AdValidator;

/**
 * 开屏广告入口
 */
public final class SplashLauncher {
    public SplashAd splashAd;

    public SplashLauncher(Activity activity, ViewGroup container, SplashListener listener, String placementId, String slotId) {
        // A null activity or placement leaves splashAd null, so isAdReady returns false and
        // reportShowState does nothing.
        if (activity == null || placementId == null) {
            return;
        }
        splashAd = new SplashAd(activity, placementId, slotId);
        splashAd.setListener2(listener);
        splashAd.show(container);
    }

    public final boolean isAdReady() {
        if (splashAd == null) {
            return false;
        }
        try {
            if (splashAd.lastActivity != null) {
                // Ready means content is loaded and its key passes AdValidator; validation
                // exceptions count as not ready.
                return AdValidator.isValid(splashAd.lastActivity.adKey);
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    public final void reportShowState(Boolean shown) {
        // Only when shown is false is the ad key cached under the placement's cacheKey.
        if (splashAd == null || splashAd.lastActivity == null || shown) {
            return;
        }
        String auth = splashAd.lastActivity.adKey;
        AdValidator.cache(auth, splashAd.cacheKey);
    }
}
