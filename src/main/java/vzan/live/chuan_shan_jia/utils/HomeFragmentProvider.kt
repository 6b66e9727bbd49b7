package vzan.live.chuan_shan_jia.utils

import androidx.fragment.app.Fragment
import com.bytedance.sdk.djx.DJXSdk
import vzan.live.chuan_shan_jia.listeners.DefaultIDJXDramaListener
import vzan.live.chuan_shan_jia.listeners.DefaultIDJXDramaUnlockListener
import vzan.live.chuan_shan_jia.listeners.DefaultIDJXDrawListener

/** The short-drama SDK's pages for the two tabs; null while the SDK cannot build them. */
object HomeFragmentProvider {
    fun createAggregationFragment(): Fragment? =
        DJXSdk.factory().createDramaHome(DefaultIDJXDramaListener(), DefaultIDJXDramaUnlockListener())?.fragment

    fun createRecommendedFragment(): Fragment? =
        DJXSdk.factory().createDraw(DefaultIDJXDrawListener(), DefaultIDJXDramaUnlockListener())?.fragment
}
