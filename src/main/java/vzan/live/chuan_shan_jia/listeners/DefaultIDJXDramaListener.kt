/*
 * Serves as an open base listener for the drama player, and subclasses override only the callbacks
 * they need. Every callback first calls the SDK's default and then logs its arguments under the
 * "Drama ==>" tag; onDurationChange is the exception and is not logged. PangolinCustomViewUtils
 * builds the custom overlay views and receives page swipes. Playback drives record reporting: each
 * play event starts a report for the current drama and episode through PangolinRecordsUpdateUtils,
 * and the over event cancels it.
 */
package vzan.live.chuan_shan_jia.listeners

import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener
import com.vellevik.lib_base.utils.LogUtils2
import vzan.live.chuan_shan_jia.utils.PangolinCustomViewUtils
import vzan.live.chuan_shan_jia.utils.PangolinRecordsUpdateUtils

open class DefaultIDJXDramaListener:IDJXDramaListener() {

    val logTag ="Drama ==>"

    /**
     * The SDK's default view is used when either argument is null or the helper returns no
     * binding.
     */
    override fun createCustomView(p0: ViewGroup?, p1: Map<String, Any?>?): View? {
        LogUtils2.log(logTag,"createCustomView p0 = ${p0?.javaClass?.simpleName} ,p1 = $p1")
        val view = if (p0 != null && p1 != null) {
            PangolinCustomViewUtils.createDetailsView(p0,p1)
        }else null
        return view?.root ?: super.createCustomView(p0, p1)
    }

    override fun onDJXClose() {
        super.onDJXClose()
        LogUtils2.log(logTag,"onDJXClose")
    }

    override fun onDJXPageChange(p0: Int, p1: Map<String, Any?>?) {
        super.onDJXPageChange(p0, p1)
        LogUtils2.log(logTag,"onDJXPageChange p0 = $p0 ,p1 = $p1")
        //剧情页面被滑动时的回调
        p1?.let {
            PangolinCustomViewUtils.onDJXPageChange(p0, it)
        }
    }

    override fun onDJXRequestFail(p0: Int, p1: String?, p2: Map<String, Any?>?) {
        super.onDJXRequestFail(p0, p1, p2)
        LogUtils2.log(logTag,"onDJXRequestFail p0 = $p0 ,p1 = $p1 ,p2 = $p2")
    }

    override fun onDJXRequestStart(p0: Map<String, Any?>?) {
        super.onDJXRequestStart(p0)
        LogUtils2.log(logTag,"onDJXRequestStart p0 = $p0")
    }

    override fun onDJXRequestSuccess(p0: List<Map<String, Any?>>?) {
        super.onDJXRequestSuccess(p0)
        LogUtils2.log(logTag,"onDJXRequestSuccess p0 = $p0")
    }

    override fun onDJXSeekTo(p0: Int, p1: Long) {
        super.onDJXSeekTo(p0, p1)
        LogUtils2.log(logTag,"onDJXSeekTo p0 = $p0 ,p1 = $p1")
    }

    override fun onDJXVideoCompletion(p0: Map<String, Any?>?) {
        super.onDJXVideoCompletion(p0)
        LogUtils2.log(logTag,"onDJXVideoCompletion p0 = $p0")
    }

    override fun onDJXVideoContinue(p0: Map<String, Any?>?) {
        super.onDJXVideoContinue(p0)
        LogUtils2.log(logTag,"onDJXVideoContinue p0 = $p0")
    }

    /**
     * The SDK's default handler runs first, and then any pending record report is cancelled, so a
     * finished video stops reporting.
     */
    override fun onDJXVideoOver(p0: Map<String, Any?>?) {
        super.onDJXVideoOver(p0)
        LogUtils2.log(logTag,"onDJXVideoOver p0 = $p0")
        //取消记录上报
        PangolinRecordsUpdateUtils.cancelUpdateRecords()
    }

    override fun onDJXVideoPause(p0: Map<String, Any?>?) {
        super.onDJXVideoPause(p0)
        LogUtils2.log(logTag,"onDJXVideoPause p0 = $p0")
    }

    /**
     * The default handling and the log come first; reporting follows only if the map has usable
     * ids.
     */
    override fun onDJXVideoPlay(p0: Map<String, Any?>?) {
        super.onDJXVideoPlay(p0)
        LogUtils2.log(logTag,"onDJXVideoPlay p0 = $p0")
        //记录上报逻辑
        val dramaId = p0?.get("drama_id")?.toString()?.toLongOrNull()
        val episode = p0?.get("index")?.toString()?.toIntOrNull()
        // A report is sent only when both values parsed and are positive, so an index of 0 or a
        // negative id is skipped.
        if (dramaId != null && episode != null && dramaId > 0 && episode > 0) {
            PangolinRecordsUpdateUtils.doUpdateRecords(dramaId, episode)
        }
    }

    override fun onDramaGalleryClick(p0: Map<String, Any?>?) {
        super.onDramaGalleryClick(p0)
        LogUtils2.log(logTag,"onDramaGalleryClick p0 = $p0")
    }

    override fun onDramaGalleryShow(p0: Map<String, Any?>?) {
        super.onDramaGalleryShow(p0)
        LogUtils2.log(logTag,"onDramaGalleryShow p0 = $p0")
    }

    override fun onDramaSwitch(p0: Map<String, Any?>?) {
        super.onDramaSwitch(p0)
        LogUtils2.log(logTag,"onDramaSwitch p0 = $p0")
    }

    /**
     * This is the only callback here that does not log.
     */
    override fun onDurationChange(p0: Long) {
        super.onDurationChange(p0)
    }

    override fun onRewardDialogShow(p0: Map<String, Any?>?) {
        super.onRewardDialogShow(p0)
        LogUtils2.log(logTag,"onRewardDialogShow p0 = $p0")
    }

    override fun onUnlockDialogAction(p0: String?, p1: Map<String, Any?>?) {
        super.onUnlockDialogAction(p0, p1)
        LogUtils2.log(logTag,"onUnlockDialogAction p0 = $p0 ,p1 = $p1")
    }

}
