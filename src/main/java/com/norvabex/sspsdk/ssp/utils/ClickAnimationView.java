/*
 * Draws a translucent white circle centred in the view whose diameter play() animates between
 * minSize and maxSize; stop() cancels the animation.
 */
package com.norvabex.sspsdk.ssp.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Size;
import android.view.View;

/** A pulsing circle that shows where to tap: its size swings between a small and a large size. */
public class ClickAnimationView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Both start at zero, so nothing shows until setSizeRange is called.
     */
    public Size minSize = new Size(0, 0), maxSize = new Size(0, 0);
    public float fraction;
    public ValueAnimator animator;

    public ClickAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x66FFFFFF);
    }

    public void setSizeRange(Size min, Size max) {
        minSize = min;
        maxSize = max;
    }

    public void play() {
        // Cancelling any running animator first keeps two animators from fighting over fraction.
        stop();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(800);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // fraction goes from 0 to 1 and back, 800 ms each way, until stop().
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(a -> {
            fraction = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) animator.cancel();
        animator = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only widths are used: min 40, max 80 and fraction 0.25 give diameter 50, radius 25.
        float d = minSize.getWidth() + (maxSize.getWidth() - minSize.getWidth()) * fraction;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, d / 2f, paint);
    }
}
