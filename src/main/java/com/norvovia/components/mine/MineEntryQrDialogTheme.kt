/*
 * Holds the background start, QR border and accent colors as one value.
 */
package com.norvovia.components.mine

import androidx.compose.ui.graphics.Color

data class MineEntryQrDialogTheme(
    val backgroundStart: Color,
    val qrBorder: Color,
    val accent: Color
)
