/*
 * Base for feed ad views. The constructor inflates the subclass's layout, finds the video
 * container, touch view and title, adds a FeedMediaView when the ad has a video URL, shows the
 * title, then calls adjustVideoSize and onAfterBind. refresh swaps the AdInfo and shows the title
 * again, but keeps the media view and does not call adjustVideoSize. bind sends clicks on a view
 * to the renderer together with nativeAd.
 */
package cj.mobile.talnobex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cj.mobile.wm.appsdkdex.R;

import com.talnobex.insightvision.openadsdk.api.INativeAd;
import com.talnobex.insightvision.openadsdk.template.rendering.feed.FeedRenderer;

/**
 * A feed ad view: inflates the subclass's layout, shows the title and the video, and reports
 * clicks on the views bound with bind() to the renderer.
 */
public abstract class BaseFeedAdView extends FrameLayout {
    public final Context context;
    public final FeedRenderer renderer;
    public AdInfo adInfo;
    public final INativeAd nativeAd;
    public ViewGroup videoContainer;
    public View touchJumpView;
    public TextView titleView;
    public FeedMediaView mediaView;
    public boolean touchJumpEnabled;

    public BaseFeedAdView(Context context, FeedRenderer renderer, AdInfo adInfo, INativeAd nativeAd) {
        super(context);
        this.context = context;
        this.renderer = renderer;
        this.adInfo = adInfo;
        this.nativeAd = nativeAd;
        // Runs in the super constructor chain, before subclass field initialisers, so getLayoutId
        // must not depend on subclass fields.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        videoContainer = findViewById(R.id.fanti_feed_video_container);
        touchJumpView = findViewById(R.id.fanti_feed_touch_jump);
        titleView = findViewById(R.id.fanti_feed_title);
        // When a video URL is given, the layout must contain the video container, or addView
        // throws NullPointerException.
        if (adInfo != null && adInfo.videoUrl != null) {
            mediaView = new FeedMediaView(context, adInfo.videoUrl);
            videoContainer.addView(mediaView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        showInfo();
        adjustVideoSize();
        onAfterBind();
    }

    public abstract int getLayoutId();

    public void refresh(AdInfo info) {
        this.adInfo = info;
        showInfo();
        onAfterRefresh();
    }

    private void showInfo() {
        // A null AdInfo or title clears the text instead of failing.
        if (titleView != null) titleView.setText(adInfo != null ? adInfo.title : null);
    }

    public boolean hasMediaView() {
        return mediaView != null;
    }

    public void adjustVideoSize() {
    }

    public void onAfterBind() {
    }

    public void onAfterRefresh() {
    }

    public void bind(View view) {
        // The renderer is checked at click time, so a null renderer makes clicks no-ops.
        if (view != null) view.setOnClickListener(v -> {
            if (renderer != null) renderer.onAdClicked(v, nativeAd);
        });
    }

    public void unbind(View view) {
        if (view != null) {
            view.setOnClickListener(null);
            // setOnClickListener(null) alone leaves the view clickable, since setting a listener
            // made it so; this resets that.
            view.setClickable(false);
        }
    }
}
