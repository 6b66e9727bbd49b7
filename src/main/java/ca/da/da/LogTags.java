/*
 * Holds the single log tag string shared by this package.
 */
package ca.da.da;

public final class LogTags {
    public static final String TAG = "Oaid";
}
