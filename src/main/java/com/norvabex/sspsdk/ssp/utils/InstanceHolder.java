package com.norvabex.sspsdk.ssp.utils;

/** Holds the SDK's manager once the SDK has started. */
public final class InstanceHolder {
    public static Object instance;

    public static Object get() {
        return instance;
    }

    public static void set(Object value) {
        instance = value;
    }
}
