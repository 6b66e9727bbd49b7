/*
 * Fills a RelativeLayout with a centered CooldownAdView and starts it. The layout's old views are
 * removed first. The new view gets a 10-second cooldown, a flag saying whether the ad data is
 * present and valid, and a callback that forwards each event to the caller. The view's gyroscope
 * listener is registered before start() runs.
 */
package cj.mobile.ad;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public abstract class AdLayoutHelper {
    public static void showAdInLayout(RelativeLayout adFeed, final Context context, final AdData adData, boolean canClick, final AdCallback callback) {
        if (adFeed == null) return;
        // When clicking is not allowed, the layout is hidden and keeps its old children.
        if(!canClick){
            adFeed.setVisibility(View.GONE);
            return;
        }
        adFeed.removeAllViews();
        adFeed.setVisibility(View.VISIBLE);
        CooldownAdView view = new CooldownAdView(context, null, 0);
        view.setCooldownMs(10000L);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(layoutParams);
        view.setData(adData != null && adData.isValid());
        view.setCallback((type, clickCount, convertedCount, income) -> {
            if (callback != null) callback.onEvent(type, clickCount, convertedCount, income);
            return null;
        });
        adFeed.addView(view);
        try {
            GyroSensorListener sensorListener = view.sensorListener;
            if (sensorListener != null) {
                try {
                    SensorManager sensorManager = sensorListener.sensorManager;
                    if (sensorManager != null) {
                        // A failed registration is swallowed by the inner catch, so start() still
                        // runs.
                        sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SensorManager.SENSOR_DELAY_GAME);
                    }
                } catch (Throwable ignored) {}
            }
            view.start();
            view.started = true;
        } catch (Throwable ignored) {}
        // This runs even if start() threw, so the layout is raised either way.
        adFeed.bringToFront();
    }

}
