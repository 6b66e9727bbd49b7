/*
 * Requests one ad for a placement over HTTP, turns the JSON reply into a BidResponseEntity wrapped
 * in an AdDataProxy, and reports the outcome to the caller's LoadListener and, for failures, to an
 * AdListener held weakly. loadAd builds and posts the request, and the HTTP callbacks route into
 * handleAdResponse or onRequestError. handleAdResponse stores the parsed result in the adDataProxy
 * field, which reportExposure, reportClick and reportVideoTrack then read. These report methods
 * fill macros into the first ad's tracking URLs and queue them on the shared TrackQueueProcessor,
 * skipping URLs already pending, so they need a non-empty response to have been handled first. The
 * static sendRewardVerify and parseRewardVerify post a reward check and map its reply onto a
 * VertifyRewardListener.
 */
package com.torrotra.sdk.ling.st.mob.ad;

import android.content.Context;
import android.text.TextUtils;

import com.torrotra.sdk.ling.st.entity.BidRequestEntity;
import com.torrotra.sdk.ling.st.entity.BidResponseEntity;
import com.torrotra.sdk.ling.st.entity.ErrorMsg;
import com.torrotra.sdk.ling.st.entity.RewardVertifyEntity;
import com.torrotra.sdk.ling.st.log.ALog;
import com.torrotra.sdk.ling.st.log.LogUtils;
import com.torrotra.sdk.ling.st.mob.ad.listener.AdListener;
import com.torrotra.sdk.ling.st.net.HttpUtil;
import com.torrotra.sdk.ling.st.util.DeviceUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdDataModel {

    /**
     * Held weakly so this model does not keep the Context alive; every entry point re-reads it and
     * stops, or reports 60010, once it has been cleared.
     */
    public WeakReference<Context> contextRef;
    /**
     * 日志参数
     */
    public LogDataProxy logDataProxy;
    //AdUploadTrackProxy上报链接对象
    public final AdUploadTrackProxy uploadTrackProxy;
    /**
     * Null until handleAdResponse receives a non-empty body, then replaced on each such response,
     * even one carrying an error code; the report methods dereference it directly.
     */
    public AdDataProxy adDataProxy;
    /**
     * Secondary listener that only receives error notifications, sent through ErrorMsg; each use
     * re-reads the reference and skips it when it is cleared.
     */
    public WeakReference<AdListener> listenerRef;
    /**
     * Sent in the ad request and built into the exposure batch id.
     */
    public final String placementId;
    public final String sposId;
    /**
     * Decides whether the request carries a size: only the feeds scene sends adWidth and adHeight.
     */
    public final BidRequestEntity.SpaceScene spaceScene;
    public final int adWidth;
    public final int adHeight;
    /**
     * Request timeout handed to the HTTP builder; loadAd replaces zero or negative values with
     * 5000.
     */
    public final int timeout;

    /**
     * Only stores the arguments and creates this model's own AdUploadTrackProxy; no request is
     * made until loadAd is called.
     */
    public AdDataModel(Context context, String placementId, String sposId, BidRequestEntity.SpaceScene spaceScene, int adWidth, int adHeight, LogDataProxy logDataProxy, int timeout, AdListener listener) {
        this.contextRef = new WeakReference<>(context);
        this.placementId = placementId;
        this.sposId = sposId;
        this.spaceScene = spaceScene;
        this.adWidth = adWidth;
        this.adHeight = adHeight;
        this.logDataProxy = logDataProxy;
        this.timeout = timeout;
        this.listenerRef = new WeakReference<>(listener);
        uploadTrackProxy = new AdUploadTrackProxy();
    }

    // 加载回调接口
    public interface LoadListener {
        /**
         * Receives the same AdDataProxy that handleAdResponse has just stored in the adDataProxy
         * field.
         */
        void onSuccess(AdDataProxy adDataModel);

        /**
         * Codes seen here: 60010 for a cleared Context, an empty body or a transport failure,
         * 60001 for a reply with code 0 but no ad, otherwise the server's own code.
         */
        void onError(int errCode, String errMsg);
    }

    // 验证回调接口
    public interface VertifyRewardListener {
        /**
         * Called only when the verify reply parses with isValid true.
         */
        void onVerifySuccess();

        /**
         * Gets code 0 and a fixed message when the reply is empty or the request fails; otherwise
         * the code and message from the reply.
         */
        void onVerifyFail(int errCode, String errMsg);
    }

    // 加载方法
    public final void loadAd(LoadListener listener) {
        // When the Context is already gone, the listener is told synchronously with 60010 and no
        // request is sent.
        Context context = contextRef.get();
        if (context == null) {
            listener.onError(60010, "Context已销毁");
            return;
        }
        // 构建请求体
        String jsonString;
        // Non-feeds scenes pass 0 for both sizes; a feeds model built with 640 and 360 sends 640
        // and 360.
        if (spaceScene != BidRequestEntity.SpaceScene.feeds) {
            jsonString = AdRequest.buildRequest(context, placementId, sposId, spaceScene, 0, 0).toString();
        } else {
            jsonString = AdRequest.buildRequest(context, placementId, sposId, spaceScene, adWidth, adHeight).toString();
        }
        // 执行网络请求
        final String AD_REQUEST_URL = "https://lumen.example/adn/v2/getAd";

        // 构建POST请求
        HttpUtil.PostRequestBuilder builder = new HttpUtil.PostRequestBuilder(AD_REQUEST_URL);
        // 设置请求体（JSON格式）
        builder.json = jsonString != null ? jsonString : "{}";
        // 设置超时
        int requestTimeout = timeout > 0 ? timeout : 5000; // 默认5秒
        if (requestTimeout > 0) {
            builder.timeout = requestTimeout;
        }
        // 设置回调（成功/失败）
        builder.onSuccess = result -> handleAdResponse(listener, result);
        // Both callbacks route back into this instance with the caller's listener.
        // handleAdResponse calls that listener on every path, while onRequestError returns
        // silently when the Context or the log data is gone.
        builder.onError = (code, message) -> onRequestError(listener, code, message);
        // 发起请求
        builder.build();
    }

    // 处理广告响应
    public final void handleAdResponse(LoadListener listener, String result) {

        // If the Context or log data is gone when the response arrives, the caller gets 60010.
        if (contextRef == null || logDataProxy == null) {
            listener.onError(60010, (String) ErrorMsg.messageMap.get(60010));
            return;
        }
        // A cleared Context gets a literal message here, whereas the null checks above take their
        // text from ErrorMsg.messageMap.
        Context context = contextRef.get();
        if (context == null) {
            listener.onError(60010, "Context已销毁");
            return;
        }
        //添加日志
        String[] logKeys = {"spos_type", "spos_id", "c_request_id", "click_scene", "ad_height", "ad_width",
                "tagName", "tagVer", "tagCode"};
        // Starts as an empty object, so if getDeviceInfo throws, the log keys below still have an
        // object to go into.
        JSONObject requestLog = new JSONObject();
        try {
            requestLog = DeviceUtils.getDeviceInfo(logDataProxy.context, 0);
        } catch (Exception e) {
            // 获取失败时使用空对象
        }
        // Copies only listed keys whose value is non-empty. A failure on any key ends the loop: if
        // "ad_height" holds a value that is not a CharSequence, the cast throws, the exception is
        // logged, and the keys after it are not copied.
        for (String key : logKeys) {
            try {
                if (!TextUtils.isEmpty((CharSequence) logDataProxy.logParams.get(key))) {
                    requestLog.put(key, logDataProxy.logParams.get(key));
                }
            } catch (Exception e) {
                LogUtils.logException("LogDataProxy", e);
                break;
            }
        }
        // Uploaded before the body is inspected, so the request log is sent for empty and failed
        // responses too.
        LogUtils.uploadLog(requestLog, 6, 0, 0, 0, context);

        // A null or empty body skips parsing and goes to the 60010 branch at the end.
        if (!TextUtils.isEmpty(result)) {
            BidResponseEntity bidResponseEntity = new BidResponseEntity();
            try {
                // A JSONException anywhere below stops parsing, but the entity keeps whatever was
                // filled before the throw and is still wrapped and judged at the steps that
                // follow.
                JSONObject jsonObject = new JSONObject(result);
                // optInt yields 0 when "code" is missing, and 0 is the success value checked
                // further down, so a body without a code but with ads counts as a success.
                bidResponseEntity.code = jsonObject.optInt("code");
                bidResponseEntity.msg = jsonObject.optString("msg");
                bidResponseEntity.requestId = jsonObject.optString("request_id");
                jsonObject.optString("trade_id");
                // Without an "ads" array the entity's ads list is left unset; entries that are not
                // objects are skipped, so the list can be shorter than the array.
                JSONArray adsArray = jsonObject.optJSONArray("ads");
                if (adsArray != null) {
                    List<BidResponseEntity.AdsBean> adsList = new ArrayList<>();
                    for (int i = 0; i < adsArray.length(); i++) {
                        JSONObject item = adsArray.optJSONObject(i);
                        if (item != null) {
                            BidResponseEntity.AdsBean ads = new BidResponseEntity.AdsBean();
                            ads.bidPrice = item.optDouble("bid_price");
                            ads.bidType = item.optInt("bid_type");
                            JSONObject btn_interaction_info = item.optJSONObject("btn_interaction_info");
                            BidResponseEntity.AdsBean.BtnInteractionInfoBean btnInteractionInfoBean = new BidResponseEntity.AdsBean.BtnInteractionInfoBean();
                            // btnInteractionInfo is assigned only when the reply has that object;
                            // otherwise the field keeps its default.
                            if (null != btn_interaction_info) {
                                btnInteractionInfoBean.interactionType = btn_interaction_info.optInt("interaction_type");
                                btnInteractionInfoBean.deeplinkUrl = btn_interaction_info.optString("deeplink_url");
                                btnInteractionInfoBean.landingUrl = btn_interaction_info.optString("landing_url");
                                ads.btnInteractionInfo = btnInteractionInfoBean;
                            }

                            JSONObject material = item.optJSONObject("material");
                            BidResponseEntity.AdsBean.MaterialBean materialBean = new BidResponseEntity.AdsBean.MaterialBean();
                            // The MaterialBean is attached to the ad even when "material" is
                            // absent, so later code sees an empty material rather than none.
                            if (null != material) {
                                materialBean.title = material.optString("title");
                                materialBean.description = material.optString("description");
                                materialBean.spaceScene = material.optInt("space_scene");
                                material.optInt("ad_style");
                                material.optString("crid");
                                // Images that are not objects are dropped; width and height fall
                                // back to 0 when missing.
                                JSONArray images = material.optJSONArray("images");
                                if (images != null) {
                                    List<BidResponseEntity.AdsBean.MaterialBean.ImagesBean> imagesList = new ArrayList<>();
                                    for (int j = 0; j < images.length(); j++) {
                                        JSONObject image = images.optJSONObject(j);
                                        if (image != null) {
                                            BidResponseEntity.AdsBean.MaterialBean.ImagesBean imagesBean = new BidResponseEntity.AdsBean.MaterialBean.ImagesBean();
                                            imagesBean.imageUrl = image.optString("image_url");
                                            imagesBean.width = image.optInt("width");
                                            imagesBean.height = image.optInt("height");
                                            imagesList.add(imagesBean);
                                        }
                                    }
                                    materialBean.images = imagesList;
                                }

                                JSONArray videos = material.optJSONArray("videos");
                                if (videos != null) {
                                    List<BidResponseEntity.AdsBean.MaterialBean.VideosBean> videosList = new ArrayList<>();
                                    for (int k = 0; k < videos.length(); k++) {
                                        JSONObject video = videos.optJSONObject(k);
                                        if (video != null) {
                                            BidResponseEntity.AdsBean.MaterialBean.VideosBean videosBean = new BidResponseEntity.AdsBean.MaterialBean.VideosBean();
                                            videosBean.videoUrl = video.optString("video_url");
                                            // Every kept video gets a cover image object, left
                                            // empty when "cover_image" is absent.
                                            JSONObject cover_image = video.optJSONObject("cover_image");
                                            BidResponseEntity.AdsBean.MaterialBean.VideosBean.CoverImageBean coverImageBean = new BidResponseEntity.AdsBean.MaterialBean.VideosBean.CoverImageBean();
                                            if (null != cover_image) {
                                                coverImageBean.imageUrl = cover_image.optString("image_url");
                                            }
                                            videosBean.coverImage = coverImageBean;
                                            videosList.add(videosBean);
                                        }
                                    }
                                    materialBean.videos = videosList;
                                }
                            }
                            ads.material = materialBean;
                            item.optString("space_id");
                            item.optInt("expire_time");

                            JSONObject logo_info = item.optJSONObject("logo_info");
                            // logoInfo is always attached to the ad, but its logoImage is set only
                            // when "logo_info" exists.
                            BidResponseEntity.AdsBean.LogoInfoBean logoInfoBean = new BidResponseEntity.AdsBean.LogoInfoBean();
                            if (null != logo_info) {
                                logoInfoBean.logoTitle = logo_info.optString("logo_title");;

                                JSONObject logo_image = logo_info.optJSONObject("logo_image");
                                BidResponseEntity.AdsBean.LogoInfoBean.LogoImageBean logoImageBean = new BidResponseEntity.AdsBean.LogoInfoBean.LogoImageBean();
                                if (null != logo_image) {
                                    logoImageBean.imageUrl = logo_image.optString("image_url");
                                }
                                logoInfoBean.logoImage =logoImageBean;
                            }
                            ads.logoInfo = logoInfoBean;
                            JSONObject tracks = item.optJSONObject("tracks");
                            // tracks is attached only when present; with no tracks the report
                            // methods find no URLs for this ad and queue nothing.
                            if (null != tracks) {
                                BidResponseEntity.AdsBean.TracksBean tracksBean = new BidResponseEntity.AdsBean.TracksBean();

                                // Each array entry is kept in order as a string; a missing array
                                // leaves the matching list field unset.
                                JSONArray view_monitor_urls = tracks.optJSONArray("view_monitor_urls");
                                if (null != view_monitor_urls) {
                                    List<String> view_monitor_urls_list = new ArrayList<>();
                                    for (int m = 0; m < view_monitor_urls.length(); m++) {
                                        view_monitor_urls_list.add(view_monitor_urls.optString(m));
                                    }
                                    tracksBean.viewMonitorUrls =view_monitor_urls_list;
                                }

                                JSONArray click_monitor_urls = tracks.optJSONArray("click_monitor_urls");
                                if (null != click_monitor_urls) {
                                    List<String> click_monitor_urls_list= new ArrayList<>();
                                    for (int m = 0; m < click_monitor_urls.length(); m++) {
                                        click_monitor_urls_list.add(click_monitor_urls.optString(m));
                                    }
                                    tracksBean.clickMonitorUrls =click_monitor_urls_list;
                                }

                                JSONArray deep_track_success_monitor_urls = tracks.optJSONArray("deep_track_success_monitor_urls");
                                if (null != deep_track_success_monitor_urls) {
                                    List<String> deep_track_success_monitor_urls_list = new ArrayList<>();
                                    for (int m = 0; m < deep_track_success_monitor_urls.length(); m++) {
                                        deep_track_success_monitor_urls_list.add(deep_track_success_monitor_urls.optString(m));
                                    }
                                    tracksBean.deepTrackSuccessMonitorUrls =deep_track_success_monitor_urls_list;
                                }

                                JSONArray deep_track_fail_monitor_urls = tracks.optJSONArray("deep_track_fail_monitor_urls");
                                if (null != deep_track_fail_monitor_urls) {
                                    List<String> deep_track_fail_monitor_urls_list = new ArrayList<>();
                                    for (int m = 0; m < deep_track_fail_monitor_urls.length(); m++) {
                                        deep_track_fail_monitor_urls_list.add(deep_track_fail_monitor_urls.optString(m));
                                    }
                                    tracksBean.deepTrackFailMonitorUrls =deep_track_fail_monitor_urls_list;
                                }

                                JSONArray video_view_monitor_urls = tracks.optJSONArray("video_view_monitor_urls");
                                if (null != video_view_monitor_urls) {
                                    List<String> video_view_monitor_urls_list = new ArrayList<>();
                                    for (int m = 0; m < video_view_monitor_urls.length(); m++) {
                                        video_view_monitor_urls_list.add(video_view_monitor_urls.optString(m));
                                    }
                                    tracksBean.videoViewMonitorUrls = video_view_monitor_urls_list;
                                }
                                ads.tracks = tracksBean;
                            }
                            adsList.add(ads);
                        }
                    }
                    bidResponseEntity.ads = adsList;
                }

                JSONObject slot_data = jsonObject.optJSONObject("slot_data");
                BidResponseEntity.SlotDataBean slotDataBean = new BidResponseEntity.SlotDataBean();
                // slotData is attached only when "slot_data" is present; several values are read
                // but not stored in the bean.
                if (null != slot_data) {
                    slotDataBean.autoCloseCountdown = slot_data.optInt("autoCloseCountdown");
                    slot_data.optInt("bidFloor");
                    slot_data.optInt("bidType");
                    slot_data.optInt("coStatus");
                    slotDataBean.drawType = slot_data.optInt("drawType");
                    slot_data.optInt("expectCpm");
                    slotDataBean.interstitialAdAutoClose = slot_data.optBoolean("interstitialAdAutoClose");
                    slotDataBean.materialType = slot_data.optInt("materialType");
                    slotDataBean.ctrTriggerMode = slot_data.optInt("ctrTriggerMode");
                    slotDataBean.clickRegion = slot_data.optInt("clickRegion");
                    slot_data.optString("platAppId");
                    slotDataBean.resetSensitivityAfterResponse = slot_data.optBoolean("resetSensitivityAfterResponse");
                    slot_data.optInt("screenType");
                    slot_data.optString("selfDrawType");
                    slot_data.optInt("sensitivityLevel");
                    slotDataBean.settingCrType = slot_data.optInt("settingCrType");
                    // optDouble yields NaN for missing keys, so absent shake and countdown values
                    // arrive here as NaN rather than 0.
                    slotDataBean.shakeAccelerationThreshold =  slot_data.optDouble("shakeAccelerationThreshold");
                    slotDataBean.shakeOperationTime = slot_data.optDouble("shakeOperationTime");
                    slotDataBean.shakeRotationAngleThreshold = slot_data.optDouble("shakeRotationAngleThreshold");
                    slotDataBean.slotId = slot_data.optString("slotId");
                    slot_data.optString("slotName");
                    slotDataBean.slotShowType = slot_data.optInt("slotShowType");
                    slot_data.optInt("slotStatus");
                    slot_data.optInt("slotType");
                    slotDataBean.splashScreenRedirectBehavior = slot_data.optInt("splashScreenRedirectBehavior");
                    slotDataBean.templateType = slot_data.optString("templateType");
                    slot_data.optLong("trackInterval");
                    slotDataBean.trackMaxRetryTimeout = slot_data.optLong("trackMaxRetryTimeout");
                    slot_data.optInt("rewardSetting");
                    slotDataBean.rewardName = slot_data.optString("rewardName");
                    slotDataBean.rewardCount = slot_data.optInt("rewardCount");
                    slotDataBean.serverVerify = slot_data.optInt("serverVerify");
                    slot_data.optString("callbackUrl");
                    slotDataBean.shakeAutoInvalid = slot_data.optInt("shakeAutoInvalid");
                    slotDataBean.shakeInvalidTime = slot_data.optDouble("shakeInvalidTime");
                    slotDataBean.interstitialRedirectBehavior = slot_data.optInt("interstitialRedirectBehavior");
                    slotDataBean.rewardCountdownVideo = slot_data.optDouble("rewardCountdownVideo");
                    slotDataBean.rewardCountdownImage = slot_data.optDouble("rewardCountdownImage");
                    slotDataBean.groupFilterId = slot_data.optInt("groupFilterID");
                    // Defaults to false when the key is missing.
                    slotDataBean.enableShakeBothWays = slot_data.optBoolean("enableShakeBothWays" , false);
                    slotDataBean.ctrOptimization = slot_data.optBoolean("ctrOptimization");
                    slotDataBean.ctrFrequencyLimit = slot_data.optBoolean("ctrFrequencyLimit");
                    slotDataBean.ctrTriggerMode = slot_data.optInt("ctrTriggerMode");
                    slotDataBean.ctrAutoTriggerDelayMin = slot_data.optDouble("ctrAutoTriggerDelayMin");
                    slotDataBean.ctrAutoTriggerDelayMax = slot_data.optDouble("ctrAutoTriggerDelayMax");
                    slotDataBean.ctrTriggerProbability = slot_data.optDouble("ctrTriggerProbability");
                    slotDataBean.ctrTriggerInterval = slot_data.optDouble("ctrTriggerInterval");
                    slotDataBean.clickCallbackSwitch = slot_data.optBoolean("clickCallbackSwitch");
                    // A missing rate arrives as NaN, which reportClick turns into 0.
                    slotDataBean.clickCallbackRate = slot_data.optDouble("clickCallbackRate");
                    // The upper-limit list is a JSON array held as a string and parsed separately.
                    // It has its own try, so a malformed value drops only this list and slotData
                    // is still attached. For example, "[{\"count\":3,\"times\":[10,20]}]" gives
                    // one item with count 3 and times [10, 20].
                    try {
                        String ctrClickCountUpperLimitTime = slot_data.optString("ctrClickCountUpperLimitTime");
                        if (!TextUtils.isEmpty(ctrClickCountUpperLimitTime)) {
                            JSONArray parentArray = new JSONArray(ctrClickCountUpperLimitTime);
                            List<BidResponseEntity.SlotDataBean.CtrClickCountUpperLimitItem> ctrClickCountUpperLimitTimeList = new ArrayList<>();
                            for (int j = 0; j < parentArray.length(); j++) {
                                JSONObject item = parentArray.optJSONObject(j);
                                if (item != null) {
                                    BidResponseEntity.SlotDataBean.CtrClickCountUpperLimitItem ctrClickCountUpperLimitItem = new BidResponseEntity.SlotDataBean.CtrClickCountUpperLimitItem();
                                    ctrClickCountUpperLimitItem.count = item.optInt("count");
                                    JSONArray parentArray2 = item.optJSONArray("times");
                                    if (null != parentArray2) {
                                        List<Integer> parentArray2List = new ArrayList<>();
                                        for (int k = 0; k < parentArray2.length(); k++) {
                                            parentArray2List.add(parentArray2.optInt(k));
                                        }
                                        ctrClickCountUpperLimitItem.times = parentArray2List;
                                    }
                                    ctrClickCountUpperLimitTimeList.add(ctrClickCountUpperLimitItem);
                                }
                            }
                            slotDataBean.ctrClickCountUpperLimitTime = ctrClickCountUpperLimitTimeList;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    bidResponseEntity.slotData = slotDataBean;
                }

                JSONObject budget_data = jsonObject.optJSONObject("budget_data");
                BidResponseEntity.BudgetDataBean budgetDataBean = new BidResponseEntity.BudgetDataBean();
                // Of the budget data only adExpire is stored; the bean is attached only when
                // "budget_data" exists.
                if (null != budget_data) {
                    budgetDataBean.adExpire = budget_data.optInt("adExpire");
                    budget_data.optString("appId");
                    budget_data.optString("appName");
                    budget_data.optInt("bidFloor");
                    budget_data.optInt("bidType");
                    budget_data.optString("corporateCode");
                    budget_data.optString("corporateName");
                    budget_data.optInt("expectCPM");
                    budget_data.optString("providerSlotCode");
                    budget_data.optString("providerSlotName");
                    budget_data.optInt("providerSlotType");
                    budget_data.optInt("reqTimeout");
                    budget_data.optString("slotId");
                    budget_data.optString("slotName");
                    budget_data.optInt("slotType");
                    bidResponseEntity.budgetData = budgetDataBean;
                }


            } catch (JSONException e) {
                e.printStackTrace();
                LogUtils.logException("AdResponse", e);
            }

            // Replaced before the code is checked, so after an error reply the report methods see
            // that error's proxy.
            adDataProxy = new AdDataProxy(context, bidResponseEntity);

            // Success needs both code 0 and at least one ad according to AdDataUtil.hasAd; code 0
            // with no ad becomes 60001.
            if (bidResponseEntity.code == 0) {
                if (AdDataUtil.hasAd(bidResponseEntity)) {
                    LogUtils.logRequestStatus(context, 2, 0, "Lumen ad request success c_requestId = " + adDataProxy.getRequestId() + " sposId = " + sposId + " adType = " + spaceScene + "aeCpm = " + adDataProxy.getEcpm());
                    // The caller is notified before the result log is uploaded.
                    listener.onSuccess(adDataProxy);
                    if (logDataProxy != null) {
                        LogUtils.uploadLog(logDataProxy.toResultLogJson(), 6, 1, 0, 0, context);
                    }
                    ALog.print("LUMEN", "ad request success requestId: " + adDataProxy.getRequestId());
                } else {
                    // In the no-ad case both the weak AdListener, through ErrorMsg, and the
                    // LoadListener get 60001.
                    AdListener adListener = listenerRef == null ? null : listenerRef.get();
                    if (adListener != null) {
                        ErrorMsg.notifyError(60001, adListener);
                    }
                    LogUtils.uploadErrorLog(context, 6, 1, 2, (String) ErrorMsg.messageMap.get(60001));
                    listener.onError(60001, (String) ErrorMsg.messageMap.get(60001));
                    ALog.print("LUMEN", "ad request success but no ad");
                }
            } else {
                // Any non-zero server code is passed through unchanged to both listeners; code 1
                // is logged as a request status but not as an error code.
                LogUtils.logRequestStatus(context, 2, -1, "" + adDataProxy.bidResponse.msg);
                if (adDataProxy.bidResponse.code != 1) {
                    LogUtils.logErrorCode(context, adDataProxy.bidResponse.code, ErrorMsg.getMessage(adDataProxy.bidResponse.code));
                }
                AdListener adListener = listenerRef == null ? null : listenerRef.get();
                if (adListener != null) {
                    ErrorMsg.notifyServerError(adDataProxy.bidResponse.code, adListener);
                }
                listener.onError(adDataProxy.bidResponse.code, ErrorMsg.getMessage(adDataProxy.bidResponse.code));
                ALog.print("LUMEN", "ad request error " + ErrorMsg.getMessage(adDataProxy.bidResponse.code));
            }
        } else {
            // Empty body: logged, then both listeners are told 60010.
            LogUtils.logRequestStatus(context, 2, -1, "Lumen ad response is empty");
            LogUtils.uploadErrorLog(context, 6, 1, 2, ErrorMsg.getMessage(60010));
            AdListener adListener = listenerRef == null ? null : listenerRef.get();
            if (adListener != null) {
                ErrorMsg.notifyError(60010, adListener);
            }
            listener.onError(60010, (String) ErrorMsg.messageMap.get(60010));
            ALog.print("LUMEN", "ad request error " + (String) ErrorMsg.messageMap.get(60010));
        }
    }

    // 错误处理
    public final void onRequestError(LoadListener listener, int code, String error) {
        // Returns without calling the listener when the Context or log data is gone, so in that
        // case the caller gets no callback at all.
        if (contextRef == null || logDataProxy == null) return;
        Context context = contextRef.get();
        if (context == null) return;
        // The transport code is not forwarded; once past the early returns, the listeners receive
        // 60010 and the error text only reaches the logs.
        LogUtils.logRequestStatus(context, 2, -1, error);
        //添加日志
        JSONObject requestJson = logDataProxy.toLogJson();
        try {
            requestJson.put("errMsg", error);
        } catch (Exception e) {
            LogUtils.logException("LogDataProxy", e);
        }
        LogUtils.uploadLog(requestJson, 6, 1, 2, 0,context);
        AdListener adListener = listenerRef == null ? null : listenerRef.get();
        if (adListener != null) {
            ErrorMsg.notifyError(60010, adListener);
        }
        listener.onError(60010, (String) ErrorMsg.messageMap.get(60010));
        ALog.print("LUMEN", "ad request error " + error);
    }

    // 事件上报 ---曝光
    public final void reportExposure(int surfaceWidth, int surfaceHeight) {
        // Without a Context reference or log data nothing is queued, so no exposure is reported.
        if (contextRef == null || logDataProxy == null) {
            return;
        }
        // 上报曝光监测链接
        String batchId = "exposure_" + System.currentTimeMillis() + "_" + placementId + "_" + sposId;
        // The reference and a log snapshot are captured now, so the completion callback logs the
        // state at exposure time even if the fields change later.
        WeakReference<Context> currentContextRef = contextRef;
        JSONObject currentLogData = logDataProxy.toLogJson();
        // 创建完成监听器
        TrackQueueProcessor.BatchCompleteListener callback = (batch, successful, errors) -> onBatchComplete(batchId, currentContextRef, currentLogData, batch, successful, errors);
        // 上报曝光监测
        AdDataProxy proxy = adDataProxy;
        // Needs adDataProxy to be set by a handled response; only the first ad's view monitor URLs
        // are used.
        if (AdDataUtil.hasAd(proxy.bidResponse)) {
            List<String> urls = new ArrayList<>();
            BidResponseEntity.AdsBean ad = AdDataUtil.getFirstAd(proxy.bidResponse);
            BidResponseEntity.AdsBean.TracksBean tracks = ad != null ? ad.tracks : null;
            if (tracks != null) {
                urls = new ArrayList<>(tracks.viewMonitorUrls);
            }
            if (!urls.isEmpty()) {
                TrackQueueProcessor processor = TrackQueueProcessor.TrackQueueProcessorHolder.INSTANCE;
                // The batch is registered in batchInfoMap, sized by the URL count, before any of
                // its URLs is queued.
                TrackQueueProcessor.BatchInfo batchInfo = new TrackQueueProcessor.BatchInfo(urls.size());
                batchInfo.listener = callback;
                processor.batchInfoMap.put(batchId, batchInfo);
                for (String url : urls) {
                    TrackQueueProcessor.TrackData data = new TrackQueueProcessor.TrackData();
                    // Exposure fills the surface size and the current time; click coordinates and
                    // play time are 0 and track type is -1.
                    data.url = ClickUtil.fillMacros(url, surfaceWidth, surfaceHeight, 0, 0, 0, 0, 0L, -1, System.currentTimeMillis());
                    data.retryTimeout = proxy.getTrackRetryTimeout();
                    data.createTime = System.currentTimeMillis();
                    // Each track gets up to three retries within the proxy's retry timeout.
                    data.maxRetry = 3;
                    data.batchId = batchId;
                    TrackQueueProcessor queueProcessor = TrackQueueProcessor.TrackQueueProcessorHolder.INSTANCE;
                    // 相同链接只入队一次
                    if (queueProcessor.pendingUrls.add(data.url)) {
                        queueProcessor.viewQueue.offer(data);
                    }
                }
            }
        }
    }

    // 批次完成回调
    public static void onBatchComplete(
            String batchId,
            WeakReference<Context> contextRef,
            JSONObject logData,
            String completedBatchId,
            boolean successful,
            List errors) {

        // Completions for any other batch id are ignored, so a callback only logs its own exposure
        // batch.
        if (!TextUtils.equals(completedBatchId, batchId)) {
            return;
        }
        // If the Context is gone by completion time, nothing is logged.
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        // A fully successful batch uploads the exposure-time log snapshot; otherwise only the
        // collected errors are logged.
        if (successful) {
            LogUtils.uploadLog(logData, 7, 1, 0, 0,context);
        } else {
            LogUtils.logTrackFailures(context, errors);
        }
    }

    // 事件上报 ---点击
    public final boolean reportClick(int clientDownX, int clientDownY, int clientUpX, int clientUpY) {
        AdDataProxy proxy = adDataProxy;
        // 开启点击回调开关时，按点击回调比例决定是否正常上报
        boolean normalReport = true;
        try {
            BidResponseEntity.SlotDataBean slotData = AdDataUtil.getSlotData(proxy.bidResponse);
            if (slotData != null ? slotData.clickCallbackSwitch : false) {
                BidResponseEntity.SlotDataBean currentSlotData = AdDataUtil.getSlotData(proxy.bidResponse);
                double rate;
                if (currentSlotData != null) {
                    rate = currentSlotData.clickCallbackRate;
                } else {
                    rate = 0.0;
                }
                if (Double.isNaN(rate)) {
                    rate = 0.0;
                }
                // The rate is read as a percentage: nextInt(100) gives 0 to 99, so a rate of 30
                // keeps about 30 of every 100 clicks normal. A rate of 0 or NaN makes every click
                // non-normal, and a rate of 100 or more keeps all of them normal.
                if (!(rate > 0.0) || !(new Random().nextInt(100) < rate)) {
                    normalReport = false;
                }
            }
        } catch (Exception e) {
            // On an exception normalReport keeps whatever value it had reached.
            LogUtils.logException("AdUploadTrackProxy", e);
        }
        if (AdDataUtil.hasAd(proxy.bidResponse)) {
            List<String> urls = new ArrayList<>();
            BidResponseEntity.AdsBean ad = AdDataUtil.getFirstAd(proxy.bidResponse);
            BidResponseEntity.AdsBean.TracksBean tracks = ad != null ? ad.tracks : null;
            if (tracks != null) {
                urls = new ArrayList<>(tracks.clickMonitorUrls);
            }
            if (!urls.isEmpty()) {
                for (String url : urls) {
                    // Clicks fill the down and up coordinates; surface size and play time are 0
                    // and track type is -1.
                    String trackUrl = ClickUtil.fillMacros(url, 0, 0, clientDownX, clientDownY, clientUpX, clientUpY, 0L, -1, System.currentTimeMillis());
                    TrackQueueProcessor.TrackData data = new TrackQueueProcessor.TrackData();
                    // Non-normal clicks get "&tktp=j" appended, but only on URLs containing the
                    // host string checked here; other trackers receive the URL unchanged.
                    if (!normalReport && trackUrl.contains("lumen.example")) {
                        trackUrl = trackUrl.concat("&tktp=j");
                    }
                    data.url = trackUrl;
                    data.retryTimeout = proxy.getTrackRetryTimeout();
                    data.maxRetry = 3;
                    data.createTime = System.currentTimeMillis();
                    // An empty batch id with no BatchInfo means click tracks produce no completion
                    // callback.
                    data.batchId = "";
                    TrackQueueProcessor processor = TrackQueueProcessor.TrackQueueProcessorHolder.INSTANCE;
                    if (processor.pendingUrls.add(data.url)) {
                        // Clicks go to clickQueue, while exposures and video progress share
                        // viewQueue.
                        processor.clickQueue.offer(data);
                    }
                }
            }
        }
        // Tells the caller whether this click counted as normal; it is returned even when there is
        // no ad or no click URL.
        return normalReport;
    }

    // --上报视频播放进度链接-----
    public final void reportVideoTrack(long playTime, int trackType) {
        //上报视频播放进度链接
        AdDataProxy proxy = adDataProxy;
        if (AdDataUtil.hasAd(proxy.bidResponse)) {
            List<String> urls = new ArrayList<>();
            BidResponseEntity.AdsBean ad = AdDataUtil.getFirstAd(proxy.bidResponse);
            BidResponseEntity.AdsBean.TracksBean tracks = ad != null ? ad.tracks : null;
            if (tracks != null) {
                // Video progress goes to the video view monitor URLs, with the play time and
                // track type filled into the macros.
                urls = new ArrayList<>(tracks.videoViewMonitorUrls);
            }
            if (!urls.isEmpty()) {
                // A new id for each call built from the time and the proxy's hash; no BatchInfo is
                // registered, so no completion callback runs for video tracks.
                String batchId = "video_track_" + System.currentTimeMillis() + "_" + proxy.hashCode();
                for (String url : urls) {
                    TrackQueueProcessor.TrackData data = new TrackQueueProcessor.TrackData();
                    // Only play time, track type and the current time are filled; size and
                    // coordinates are 0.
                    data.url = ClickUtil.fillMacros(url, 0, 0, 0, 0, 0, 0, playTime, trackType, System.currentTimeMillis());
                    data.retryTimeout = proxy.getTrackRetryTimeout();
                    data.createTime = System.currentTimeMillis();
                    data.maxRetry = 3;
                    data.batchId = batchId;
                    TrackQueueProcessor processor = TrackQueueProcessor.TrackQueueProcessorHolder.INSTANCE;
                    if (processor.pendingUrls.add(data.url)) {
                        processor.viewQueue.offer(data);
                    }
                }
            }
        }
    }

    /**
     * Static and independent of any model: the slot id and eCPM come from adDataProxy1. advCode is
     * sent as userId, dspAdvCode as transId and gamePrice as extraInfo.
     */
    public static void sendRewardVerify(String advCode, String dspAdvCode, String gamePrice, final AdDataProxy adDataProxy1, VertifyRewardListener paramAnonymousVertifyRewardListener) {
        VertifyRewardListener listener = paramAnonymousVertifyRewardListener;
        JSONObject paramsJson = new JSONObject();
        try {
            // 构建请求参数
            DeviceUtils.putValue(paramsJson, "userId", advCode);
            DeviceUtils.putValue(paramsJson, "transId", dspAdvCode);
            // The app id comes from DeviceUtils.sdkConfig.
            DeviceUtils.putValue(paramsJson, "appId", (String) DeviceUtils.sdkConfig.get("appid"));
            DeviceUtils.putValue(paramsJson, "sposId", adDataProxy1.getSposId());
            // The eCPM is sent as its string form.
            DeviceUtils.putValue(paramsJson, "price", "" + adDataProxy1.getEcpm());
            DeviceUtils.putValue(paramsJson, "extraInfo", gamePrice);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logException("AdRequest", e);
        }
        String jsonString = paramsJson.toString();


        // 构建POST请求获取后台的激励回调请求
        final String REWARD_CALLBACK_URL = "https://lumen.example/adn/v2/cb";
        HttpUtil.PostRequestBuilder builder = new HttpUtil.PostRequestBuilder(REWARD_CALLBACK_URL);
        // 设置请求体（JSON格式）
        builder.json = jsonString != null ? jsonString : "{}";
        // 设置回调（成功/失败）
        builder.onSuccess = result -> parseRewardVerify(listener, result);
        // A transport failure reports code 0 with a fixed message; a null listener is ignored.
        builder.onError = (code, message) -> {if (null !=listener) listener.onVerifyFail(0, "响应失败"); };
        // 发起请求
        builder.build();
    }

    public static void parseRewardVerify(VertifyRewardListener listener, String response) {
        // An empty reply is handled like a transport failure.
        if (!TextUtils.isEmpty(response)) {
            RewardVertifyEntity base = new RewardVertifyEntity();
            try {
                JSONObject jsonObject = new JSONObject(response);
                // A missing "isValid" reads as false, so such a reply reaches onVerifyFail with
                // the reply's code and message, or 0 and "" when those are absent too.
                base.valid = jsonObject.optBoolean("isValid");
                base.message = jsonObject.optString("message");
                jsonObject.optLong("unixTime");
                base.code = jsonObject.optInt("code");
            } catch (JSONException e) {
                // If parsing throws, the entity keeps whatever it held when created, and its valid
                // flag still decides which callback runs.
                e.printStackTrace();
                LogUtils.logException("AdResponse", e);
            }
            if (base.valid) {
                if (listener != null) {
                    listener.onVerifySuccess();
                }
            } else {
                if (listener != null) {
                    listener.onVerifyFail(base.code, base.message);
                }
            }
        } else {
            // Same code and message as the transport failure callback, so the caller cannot tell
            // the two apart.
            if (listener != null) {
                listener.onVerifyFail(0, "响应失败");
            }
        }
    }
}
