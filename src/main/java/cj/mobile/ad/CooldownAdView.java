/*
 * Counts clicks from taps, or from a gyro listener when a SensorManager exists, and limits them
 * with a cooldown. Each accepted click raises clickCount and, while the ad is valid,
 * convertedCount. Both counts are passed to the Kotlin callback. onTrigger does nothing unless
 * started is true.
 */
package cj.mobile.ad;

import android.content.Context;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

/**
 * A small view that reports a click (a tap or a sharp turn of the device) at most once per
 * cooldown, and only while it holds a valid ad.
 */
public class CooldownAdView extends TextView {
    /**
     * With the default 0, no trigger is held back by the cooldown.
     */
    public long cooldownMs;
    public boolean valid;
    public boolean started;
    public long lastTrigger;
    public int clickCount;
    public int convertedCount;
    public Function4<Integer, Integer, Integer, Double, Unit> callback;
    public GyroSensorListener sensorListener;

    public CooldownAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Without a sensor service no listener is made, and only taps can trigger.
        if (sm != null) sensorListener = new GyroSensorListener(sm, this);
        setOnClickListener(v -> onTrigger());
    }

    public void setCooldownMs(long cooldownMs) {
        this.cooldownMs = cooldownMs;
    }

    public void setData(boolean valid) {
        this.valid = valid;
    }

    public void setCallback(Function4<Integer, Integer, Integer, Double, Unit> callback) {
        this.callback = callback;
    }

    public void start() {
        // Resets the cooldown so the next trigger passes at once.
        lastTrigger = 0;
    }

    public void onTrigger() {
        long now = System.currentTimeMillis();
        // For example, with cooldownMs 1000, triggers at t and t+400 count only once, and a
        // trigger at t+1000 counts again.
        if (!started || now - lastTrigger < cooldownMs) return;
        lastTrigger = now;
        clickCount++;
        if (valid) convertedCount++;
        // The arguments are type 1, the two running totals, and income 0.0.
        if (callback != null) callback.invoke(1, clickCount, convertedCount, 0.0);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering here keeps sensor events from reaching the view after it leaves the
        // window.
        if (sensorListener != null) sensorListener.sensorManager.unregisterListener(sensorListener);
        super.onDetachedFromWindow();
    }
}
