package com.norvovia.flutter.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * One Flutter page: its route, the source that opened it and the params it starts with.
 * Engine ids come from route and source only, so one page kind keeps one fragment engine while
 * its params change.
 */
@Parcelize
data class FlutterPageSpec(
    val route: String,
    val source: String,
    val params: Map<String, @RawValue Any?> = emptyMap(),
) : Parcelable {
    /** The route Dart starts on, with the params as its query. */
    fun initialRoute(): String = FlutterNavigationRequest(route, params).location()

    fun fragmentEngineId(): String = "flutter_fragment_${source}_$route"

    fun activityEnginePrefix(): String = "flutter_activity_${source}_$route"
}
