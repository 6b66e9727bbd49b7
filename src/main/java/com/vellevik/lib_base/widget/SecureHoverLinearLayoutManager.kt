/*
 * Extends HoverLinearLayoutManager so that any Throwable thrown while laying out children is
 * caught and logged as a warning instead of propagating, and adds a constructor that takes
 * orientation and reverse layout.
 */
package com.vellevik.lib_base.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.layoutmanager.HoverLinearLayoutManager

/**
 * 崩溃解决方案，采用HoverLinearLayoutManager替换LinearLayoutManager
 */
class SecureHoverLinearLayoutManager @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : HoverLinearLayoutManager(context, attrs, defStyleAttr, defStyleRes) {

    constructor(context: Context, orientation: Int, reverseLayout: Boolean) : this(context) {
        setOrientation(orientation)
        setReverseLayout(reverseLayout)
    }

    // 拦截布局过程中的异常，仅记录日志
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: Throwable) {
            // Only the message is logged, not the stack trace, and the rest of that layout pass is
            // skipped.
            Log.w("SecureHoverLinearLayoutManager", "${e.localizedMessage}")
        }
    }
}
