/*
 * Emits true to the fragment's flow only for the exact string 1; null or any other value emits
 * false.
 */
package com.norvovia.ui.web

internal suspend fun setOpenSubscribeMsg(fragment: BaseWebViewFragment<*, *>, isOpen: String?) {
    fragment.booleanFlow.emit(isOpen == "1")
}
