/*
 * Stand-in for Tencent Tinker's patch installer. Code cannot be hot-patched here, so a received
 * patch is not applied: the call only checks that the file exists and leaves it in place.
 */
package com.tencent.tinker.lib.tinker;

import android.content.Context;
import android.util.Log;

import java.io.File;

public final class TinkerInstaller {
    private static final String TAG = "TinkerInstaller";

    private TinkerInstaller() {
    }

    public static void onReceiveUpgradePatch(Context context, String patchLocation) {
        boolean exists = patchLocation != null && new File(patchLocation).isFile();
        Log.w(TAG, "patch not applied (hot patching unavailable): " + patchLocation + " exists=" + exists);
    }
}
