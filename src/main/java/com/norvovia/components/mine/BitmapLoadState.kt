/*
 * Models a bitmap load as loading, failed, or ready holding the resulting ImageBitmap.
 */
package com.norvovia.components.mine

import androidx.compose.ui.graphics.ImageBitmap

sealed interface BitmapLoadState {
    data object Loading : BitmapLoadState
    data object Failed : BitmapLoadState
    data class Ready(val bitmap: ImageBitmap) : BitmapLoadState
}
