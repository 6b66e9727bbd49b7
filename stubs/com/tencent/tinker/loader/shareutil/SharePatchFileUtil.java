/* Stand-in for Tencent Tinker's patch-file naming helper. */
package com.tencent.tinker.loader.shareutil;

public final class SharePatchFileUtil {
    private SharePatchFileUtil() {
    }

    /** Name of the directory that holds the files of one patch version; null without a version. */
    public static String getPatchVersionDirectory(String version) {
        if (version == null || version.isEmpty()) return null;
        return "patch-" + version;
    }
}
