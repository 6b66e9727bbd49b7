/*
 * Shared Gson helpers: parsing returns null on any exception, and serializing turns null into an
 * empty string and returns strings unquoted.
 */
package com.norvovia.uploadtool

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object VZanSDKGsonUtils {
  val mGson: Gson by lazy { Gson() }

  inline fun <reified T> fromJson(json: String): T? {
    try {
      // Because T is reified, the anonymous TypeToken keeps generic arguments such as
      // List<String>.
      return mGson.fromJson<T>(json, object : TypeToken<T>() {}.type)
    } catch (e: Exception) {
      return null
    }
  }

  fun toJson(value: Any?) =
    when (value) {
      null -> ""
      is String -> value
      else -> mGson.toJson(value)
    }
}
