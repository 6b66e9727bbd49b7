/*
 * Configuration object holding an app id, app name, a CustomController, channel, user tags, a
 * debug flag and a map of extra values, usually assembled through the nested Builder. The
 * builder's constructor takes the id, name and controller. Chained setters fill the optional
 * values, and build hands the builder to the config constructor, which copies each field. The
 * strings, controller and user-tag map are shared by reference with the builder. Extra entries are
 * copied into the config's own map.
 */
package com.talnobex.insightvision.openadsdk.api;

import cj.mobile.talnobex.CustomController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FanTiAppConfig {
    public static final String TAG = "FanTiAppConfig";
    public String appId;
    public String appName;
    public CustomController customControl;
    public String channel;
    public Map<String, List<String>> userTag;
    public boolean debugMode = false;
    public final Map<String, Object> extraMap = new HashMap<>();

    /**
     * Leaves every reference field null, debugMode false and extraMap empty.
     */
    public FanTiAppConfig() {
    }

    public FanTiAppConfig(Builder builder) {
        this.debugMode = builder.mDebugMode;
        this.channel = builder.mChannel;
        this.appId = builder.mAppId;
        this.appName = builder.mAppName;
        this.customControl = builder.mCustomControl;
        this.userTag = builder.userTag;
        // Entries are copied, so later changes to the builder's map don't reach this config; a
        // null map from setExtraMap(null) is skipped instead of throwing.
        if (builder.mExtraMap != null && !builder.mExtraMap.isEmpty()) {
            extraMap.putAll(builder.mExtraMap);
        }
    }

    public static String getTag() {
        return TAG;
    }

    public Object getExtra(String key) {
        if (!extraMap.isEmpty()) {
            if (extraMap.containsKey(key)) {
                return extraMap.get(key);
            }
        }
        // Returns "" rather than null for a missing key or an empty map, so a missing key looks
        // like one stored as ""; a key mapped to null still yields null.
        return "";
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public CustomController getCustomControl() {
        return customControl;
    }

    public Map<String, List<String>> getUserTag() {
        return userTag;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public static class Builder implements INotConfused {
        public boolean mDebugMode = false;
        public String mChannel;
        public final CustomController mCustomControl;
        public Map<String, Object> mExtraMap = new HashMap<>();
        public String mAppId;
        public String mAppName;
        public Map<String, List<String>> userTag;

        public Builder(String appId, String appName, CustomController customControl) {
            this.mAppId = appId;
            this.mAppName = appName;
            this.mCustomControl = customControl;
            mDebugMode = false;
        }

        public Builder channel(String channel) {
            this.mChannel = channel;
            return this;
        }

        public Builder debug(boolean debug) {
            mDebugMode = debug;
            return this;
        }

        /**
         * Keeps the caller's map reference; the copy happens only when the config is built.
         */
        public Builder setExtraMap(final Map<String, Object> extraMap) {
            this.mExtraMap = extraMap;
            return this;
        }

        public Builder setUserTag(Map<String, List<String>> userTag) {
            this.userTag = userTag;
            return this;
        }

        public FanTiAppConfig build() {
            return new FanTiAppConfig(this);
        }
    }
}
