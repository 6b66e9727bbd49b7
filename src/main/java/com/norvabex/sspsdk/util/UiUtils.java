/*
 * View helpers: dp-to-pixel conversion, immersive full-screen mode and rounded-corner clipping
 * through an outline.
 */
package com.norvabex.sspsdk.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public final class UiUtils {
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5,
        // so 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Full screen: the system bars hide and come back on a swipe; showNav keeps the navigation bar. */
    public static void applyImmersive(Activity activity, boolean showNav) {
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(activity.getWindow(), activity.getWindow().getDecorView());
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        // With showNav only the status bar hides; otherwise the status and navigation bars both
        // hide.
        controller.hide(showNav ? WindowInsetsCompat.Type.statusBars() : WindowInsetsCompat.Type.systemBars());
    }

    public static void setRoundCorner(View view, final float radius) {
        if (view == null) return;
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                // Computed at outline time from the view's current size, so the corners follow
                // resizes.
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        // Clipping makes the content follow the rounded outline, not just the shadow.
        view.setClipToOutline(true);
    }
}
