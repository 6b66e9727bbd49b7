/*
 * Finishes a glow animation by hiding and resetting the glow view, then storing value as the
 * activity's progress and showing it in the text and the bar.
 */
package com.norvabex.sspsdk.ssp.taskpage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import java.util.Locale;

/** When the glow reaches the progress bar: hide it and show the new progress. */
public class ProgressGlowListener extends AnimatorListenerAdapter {
    public final QyTaskPageActivity activity;
    public final int value;

    public ProgressGlowListener(QyTaskPageActivity activity, int value) {
        this.activity = activity;
        this.value = value;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.glowCircle.setVisibility(View.GONE);
        // Translations return to zero so the next glow starts from its laid-out place.
        activity.glowCircle.setTranslationX(0);
        activity.glowCircle.setTranslationY(0);
        activity.progress = value;
        activity.progressDesc.setText(String.format(Locale.CHINA, "当前进度 %d%%", value));
        // The bar also recomputes its next-stage marker from this value.
        activity.progressBar.updateProgress(value);
    }
}
