/*
 * Reads and writes typed values in one preferences DataStore named app_prefs, reached through the
 * application context each time store is read. Each read takes the first snapshot of the data flow
 * and each write goes through edit, so every call must run in a coroutine. Objects are kept as
 * JSON strings under a string key, so getObject reads what putObject wrote.
 */
package com.norvovia.utils

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.google.gson.Gson
import com.vellevik.lib_base.base.AppContextHolder
import com.vellevik.lib_base.utils.GsonUtils
import kotlinx.coroutines.flow.first

/**
 * The preferencesDataStore delegate keeps a single DataStore instance for this file name.
 */
internal val Context.appDataStore: DataStore<Preferences> by preferencesDataStore(name = "app_prefs")

/**
 * app_prefs DataStore 的读写（字符串、布尔、Gson 对象）；挂起函数，在协程中调用
 */
object DataStoreUtils {

    private val store: DataStore<Preferences>
        get() = AppContextHolder.getAppContext().appDataStore

    suspend fun getString(key: String, default: String? = null): String? =
        store.data.first()[stringPreferencesKey(key)] ?: default

    suspend fun putString(key: String, value: String) {
        store.edit { it[stringPreferencesKey(key)] = value }
    }

    suspend fun getBoolean(key: String, default: Boolean = false): Boolean =
        store.data.first()[booleanPreferencesKey(key)] ?: default

    suspend fun putBoolean(key: String, value: Boolean) {
        store.edit { it[booleanPreferencesKey(key)] = value }
    }

    /** 以 JSON 保存对象 */
    suspend fun putObject(key: String, value: Any?) {
        putString(key, GsonUtils.toJsonString(value))
    }

    /** 读取 JSON 保存的对象，没有或解析失败时返回 null */
    suspend fun <T> getObject(key: String, clazz: Class<T>): T? {
        val json = getString(key) ?: return null
        // If the JSON is malformed or does not fit clazz, the result is null and nothing is
        // thrown.
        return runCatching { Gson().fromJson(json, clazz) }.getOrNull()
    }

    suspend fun remove(key: String) {
        // Both the string and the boolean key with this name are removed, because the caller does
        // not say which type was stored.
        store.edit { prefs ->
            prefs.remove(stringPreferencesKey(key))
            prefs.remove(booleanPreferencesKey(key))
        }
    }
}
