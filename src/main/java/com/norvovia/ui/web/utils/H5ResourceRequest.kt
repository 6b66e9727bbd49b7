/*
 * Holds one web resource request as an immutable data class.
 */
package com.norvovia.ui.web.utils

import android.net.Uri

data class H5ResourceRequest(
	val uri: Uri,
	val method: String,
	val requestHeaders: Map<String, String>,
	val isForMainFrame: Boolean,
) {
	/**
	 * These getters return the constructor fields unchanged under second names.
	 */
	val httpMethod: String get() = method
	val requestUri: Uri get() = uri
	val isMainFrameFlag: Boolean get() = isForMainFrame
	val headers: Map<String, String> get() = requestHeaders
}
