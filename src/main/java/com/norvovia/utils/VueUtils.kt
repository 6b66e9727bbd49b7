/*
 * Converts design-draft pixel sizes, drawn against a 375-unit-wide layout, into dp and sp scaled
 * to the device's width in dp. It also turns nullable style fields into a title-box background,
 * height and corner radius. Every overload funnels into the Float pxToDp.
 */
package com.norvovia.utils

import android.content.Context
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

object VueUtils {

    private const val DESIGN_WIDTH = 375

    fun pxToDp(context: Context, px: Float): Float {
        val dm = context.resources.displayMetrics
        val screenWidth = dm.widthPixels / dm.density  // dp 宽度
        // For example, on a 412 dp wide screen a 32 px value becomes 32 × 412 / 375 ≈ 35.16.
        return px * screenWidth / DESIGN_WIDTH
    }

    fun pxToSp(context: Context, px: Float): TextUnit {
        return pxToDp(context, px).sp
    }

    fun pxToSp(context: Context, px: Int): TextUnit {
        return pxToSp(context, px.toFloat())
    }

    fun pxToDp(context: Context, px: Int): Int {
        // toInt truncates, so 35.16 becomes 35.
        return pxToDp(context, px.toFloat()).toInt()
    }

    fun formatComTitleBoxBg(
        background: String?,
        newColor: String?
    ): Color {
        // Only the exact string "none" forces transparency; otherwise newColor is parsed, with
        // transparent as the fallback.
        return if (background == "none") {
            Color.Transparent
        } else {
            ColorUtils.parseColor(newColor, Color.Transparent)
        }
    }

    fun formatComTitleBoxHeight(
        context: Context,
        fontSize: Int?,
        lineDis: Int?
    ): Dp {
        val default1 = 32
        val default2 = 18
        // With both fields null the height is 32 + 18 = 50 design units, about 54.9 dp on a 412 dp
        // screen.
        return Dp(
            pxToDp(
                context,
                ((fontSize ?: default1) + (lineDis ?: default2)).toFloat()
            ).toFloat()
        )
    }

    fun roundRadiusToPercent(radius: Int?): Int {
        val v = radius ?: 0
        // Null or negative radius gives 0; 150 halves to 75 and is clamped to 50.
        return (v / 2f).coerceIn(0f, 50f).toInt()
    }
}
