/*
 * Receives render and display callbacks for one mediated feed ad and puts the ad's view into the
 * given container. A successful render moves the ad view into the container as its only child. A
 * show event logs the eCPM details of the ad source that was shown. Clicks and render failures are
 * only logged.
 */
package vzan.live.chuan_shan_jia.utils

import android.view.View
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.vellevik.lib_base.utils.LogUtils2

class PangolinExpressRenderListener(
    val contentView: FrameLayout,
    val mTTFeedAd: TTFeedAd
) : MediationExpressRenderListener {

    /**
     * Writes every field of one eCPM record into a single multi-line log entry under the shared
     * tag.
     */
    fun logInfo(item: MediationAdEcpmInfo) {
        LogUtils2.log(
            "PangolinAdvertisement ==>",
            "EcpmInfo: \n" +
                    "SdkName: ${item.sdkName}," +
                    "\nCustomSdkName: ${item.customSdkName}," +
                    "\nSlotId: ${item.slotId}," +
                    "\nEcpm: ${item.ecpm}," +
                    "\nReqBiddingType: ${item.reqBiddingType}," +
                    "\nErrorMsg: ${item.errorMsg}," +
                    "\nRequestId: ${item.requestId}," +
                    "\nRitType: ${item.ritType}," +
                    "\nAbTestId: ${item.abTestId}," +
                    "\nScenarioId: ${item.scenarioId}," +
                    "\nSegmentId: ${item.segmentId}," +
                    "\nChannel: ${item.channel}," +
                    "\nSubChannel: ${item.subChannel}," +
                    "\ncustomData: ${item.customData}"
        )
    }

    fun logShowEcpm(ttNativeAd: TTNativeAd) {
        // When the ad has no mediation manager, nothing is logged; otherwise the eCPM of the
        // source that was actually shown is logged.
        ttNativeAd.mediationManager?.let {
            logInfo(it.showEcpm)
        }
    }

    override fun onAdClick() {
        LogUtils2.log("PangolinAdvertisement ==>", "MediationExpressRenderListenerImp onAdClick")
    }

    override fun onAdShow() {
        LogUtils2.log("PangolinAdvertisement ==>", "MediationExpressRenderListenerImp onAdShow")

        logShowEcpm(mTTFeedAd)
    }

    override fun onRenderFail(view: View?, msg: String?, code: Int) {
        LogUtils2.log("PangolinAdvertisement ==>", "MediationExpressRenderListenerImp onRenderFail")
    }

    override fun onRenderSuccess(view: View?, width: Float, height: Float, isExpress: Boolean) {
        LogUtils2.log("PangolinAdvertisement ==>", "MediationExpressRenderListenerImp onRenderSuccess size=${width}x$height")
        mTTFeedAd.getAdView().let {
            // addView throws if the view still has a parent, so the view goes through
            // removeFromParent first. removeAllViews then leaves the new ad view as the
            // container's only child.
            PangolinAdvertisementUtils.removeFromParent(it)
            contentView.removeAllViews()
            contentView.addView(it)
        }
    }
}
