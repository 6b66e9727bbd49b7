/*
 * Attaches click, foreground color and absolute size spans to a SpannableStringBuilder over a
 * range that defaults to the whole text. Each setter first checks that start and end both lie
 * within 0..length, and does nothing otherwise. Every span uses SPAN_EXCLUSIVE_EXCLUSIVE, so text
 * inserted at either edge is not covered.
 */
package com.vellevik.lib_base.utils

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import app.utils.colorOf
import com.vellevik.lib_base.R

object SpanUtils {
    //点击回调
    class ClickCallbackSpan(private val callback: (View) -> Unit) : ClickableSpan() {
        /**
         * Forwards the clicked view to the callback given at construction.
         */
        override fun onClick(widget: View) {
            callback(widget)
        }

        /**
         * Runs when the spanned text is drawn; after the default link styling from super, this
         * removes the underline and sets both text and background color from the transparent color
         * resource.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
            ds.color = colorOf(R.color.transparent)
            ds.bgColor = colorOf(R.color.transparent)
        }
    }

    fun setClickSpan(sp: SpannableStringBuilder, start: Int = 0, end: Int = sp.length, onClick: (View) -> Unit) {
        if (start in 0..sp.length && end in 0..sp.length) {
            // Clicks only reach this span when the hosting TextView has a movement method that
            // dispatches ClickableSpan clicks, such as LinkMovementMethod.
            sp.setSpan(ClickCallbackSpan { view ->
                onClick.invoke(view)
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * 设置颜色
     */
    fun setColorSpan(sp: SpannableStringBuilder, color: Int = colorOf(R.color.color_00B849), start: Int = 0, end: Int = sp.length) {
        if (start in 0..sp.length && end in 0..sp.length) {
            sp.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * 设置绝对值大小
     * @param sizeSp 字号值
     */
    fun setAbsoluteSizeSpan(sp: SpannableStringBuilder, sizeSp: Int, start: Int = 0, end: Int = sp.length) {
        if (start in 0..sp.length && end in 0..sp.length) {
            // The true flag makes AbsoluteSizeSpan read sizeSp as dip, so a value of 14 scales
            // with screen density.
            sp.setSpan(AbsoluteSizeSpan(sizeSp, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
