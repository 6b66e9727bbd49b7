/*
 * When run, deletes the file named by the AdData's fileName from the cache directory.
 */
package cj.mobile.ad;

import java.io.File;

public class FileDeleteTask implements Runnable {
    public final AdData fileInfo;

    public FileDeleteTask(AdData app) {
        fileInfo = app;
    }

    @Override
    public void run() {
        // Any throwable, including one from a null fileInfo, is caught and ignored.
        try {
            FileUtils.delete(new File(CacheDirs.getDir(), fileInfo.fileName).getAbsolutePath());
        } catch (Throwable th) {
        }
    }
}
