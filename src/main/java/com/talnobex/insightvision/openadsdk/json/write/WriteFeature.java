package com.talnobex.insightvision.openadsdk.json.write;

/** Writer options; each has its bit in mask. */
public enum WriteFeature {
    WriteNullBooleanAsFalse;

    public final int mask = 1 << ordinal();
}
