/*
 * Holds one ad's data, whether the ad is still usable, and the views it is shown in.
 */
package cj.mobile.ad;

import java.util.ArrayList;
import java.util.List;

/** One loaded ad: its click rate, price, file and the listener told about its events. */
public class AdData {
    public int cr;
    public double price;
    public String action;
    public String fileName;
    public VerifyCallback sessionManager;
    public boolean valid = true;
    /**
     * 0 means the ad never expires; any other value is an absolute time in epoch milliseconds.
     */
    public long expireAt;
    public AdCallback callback;
    public final List<AdBaseView> views = new ArrayList<>();

    public void attachView(AdBaseView view) {
        views.add(view);
    }

    public boolean isValid() {
        // For example, expireAt = now + 5000 keeps the ad valid for five seconds, as long as valid
        // has not been cleared.
        return valid && (expireAt == 0 || System.currentTimeMillis() < expireAt);
    }

    public AdCallback getCallback() {
        // A missing callback is replaced once by an AdCallback that uses only the interface
        // defaults, so callers never get null.
        if (callback == null) {
            callback = new AdCallback() {
            };
        }
        return callback;
    }
}
