/*
 * Drives one native express ad from request to display. The constructor stores placement, app key
 * and size and registers lifecycle callbacks that pause and resume the ad view. render() builds
 * the NativeRelative view, wires its click and close handling and sends message 0, so the handler
 * encrypts and posts the request with an AdDataCallback. That callback calls bindContent, which
 * prepares video, image or web content and ends in onLoaded, where the listener gets the view and
 * impressions are reported on attach. onError drops the handler, so no further request is sent.
 */
package com.torrotra.sdk.ling.rmb.nativeexpress;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.sdk.ling.rmb.entity.AdRequestInfo;
import com.torrotra.sdk.ling.rmb.entity.AdResponse;
import com.torrotra.sdk.ling.rmb.helper.AdEventListener;
import com.torrotra.sdk.ling.rmb.helper.AdLogger;
import com.torrotra.sdk.ling.rmb.http.HttpClient;
import com.torrotra.sdk.ling.rmb.process.AdProcessor;
import com.torrotra.sdk.ling.rmb.util.AdEventReporter;
import com.torrotra.sdk.ling.rmb.util.AdRequestBuilder;
import com.torrotra.sdk.ling.rmb.util.AdValidator;
import com.torrotra.sdk.ling.rmb.util.CryptoUtil;
import com.torrotra.sdk.ling.rmb.util.JsonParser2;
import com.torrotra.sdk.ling.rmb.util.RichUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class NativeExpressAd {
    /**
     * Only message 0 starts a request, and render() is the one sender. Width falls back to the
     * window width and height to a 16:9 share of it: width 1080 with height 0 gives 1080 / 16 = 67
     * (integer division), times 9 = 603.
     */
    public Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message data) {
            super.handleMessage(data);
            if (data.what != 0) {
                return;
            }
            NativeRelative view = adView;
            int width = adWidth;
            if (width <= 0) {
                width = RichUtils.getWindowWidth(activity);
            }

            int height = adHeight;
            if (height <= 0) {
                height = width / 16 * 9;
            }

            AdRequestInfo request = new AdRequestBuilder().build(activity, placementId, 2, width, height);

            try {
                // Any exception from encrypting or posting is reported to the listener as an error.
                String body = CryptoUtil.encrypt("YOUR_ENCRYPTION_KEY", JsonParser2.toJson(request));
                HttpClient.post(AdEventReporter.nativeAdUrl, body, HttpClient.defaultHeaders(),
                        new AdDataCallback(NativeExpressAd.this, view));
            } catch (Throwable ignored) {
                NativeExpressAd.this.onError("广告请求异常");
            }

            // Removes any other queued message 0, so several render() calls made before this one
            // ran produce one request.
            removeMessages(0);
        }
    };

    /**
     * Set by AdDataCallback from the parsed response; show() only proceeds with code 200 and
     * non-null content.
     */
    public AdResponse.AdContent content;
    public int code;

    public NativeRelative adView;
    public Activity activity;
    /**
     * Set after the first click is handled, so click URLs are reported once; reportDeepLink
     * receives it as whether an earlier click was already reported.
     */
    public boolean clickReported;
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    public int adWidth;
    public int adHeight;
    /**
     * Updated on every click from the view listener's flag and sent with click, event and
     * deep-link reports.
     */
    public boolean fromUser = true;
    /**
     * Keeps the no-container attach path in onLoaded from calling show() more than once.
     */
    public boolean shownOnAttach = false;
    /**
     * Set when an impression is reported through the container path; show() then returns without
     * doing anything.
     */
    public boolean visibleReported = false;
    public String placementId;
    public NativeAdProcessor processor;
    /**
     * Tracking URL lists are null until parseContent fills them by tracker type; reportEvent skips
     * null or empty lists.
     */
    public List<String> impressionUrls;
    public List<String> clickUrls;
    public List<String> startUrls;
    public List<String> pressUrls;
    public List<String> moveUrls;
    public List<String> twistUrls;
    public List<String> shakeUrls;
    public List<String> slideUrls;
    public List<String> closeUrls;
    /**
     * Set by show(); the next attach with a visible container reports the impression and clears
     * it.
     */
    public boolean waitingVisible = false;
    public List<String> sensorUrls;
    public List<String> endUrls;
    public List<String> longPressUrls;
    public List<String> videoUrls;
    public List<String> wakeUrls;
    public List<String> endcardUrls;
    public String deepLink;
    /**
     * Lifecycle callbacks compare activities against this weak reference; it is cleared and set to
     * null when that activity is destroyed.
     */
    public WeakReference<Activity> activityRef;
    public String fallbackLink;
    public int adType;
    public String sourceId;
    public String appKey;
    public int slot;
    /**
     * When set, show() places adView into it and closing empties it; when null, the attach
     * listener in onLoaded shows the ad itself.
     */
    public ViewGroup container;

    /**
     * Built as "RICH_NATIVE_LOCAL-" plus the placement id and passed to the response parser.
     */
    public String localTag;

    /**
     * A null container keeps any container set earlier. The view must be created here before the
     * handler's request runs, because that request binds results to adView.
     */
    public final void render(ViewGroup container) {
        if (container != null) {
            this.container = container;
        }

        // 创建媒体广告View
        try {
            adView = new NativeRelative(activity);
            // -1 and -2 are the LayoutParams MATCH_PARENT and WRAP_CONTENT values, used when the
            // configured size is not positive.
            int w = adWidth > 0 ? adWidth : -1;
            int h = adHeight > 0 ? adHeight : -2;
            ViewGroup.LayoutParams params2 = new ViewGroup.LayoutParams(w, h);
            adView.setLayoutParams(params2);
        } catch (Throwable ignored) {
        }

        // 设置广告View交互事件监听
        adView.setListener(new AdEventListener() {
            @Override
            public final void onClick(boolean isUserClick) {
                NativeExpressAd.this.fromUser = isUserClick;
                if (processor != null) {
                    AdLogger.logEvent("广告点击");
                    ((AdProcessor) processor).listener.onClick();
                }
                // Touch positions and times are read from the view as it recorded them for this
                // click and passed on to the click and deep-link reports.
                final float downX = adView.downX;
                final float downY = adView.downY;
                final float upX = adView.upX;
                final float upY = adView.upY;
                final float reDownX = adView.reDownX;
                final float reDownY = adView.reDowny;
                final float reUpX = adView.reUpX;
                final float reUpY = adView.reUpY;
                final long downTime = adView.downTime;
                final long upTime = adView.upTime;

                try {
                    // Click URLs are reported only on the first click, with the view size, slot,
                    // app key and the content's richPrecision (0 without content).
                    if (!clickReported) {
                        if (clickUrls != null && !clickUrls.isEmpty()) {
                            final int richPrecision = content != null ? content.richPrecision : 0;
                            int ranX = 0;
                            int ranY = 0;
                            int baseScale = 0;
                            AdEventReporter.reportClick(
                                    clickUrls, downX, downY, upX, upY, reDownX, reDownY, reUpX, reUpY,
                                    adView.width, adView.height, downTime, upTime, fromUser,
                                    slot, ranX, ranY, baseScale,
                                    adView.displayLux, adView.displayLuy, adView.displayRdx, adView.displayRdy, adView.btnLux, adView.btnLuy, adView.btnRdx, adView.btnRdy,
                                    richPrecision, appKey, content
                            );
                        }
                    }
                    // A deep link is reported only when parseContent set one and the content
                    // renders with type 1; an empty fallback link becomes "".
                    if (!TextUtils.isEmpty(deepLink)) {
                        // 深度链接上报
                        if (content.renderType == 1) {
                            String fallback = TextUtils.isEmpty(fallbackLink) ? "" : fallbackLink;
                            reportDeepLink(fallback,
                                    deepLink, downX, downY, upX, upY,
                                    reDownX, reDownY, reUpX, reUpY,
                                    downTime, upTime, clickReported);
                        }
                    }
                    // Marked after reporting, so later clicks skip the click URLs and pass true to
                    // reportDeepLink.
                    clickReported = true;
                } catch (Throwable ignored) {

                }
            }

            @Override
            public final void onError(String msg) {
                NativeExpressAd.this.onError(msg);
            }

            @Override
            public final void onClose() {
                // Event type 8 matches tracker type 8, which parseContent stores in closeUrls.
                reportEvent(8, closeUrls, adView.downX, adView.downY, adView.upX, adView.upY,
                        adView.reDownX, adView.reDowny, adView.reUpX, adView.reUpY,
                        adView.downTime, adView.upTime);
                if (container != null) {
                    container.removeAllViews();
                }
                // Without a processor the method returns before the handler is cleared.
                if (processor == null) {
                    return;
                }
                AdLogger.log("ArSspNativeAd", "skipEvent----   ");
                AdLogger.logEvent("广告关闭");
                ((AdProcessor) processor).listener.onAdDismissed();
                // Dropping the handler means a later render() sends no new request.
                handler = null;
            }
        });

        // The handler is null after onError or a close, in which case no request is made.
        if (handler != null) {
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * The lifecycle callbacks are registered on the activity's Application, so they receive events
     * from every activity and filter by identity.
     */
    public NativeExpressAd(Activity activity, String key, String appKey, int adWidth, int adHeight) {
        this.activity = activity;
        this.placementId = key;
        this.appKey = appKey;
        this.adWidth = adWidth;
        this.adHeight = adHeight;
        this.localTag = "RICH_NATIVE_LOCAL-" + key;
        if (this.lifecycleCallbacks != null) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(this.lifecycleCallbacks);
        }

        activityRef = new WeakReference<>(activity);
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            public final void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            }

            // After the tracked activity is destroyed, the view is paused, the reference dropped
            // and the callbacks unregistered. From then on getActivity() returns null, so no other
            // callback matches.
            public final void onActivityDestroyed(@NonNull Activity destroyedActivity) {
                try {
                    if (getActivity() == destroyedActivity) {
                        if (adView != null) {
                            adView.onPause();
                        }
                        activityRef.clear();
                        activityRef = null;
                        activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                    }
                } catch (Exception ignored) {
                }

            }

            // Both pause and stop pause the ad view; only resume restarts it.
            public final void onActivityPaused(@NonNull Activity activity) {
                if (activity == getActivity()) {
                    adView.onPause();
                }

            }

            public final void onActivityResumed(@NonNull Activity activity) {
                if (activity == getActivity()) {
                    adView.onResume();
                }

            }

            public final void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            public final void onActivityStarted(@NonNull Activity activity) {
            }

            public final void onActivityStopped(@NonNull Activity activity) {
                if (activity == getActivity()) {
                    adView.onPause();
                }

            }
        };
        activity.getApplication().registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
    }

    /**
     * Returns null once the reference was cleared on destroy, or if the activity has been
     * collected.
     */
    public final Activity getActivity() {
        try {
            if (activityRef != null) {
                return activityRef.get();
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Needs code 200, content and a rendered view; otherwise listeners get a load failure. Any
     * exception inside is swallowed.
     */
    public final void show() {
        try {
            // 仅在广告数据与View都已就绪时展示，否则回调加载失败
            if (code == 200 && content != null && adView != null) {
                if (visibleReported) {
                    return;
                }
                // Validity is decided by AdValidator for the content's ad id.
                if (!isContentValid()) {
                    onError("广告失效");
                    return;
                }
                // The impression is not reported here; the attach listener reports it once the
                // container is visible.
                waitingVisible = true;
                if (container != null) {
                    container.removeAllViews();
                    container.addView(adView);
                }
                AdProcessor adProcessor = (AdProcessor) processor;
                AdLogger.log("Nativead  NativeApi", "onShow");
                AdLogger.logEvent("广告曝光");
                adProcessor.tracker.onShow();
                adProcessor.listener.onAdShow();
                // Device shake is enabled only when both shake flags are 0 and the render type is
                // 1.
                if (content.shakeDisabled == 0 && content.shakeRestricted == 0 && content.renderType == 1) {
                    adView.deviceShake();
                }
                AdEventReporter.reportUrls(wakeUrls);
                // Records the ad id as shown with AdValidator, the same class isContentValid
                // consults.
                AdValidator.markShown(content.adId);
            } else {
                onError("广告加载失败");
            }
        } catch (Throwable ignored) {

        }
    }

    // 设置处理器
    public final void setProcessor(NativeAdProcessor processor) {
        this.processor = processor;
    }

    /**
     * The listener is told only when a processor is set, but the handler is always cleared. Any
     * queued request message is removed and later render() calls make no request.
     */
    public final void onError(String msg) {
        if (processor != null) {
            AdLogger.log("Nativead  NativeApi", "onFailed" + msg);
            AdLogger.logEvent("广告错误：" + msg);
            ((AdProcessor) processor).listener.onAdError(msg);
        }

        if (handler != null) {
            handler.removeMessages(0);
        }

        handler = null;
    }

    /**
     * Called by AdDataCallback once content is set. Render type 1 uses a video if present,
     * otherwise the first image, loaded asynchronously and finished by ImageLoadCallback; other
     * types use the web URL. Each synchronous branch ends in either onLoaded or onError.
     */
    public static void bindContent(NativeExpressAd expressAd, NativeRelative adView) {
        // The slot goes to the tracker before any branch, so it is set even when binding fails.
        int slot = expressAd.content.slot;
        ((AdProcessor) expressAd.processor).tracker.setSlot(slot);
        if (expressAd.content.renderType == 1) {
            if (expressAd.content.video != null) {
                // 视频地址
                if (TextUtils.isEmpty(expressAd.content.video.url)) {
                    expressAd.onError("视频链接为空，暂无广告");
                } else {
                    expressAd.parseContent();
                    adView.setVideoAdDownContent(expressAd.content);
                    adView.setVideoView(expressAd.content);
                    expressAd.onLoaded(adView);
                }
            } else if (expressAd.content.imageUrls != null && expressAd.content.imageUrls.size() > 0) {
                // 广告图片
                String img = expressAd.content.imageUrls.get(0);
                try {
                    // Image branches complete later in ImageLoadCallback; only a failure to start
                    // the load is reported here.
                    HttpClient.loadImage(img, new ImageLoadCallback(expressAd, adView));
                } catch (Throwable ignored) {
                    expressAd.onError("广告图片加载异常");
                    return;
                }
            } else {
                expressAd.onError("广告图片为空");
            }
        } else {
            if (!TextUtils.isEmpty(expressAd.content.webUrl)) {
                expressAd.parseContent();
                adView.setIvAdDownContent(expressAd.content);
                adView.setWebView(expressAd.content);
                expressAd.onLoaded(adView);
            } else {
                expressAd.onError("广告链接为空");
            }
        }
    }

    /**
     * The view is handed to the listener as a one-element list. Impressions are tied to the view's
     * attach events in two paths: with a container after show(), or without one when the view
     * itself is visible.
     */
    public final void onLoaded(NativeRelative view) {
        view.setRenderListener(new NativeRelative.RenderListener() {
        });
        view.setOnViewAttachListener(new NativeRelative.OnViewAttachListener() {
            @Override
            public void onAttach() {
                // The attach time is used as both down and up time in the impression report.
                long presentTime = System.currentTimeMillis();
                // Container path: show() set waitingVisible, so the impression is reported once
                // the container is visible; visibleReported then blocks further show() calls.
                if (waitingVisible) {
                    if (container != null && container.getVisibility() == View.VISIBLE) {
                        reportEvent(1, impressionUrls, adView.downX, adView.downY, adView.upX, adView.upY,
                                adView.reDownX, adView.reDowny, adView.reUpX, adView.reUpY,
                                presentTime, presentTime);
                        waitingVisible = false;
                        visibleReported = true;
                    }
                }
                // No-container path: runs once, checks validity and that a parent view is shown,
                // reports the impression and then calls show().
                if (!shownOnAttach && container == null && adView.getVisibility() == View.VISIBLE) {
                    if (!isContentValid()) {
                        adView.setVisibility(View.GONE);
                        onError("广告失效");
                        return;
                    }
                    // A view with no parent, or a parent that is not a ViewGroup, skips this
                    // visibility check.
                    ViewParent parent = adView.getParent();
                    if (parent != null && parent instanceof ViewGroup) {
                        if (!((ViewGroup) parent).isShown()) {
                            onError("广告容器为空或广告容器不可见");
                            return;
                        }
                    }
                    reportEvent(1, impressionUrls, adView.downX, adView.downY, adView.upX, adView.upY,
                            adView.reDownX, adView.reDowny, adView.reUpX, adView.reUpY,
                            presentTime, presentTime);
                    waitingVisible = false;
                    show();
                    shownOnAttach = true;
                }
            }
        });
        ArrayList<NativeRelative> views = new ArrayList<>();
        views.add(view);
        AdProcessor adProcessor = (AdProcessor) this.processor;
        AdLogger.log("Nativead  NativeApi", "onSuccess");
        AdLogger.logEvent("广告加载成功");
        adProcessor.listener.onAdLoad(views);
    }

    /**
     * Skips null or empty URL lists; the view's size, fromUser, slot and app key are added, and
     * any exception is swallowed.
     */
    public final void reportEvent(int eventType, List<String> playUrls, float downX, float downY, float upX, float upY, float reDownX, float reDowny, float reUpX, float reUpY, long downTime, long upTime) {
        try {
            if (playUrls != null && !playUrls.isEmpty()) {
                int w = adView.width;
                int h = adView.height;
                AdEventReporter.reportEvent(eventType, playUrls, downX, downY, upX, upY,
                        reDownX, reDowny, reUpX, reUpY, w, h, downTime, upTime, fromUser, slot, appKey);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Does nothing until render() has created the view. All tracker lists from parseContent are
     * passed along with the touch data and the clicked flag.
     */
    public final void reportDeepLink(String fallback, String link, float downX, float downY, float upX, float upY,
                        float reDownX, float reDownY, float reUpX, float reUpY, long downTime, long upTime, boolean clicked) {
        if (adView != null) {
            try {
                AdLogger.log("ArSspNativeAd", "downX==" + downX + "---" + downY + "---" + upX + "---" +
                        upY + "----" + adView.width + "----" + adView.height);
                AdEventReporter.reportDeepLink(this.sourceId, fallback, link,
                        this.activity, this.adType,
                        downX, downY, upX, upY,
                        reDownX, reDownY, reUpX, reUpY,
                        adView.width, adView.height, downTime, upTime,
                        this.startUrls, this.endUrls, this.pressUrls, this.moveUrls,
                        this.videoUrls, this.longPressUrls, this.twistUrls, this.shakeUrls,
                        this.sensorUrls, this.slideUrls, this.fromUser, this.slot,
                        clicked, this.appKey, this.content);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Returns false for missing content or when the check throws.
     */
    public final boolean isContentValid() {
        boolean valid = false;
        try {
            if (content == null) {
                return false;
            }
            valid = AdValidator.isValid(content.adId);
        } catch (Exception ignored) {
        }

        return valid;
    }

    /**
     * Each tracker's type selects the list it fills: for example type 8 fills closeUrls and type 1
     * impressionUrls. Later trackers of the same type overwrite earlier ones, and unlisted types
     * are ignored.
     */
    public final void parseContent() {
        for (AdResponse.AdField field : this.content.trackers) {
            if (field.type == 1) {      //曝光
                this.impressionUrls = field.urls;
            }
            if (field.type == 2) {      //点击
                this.clickUrls = field.urls;
            }
            if (field.type == 3) {
                this.startUrls = field.urls;
            }
            if (field.type == 4) {
                this.endUrls = field.urls;
            }
            if (field.type == 5) {
                this.pressUrls = field.urls;
            }
            if (field.type == 6) {
                this.moveUrls = field.urls;
            }
            if (field.type == 7) {
                this.slideUrls = field.urls;
            }
            if (field.type == 8) {
                this.closeUrls = field.urls;
            }
            if (field.type == 16) {
                this.longPressUrls = field.urls;
            }
            if (field.type == 17) {
                this.twistUrls = field.urls;
            }
            if (field.type == 18) {
                this.shakeUrls = field.urls;
            }
            if (field.type == 19) {
                this.sensorUrls = field.urls;
            }
            if (field.type == 20) {
                this.videoUrls = field.urls;
            }
        }

        this.adType = this.content.adType;
        // Ad type 3 prefers deepLinkUrl and falls back to landingUrl when it is empty; every other
        // type uses landingUrl.
        if (this.adType == 3) {
            String link = this.content.deepLinkUrl;
            if (!TextUtils.isEmpty(link)) {
                this.deepLink = link;
            } else {
                this.deepLink = this.content.landingUrl;
            }
        } else {
            this.deepLink = this.content.landingUrl;
        }

        this.fallbackLink = this.content.fallbackUrl;
        this.sourceId = this.content.sourceId;
        this.slot = this.content.slot;
        this.endcardUrls = this.content.endcardUrls;
        this.wakeUrls = this.content.wakeUrls;
    }
}
