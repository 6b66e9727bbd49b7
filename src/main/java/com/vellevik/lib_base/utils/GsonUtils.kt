/*
 * Keeps one Gson, created lazily on first use and shared by all callers, and wraps it to turn
 * objects into JSON text and parse JSON back.
 */
package com.vellevik.lib_base.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Gson工具类
 */
object GsonUtils {
    private val gsonHolder = lazy { createGson() }

    private fun createGson(): Gson {
        return Gson()
    }

    val gson: Gson
        @JvmName("gson") get() = getGson()

    fun getGson(): Gson {
        return gsonHolder.value
    }

    //序列化转json字符串
    fun toJsonString(obj: Any?): String {
        // Null gives an empty string and a String is returned unquoted; only other values go
        // through Gson.
        return when {
            obj == null -> ""
            obj is String -> obj
            else -> getGson().toJson(obj)
        }
    }

    inline fun <reified T> fromJson(json: String): T? {
        return try {
            // The anonymous TypeToken subclass keeps T's generic arguments at runtime; any parse
            // failure is printed and yields null.
            getGson().fromJson(json, object : TypeToken<T>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
