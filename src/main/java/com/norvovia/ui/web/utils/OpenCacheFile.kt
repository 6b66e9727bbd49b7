/*
 * Pairs an open file input stream with a length, both also exposed through alias getters.
 */
package com.norvovia.ui.web.utils

import java.io.FileInputStream

data class OpenCacheFile(
	val input: FileInputStream,
	val length: Long,
) {
	val inputStream: FileInputStream get() = input
	val lengthValue: Long get() = length
}
