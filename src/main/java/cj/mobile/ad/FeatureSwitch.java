/*
 * Global on/off flag for a feature, off by default.
 */
package cj.mobile.ad;

public final class FeatureSwitch {
    public static boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }
}
