/*
 * A DJXScrollerLayout that forwards every scroll position change to one optional
 * DJXScrollerListener set through setOnDJXScrollerListener; passing null stops the forwarding.
 */
package vzan.live.chuan_shan_jia.widgets

import android.content.Context
import android.util.AttributeSet
import com.bytedance.sdk.djx.core.business.view.scroll.DJXScrollerLayout
import vzan.live.chuan_shan_jia.listeners.DJXScrollerListener

class ShortVideoDJXScrollerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : DJXScrollerLayout(context, attrs, defStyleAttr) {
    private var scrollerListener: DJXScrollerListener? = null

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        // The base class handles the change before the listener is told.
        super.onScrollChanged(l, t, oldl, oldt)
        scrollerListener?.onScrollChanged(l, t, oldl, oldt)
    }

    fun setOnDJXScrollerListener(listener: DJXScrollerListener?) {
        scrollerListener = listener
    }
}
