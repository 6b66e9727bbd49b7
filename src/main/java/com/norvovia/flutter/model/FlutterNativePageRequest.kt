package com.norvovia.flutter.model

/** A native page Dart asks to open ("openNativePage"): page name and its params. */
data class FlutterNativePageRequest(
    val page: String,
    val params: Map<String, Any?> = emptyMap(),
)
