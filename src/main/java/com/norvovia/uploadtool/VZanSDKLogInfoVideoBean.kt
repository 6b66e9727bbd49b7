package com.norvovia.uploadtool

/**
 * The info part of a VZanSDKLogBean. App events fill only message and leave the playback fields
 * empty or zero; the order is the one LogUploadInfoUtils builds it in.
 */
data class VZanSDKLogInfoVideoBean(
    val code: Int = 0,
    val status: Int = 0,
    val url: String = "",
    val duration: Int = 0,
    val streamId: String = "",
    val message: String? = null,
    val event: String = "",
    val extra: String = "",
    val list: List<String> = emptyList(),
)
