package com.torrotra.sdk.ling.rmb.util;

import android.app.Application;

/** The SDK's entry: the app hands over its Application first. */
public final class RichMobSdk {
    public static Application application;

    public static void init(Application app) {
        application = app;
        AdEventReporter.init();
    }
}
