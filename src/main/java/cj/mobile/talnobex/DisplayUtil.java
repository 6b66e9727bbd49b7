/*
 * Converts dp to px with the system display density, e.g. 10 dp at density 3 gives 30 px.
 */
package cj.mobile.talnobex;

import android.content.res.Resources;

public final class DisplayUtil {
    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
