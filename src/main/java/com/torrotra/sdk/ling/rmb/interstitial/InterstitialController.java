/*
 * Wraps one InterstitialSession. The constructor creates the session, attaches the callback and
 * builds the view, which also queues the ad request. show() checks the stored response code, the
 * content, the view, the host activity and the ad id's validity. If all checks pass, it fires the
 * exposure callbacks, opens the dialog, starts the close countdown and sends the win URLs;
 * otherwise it reports an error through the session. notifyBidLoss stores the ad id locally after
 * a lost bid.
 */
package com.torrotra.sdk.ling.rmb.interstitial;

import android.app.Activity;

import com.torrotra.sdk.ling.rmb.entity.AdResponse.AdContent;
import com.torrotra.sdk.ling.rmb.helper.AdLogger;
import com.torrotra.sdk.ling.rmb.process.AdCallbackAdapter;
import com.torrotra.sdk.ling.rmb.util.AdEventReporter;
import com.torrotra.sdk.ling.rmb.util.AdValidator;

/**
 * 插屏广告控制类，管理广告会话
 */
public final class InterstitialController {

    /**
     * Null when the constructor got a null activity or slot id; every method here checks for that
     * first.
     */
    public InterstitialSession session;

    /**
     * The callback must be an AdCallbackAdapter, because the session and show() cast it to that
     * type.
     */
    public InterstitialController(Activity activity, InterstitialCallback callback, String adSlotId, String reqId) {
        if (activity == null || adSlotId == null) {
            return;
        }
        this.session = new InterstitialSession(activity, adSlotId, reqId);
        session.setCallback(callback);
        // Must come after setCallback, because initView queues the request message whose success
        // or failure is reported through the callback.
        session.initView(activity);
    }

    public final boolean isAdValid() {
        if (this.session == null) {
            return false;
        }
        try {
            if (this.session.adInfo != null) {
                return AdValidator.isValid(this.session.adInfo.adId);
            }
        } catch (Exception e) {
        }
        return false;
    }

    public final void show() {
        if (this.session == null) {
            return;
        }
        // Error used when the code isn't 200 or the content or view is missing; replaced by the
        // expired-ad message when the ad id fails validation.
        String str = "广告加载失败";
        try {
            InterstitialSession session = this.session;
            if ((session.statusCode != 200) || (session.adInfo == null) || (session.view == null)) {
            } else {
                // A missing or finishing activity ends show() silently, with no error callback.
                if ((this.session.activity == null) || this.session.activity.isFinishing()) {
                    return;
                }
                boolean valid = false;
                try {
                    AdContent adContent = this.session.adInfo;
                    if (adContent != null) {
                        String str2 = String.valueOf(adContent.adId);
                        if (AdValidator.isValid(str2)) {
                            valid = true;
                        }
                    }
                } catch (Exception ex) {
                }
                if (!valid) {
                    str = "广告失效";
                } else {
                    session = this.session;
                    AdCallbackAdapter callback = (AdCallbackAdapter) session.listener;
                    AdLogger.logDebug("Interstitialad  InterstitialApi", "onShow");
                    AdLogger.logEvent("广告曝光");
                    // Order at exposure: price listener, the app's onAdShow, then the dialog. The
                    // close button appears at once only when skipTime and closeTime are both 0;
                    // otherwise message 1 starts the countdown.
                    callback.priceListener.onSendFailed();
                    callback.adListener.onAdShow();
                    if (session.adInfo.skipTime == 0 && session.adInfo.closeTime == 0) {
                        session.view.showCloseButton();
                    }
                    session.dialog = new InterstitialDialog(session.activity, session.view);
                    session.dialog.show();
                    if (session.handler != null) {
                        session.handler.sendEmptyMessage(1);
                    }
                    // Lets the view's init listener report the show URLs once, when the view next
                    // signals it is initialised.
                    session.exposurePending = true;
                    AdEventReporter.reportUrls(session.winUrls);
                    AdValidator.markShown(session.adInfo.adId);
                    return;
                }
            }
            // Reached by both the missing-data case and the invalid-ad case; exceptions thrown
            // above are swallowed without any callback.
            this.session.notifyError(str);
        } catch (Throwable th) {
        }
    }

    /**
     * Saves the ad id only for a false result and only when content was loaded; a true result
     * leaves local state unchanged.
     */
    public final void notifyBidLoss(Boolean bidResult) {
        if (session != null
                && null != session.adInfo
                && !bidResult) {
            AdValidator.saveLocal(session.adInfo.adId, session.localKey);
        }

    }
}
