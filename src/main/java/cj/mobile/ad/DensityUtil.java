/*
 * Converts dp to pixels using the system display density, rounding to the nearest pixel.
 */
package cj.mobile.ad;

import android.content.res.Resources;

public final class DensityUtil {
    public static int dpToPx(float dp) {
        // For example, 10dp at density 2.75 gives 27.5 + 0.5 = 28; negative values are truncated
        // toward zero instead.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }
}
