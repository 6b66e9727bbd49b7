/*
 * Plain public fields filled from a JSON ad response, with nested static classes for the ad, its
 * trackers and its media. An AdContent holds the display text, landing and deep link targets, the
 * media and the URL lists for its events.
 */
package com.torrotra.sdk.ling.rmb.entity;

import java.util.List;

/**
 * An ad response: a code (200 = an ad) and the ad. The interstitial reads the ad as data, the
 * splash and native ads as content; JsonParser2 fills both.
 */
public class AdResponse {
    public int code;
    public String msg;
    public AdContent data;
    public AdContent content;

    /** One tracker list: type 1 exposure, 2 click, ... and its URLs. */
    public static class AdField {
        public int type;
        public List<String> urls;
    }

    public static class AdMaterial {
        public String videoUrl;
        public String coverUrl;
        public int duration;
    }

    /**
     * Adds a separate url field to the inherited videoUrl, coverUrl and duration.
     */
    public static class VideoInfo extends AdMaterial {
        public String url;
    }

    /**
     * No field has an initializer, so any field the parser does not set stays 0 or null.
     */
    public static class AdContent {
        public int adId;
        public String adKey;
        public String title;
        public String desc;
        public int price;
        public int slot;
        public String sourceId;
        public String pageId;
        public int adType;
        public int adStyle;
        public int renderType;
        public int creativeType;
        public int materialType;
        public int interactionType;
        public int interactionStyle;
        public int clickType;
        public int callbackClickType;
        public int richPrecision;
        public int shakeDisabled;
        public int shakeRestricted;
        public int skipTime;
        public int closeTime;
        public int closeAfterClick;
        public String landingUrl;
        public String landingParam;
        public String deepLink;
        public String deepLinkUrl;
        public String fallbackUrl;
        public String downloadUrl;
        public String appDownloadUrl;
        public String webUrl;
        public String html;
        public VideoInfo video;
        public List<String> imageUrls;
        /**
         * Grouped by AdField.type, each entry listing the URLs for that event.
         */
        public List<AdField> trackers;
        public List<String> lossUrls;
        public List<String> winUrls;
        public List<String> reportUrls;
        public List<String> extraData;
        public List<String> endcardUrls;
        public List<String> wakeUrls;
    }
}
