/*
 * Tracks an image load as in progress, failed, or ready holding its ImageBitmap.
 */
package com.norvovia.components.mine

import androidx.compose.ui.graphics.ImageBitmap

sealed interface ImageLoadState {
    data object Loading : ImageLoadState
    data object Failed : ImageLoadState
    data class Ready(val bitmap: ImageBitmap) : ImageLoadState
}
