/*
 * Carries a single optional region string, which defaults to null when absent.
 */
package com.norvovia.bean

data class ScanHomeQrCodeBean(
    val region: String? = null
)
