// Stand-in for the Pangle short-drama SDK (com.bytedance.sdk.djx), which no registry serves. It is a
// content service, not rebuilt here: a plain stand-in that lets the app's code run; start reports
// failure and the service answers "not ready".
package com.bytedance.sdk.djx.model;

public class DJXDramaUnlockInfo {
    public final long dramaId;
    public final int lockSet;
    public final DJXDramaUnlockMethod method;
    public final boolean cancelUnlock;

    public DJXDramaUnlockInfo(long dramaId, int lockSet, DJXDramaUnlockMethod method, boolean cancelUnlock) {
        this.dramaId = dramaId;
        this.lockSet = lockSet;
        this.method = method;
        this.cancelUnlock = cancelUnlock;
    }
}
