/*
 * Stand-in for Tencent Tinker's application delegate base: it only holds the Application it works
 * for. Hot patching itself is not available in this build (see lib/tinker/TinkerInstaller).
 */
package com.tencent.tinker.entry;

import android.app.Application;

public abstract class ApplicationLike {
    private final Application application;

    public ApplicationLike(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public void onCreate() {
    }
}
