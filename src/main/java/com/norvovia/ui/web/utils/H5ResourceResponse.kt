/*
 * Carries one web resource response, including a nullable encoding and a body stream.
 */
package com.norvovia.ui.web.utils

import java.io.InputStream

data class H5ResourceResponse(
	val mimeType: String,
	val encoding: String?,
	val statusCode: Int,
	val reasonPhrase: String,
	val responseHeaders: Map<String, String>,
	val data: InputStream,
) {
	/**
	 * Returns the same stream as data, so reading either consumes both.
	 */
	val dataStream: InputStream get() = data
}
