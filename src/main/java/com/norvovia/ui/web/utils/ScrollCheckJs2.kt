package com.norvovia.ui.web.utils

import android.webkit.JavascriptInterface
import com.vellevik.lib_base.utils.LogUtils2

class ScrollCheckJs2(
	private val coordinator: ScrollCheckJs,
) {
	// Called from page JavaScript to report whether the page is scrolled to the top
	@JavascriptInterface
	fun updateTopState(
		navigationId: Long,
		atTop: Boolean,
	) {
		LogUtils2.log("ScrollCheckJs ==>", "[hashCode:${hashCode()}][navigationId:${navigationId}][atTop:${atTop}]")
		// Runs on the WebView's JavaBridge thread, so the coordinator must accept off-main-thread
		// calls.
		this.coordinator.updateAtTop(navigationId, atTop)
	}
}
