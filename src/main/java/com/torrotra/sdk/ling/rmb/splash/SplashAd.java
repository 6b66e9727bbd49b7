/*
 * Drives one splash ad from request to dismissal. show() builds a SplashView, wires its click,
 * skip and error events, and queues handler message 0. That message posts an encrypted request,
 * and its AdContentCallback stores the response and calls loadAdContent to render video, image or
 * web content, after which the SplashProcess listener gets onAdLoaded. The host then calls showAd,
 * which attaches the view, starts the countdown through message 1 and reports exposure. An
 * Application lifecycle callback pauses and resumes the view with the host Activity and clears the
 * handler when that Activity is destroyed.
 */
package com.torrotra.sdk.ling.rmb.splash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.sdk.ling.rmb.entity.AdRequestInfo;
import com.torrotra.sdk.ling.rmb.entity.AdResponse;
import com.torrotra.sdk.ling.rmb.helper.AdEventListener;
import com.torrotra.sdk.ling.rmb.helper.AdLogger;
import com.torrotra.sdk.ling.rmb.http.HttpClient;
import com.torrotra.sdk.ling.rmb.process.SplashProcess;
import com.torrotra.sdk.ling.rmb.util.AdEventReporter;
import com.torrotra.sdk.ling.rmb.util.AdRequestBuilder;
import com.torrotra.sdk.ling.rmb.util.AdValidator;
import com.torrotra.sdk.ling.rmb.util.CryptoUtil;
import com.torrotra.sdk.ling.rmb.util.JsonParser2;
import com.torrotra.sdk.ling.rmb.util.RichUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/** 开屏广告主容器 */
public final class SplashAd {
    /** 广告渲染容器 */
    public ViewGroup container;
    /** 开屏广告View */
    public SplashView adView;
    /** 开屏回调 */
    public SplashListener listener;
    /** 当前广告 */
    public AdResponse.AdContent lastActivity;
    /**
     * Code from the parsed ad response; showAd proceeds only when it is 200.
     */
    public int responseCode;
    /** 当前Activity生命周期回调 */
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    /** 当前Activity弱引用，避免内存泄漏 */
    public WeakReference<Activity> activityRef;
    public String placementId;
    public String slotId;
    /**
     * Passed to the response parser and to AdValidator.cache; for example, placement "p1" gives
     * "RICH_SPLASH_LOCAL-p1".
     */
    public String cacheKey;
    /**
     * Copied from content by applyAdInfo; the value 3, when a downloadUrl is present, makes
     * landingUrl the download link.
     */
    public int adType;
    public String landingUrl;
    public String landingParam;

    /**
     * Filled by applyAdInfo from tracker type codes. A list stays null when the response has no
     * tracker of that type, and reportEvent then sends nothing for it.
     */
    public List<String> exposureUrls;
    public List<String> skipUrls;
    public List<String> clickUrls;
    public List<String> touchUrls;
    public List<String> slideUrls;
    public List<String> downloadUrls;
    public List<String> endUrls;
    public List<String> deepLinkUrls;
    public List<String> imageLoadUrls;
    public List<String> videoPlayUrls;
    public List<String> videoEndUrls;
    public List<String> videoPauseUrls;
    public List<String> extraUrls;
    public List<String> extraData;
    /**
     * Holds content.reportUrls; showAd passes it to AdEventReporter.reportUrls after exposure.
     */
    public List<String> reportType;

    /**
     * Size of the rendering area, sent with every report. With no container it is the window size;
     * otherwise it is the container's measured size, read in a posted Runnable, so it is 0 until
     * that Runnable runs.
     */
    public float viewWidth;
    public float viewHeight;
    public String pageId;

    /**
     * Overwritten by each click event's flag and sent with exposure, skip and click reports.
     */
    public boolean clickable = true;
    /**
     * Becomes true after the first handled click. It limits click-tracker reporting to that click
     * and is passed as the clicked flag to reportClick.
     */
    public boolean shown;
    /** 宿主Activity */
    public Activity hostActivity;
    public  int adId;

    /** 倒计时消息处理器
     *  0: 请求广告
     *  1: 倒计时 -> 调用跳过
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public final void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    SplashView currentAdView = adView;
                    int width = RichUtils.getWindowWidth(hostActivity);
                    int height = RichUtils.getWindowHeight(hostActivity);
                    AdRequestInfo data = new AdRequestBuilder().build(hostActivity, placementId, 3, width, height);
                    try {
                        String jsonPlain = JsonParser2.toJson(data);
                        // The request JSON is encrypted before posting, and AdContentCallback
                        // decrypts the response.
                        jsonPlain = CryptoUtil.encrypt("YOUR_REQUEST_KEY", jsonPlain);
                        com.torrotra.sdk.ling.rmb.http.HttpClient.post(AdEventReporter.splashUrl, jsonPlain, com.torrotra.sdk.ling.rmb.http.HttpClient.defaultHeaders(), new AdContentCallback(SplashAd.this, currentAdView));
                    } catch (Throwable ignored) {
                    }
                    // Drops any other queued 0 messages so a duplicate does not send a second
                    // request.
                    this.removeMessages(0);
                    break;
                case 1:
                    // Each tick subtracts 500 ms. From 5500, the first tick leaves 5000 and shows
                    // "5 | 跳过", the tenth leaves 500 and shows "0", and the eleventh reaches 0 and
                    // skips, about 5 s after showAd.
                    countdownMs -= 500;
                    if (countdownMs <= 0) {
                        skipAd(SplashAd.this);
                    } else {
                        adView.setTextView(countdownMs / 1000 + " | 跳过");
                        // The field is re-read because skipAd or onError may have cleared it,
                        // which ends the countdown.
                        if (handler != null) {
                            handler.sendEmptyMessageDelayed(1, 500);
                        }
                    }
                    break;
            }
        }
    };
    /** 倒计时总时长，单位 ms */
    public int countdownMs = 5500;

    /** 创建开屏广告
     * @param activity 运行上下文，当前页面引用
     * @param placementId 广告位 ID
     * @param slotId 子广告位 ID
     */
    public SplashAd(Activity activity, String placementId, String slotId) {
        // hostActivity is a strong reference until onActivityDestroyed clears it; activityRef is
        // used only to match lifecycle events.
        this.hostActivity = activity;
        this.placementId = placementId;
        this.slotId = slotId;
        this.cacheKey = "RICH_SPLASH_LOCAL" + "-" + this.placementId;
        if (lifecycleCallbacks != null) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        activityRef = new WeakReference<>(activity);
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull final Activity activity, @Nullable final Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NonNull final Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull final Activity activity) {
                // Lifecycle callbacks fire for every Activity in the application, so only events
                // for the host Activity are handled.
                Activity target = getActivity();
                if (activity != target) {
                    return;
                }
                // Only video mode resumes: playback restarts and the view's videoHandler is
                // scheduled again.
                if (adView != null && adView.videoMode) {
                    if (adView.videoView != null) {
                        adView.videoView.start();
                        adView.schedule(adView.videoHandler, 44);
                    }
                }
            }

            @Override
            public void onActivityPaused(@NonNull final Activity activity) {
                Activity target = getActivity();
                if (activity != target) {
                    return;
                }
                // Pause and stop both pause the view, so a paused video restarts on the next
                // resume of the host.
                if (adView != null) {
                    adView.pause();
                }
            }

            @Override
            public void onActivityStopped(@NonNull final Activity activity) {
                Activity target = getActivity();
                if (activity != target) {
                    return;
                }
                if (adView != null) {
                    adView.pause();
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull final Activity activity, @NonNull final Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull final Activity activity) {
                Activity target = getActivity();
                if (activity != target) {
                    return;
                }
                // Removes pending request and countdown messages so nothing runs against the
                // destroyed Activity.
                if (handler != null) {
                    handler.removeMessages(1);
                    handler.removeCallbacksAndMessages(null);
                }
                adView.pause();
                // With hostActivity cleared, a later show() fails with the page-destroyed error.
                hostActivity = null;
                if (activityRef != null) {
                    activityRef.clear();
                }
                // Unregistering makes the Application stop calling into this instance.
                if(lifecycleCallbacks != null) {
                    activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                    lifecycleCallbacks = null;
                }
            }
        };
        activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Call this after onAdLoaded. It needs a 200 code, content, a container and a view; otherwise
     * it reports a load failure.
     */
    public final void showAd() {
        try {
            if (responseCode != 200 || lastActivity == null || container == null || adView == null) {
                onError("广告加载失败");
                return;
            }

            // An exception during validation leaves valid false, so the ad is reported as expired.
            boolean valid = false;
            try {
                valid = AdValidator.isValid(lastActivity.adKey);
            } catch (Exception ignored) {
            }
            if (!valid) {
                onError("广告失效");
                return;
            }

            // The listener must be a SplashProcess. Both its state object and the host listener
            // hear of the show before the view is attached.
            SplashProcess process = (SplashProcess) this.listener;
            AdLogger.log("Splashad  splashApi", "onShow");
            AdLogger.event("广告曝光");
            process.adState.onShow();
            process.adListener.onAdShow();
            if (container != null) {
                container.removeAllViews();
            }
            // When interaction type and style are both 0, the view hides its interaction element.
            if (lastActivity.interactionType == 0 && lastActivity.interactionStyle == 0) {
                adView.hideInteraction();
            }
            container.addView(adView);

            // Starts the countdown at once; see countdownMs for the tick arithmetic.
            if (handler != null) {
                handler.sendEmptyMessage(1);
            }
            // Exposure involves no touch, so one timestamp serves as both start and end, alongside
            // the view's current coordinate fields.
            long now = System.currentTimeMillis();

            reportEvent(1, exposureUrls, adView.x1, adView.y1, adView.x2, adView.y2, adView.x3, adView.y3, adView.x4, adView.y4, now, now);

            AdEventReporter.reportUrls(reportType);
            // The ad key is marked as shown only after exposure has been reported.
            AdValidator.markShown(lastActivity.adKey);
        } catch (Throwable ignored) {
        }
    }

    public final void setListener2(SplashListener listener) {
        this.listener = listener;
    }

    /** 根据广告内容类型加载视频、图片或网页 */
    public static void loadAdContent(SplashAd splashAd, AdResponse.AdContent content, SplashView view) {
        // The ad id goes into the listener's state before rendering, so later callbacks carry it.
        int contentAdId = content.adId;
        ((SplashProcess) splashAd.listener).adState.setAdId(contentAdId);
        // renderType 1 is a video or image creative. A non-null video wins; otherwise the first
        // image URL is downloaded. Any other renderType needs a webUrl.
        if (content.renderType == 1) {
            AdResponse.VideoInfo video = content.video;
            view.setAdDownContent(content);
            splashAd.applyAdInfo(content);
            if (video != null) {
                // A video object with an empty URL is an error; there is no fallback to images.
                if (TextUtils.isEmpty(video.url)) {
                    splashAd.onError("视频链接为空，暂无广告");
                    return;
                }
                // Video reports loaded immediately, while images report only when AdImageCallback
                // receives the download.
                view.setVideoView(content);
                ((SplashProcess) splashAd.listener).onAdLoaded();
                return;
            }
            List<String> imageUrls = content.imageUrls;
            if (imageUrls != null && imageUrls.size() > 0) {
                // Only the first image URL is used.
                String imageUrl = content.imageUrls.get(0);
                try {
                    HttpClient.loadImage(imageUrl, new AdImageCallback(splashAd, view));
                    return;
                } catch (Throwable e) {
                    splashAd.onError("广告图片加载异常");
                    return;
                }
            }
            splashAd.onError("广告图片为空");
            return;
        }
        // Non-video, non-image content renders in a web view and reports loaded immediately.
        if (!TextUtils.isEmpty(content.webUrl)) {
            splashAd.applyAdInfo(content);
            view.setAdDownContent(content);
            view.setWebView(content);
            ((SplashProcess) splashAd.listener).onAdLoaded();
            return;
        }
        splashAd.onError("广告链接为空");
    }

    /** 跳过当前广告 */
    public static void skipAd(SplashAd splashAd) {
        // Skip trackers are reported with the view's last touch coordinates and times. This runs
        // both at countdown end and from the view's skip button.
        splashAd.reportEvent(8, splashAd.skipUrls, splashAd.adView.x1, splashAd.adView.y1, splashAd.adView.x2, splashAd.adView.y2, splashAd.adView.x3, splashAd.adView.y3, splashAd.adView.x4, splashAd.adView.y4, splashAd.adView.downTime, splashAd.adView.upTime);
        // With no listener it returns after reporting, leaving the handler and any countdown
        // running.
        if (splashAd.listener == null) {
            return;
        }
        AdLogger.log("DemoAd-Splash", "skipEvent----   ");
        SplashProcess skip = (SplashProcess) splashAd.listener;
        AdLogger.event("广告关闭");
        skip.adListener.onAdDismissed();
        if (splashAd.handler != null) {
            splashAd.handler.removeMessages(1);
        }
        // A null handler stops the countdown and makes later show and onError calls skip their
        // handler work.
        splashAd.handler = null;
    }

    /**
     * 根据广告内容初始化运行时跟踪/点击/落地参数，供事件上报使用。
     */
    public final void applyAdInfo(AdResponse.AdContent content) {
        // Each tracker type fills one list. A later tracker of the same type replaces the earlier
        // one, and unlisted types such as 9 are ignored.
        for (AdResponse.AdField field : content.trackers) {
            int type = field.type;
            if (type == 1) {
                exposureUrls = field.urls;
            } else if (type == 2) {
                clickUrls = field.urls;
            } else if (type == 3) {
                touchUrls = field.urls;
            } else if (type == 4) {
                slideUrls = field.urls;
            } else if (type == 5) {
                downloadUrls = field.urls;
            } else if (type == 6) {
                endUrls = field.urls;
            } else if (type == 7) {
                deepLinkUrls = field.urls;
            } else if(type == 8) {
                skipUrls = field.urls;
            } else if(type == 16) {
                imageLoadUrls = field.urls;
            } else if(type == 17) {
                videoPlayUrls = field.urls;
            } else if(type == 18) {
                videoEndUrls = field.urls;
            } else if(type == 19) {
                videoPauseUrls = field.urls;
            } else if(type == 20) {
                extraUrls = field.urls;
            }
        }

        adType = content.adType;
        // For example, adType 3 with a downloadUrl lands on the download link; adType 3 without
        // one, or any other type, uses content.landingUrl.
        if (adType == 3 && !TextUtils.isEmpty(content.downloadUrl)) {
            landingUrl = content.downloadUrl;
        } else {
            landingUrl = content.landingUrl;
        }
        landingParam = content.landingParam;

        pageId = content.pageId;
        adId = content.adId;
        extraData = content.extraData;
        reportType = content.reportUrls;
    }

    /**
     * Notifies the listener if one is set, removes both message types and nulls the handler, so no
     * request is sent and no countdown runs afterwards.
     */
    public final void onError(String message) {
        if (listener != null) {
            SplashProcess error = (SplashProcess) listener;
            AdLogger.log("Splashad  splashApi", "onFailed" + message);
            AdLogger.event("广告错误：" + message);
            error.adListener.onAdError(message);
        }
        if (handler != null) {
            handler.removeMessages(1);
            handler.removeMessages(0);
        }
        this.handler = null;
    }

    /**
     * A null or empty list means that event type has no trackers. Otherwise the view size,
     * clickable, adId and slotId from this instance are added to the report.
     */
    public final void reportEvent(int eventType, List<String> endpoints, float minX, float minY, float maxX, float maxY, float startX, float startY, float endX, float endY, long startMs, long endMs) {
        try {
            if (endpoints == null || endpoints.isEmpty()) {
                return;
            }
            AdEventReporter.reportEvent(eventType, endpoints, minX, minY, maxX, maxY, startX, startY, endX, endY, viewWidth, viewHeight, startMs, endMs, clickable, adId, slotId);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Needs the host Activity still alive. The request is sent later through message 0 rather than
     * inline.
     */
    public final void show(ViewGroup adContainer) {
        if(hostActivity == null) {
            onError("页面已销毁");
            return;
        }
        final ViewGroup container;
        container = this.container = adContainer;
        try {
            if (container == null) {
                this.viewWidth = RichUtils.getWindowWidth(hostActivity);
                this.viewHeight = RichUtils.getWindowHeight(hostActivity);
            } else {
                // Measured size is only known after layout, so it is read in a posted Runnable;
                // reports sent before it runs carry 0 size.
                container.post(new Runnable() {
                    @Override public void run() {
                        try {
                            viewWidth = container.getMeasuredWidth();
                            viewHeight = container.getMeasuredHeight();
                            AdLogger.log("DemoAd-Splash", "width----   " + viewWidth + "-----" + viewHeight + "..." + (container.getVisibility() == View.VISIBLE));
                        } catch (Throwable ignored) {
                        }
                    }
                });

            }
        } catch (Throwable ignored) {
        }

        // Each call builds a new view, replacing any earlier adView.
        adView = new SplashView(hostActivity);

        adView.setListener(new AdEventListener() {
            @Override
            public void onClick(boolean clickable) {
                // The view's flag overwrites the instance-wide clickable used by every later
                // report.
                SplashAd.this.clickable = clickable;
                if (listener != null) {
                    SplashProcess click = (SplashProcess) listener;
                    AdLogger.event("广告点击");
                    click.adListener.onClick();
                }
                SplashView v = adView;
                float[] points = new float[]{v.x1, v.y1, v.x2, v.y2, v.x3, v.y3, v.x4, v.y4};
                long downTime = v.downTime;
                long upTime = v.upTime;
                try {
                    // Click trackers are sent only on the first click; clickType falls back to 0
                    // when no content is loaded.
                    if (!shown) {
                        if (clickUrls != null && !clickUrls.isEmpty()) {
                            AdResponse.AdContent content = lastActivity;
                            int clickType = content != null ? content.clickType : 0;
                            SplashView current = adView;
                            AdEventReporter.reportClick(clickUrls, points[0], points[1], points[2], points[3], points[4], points[5], points[6], points[7], viewWidth, viewHeight, downTime, upTime, SplashAd.this.clickable, adId, current.clickMetric1, current.clickMetric2, current.clickMetric3, current.clickMetric4, current.clickMetric5, current.clickMetric6, current.clickMetric7, current.clickMetric8, current.clickMetric9, current.clickMetric10, current.clickMetric11, clickType, slotId, content);
                        }
                    }
                    // Landing handling runs only for video or image content with a landing URL; an
                    // empty landingParam is sent as "".
                    if (!TextUtils.isEmpty(landingUrl) && lastActivity.renderType == 1) {
                        reportClick(TextUtils.isEmpty(landingParam) ? "" : landingParam, landingUrl, v.x1, v.y1, v.x2, v.y2, v.x3, v.y3, v.x4, v.y4, downTime, upTime, shown);
                    }
                    // After the first click, later clicks skip click trackers and pass
                    // clicked=true to reportClick.
                    shown = true;
                } catch (Throwable ignored) {
                }
            }

            @Override
            public void onSkip() {
                skipAd(SplashAd.this);
            }

            @Override
            public void onError(String message) {
                SplashAd.this.onError(message);
            }
        });
        if (handler != null) handler.sendEmptyMessage(0);

    }

    /** 上报点击事件 */
    public final void reportClick(String clickId, String url, float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4, long t1, long t2, boolean clicked) {
        // Does nothing before show() has created a view. It passes the landing URL, the touch,
        // download and video tracker lists, and the clicked flag to AdEventReporter.handleClick.
        if (adView == null) return;
        try {
            AdLogger.log("DemoAd-Splash", "downX==" + x1 + "---" + y1 + "---" + x2 + "---" + y2 + "----" + viewWidth + "----" + viewHeight);
            AdEventReporter.handleClick(pageId, clickId, url, hostActivity, adType, x1, y1, x2, y2, x3, y3, x4, y4, viewWidth, viewHeight, t1, t2, touchUrls, slideUrls, downloadUrls, endUrls, extraUrls, imageLoadUrls, videoPlayUrls, videoEndUrls, videoPauseUrls, deepLinkUrls, clickable, adId, clicked, slotId, lastActivity);
        } catch (Throwable ignored) {
        }
    }

    /**
     * 返回当前Activity，如果已被回收则返回null
     */
    public final Activity getActivity() {
        // Returns null when there is no reference or it has been cleared, so lifecycle events are
        // then ignored because no non-null Activity equals null.
        try {
            if (activityRef != null) {
                return activityRef.get();
            }
        } catch (Throwable ignored) {
        }
        return null;
    }
}
