/*
 * Shows a native express ad's image, video or web content, and records the touch points, its own
 * size and the close button's bounds for click reporting. Once deviceShake() has run, the
 * accelerometer is watched and the first strong shake is passed to the listener as a click, after
 * which the sensor is released. shakeOn carries the wish to watch across detach, pause and resume,
 * so attach and resume register the sensor again until a shake has fired. Each setter of content
 * calls the render listener right after the content is placed.
 */
package com.torrotra.sdk.ling.rmb.nativeexpress;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.torrotra.sdk.ling.rmb.entity.AdResponse;
import com.torrotra.sdk.ling.rmb.helper.RichAdView;

/**
 * The native express ad's view. Besides taps it takes a shake of the device as a click once
 * deviceShake() has been called.
 */
public class NativeRelative extends RichAdView implements SensorEventListener {
    public interface RenderListener {
        default void onRenderSuccess() {
        }
    }

    public interface OnViewAttachListener {
        void onAttach();
    }

    /**
     * Extra acceleration, in m/s², above gravity that counts as a shake.
     */
    public static final float SHAKE_THRESHOLD = 15f;
    /**
     * Raw, screen-based points of the last touch, copied in onTouchUp.
     */
    public float reDownX, reDowny, reUpX, reUpY;
    public int width, height;
    /**
     * Display box and close-button box, filled in onSizeChanged.
     */
    public float displayLux, displayLuy, displayRdx, displayRdy;
    public float btnLux, btnLuy, btnRdx, btnRdy;
    public RenderListener renderListener;
    public OnViewAttachListener attachListener;
    public SensorManager sensorManager;
    public boolean shakeOn;

    public NativeRelative(Context context) {
        super(context);
    }

    public void setRenderListener(RenderListener listener) {
        this.renderListener = listener;
    }

    public void setOnViewAttachListener(OnViewAttachListener listener) {
        this.attachListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (attachListener != null) attachListener.onAttach();
        // A view that is attached again resumes watching for shakes if one has not fired yet.
        if (shakeOn) deviceShake();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching stops sensor events; shakeOn stays set, so a later attach registers again.
        if (sensorManager != null) sensorManager.unregisterListener(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // The display box's right-bottom corner is the view's size.
        displayRdx = w;
        displayRdy = h;
        // The close button's bounds are read here, so they are those of the layout at the time of
        // the resize, relative to its parent.
        btnLux = closeView.getLeft();
        btnLuy = closeView.getTop();
        btnRdx = closeView.getRight();
        btnRdy = closeView.getBottom();
    }

    @Override
    protected void onTouchUp() {
        reDownX = downRawX;
        reDowny = downRawY;
        reUpX = upRawX;
        reUpY = upRawY;
    }

    public void deviceShake() {
        // Sets shakeOn only when an accelerometer exists; on a device without one the call does
        // nothing.
        sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) return;
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            shakeOn = true;
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] v = event.values;
        // Subtracts gravity from the length of the acceleration vector. For example, (20, 15, 5)
        // has a length of about 25.5, minus 9.8 gives 15.7, which is over 15, so it counts as a
        // shake.
        if (shakeOn && Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]) - SensorManager.GRAVITY_EARTH > SHAKE_THRESHOLD) {
            // Clearing the flag and unregistering at once lets one shake give a single click, and
            // stops attach or resume from registering again.
            shakeOn = false;
            sensorManager.unregisterListener(this);
            // false marks the click as coming from a shake rather than a tap.
            if (listener != null) listener.onClick(false);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void onPause() {
        if (videoView != null && videoView.isPlaying()) videoView.pause();
        // shakeOn is kept so that onResume can register the sensor again.
        if (sensorManager != null) sensorManager.unregisterListener(this);
    }

    public void onResume() {
        // Starts the video on resume whether or not it was playing before the pause.
        if (videoView != null) videoView.start();
        if (shakeOn) deviceShake();
    }

    public void setVideoAdDownContent(AdResponse.AdContent content) {
        showInfo(content);
    }

    public void setIvAdDownContent(AdResponse.AdContent content) {
        showInfo(content);
    }

    public void setVideoView(AdResponse.AdContent content) {
        // url is taken before videoUrl.
        showVideo(content.video.url != null ? content.video.url : content.video.videoUrl);
        videoView.setOnPreparedListener(mp -> videoView.start());
        // The render listener hears success as soon as the video view is set, before the video has
        // been prepared.
        if (renderListener != null) renderListener.onRenderSuccess();
    }

    public void setImageView(Bitmap bitmap, AdResponse.AdContent content) {
        showImage(bitmap);
        if (renderListener != null) renderListener.onRenderSuccess();
    }

    public void setWebView(AdResponse.AdContent content) {
        showWeb(content.webUrl, content.html);
        if (renderListener != null) renderListener.onRenderSuccess();
    }
}
