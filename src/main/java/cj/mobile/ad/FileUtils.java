/*
 * Deletes a file by path; returns false when it does not exist or cannot be deleted.
 */
package cj.mobile.ad;

import java.io.File;

public final class FileUtils {
    public static boolean delete(String path) {
        File file = new File(path);
        return file.exists() && file.delete();
    }
}
