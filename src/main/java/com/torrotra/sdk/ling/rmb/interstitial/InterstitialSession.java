/*
 * Holds all state for one interstitial request and display: activity, view, dialog, handler,
 * parsed content and the tracking URL lists taken from it. The handler drives the flow: message 0
 * builds, encrypts and posts the request, and message 1 starts the close countdown after show.
 * notifyError and onSkip cancel pending messages and drop the handler. The view's init listener
 * reports pending exposure, and its event listener routes clicks, closes and errors. An activity
 * lifecycle callback pauses and resumes video with the host activity and unregisters itself when
 * that activity is destroyed. bindContent turns a parsed response into view content and the loaded
 * callback.
 */
package com.torrotra.sdk.ling.rmb.interstitial;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.sdk.ling.rmb.entity.AdRequestInfo;
import com.torrotra.sdk.ling.rmb.entity.AdResponse.AdContent;
import com.torrotra.sdk.ling.rmb.entity.AdResponse.AdField;
import com.torrotra.sdk.ling.rmb.entity.AdResponse.AdMaterial;
import com.torrotra.sdk.ling.rmb.helper.AdEventListener;
import com.torrotra.sdk.ling.rmb.helper.AdLogger;
import com.torrotra.sdk.ling.rmb.helper.listener.ViewInitListener;
import com.torrotra.sdk.ling.rmb.http.HttpClient;
import com.torrotra.sdk.ling.rmb.process.AdCallbackAdapter;
import com.torrotra.sdk.ling.rmb.util.AdEventReporter;
import com.torrotra.sdk.ling.rmb.util.AdRequestBuilder;
import com.torrotra.sdk.ling.rmb.util.CryptoUtil;
import com.torrotra.sdk.ling.rmb.util.JsonParser2;
import com.torrotra.sdk.ling.rmb.util.RichUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 会话类，管理单次广告请求和状态
 */
public final class InterstitialSession {

    public Activity activity;
    public InterstitialCallback listener;
    public InterstitialView view;
    public InterstitialDialog dialog;
    public Handler handler;
    public AdContent adInfo;
    /**
     * Filled by applyContent from the tracker types; a type missing from the response leaves its
     * list null, and reportEvent then skips it.
     */
    public List<String> startUrls, clickUrls,showUrls,downloadUrls,skipUrls, closeUrls,pauseUrls, endcardUrls,
            videoStartUrls, videoEndUrls, videoClickUrls, videoProgressUrls,playUrls;

    public int adStyle;
    /**
     * link holds the app download URL for style 3 when one is present, otherwise the landing URL;
     * localKey is derived from the slot id.
     */
    public String link, deepLink,title, localKey, adSlotId;

    public int bidPrice;// 投标价
    public List<String>lossUrls,winUrls;
    /**
     * enabled is the last click-enabled flag from the view and is sent with every report;
     * trackSent keeps click URLs from being reported more than once.
     */
    public boolean enabled = true,trackSent;
    public String reqId;
    /**
     * Lets the lifecycle callbacks match events to the host activity; cleared when that activity
     * is destroyed.
     */
    public WeakReference<Activity> activityRef;
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    public int statusCode;
    /**
     * Set by show() and cleared once the init listener has reported exposure.
     */
    public boolean exposurePending = false;

    /**
     * Returns null after onActivityDestroyed has cleared the reference.
     */
    public final Activity getActivity() {
        try {
            if (activityRef != null) {
                return activityRef.get();
            }
        } catch (Throwable e) {
        }
        return null;
    }

    public final void reportEvent(int eventType, List<String> urls,
                                  float clickX, float clicky, float clickPositionX, float clickPositionY,
                                  float uodateX, float updatey, float uodatePositionX, float uodatePositionY,
                                  long requestTime, long requestReturnTime) {
        try {
            // A null or empty list skips reporting; the view's ad width and height are added to
            // the touch data, and any exception is swallowed.
            if (urls == null || urls.isEmpty()) return;
            AdEventReporter.reportEvent(eventType,
                    urls,
                    clickX, clicky,
                    clickPositionX, clickPositionY,
                    uodateX, updatey,
                    uodatePositionX, uodatePositionY,
                    view.adWidth, view.adHeight,
                    requestTime,
                    requestReturnTime,
                    enabled, bidPrice, reqId);
        } catch (Throwable e) {
        }
    }

    public final void initView(Activity activity) {
        this.view = new InterstitialView(activity);
        this.view.setOnViewInitListener(new ViewInitListener() {
            @Override
            public void onViewInit() {
                // 待上报曝光
                if (exposurePending) {
                    long ts = System.currentTimeMillis();
                    reportEvent(1, // 曝光事件代码
                            InterstitialSession.this.showUrls,
                            InterstitialSession.this.view.downX,
                            InterstitialSession.this.view.downY,
                            InterstitialSession.this.view.downRawX,
                            InterstitialSession.this.view.downRawY,
                            InterstitialSession.this.view.upX,
                            InterstitialSession.this.view.upY,
                            InterstitialSession.this.view.upRawX,
                            InterstitialSession.this.view.upRawY,
                            ts, ts);
                    // Clearing the flag keeps a repeated init callback from reporting exposure a
                    // second time.
                    exposurePending = false; // clear pending
                }
            }
        });
        this.view.setListener(new AdEventListener() {
            @Override
            public void onError(String errorMessage) {
                notifyError(errorMessage);
            }

            @Override
            public void onClose() {
                // 处理跳过逻辑
                InterstitialSession.onSkip(InterstitialSession.this);
            }

            @Override
            public void onClick(boolean isEnabledClick) {
                // 更新可点击状态（是否允许点击）
                enabled = isEnabledClick;
                // 回调点击事件
                InterstitialCallback callback = listener;
                if (callback != null) {
                    AdCallbackAdapter callbackAdapter = (AdCallbackAdapter) callback;
                    AdLogger.logEvent("广告点击");
                    callbackAdapter.adListener.onClick();
                }
                // 上报点击数据
                InterstitialView view =   InterstitialSession.this.view;
                float downX = view.downX, downY = view.downY, downRawX = view.downRawX, downRawY = view.downRawY,
                        upX = view.upX, upY = view.upY, upRawX = view.upRawX, upRawY = view.upRawY;
                long downTime = view.downTime, upTime = view.upTime;
                try {
                    // Click URLs go out at most once per session; trackSent is also set when there
                    // are no click URLs, so later clicks never report them.
                    if (!trackSent) {
                        // 上报点击事件
                        if ((clickUrls != null) && !clickUrls.isEmpty()) {
                            int materialType = (adInfo != null) ? adInfo.materialType : 0;
                            AdEventReporter.reportClickUrls(clickUrls, downX, downY, downRawX, downRawY, upX, upY, upRawX, upRawY,
                                    view.adWidth, view.adHeight, downTime, upTime,
                                    enabled, bidPrice,
                                    view.interactionType, view.maxAccelX, view.maxAccelY, view.maxAccelZ, view.turnX,
                                    view.turnY, view.turnZ, view.turnTime, view.slideDistance, view.slideDuration, view.slideDirection,
                                    materialType, reqId,adInfo);
                            trackSent = true;
                        }
                    }
                    // 视频素材处理点击
                    if (!TextUtils.isEmpty(link) && adInfo.creativeType == 1) {
                        reportClick(
                                (!TextUtils.isEmpty(deepLink)) ? deepLink : "",
                                link,
                                downX, downY, downRawX, downRawY,
                                upX, upY, upRawX, upRawY,
                                downTime, upTime, trackSent
                        );
                    }
                    trackSent = true;
                } catch (Throwable th) {
                }
                // 点击后关闭广告
                if (adInfo != null && adInfo.closeAfterClick == 1) {
                    InterstitialSession.onSkip(InterstitialSession.this);
                }
            }
        });

        // The handler exists after construction, so this queues message 0, and the request runs on
        // the handler's looper after this method returns.
        if (this.handler != null) {
            this.handler.sendEmptyMessage(0);
        }
    }

    public InterstitialSession(Activity activity, String adSlotId, String reqId) {
        this.enabled = true;
        // Uses the constructing thread's looper. Message 1 starts the countdown and message 0
        // sends the request; other codes are ignored.
        this.handler = new Handler() {
            @Override
            public final void handleMessage(Message message) {
                super.handleMessage(message);
                // 1 (sent when the ad is shown) starts the countdown to the close button.
                if (message.what == 1 && adInfo != null) {
                    // Countdown is the larger of skipTime and closeTime in seconds; for example
                    // skipTime 3 and closeTime 5 gives startTimer(5000, 1000).
                    view.startTimer(Math.max(adInfo.skipTime, adInfo.closeTime) * 1000L, 1000);
                    return;
                }
                if (message.what != 0) {
                    return;
                }
                InterstitialView view = InterstitialSession.this.view;
                int windowWidth = RichUtils.getWindowWidth(InterstitialSession.this.activity);
                int windowHeight = RichUtils.getWindowHeight(InterstitialSession.this.activity);
                // The request is built with the activity's current window width and height.
                final AdRequestInfo body = new AdRequestBuilder().build(InterstitialSession.this.activity, InterstitialSession.this.adSlotId, 4, windowWidth, windowHeight);
                try {
                    // The JSON body is encrypted before posting, and the reply goes to
                    // InterstitialRequestCallback with this session and view; exceptions here are
                    // swallowed and give no error callback.
                    String encrypt = CryptoUtil.encrypt("YOUR_ENCRYPTION_KEY", JsonParser2.toJson(body));
                    String httpAddress = AdEventReporter.adRequestUrl;
                    HttpClient.post(httpAddress, encrypt, HttpClient.defaultHeaders(), new InterstitialRequestCallback(InterstitialSession.this, view));

                } catch (Throwable th) {
                }
                // Drops any further queued 0 messages so the queue yields only this request.
                removeMessages(0);
            }
        };

        this.activity = activity;
        this.adSlotId = adSlotId;
        this.reqId = reqId;

        // One key per slot; for example slot abc gives RICH_INTERSTITIAL_LOCAL-abc. It is used
        // when parsing responses and when saving lost bids.
        this.localKey = "RICH_INTERSTITIAL_LOCAL-" + this.adSlotId;
        if (this.lifecycleCallbacks != null) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(this.lifecycleCallbacks);
        }
        this.activityRef = new WeakReference<>(activity);
        this.lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // Resumes only when the view had started its video, restarting playback and the
                // timer from the view's remaining time.
                if (activity == getActivity()) {
                    InterstitialView view = InterstitialSession.this.view;
                    if (view.videoStarted && view.videoView != null) {
                        view.videoView.start();
                        view.startTimer(view.remainingTime, 44);
                    }
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                // Pause and stop both pause the video of the host activity.
                if (activity == getActivity()) {
                    InterstitialSession.this.view.pauseVideo();
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                if (activity == getActivity()) {
                    InterstitialSession.this.view.pauseVideo();
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                try {
                    // When the host is destroyed the reference is cleared and the callbacks
                    // unregister themselves, so getActivity() returns null and later events from
                    // this session are ignored.
                    if (getActivity() == activity) {
                        InterstitialSession.this.view.pauseVideo();
                        InterstitialSession.this.activityRef.clear();
                        InterstitialSession.this.activityRef = null;
                        InterstitialSession.this.activity.getApplication().unregisterActivityLifecycleCallbacks(InterstitialSession.this.lifecycleCallbacks);
                    }
                } catch (Exception e) {
                }
            }
        };
        // Registered on the Application, so it receives events from every activity; each handler
        // filters them by getActivity().
        activity.getApplication().registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
    }

    /**
     * Maps tracker types to lists: 1 show, 2 click, 3 start, 4 download, 5 close, 6 pause, 7 play,
     * 8 skip, and 16 to 20 video start, end, click, progress and endcard. Unknown types are
     * ignored, and a repeated type keeps its last list. trackers must be non-null.
     */
    public final void applyContent(AdContent adContent) {

        for (AdField adField : adContent.trackers) {
            if (1 ==  adField.type) {
                this.showUrls = adField.urls;
            } else if (2 ==  adField.type) {
                this.clickUrls = adField.urls;
            } else if (3 ==  adField.type) {
                this.startUrls = adField.urls;
            } else if (4 ==  adField.type) {
                this.downloadUrls = adField.urls;
            } else if (5 ==  adField.type) {
                this.closeUrls = adField.urls;
            } else if (6 ==  adField.type) {
                this.pauseUrls = adField.urls;
            } else if (7 ==  adField.type) {
                this.playUrls = adField.urls;
            } else if (8 ==  adField.type) {
                this.skipUrls = adField.urls;
            }else if (16 ==  adField.type) {
                this.videoStartUrls = adField.urls;
            } else if (17 ==  adField.type) {
                this.videoEndUrls = adField.urls;
            } else if (18 ==  adField.type) {
                this.videoClickUrls = adField.urls;
            } else if (19 ==  adField.type) {
                this.videoProgressUrls = adField.urls;
            } else if (20 ==  adField.type) {
                this.endcardUrls = adField.urls;
            }
        }
        this.adStyle = adContent.adStyle;
        // For example, adStyle 3 with a download URL links to the download; style 3 without one
        // falls back to the landing URL like every other style.
        if ((this.adStyle == 3) && !TextUtils.isEmpty(adContent.appDownloadUrl)) {
            this.link = adContent.appDownloadUrl;
        } else {
            this.link = adContent.landingUrl;
        }
        this.deepLink = adContent.deepLink;

        this.title = adContent.title;
        this.bidPrice = adContent.price;
        this.lossUrls = adContent.lossUrls;
        this.winUrls = adContent.winUrls;
    }

    /**
     * Reports skip URLs with the view's last touch data, then dismisses the dialog only while it
     * is showing and the activity is not finishing. It then calls onAdDismissed, cancels the
     * countdown and drops the handler. With no listener it returns before the handler is cleared.
     */
    public static void onSkip(InterstitialSession session) {
        // 上报跳过事件
        session.reportEvent(8,
                session.skipUrls,
                session.view.downX,
                session.view.downY,
                session.view.downRawX,
                session.view.downRawY,
                session.view.upX,
                session.view.upY,
                session.view.upRawX,
                session.view.upRawY,
                session.view.downTime, session.view.upTime);

        // 销毁弹窗
        Dialog dialog = session.dialog;
        if (dialog != null && dialog.isShowing() && session.activity != null && !session.activity.isFinishing()) {
            session.dialog.dismiss();
        }

        AdCallbackAdapter skipListener = (AdCallbackAdapter) session.listener;
        if (skipListener == null) {
            return;
        }
        AdLogger.logDebug("ArSspInterstitialAd", "skipEvent----   ");
        AdLogger.logEvent("广告关闭");
        skipListener.adListener.onAdDismissed();

        if (session.handler != null) {
            session.handler.removeMessages(1);
        }
        session.handler = null;
    }

    /**
     * Forwards the click data, the session's title, style, activity and view size, and the start,
     * download, close, pause, play, endcard and video lists to AdEventReporter.handleClick; the
     * click, show and skip lists are not passed.
     */
    public final void reportClick(
            String deepLink,
            String link,
            float clickX, float clickyStartX, float clickPositionY, float clickPositionStartX,
            float updateStartX, float updateStartY, float updatePositionStartX, float updatePositionStartY,
            long startTIme, long endTime, boolean clicked
    ) {
        if (this.view == null) {
            return;
        }
        try {
            AdLogger.logDebug("ArSspInterstitialAd",
                    "downX==" + clickX
                            + "---" + clickyStartX
                            + "---" + clickPositionY
                            + "---" + clickPositionStartX
                            + "----" + this.view.adWidth
                            + "----" + this.view.adHeight);

            String title = this.title;
            Activity activity = this.activity;
            int style = this.adStyle;
            InterstitialView interstitialView = this.view;

            AdEventReporter.handleClick(title, deepLink, link,
                    activity, style,
                    clickX, clickyStartX,
                    clickPositionY, clickPositionStartX, updateStartX, updateStartY, updatePositionStartX, updatePositionStartY,
                    interstitialView.adWidth, interstitialView.adHeight, startTIme, endTime,
                    this.startUrls,
                    this.downloadUrls,
                    this.closeUrls,
                    this.pauseUrls,
                    this.endcardUrls,
                    this.videoStartUrls,
                    this.videoEndUrls,
                    this.videoClickUrls,
                    this.videoProgressUrls,
                    this.playUrls,
                    this.enabled, this.bidPrice, clicked, this.reqId, this.adInfo);
        } catch (Throwable e) {
        }

    }

    /**
     * Sends the error to the app when a listener is set, then cancels both message types and drops
     * the handler, so a failed session sends no further request or countdown.
     */
    public void notifyError(String error) {
        InterstitialCallback listener = this.listener;
        if (listener != null) {
            AdCallbackAdapter callbackAdapter = (AdCallbackAdapter)listener;
            AdLogger.logDebug("Interstitialad  InterstitialApi",  "onFailed" + error);
            AdLogger.logEvent("广告错误：" + error);
            callbackAdapter.adListener.onAdError(error);
        }
        if (this.handler != null) {
            this.handler.removeMessages(1);
            this.handler.removeMessages(0);
        }
        this.handler = null;
    }

    public final void setCallback(InterstitialCallback callback) {
        this.listener = callback;
    }

    /**
     * Reports the price first, even when binding later fails. Video creatives (type 1) need a
     * video URL. Type 1 without video material fetches its first image, and every other type needs
     * HTML. onAdLoaded fires here only on the video and HTML paths.
     */
    public static void bindContent(InterstitialSession session, AdContent content, InterstitialView view) {
        // 回调广告价格
        int price =   content.price;
        // Requires the listener to be the AdCallbackAdapter set by the controller.
        AdCallbackAdapter item = (AdCallbackAdapter)session.listener;
        item.priceListener.onSendResult(price);

        if (content.creativeType == 1) {
            AdMaterial material = content.video;
            if (material != null ) {

                if (TextUtils.isEmpty(material.videoUrl)) {
                    session.notifyError("视频链接为空，暂无广告");
                    return;
                }
                // 绑定内容
                session.applyContent(content);

                // 视频
                view.setVideoAdDownContent(content);
                view.setVideoView(content);
                // 回调加载完成
                ((AdCallbackAdapter)session.listener).onAdLoaded();

            } else {
                // 图片素材
                if (content.imageUrls != null && content.imageUrls.size() > 0) {
                    // Only the first image URL is fetched; on this path this method neither
                    // applies content nor fires the loaded callback itself.
                    String itemUrl = content.imageUrls.get(0);
                    try {
                        HttpClient.get(itemUrl, new InterstitialImageCallback(session, content, view));
                    } catch (Throwable th) {
                        session.notifyError("广告图片加载异常");
                    }
                } else {
                    session.notifyError("广告图片为空");
                }
            }
        } else {
            // 网页素材
            if (!TextUtils.isEmpty(content.html)) {
                // 绑定内容
                session.applyContent(content);
                view.setIvAdDownContent(content);
                view.setWebView(content);
                ((AdCallbackAdapter)session.listener).onAdLoaded();

            } else {
                session.notifyError("广告链接为空");
            }
        }
    }
}
