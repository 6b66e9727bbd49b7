/*
 * An AppCompatSeekBar that lets one extra touch listener observe each touch event before the
 * normal seeking logic runs.
 */
package vzan.live.chuan_shan_jia.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatSeekBar

class ShortVideoSeekBar @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : AppCompatSeekBar(context, attributeSet, defStyleAttr) {

    private var customTouchListener: View.OnTouchListener? = null

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // The listener's return value is ignored, so it cannot consume the event;
        // super.onTouchEvent always handles it afterwards.
        customTouchListener?.onTouch(this, event)
        return super.onTouchEvent(event)
    }

    fun setCustomOnTouchListener(listener: View.OnTouchListener?) {
        customTouchListener = listener
    }
}
