/*
 * Video feed ad view that sizes its video area from the screen width and, after each bind or
 * refresh, decides which views take clicks. adjustVideoSize gives the container and the media view
 * a 16:9 box with a 12-unit margin on each side, converted by DisplayUtil.dpToPx. applyTouchJump
 * either binds the touch-jump view or unbinds it and binds the video container and media view
 * instead.
 */
package cj.mobile.talnobex;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import cj.mobile.wm.appsdkdex.R;

import com.talnobex.insightvision.openadsdk.api.INativeAd;
import com.talnobex.insightvision.openadsdk.common.CommonNativeAd;
import com.talnobex.insightvision.openadsdk.template.rendering.feed.FeedRenderer;
import com.talnobex.insightvision.openadsdk.util.log.LogTags;

/**
 * 描述：视频自渲染信息流广告
 */
public class FeedVideoAdView extends BaseFeedAdView {


    public FeedVideoAdView(
        Context context, FeedRenderer mraid,
        AdInfo sdkTalnobexEntity, INativeAd insightNativeAd) {
        super(context, mraid, sdkTalnobexEntity, insightNativeAd);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fanti_xadsdk_layout_feed_ad_ss;
    }


    @Override
    public void adjustVideoSize() {
        super.adjustVideoSize();
        ViewGroup.LayoutParams lp_video = videoContainer.getLayoutParams();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int px = (int) DisplayUtil.dpToPx(12.0F);
        // Example: with widthPixels 1080 and a margin that converts to 36 px, the width is 1080 -
        // 72 = 1008 and the height is 1008 * 9 / 16 = 567. Integer division drops any fraction.
        int max = dm.widthPixels - px * 2;
        int min = max * 9 / 16;
        if (lp_video != null) {
            lp_video.width = max;
            lp_video.height = min;
        }
        if (hasMediaView() && mediaView != null) {
            // media_view
            ViewGroup.LayoutParams layoutParams = mediaView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = max;
                layoutParams.height = min;
            }
        }
    }

    @Override
    public void onAfterRefresh() {
        super.onAfterRefresh();
        applyTouchJump();
    }

    @Override
    public void onAfterBind() {
        super.onAfterBind();
        applyTouchJump();
    }

    /**
     * Runs after both bind and refresh so the click targets follow the current ad and slot. With
     * no adInfo, an empty slot id is checked.
     */
    private void applyTouchJump() {
        String slotId = adInfo != null ? adInfo.getSlotId() : "";
        if (TouchJumpUtil.isTouchJumpEnabled((CommonNativeAd) nativeAd, slotId)) {
            Logger.info(LogTags.FEED_TAG, "isTouchJumpEnable: true, slotId = " + slotId);
            bind(touchJumpView);
            touchJumpEnabled = true;
        } else {
            unbind(touchJumpView);
            bind(videoContainer);
            bind((View) mediaView);
        }
    }
}
