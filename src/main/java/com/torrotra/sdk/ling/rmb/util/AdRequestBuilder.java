/*
 * Fills an AdRequestInfo for one request from the slot, the ad type, the wanted size, the build's
 * OS version, brand and model, and the current time. Values that need an activity are read only
 * when one is given.
 */
package com.torrotra.sdk.ling.rmb.util;

import android.app.Activity;
import android.os.Build;

import com.torrotra.sdk.ling.rmb.entity.AdRequestInfo;

/** Builds an ad request for a slot: ad type (2 native, 3 splash, 4 interstitial), size, device. */
public class AdRequestBuilder {
    public AdRequestInfo build(Activity activity, String slotId, int adType, int width, int height) {
        AdRequestInfo info = new AdRequestInfo();
        info.slotId = slotId;
        info.adType = adType;
        info.width = width;
        info.height = height;
        info.osVersion = Build.VERSION.RELEASE;
        info.brand = Build.BRAND;
        info.model = Build.MODEL;
        info.timestamp = System.currentTimeMillis();
        // With a null activity, the package name, app version, screen size and OAID keep their
        // default values.
        if (activity != null) {
            info.packageName = activity.getPackageName();
            info.appVersion = RichUtils.getVersionCode(activity);
            info.screenWidth = RichUtils.getWindowWidth(activity);
            info.screenHeight = RichUtils.getWindowHeight(activity);
            info.oaid = RichUtils.getOaid(activity);
        }
        // Taken from AdEventReporter's shared field, which is an empty string until it is set.
        info.userAgent = AdEventReporter.userAgent;
        return info;
    }
}
