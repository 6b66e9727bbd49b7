/*
 * Turns a large reading from a sensor with at least three axes into a trigger on the cooldown
 * view, whose own gate limits repeats.
 */
package cj.mobile.ad;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/** Turns a sharp turn of the device into a click on the cooldown view. */
public class GyroSensorListener implements SensorEventListener {
    public static final float THRESHOLD = 5f;
    public final SensorManager sensorManager;
    public final CooldownAdView view;

    public GyroSensorListener(SensorManager sensorManager, CooldownAdView view) {
        this.sensorManager = sensorManager;
        this.view = view;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] v = event.values;
        // Sums the absolute values of the three axes; for example, (3, -2.5, 0.1) sums to 5.6,
        // which is above 5 and triggers.
        if (Math.abs(v[0]) + Math.abs(v[1]) + Math.abs(v[2]) > THRESHOLD) {
            view.onTrigger();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
