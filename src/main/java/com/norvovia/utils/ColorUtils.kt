/*
 * Turns an rgb()/rgba() string, or any string Android's Color.parseColor accepts, into a Compose
 * Color, and falls back to the given default.
 */
package com.norvovia.utils

import androidx.compose.ui.graphics.Color
import kotlin.ranges.coerceIn

object ColorUtils {

    private val RGBA_REGEX = Regex(
        """rgba?\(\s*(\d+)\s*,\s*(\d+)\s*,\s*(\d+)\s*(?:,\s*([\d.]+)\s*)?\)"""
    )

    fun parseColor(value: String?, default: Color): Color {
        if (value.isNullOrBlank()) return default
        val trimmed = value.trim()
        val match = RGBA_REGEX.matchEntire(trimmed)
        return try {
            if (match != null) {
                val r = match.groupValues[1].toInt() / 255f
                val g = match.groupValues[2].toInt() / 255f
                val b = match.groupValues[3].toInt() / 255f
                // Alpha is optional: if it is missing or unparsable it becomes 1, so "rgba(255, 0,
                // 0, 0.5)" gives red at half opacity and "rgb(255, 0, 0)" gives opaque red.
                val a = match.groupValues[4].takeIf { it.isNotBlank() }?.toFloatOrNull() ?: 1f
                Color(r, g, b, a.coerceIn(0f, 1f))
            } else {
                val colorInt = android.graphics.Color.parseColor(trimmed)
                Color(colorInt)
            }
        } catch (_: Exception) {
            default
        }
    }
}
