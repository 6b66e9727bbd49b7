/*
 * Serves as an open base listener for the SDK's draw (feed) view, and subclasses override only the
 * callbacks they need. Each callback calls the SDK's default first and then logs its arguments
 * under the "Draw ==>" tag; onDurationChange is the exception and only delegates. Custom item
 * views come from PangolinCustomViewUtils.createItemView, and the SDK's default view is used when
 * none is produced. Unlike the drama listener, play and over events here only log and do not start
 * or cancel record reporting, and page changes are not forwarded.
 */
package vzan.live.chuan_shan_jia.listeners

import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.djx.interfaces.listener.IDJXDrawListener
import com.vellevik.lib_base.utils.LogUtils2
import vzan.live.chuan_shan_jia.utils.PangolinCustomViewUtils

open class DefaultIDJXDrawListener:IDJXDrawListener() {

    val logTag ="Draw ==>"

    /**
     * The log text says onDurationChange, so view creation appears under that label in the logs.
     */
    override fun createCustomView(p0: ViewGroup?, p1: Map<String, Any?>?): View? {
        LogUtils2.log(logTag,"onDurationChange p0 = ${p0?.javaClass?.simpleName} ,p1 = $p1")
        // The nested lets call the helper only when both the container and the parameter map are
        // non-null.
        val view = p0?.let { group -> p1?.let { map -> PangolinCustomViewUtils.createItemView(group,map) }}
        // A null binding falls back to the SDK's default view instead of returning null.
        return view?.root ?: super.createCustomView(p0, p1)
    }

    /**
     * Channel tab switches are only logged; no custom handling happens here.
     */
    override fun onChannelTabChange(p0: Int) {
        super.onChannelTabChange(p0)
        LogUtils2.log(logTag,"onChannelTabChange p0 = $p0")
    }

    override fun onDJXClose() {
        super.onDJXClose()
        LogUtils2.log(logTag,"onDJXClose")
    }

    override fun onDJXPageChange(p0: Int, p1: Map<String, Any?>?) {
        super.onDJXPageChange(p0, p1)
        LogUtils2.log(logTag,"onDJXPageChange p0 = $p0 ,p1 = $p1")
    }

    override fun onDJXRefreshFinish() {
        super.onDJXRefreshFinish()
        LogUtils2.log(logTag,"onDJXRefreshFinish")
    }

    /**
     * The boolean from the SDK's report result and its map are only logged.
     */
    override fun onDJXReportResult(p0: Boolean, p1: Map<String, Any?>?) {
        super.onDJXReportResult(p0, p1)
        LogUtils2.log(logTag,"onDJXReportResult p0 = $p0 ,p1 = $p1")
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
     * No record reporting is cancelled here, unlike in the drama listener.
     */
    override fun onDJXVideoOver(p0: Map<String, Any?>?) {
        super.onDJXVideoOver(p0)
        LogUtils2.log(logTag,"onDJXVideoOver p0 = $p0")
    }

    override fun onDJXVideoPause(p0: Map<String, Any?>?) {
        super.onDJXVideoPause(p0)
        LogUtils2.log(logTag,"onDJXVideoPause p0 = $p0")
    }

    /**
     * Play events are logged without parsing ids or starting any report.
     */
    override fun onDJXVideoPlay(p0: Map<String, Any?>?) {
        super.onDJXVideoPlay(p0)
        LogUtils2.log(logTag,"onDJXVideoPlay p0 = $p0")
    }

    /**
     * The only callback in this class that does not log.
     */
    override fun onDurationChange(p0: Long) {
        super.onDurationChange(p0)
    }

}
