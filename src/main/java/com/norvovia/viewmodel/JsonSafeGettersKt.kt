/*
 * Reads values from Gson trees without throwing: each getter returns null when the receiver is
 * null, has the wrong JSON kind, or no value converts. The vararg variants try names in order and
 * return the first that yields a usable value, so callers can list alternative field names for one
 * value. The element-based helpers first narrow the receiver to an object and then delegate to the
 * object-based helpers.
 */
package com.norvovia.viewmodel

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

internal fun JsonElement?.getJsonArray(): JsonArray? {
    if (this == null || !isJsonArray) return null
    return asJsonArray
}

internal fun JsonElement?.getIntOrNull(): Int? {
    if (this == null || !isJsonPrimitive) return null
    // Only Gson's own conversion is tried here; unlike getIntFromObject, a decimal string such as
    // "3.5" gives null.
    return runCatching { asInt }.getOrNull()
}

internal fun JsonObject?.getBooleanFromObject(vararg names: String): Boolean? {
    if (this == null) return null
    for (name in names) {
        val element = get(name) ?: continue
        // Integer reading runs first, so 1 or "1" gives true and 0 or "0" gives false; a string
        // like "true" fails that step and falls through to asBoolean.
        runCatching { element.asInt != 0 }.getOrNull()?.let { return it }
        runCatching { element.asBoolean }.getOrNull()?.let { return it }
    }
    return null
}

internal fun JsonElement?.getJsonObject(): JsonObject? {
    if (this == null || !isJsonObject) return null
    return asJsonObject
}

internal fun JsonObject?.getIntFromObject(vararg names: String): Int? {
    if (this == null) return null
    for (name in names) {
        val element = get(name) ?: continue
        runCatching { element.asInt }.getOrNull()?.let { return it }
        runCatching { element.asString.toDouble().toInt() }.getOrNull()?.let { return it }
    }
    return null
}

internal fun JsonElement?.getIntFromElement(vararg names: String): Int? {
    return getJsonObject().getIntFromObject(*names)
}

internal fun JsonObject?.getStringFromObject(vararg names: String): String? {
    if (this == null) return null
    for (name in names) {
        val value = get(name)
        if (value != null && value.isJsonPrimitive) {
            runCatching { value.asString }.getOrNull()?.let { return it }
        }
    }
    return null
}

internal fun JsonElement?.getStringFromElement(vararg names: String): String? {
    return getJsonObject().getStringFromObject(*names)
}

internal fun JsonElement?.getJsonObjectFromElement(vararg names: String): JsonObject? {
    val data = getJsonObject() ?: return null
    for (name in names) {
        // A name whose value is present but not an object is skipped rather than ending the
        // search.
        data.get(name)?.getJsonObject()?.let { return it }
    }
    return null
}

internal fun JsonElement?.asJsonObjectOrNull(): JsonObject? = getJsonObject()
