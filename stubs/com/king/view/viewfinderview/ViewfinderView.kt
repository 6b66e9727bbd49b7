// Stand-in for jenly1314 ViewfinderView (not served): the scan frame drawn over the preview, and
// tappable markers on found codes.
package com.king.view.viewfinderview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class ViewfinderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    fun interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    private val frame = RectF()
    private val density = resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = 3 * density }
    private var points: List<Point> = emptyList()
    private var listener: OnItemClickListener? = null

    var isShowPoints = false
        private set

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    fun showScanner() {
        isShowPoints = false
        points = emptyList()
        invalidate()
    }

    fun showResultPoints(points: List<Point>) {
        this.points = points
        isShowPoints = true
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        val size = minOf(w, h) * 0.65f
        frame.set((w - size) / 2, (h - size) / 2, (w + size) / 2, (h + size) / 2)
    }

    /**
     * Only a plain frame or filled dots are drawn here, while the library's view also animates a
     * laser over the frame.
     */
    override fun onDraw(canvas: Canvas) {
        if (isShowPoints) {
            paint.style = Paint.Style.FILL
            paint.color = Color.parseColor("#FF07C160")
            points.forEach { canvas.drawCircle(it.x.toFloat(), it.y.toFloat(), 14 * density, paint) }
        } else {
            paint.style = Paint.Style.STROKE
            paint.color = Color.WHITE
            canvas.drawRect(frame, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (isShowPoints && event.action == MotionEvent.ACTION_UP) {
            val r = 24 * density
            val index = points.indexOfFirst {
                Math.hypot((it.x - event.x).toDouble(), (it.y - event.y).toDouble()) <= r
            }
            if (index >= 0) {
                performClick()
                listener?.onItemClick(index)
            }
            return true
        }
        return isShowPoints || super.onTouchEvent(event)
    }

    override fun performClick(): Boolean = super.performClick()
}
