/*
 * Keeps two separate class-wide timestamps, one for triggers and one for shows, and checks each
 * against the same cooldown; callers check first, then mark.
 */
package cj.mobile.ad;

/** A gate that lets one triggered action through per cooldown. */
public final class AdGate {
    public static final long COOLDOWN_MS = 10_000L;
    /**
     * Both start at 0, so the first check passes; after a mark at time t, the check fails until t
     * + 10000 ms.
     */
    public static long lastTriggered;
    public static long lastShown;

    public static synchronized boolean canTrigger() {
        return System.currentTimeMillis() - lastTriggered >= COOLDOWN_MS;
    }

    public static synchronized void markTriggered() {
        lastTriggered = System.currentTimeMillis();
    }

    public static synchronized boolean isOpen() {
        return System.currentTimeMillis() - lastShown >= COOLDOWN_MS;
    }

    public static synchronized void markShown() {
        lastShown = System.currentTimeMillis();
    }
}
