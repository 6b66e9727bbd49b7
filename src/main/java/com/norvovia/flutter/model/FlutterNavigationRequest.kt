package com.norvovia.flutter.model

import android.net.Uri

/** A route for Dart to open, with arguments sent as its query (null values left out). */
data class FlutterNavigationRequest(
    val route: String,
    val arguments: Map<String, Any?> = emptyMap(),
) {
    fun location(): String {
        val query = arguments.entries
            .filter { it.value != null }
            .joinToString("&") { (key, value) -> "${Uri.encode(key)}=${Uri.encode(value.toString())}" }
        if (query.isEmpty()) return route
        return if (route.contains('?')) "$route&$query" else "$route?$query"
    }
}
