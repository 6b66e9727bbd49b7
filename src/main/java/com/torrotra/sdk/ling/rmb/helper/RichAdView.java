/*
 * Base FrameLayout for the SDK's ad views, built in code. A cropped image fills the view, a title
 * bar sits at the bottom and a close button at the top end. A tap anywhere reports a user click to
 * the listener, and the close button reports a close. Subclasses hook into onCloseClicked and
 * onTouchUp. Video and web content are added lazily beneath the existing children, and each
 * touch's down and up positions and times are kept in public fields for the reports.
 */
package com.torrotra.sdk.ling.rmb.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.torrotra.sdk.ling.rmb.entity.AdResponse;

/**
 * The common part of the SDK's ad views: image, video or web content, a title bar, a close
 * button, and the touch points of the last click (read by the reports).
 */
public class RichAdView extends FrameLayout {
    public AdEventListener listener;
    public final ImageView imageView;
    public final TextView titleView;
    public final TextView closeView;
    public VideoView videoView;
    public WebView webView;
    /**
     * View-local (getX/getY) and screen (getRawX/getRawY) coordinates of the last down and up
     * events.
     */
    public float downX, downY, downRawX, downRawY, upX, upY, upRawX, upRawY;
    /**
     * Wall-clock milliseconds of those events.
     */
    public long downTime, upTime;

    public RichAdView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        // Semi-transparent black behind the title text, given as ARGB.
        titleView.setBackgroundColor(0x99000000);
        titleView.setPadding(24, 12, 24, 12);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        closeView = new TextView(context);
        closeView.setText("✕");
        closeView.setTextColor(Color.WHITE);
        closeView.setBackgroundColor(0x99000000);
        closeView.setPadding(24, 12, 24, 12);
        // Goes through the overridable onCloseClicked rather than calling the listener directly.
        closeView.setOnClickListener(v -> onCloseClicked());
        addView(closeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // Clicks on the ad body always count as user clicks.
        setOnClickListener(v -> {
            if (listener != null) listener.onClick(true);
        });
    }

    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    protected void onCloseClicked() {
        if (listener != null) listener.onClose();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            downRawX = ev.getRawX();
            downRawY = ev.getRawY();
            downTime = System.currentTimeMillis();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            // The up points are stored before onTouchUp runs, so an override reads the finished
            // touch.
            upX = ev.getX();
            upY = ev.getY();
            upRawX = ev.getRawX();
            upRawY = ev.getRawY();
            upTime = System.currentTimeMillis();
            onTouchUp();
        }
        // Touches still reach the children and click handling; recording them consumes nothing.
        return super.dispatchTouchEvent(ev);
    }

    /** After the points of a touch are recorded. */
    protected void onTouchUp() {
    }

    public void showInfo(AdResponse.AdContent content) {
        // A null content or a null title clears the text.
        titleView.setText(content != null && content.title != null ? content.title : "");
    }

    public void showImage(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public void showVideo(String url) {
        if (videoView == null) {
            videoView = new VideoView(getContext());
            // Index 0 puts the video beneath the image, title and close views.
            addView(videoView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        // VideoView does not start playing on setVideoPath alone; start() must also be called.
        videoView.setVideoPath(url);
    }

    public void showWeb(String url, String html) {
        if (webView == null) {
            webView = new WebView(getContext());
            addView(webView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Inline HTML takes precedence over the URL; with neither, the web view keeps what it had.
        if (!TextUtils.isEmpty(html)) {
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        } else if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
