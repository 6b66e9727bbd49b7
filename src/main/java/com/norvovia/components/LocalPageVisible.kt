package com.norvovia.components

import androidx.compose.runtime.compositionLocalOf

/**
 * Whether the hosting page is currently visible to the user. Provided by the native home page;
 * content outside any provider counts as visible.
 */
val LocalPageVisible = compositionLocalOf { true }
