/*
 * Records each tap's points, size and duration into the public fields for click reporting. While a
 * video plays, it samples the video's position every tickMs into clickMetric1. A tap on the close
 * view is passed on as a skip, and the close view's text is set from outside to show the
 * countdown.
 */
package com.torrotra.sdk.ling.rmb.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.torrotra.sdk.ling.rmb.entity.AdResponse;
import com.torrotra.sdk.ling.rmb.helper.RichAdView;

/**
 * The splash ad's view: image, video or web content with a "N | 跳过" skip button; the points of
 * the last click are x1..y4 (down, down raw, up, up raw).
 */
public class SplashView extends RichAdView {
    public float x1, y1, x2, y2, x3, y3, x4, y4;
    public float clickMetric1, clickMetric2, clickMetric3, clickMetric4, clickMetric5, clickMetric6, clickMetric7,
            clickMetric8, clickMetric9, clickMetric10, clickMetric11;
    public boolean videoMode;
    /**
     * Keeps sampling only while the video plays; once it stops or ends, the runnable does not post
     * itself again.
     */
    public final Runnable videoHandler = new Runnable() {
        @Override
        public void run() {
            if (videoView != null && videoView.isPlaying()) {
                // Position in milliseconds from the start of the video.
                clickMetric1 = videoView.getCurrentPosition();
                // Reads the tickMs field on each run, so a later schedule call also changes the
                // sampling rate.
                postDelayed(this, tickMs);
            }
        }
    };
    public int tickMs = 44;

    public SplashView(Context context) {
        super(context);
    }

    @Override
    protected void onCloseClicked() {
        // The close view is the skip button here, so a tap on it reports a skip rather than a
        // close.
        if (listener != null) listener.onSkip();
    }

    @Override
    protected void onTouchUp() {
        x1 = downX;
        y1 = downY;
        x2 = downRawX;
        y2 = downRawY;
        x3 = upX;
        y3 = upY;
        x4 = upRawX;
        y4 = upRawY;
        // The view's width and height and the press duration in ms go with the points for
        // reporting.
        clickMetric2 = getWidth();
        clickMetric3 = getHeight();
        clickMetric4 = upTime - downTime;
    }

    public void setTextView(String text) {
        closeView.setText(text);
    }

    /** Runs task every tickMs while the video plays. */
    public void schedule(Runnable task, int tickMs) {
        // Stores tickMs before posting, because the runnable reads the field for its next delay.
        this.tickMs = tickMs;
        removeCallbacks(task);
        // The first run happens at once, and removing the task first keeps two copies from
        // running.
        post(task);
    }

    public void pause() {
        removeCallbacks(videoHandler);
        if (videoView != null && videoView.isPlaying()) videoView.pause();
    }

    public void hideInteraction() {
        titleView.setVisibility(View.GONE);
    }

    public void setAdDownContent(AdResponse.AdContent content) {
        showInfo(content);
    }

    public void setImageView(Bitmap bitmap) {
        showImage(bitmap);
    }

    public void setVideoView(AdResponse.AdContent content) {
        videoMode = true;
        // url is taken before videoUrl.
        showVideo(content.video.url != null ? content.video.url : content.video.videoUrl);
        videoView.setOnPreparedListener(mp -> {
            videoView.start();
            // Sampling starts only after the video is prepared and playing, since the handler
            // stops when the video is not playing.
            schedule(videoHandler, tickMs);
        });
    }

    public void setWebView(AdResponse.AdContent content) {
        showWeb(content.webUrl, content.html);
    }
}
