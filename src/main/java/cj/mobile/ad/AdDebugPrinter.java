/*
 * Writes a one-line summary of an AdProto through DebugLog, so nothing appears unless debug
 * logging is on.
 */
package cj.mobile.ad;

public final class AdDebugPrinter {
    public static void print(AdProto ad) {
        DebugLog.log("ad " + ad.placementId + " " + ad.title + " " + ad.width + "x" + ad.height + " state=" + ad.state);
    }
}
