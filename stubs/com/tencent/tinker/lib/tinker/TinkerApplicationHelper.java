/* Stand-in for Tencent Tinker's loader queries. No patch is ever loaded in this build. */
package com.tencent.tinker.lib.tinker;

import com.tencent.tinker.entry.ApplicationLike;

public final class TinkerApplicationHelper {
    private TinkerApplicationHelper() {
    }

    /** Version of the patch the running app was loaded with; null when none. */
    public static String getCurrentVersion(ApplicationLike applicationLike) {
        return null;
    }
}
