/*
 * Commands for a loading indicator: show it with a message, show the default one, or hide it.
 */
package com.vellevik.lib_base.base

sealed class LoadingEvent {
    data class ShowLoading(val message: String) : LoadingEvent()
    object HideLoading : LoadingEvent()
    object ShowDefaultLoading : LoadingEvent()
}
