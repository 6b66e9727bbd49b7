/*
 * Adds a Compose modifier that draws content in grayscale through an offscreen layer whose paint
 * removes all saturation, and returns the modifier unchanged when the flag is false.
 */
package com.norvovia.utils

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.graphics.Paint

/**
 * 页面置灰效果
 * @param isGrayScale 是否置灰
 */
fun Modifier.grayScale(isGrayScale: Boolean) = if (!isGrayScale) {
    this
} else {
    this.drawWithContent {
        val canvas = drawContext.canvas
        val paint = Paint()
        val colorMatrix = ColorMatrix()
        colorMatrix.setToSaturation(0f) // 0f 表示完全灰度
        paint.colorFilter = ColorFilter.colorMatrix(colorMatrix)
        // The layer spans the node's size, and restore composites it through the filter.
        canvas.saveLayer(Rect(Offset.Zero, size), paint)
        drawContent()
        canvas.restore()
    }
}
