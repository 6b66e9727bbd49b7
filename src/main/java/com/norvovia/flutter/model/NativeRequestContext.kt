package com.norvovia.flutter.model

/** What Dart needs to call the app's API the way native code does ("getRequestContext"). */
data class NativeRequestContext(
    val baseUrl: String,
    val headers: Map<String, String>,
    val params: Map<String, String>,
) {
    fun toMap(): Map<String, Any?> = mapOf(
        "baseUrl" to baseUrl,
        "headers" to headers,
        "params" to params,
    )
}
