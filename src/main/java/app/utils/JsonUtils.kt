/*
 * Serializes values to JSON text, or to maps through a JSON round trip.
 */
package app.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

fun Any?.toJsonString(): String = Gson().toJson(this) ?: ""

fun <T> T.toMap(): Map<String, Any?> {
    val json = Gson().toJson(this)
    val type = object : TypeToken<Map<String, Any>>() {}.type

    // Numbers come back as Double.
    return Gson().fromJson<Map<String, Any>>(json, type)
}
