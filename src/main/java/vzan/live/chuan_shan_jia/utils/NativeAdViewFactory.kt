/*
 * Builds a minimal self-drawn feed ad: a white vertical column with the ad's title and description
 * and, when given, the dislike view. The column is then registered with the ad SDK. The two
 * callback classes below only log under the shared tag.
 */
package vzan.live.chuan_shan_jia.utils

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.vellevik.lib_base.utils.LogUtils2

/**
 * 自渲染信息流广告视图：标题与描述，整块可点击。
 */
object NativeAdViewFactory {
    fun createView(ad: TTFeedAd, activity: Activity, dislikeView: View?, listener: TTNativeAd.AdInteractionListener): View? {
        val container = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
        }
        val title = TextView(activity).apply {
            text = ad.title
            setTextColor(Color.BLACK)
        }
        val description = TextView(activity).apply {
            text = ad.description
            setTextColor(Color.DKGRAY)
        }
        container.addView(title)
        container.addView(description)
        // With a null dislikeView, the column holds just the title and description.
        dislikeView?.let { container.addView(it) }
        // The whole container is the click area, and the title is the creative view; the SDK
        // reports interactions to listener.
        ad.registerViewForInteraction(container, listOf<View>(container), listOf<View>(title), listener)
        // Returns the container in every case, even though the return type allows null.
        return container
    }
}

/** 不感兴趣回调：仅记录日志。 */
class DislikeCallback : TTAdDislike.DislikeInteractionCallback {
    override fun onShow() {
        LogUtils2.log(PangolinAdvertisementUtils.LOG_TAG, "Dislike onShow")
    }

    override fun onSelected(position: Int, value: String?, enforce: Boolean) {
        LogUtils2.log(PangolinAdvertisementUtils.LOG_TAG, "Dislike onSelected position = $position value = $value")
    }

    override fun onCancel() {
        LogUtils2.log(PangolinAdvertisementUtils.LOG_TAG, "Dislike onCancel")
    }
}

/** 自渲染广告交互回调：仅记录日志。 */
class AdInteractionListener : TTNativeAd.AdInteractionListener {
    override fun onAdClicked(view: View?, ad: TTNativeAd?) {
        LogUtils2.log(PangolinAdvertisementUtils.LOG_TAG, "NativeAd onAdClicked")
    }

    override fun onAdCreativeClick(view: View?, ad: TTNativeAd?) {
        LogUtils2.log(PangolinAdvertisementUtils.LOG_TAG, "NativeAd onAdCreativeClick")
    }

    override fun onAdShow(ad: TTNativeAd?) {
        LogUtils2.log(PangolinAdvertisementUtils.LOG_TAG, "NativeAd onAdShow")
    }
}
