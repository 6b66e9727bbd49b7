/*
 * Holds shared log tag strings as compile-time constants.
 */
package com.talnobex.insightvision.openadsdk.util.log;

public final class LogTags {
    public static final String FEED_TAG = "InsightFeed";
}
