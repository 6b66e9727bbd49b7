package com.torrotra.sdk.ling.rmb.util;

/** Holds the app's AdCustomController (a default one until the app sets its own). */
public final class AdCustomControllerHolder {
    public static final AdCustomControllerHolder INSTANCE = new AdCustomControllerHolder();
    public AdCustomController controller = new AdCustomController();

    public static AdCustomControllerHolder getInstance() {
        return INSTANCE;
    }

    public AdCustomController getController() {
        return controller;
    }

    public void setController(AdCustomController controller) {
        this.controller = controller != null ? controller : new AdCustomController();
    }
}
