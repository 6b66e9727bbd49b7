/*
 * Draws a row of rounded page indicators in which the selected page is a wide bar and the rest are
 * short dots. A caller sets the page count with setCount, which triggers a new measure, and feeds
 * pager scroll progress through setPosition, which only redraws. onDraw shrinks the current item
 * and grows the next one by positionOffset while blending their colors, so the bar slides smoothly
 * between pages. A count of 0 or 1 measures to zero size and draws nothing. Colors and sizes come
 * from XML attributes, with dp defaults.
 */
package com.vellevik.lib_base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.vellevik.lib_base.R

/**
 * 自定义轮播指示点：
 * - 当前页长条 + 其余圆点
 * - 根据 positionOffset 平滑插值
 * - 背景透明，仅点有颜色
 */
class BannerIndicatorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var count = 0
    private var currentPosition = 0
    /**
     * Fraction scrolled from currentPosition toward the next page; the width and color math treats
     * it as lying in 0..1.
     */
    private var positionOffset = 0f

    // 颜色与尺寸
    private var normalColor: Int = Color.parseColor("#CCFFFFFF")

    private var selectedColor: Int = Color.WHITE

    /**
     * Defaults are converted to pixels with the display density, and values read from XML in init
     * replace them.
     */
    private var space = dpToPx(6f)         // 点间距
    private var dotHeight = dpToPx(8f)       // 高度
    private var normalWidth = dpToPx(8f)   // 非选中宽度
    private var selectedWidth = dpToPx(20f) // 选中宽度（长条）

    init {
        // 可外部通过 XML 控制
        val a = context.obtainStyledAttributes(attrs, R.styleable.BannerIndicatorView, 0, 0)
        normalColor = a.getColor(R.styleable.BannerIndicatorView_indicatorNormalColor, normalColor)
        selectedColor = a.getColor(R.styleable.BannerIndicatorView_indicatorSelectedColor, selectedColor)
        space = a.getDimension(R.styleable.BannerIndicatorView_indicatorSpace, space)
        dotHeight = a.getDimension(R.styleable.BannerIndicatorView_indicatorDotHeight, dotHeight)
        normalWidth = a.getDimension(R.styleable.BannerIndicatorView_indicatorNormalWidth, normalWidth)
        selectedWidth = a.getDimension(R.styleable.BannerIndicatorView_indicatorSelectedWidth, selectedWidth)
        a.recycle()
    }

    private fun dpToPx(dp: Float): Float = dp * context.resources.displayMetrics.density

    private val rect = RectF()

    fun getCount(): Int = count

    /**
     * The measured width depends on count, so a layout pass is requested as well as a redraw.
     */
    fun setCount(count: Int) {
        this.count = count
        requestLayout()
        invalidate()
    }

    /**
     * Size does not depend on position, so a redraw is enough here.
     */
    fun setPosition(position: Int, positionOffset: Float) {
        currentPosition = position
        this.positionOffset = positionOffset
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (count <= 1) {
            setMeasuredDimension(0, 0); return
        }
        // During a scroll the two changing widths always sum to selectedWidth + normalWidth, so
        // one bar plus count-1 dots fits exactly; with count 5 and the defaults at density 1 this
        // is 20 + 32 + 24 = 76px plus padding.
        val totalW = paddingLeft + paddingRight +
                (selectedWidth + (count - 1) * normalWidth + (count - 1) * space)
        val h = paddingTop + paddingBottom + dotHeight
        setMeasuredDimension(
            resolveSize(totalW.toInt(), widthMeasureSpec), resolveSize(h.toInt(), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (count <= 1) return

        var left = paddingLeft.toFloat()
        val top = paddingTop.toFloat()
        val bottom = top + dotHeight

        for (i in 0 until count) {
            // With positionOffset 0.5 and the default sizes, both the current and the next item
            // come out at 14dp.
            var w = normalWidth

            // 计算目标宽度：当前页缩短（selected->normal），下一页增长（normal->selected）
            // positionOffset ∈ [0,1]
            if (i == currentPosition) {
                // 当前页从 selectedWidth 缩到 normalWidth
                w = selectedWidth - (selectedWidth - normalWidth) * positionOffset
            } else if (i == currentPosition + 1) {
                // 下一页从 normalWidth 增到 selectedWidth
                w = normalWidth + (selectedWidth - normalWidth) * positionOffset
            }

            // 颜色插值：当前页往下一页过渡
            val t = when (i) {
                currentPosition -> 1f - positionOffset
                currentPosition + 1 -> positionOffset
                else -> 0f
            }
            // With positionOffset 0.25, the current item gets t 0.75 and is mostly selectedColor,
            // while the next gets 0.25.
            paint.color = blendColor(t, normalColor, selectedColor)

            rect.set(left, top, left + w, bottom)
            // A corner radius of half the height gives round ends, and a dot whose width equals
            // its height is a circle.
            canvas.drawRoundRect(rect, dotHeight / 2f, dotHeight / 2f, paint)

            left += w + space
        }
    }

    /**
     * Interpolates each ARGB channel on its own from start at fraction 0 to end at fraction 1,
     * adding 0.5 to round before repacking; halfway between alpha 204 and 255 gives 229.5, which
     * becomes 230.
     */
    private fun blendColor(fraction: Float, start: Int, end: Int): Int {
        // shr is an arithmetic shift, so the and 0xFF mask drops the sign bits copied down from a
        // high alpha byte.
        val sa = (start shr 24 and 0xFF) / 255f
        val sr = (start shr 16 and 0xFF) / 255f
        val sg = (start shr 8 and 0xFF) / 255f
        val sb = (start and 0xFF) / 255f
        val ea = (end shr 24 and 0xFF) / 255f
        val er = (end shr 16 and 0xFF) / 255f
        val eg = (end shr 8 and 0xFF) / 255f
        val eb = (end and 0xFF) / 255f

        val a = sa + fraction * (ea - sa)
        val r = sr + fraction * (er - sr)
        val g = sg + fraction * (eg - sg)
        val b = sb + fraction * (eb - sb)

        return ((a * 255f + 0.5f).toInt() shl 24) or
                ((r * 255f + 0.5f).toInt() shl 16) or
                ((g * 255f + 0.5f).toInt() shl 8) or
                (b * 255f + 0.5f).toInt()
    }
}
