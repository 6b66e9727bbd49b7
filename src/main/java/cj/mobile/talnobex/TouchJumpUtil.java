package cj.mobile.talnobex;

import com.talnobex.insightvision.openadsdk.common.CommonNativeAd;

public final class TouchJumpUtil {
    /** Touch jump: the whole ad area opens the ad, for ads of the given slot that ask for it. */
    public static boolean isTouchJumpEnabled(CommonNativeAd ad, String slotId) {
        return ad != null && ad.touchJump && ad.adInfo != null && slotId.equals(ad.adInfo.getSlotId());
    }
}
