/*
 * Display state for a view that is either hidden or shown with a title and image.
 */
package com.norvovia.controller

sealed class DisplayState {
    object Hidden : DisplayState()

    data class Shown(val title: String, val img: String) : DisplayState()
}
