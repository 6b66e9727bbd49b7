/*
 * Gives the cache folder under the JVM temp directory and creates it when asked.
 */
package cj.mobile.ad;

import java.io.File;

public final class CacheDirs {
    public static File dir = new File(System.getProperty("java.io.tmpdir"), "cjsdkad");

    public static File getDir() {
        // Runs on every call and ignores the result.
        dir.mkdirs();
        return dir;
    }
}
