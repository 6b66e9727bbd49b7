/*
 * Shows the interstitial's image, video or HTML, and keeps its close button hidden until a
 * countdown ends or the video completes. startTimer drives the ticker runnable on the view's own
 * message queue, and pauseVideo stops both the countdown and the video. Touch handling fills the
 * slide fields, and resizing fills the size fields, for click reporting.
 */
package com.torrotra.sdk.ling.rmb.interstitial;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.torrotra.sdk.ling.rmb.entity.AdResponse;
import com.torrotra.sdk.ling.rmb.helper.RichAdView;
import com.torrotra.sdk.ling.rmb.helper.listener.ViewInitListener;

/** The interstitial's view: image, video or HTML, a close button shown when the timer is over. */
public class InterstitialView extends RichAdView {
    public int adWidth, adHeight;
    public int interactionType;
    public float maxAccelX, maxAccelY, maxAccelZ;
    public float turnX, turnY, turnZ;
    public long turnTime;
    public float slideDistance;
    public long slideDuration;
    public int slideDirection;
    public boolean videoStarted;
    public long remainingTime;
    public ViewInitListener viewInitListener;
    /**
     * Each run takes one tickMs off remainingTime and posts itself again until the time is used
     * up. For example, 2500 ms with a 1000 ms tick leaves 1500, then 500, then 0 after the third
     * tick, so the button appears at about 3 s.
     */
    public final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            remainingTime -= tickMs;
            if (remainingTime <= 0) {
                remainingTime = 0;
                showCloseButton();
            } else {
                postDelayed(this, tickMs);
            }
        }
    };
    public int tickMs = 1000;

    public InterstitialView(Context context) {
        super(context);
        closeView.setVisibility(View.GONE);
    }

    public void setOnViewInitListener(ViewInitListener listener) {
        this.viewInitListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, not only the first one.
        if (viewInitListener != null) viewInitListener.onViewInit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        adWidth = w;
        adHeight = h;
    }

    @Override
    protected void onTouchUp() {
        // Direction 4 is right, 3 left, 2 down and 1 up, with the larger axis deciding. For
        // example, dx 30 and dy -10 give 4, while dx -5 and dy -20 give 1.
        float dx = upX - downX, dy = upY - downY;
        slideDistance = (float) Math.hypot(dx, dy);
        slideDuration = upTime - downTime;
        slideDirection = Math.abs(dx) > Math.abs(dy) ? (dx > 0 ? 4 : 3) : (dy > 0 ? 2 : 1);
    }

    public void showCloseButton() {
        closeView.setVisibility(View.VISIBLE);
    }

    /** Counts ms down in steps of tickMs; the close button shows at the end. */
    public void startTimer(long ms, int tickMs) {
        // Removing the ticker first keeps a second call from running two countdowns at once.
        removeCallbacks(ticker);
        this.remainingTime = ms;
        // A tick of 0 or less becomes 1 ms, so the countdown always moves forward.
        this.tickMs = Math.max(1, tickMs);
        postDelayed(ticker, this.tickMs);
    }

    public void pauseVideo() {
        // Removing the ticker halts the countdown with remainingTime kept, and only a new
        // startTimer call restarts it.
        removeCallbacks(ticker);
        if (videoView != null && videoView.isPlaying()) videoView.pause();
    }

    public void setVideoAdDownContent(AdResponse.AdContent content) {
        showInfo(content);
    }

    public void setIvAdDownContent(AdResponse.AdContent content) {
        showInfo(content);
    }

    public void setImageView(Bitmap bitmap) {
        showImage(bitmap);
    }

    public void setVideoView(AdResponse.AdContent content) {
        AdResponse.VideoInfo video = content.video;
        // videoUrl is taken before url; NativeRelative prefers them in the other order.
        showVideo(video.videoUrl != null ? video.videoUrl : video.url);
        videoView.setOnPreparedListener(mp -> {
            videoStarted = true;
            videoView.start();
        });
        // The close button also shows at the end of the video, whatever the timer has left.
        videoView.setOnCompletionListener(mp -> showCloseButton());
    }

    public void setWebView(AdResponse.AdContent content) {
        showWeb(null, content.html);
    }
}
