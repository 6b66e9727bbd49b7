/* Stand-in for Tencent Tinker's per-app state: where patches would be kept. */
package com.tencent.tinker.lib.tinker;

import android.content.Context;

import java.io.File;

public final class Tinker {
    private static Tinker instance;

    private final File patchDirectory;

    private Tinker(Context context) {
        // This stub uses files/tinker, while Tinker itself keeps patches in a tinker folder
        // directly under the app's data directory.
        patchDirectory = new File(context.getApplicationContext().getFilesDir(), "tinker");
    }

    public static synchronized Tinker with(Context context) {
        if (instance == null) instance = new Tinker(context);
        return instance;
    }

    public File getPatchDirectory() {
        return patchDirectory;
    }
}
