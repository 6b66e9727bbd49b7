/*
 * Bundles five Compose colors as one value: two background, two accent, one expand background.
 */
package com.norvovia.components.mine

import androidx.compose.ui.graphics.Color

data class MemberPalette(
    val backgroundStart: Color,
    val backgroundEnd: Color,
    val accent: Color,
    val accentMuted: Color,
    val expandBackground: Color
)
