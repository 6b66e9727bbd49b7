/*
 * Wraps Android SharedPreferences for typed reads and writes, keyed by a file name that defaults
 * to DEFAULT_SP_NAME. Every accessor goes through getPrefs. getPrefs opens the file in
 * device-protected storage after moving any same-named file there from the app's normal storage,
 * so reads and writes see one copy of the data. Each write is committed synchronously through the
 * edit extension with commit = true, so it is on disk when the call returns. Objects are stored as
 * JSON strings via GsonUtils and read back with a reified type.
 */
package com.vellevik.lib_base.utils

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.gson.reflect.TypeToken
import com.vellevik.lib_base.base.AppContextHolder

object PreferenceUtils {
    //默认的文件名
    const val DEFAULT_SP_NAME = "share_data"

    fun putBoolean(key: String, value: Boolean?, spName: String = DEFAULT_SP_NAME) {
        // A null value is stored as false, so a later read cannot tell a null write from an
        // explicit false.
        getPrefs(spName).edit(commit = true) {
            putBoolean(key, value == true)
        }
    }

    fun getBoolean(key: String, defaultValue: Boolean = false, spName: String = DEFAULT_SP_NAME): Boolean =
        getBoolean2(key, defaultValue, spName)

    fun getBoolean2(key: String, defaultValue: Boolean = false, spName: String = DEFAULT_SP_NAME): Boolean {
        val prefs = getPrefs(spName)
        return prefs.getBoolean(key, defaultValue)
    }

    fun putInt(key: String, value: Int, spName: String = DEFAULT_SP_NAME) {
        getPrefs(spName).edit(commit = true) {
            putInt(key, value)
        }
    }

    fun getInt2(key: String, defaultValue: Int = 0, spName: String = DEFAULT_SP_NAME) : Int{
        return getPrefs(spName).getInt(key, defaultValue)
    }

    fun putFloat(key: String, value: Float, spName: String = DEFAULT_SP_NAME) {
        getPrefs(spName).edit(commit = true) {
            putFloat(key, value)
        }
    }

    fun getFloat2(key: String, defaultValue: Float = 0f, spName: String = DEFAULT_SP_NAME): Float {
        return getPrefs(spName).getFloat(key, defaultValue)
    }

    fun putLong(key: String, value: Long, spName: String = DEFAULT_SP_NAME) {
        getPrefs(spName).edit(commit = true) {
            putLong(key, value)
        }
    }

    fun getLong(key: String, defValue: Long = 0L, spName: String = DEFAULT_SP_NAME): Long {
        return getPrefs(spName).getLong(key, defValue)
    }

    fun putString(key: String, value: String?, spName: String = DEFAULT_SP_NAME) {
        getPrefs(spName).edit(commit = true) {
            // A null value is stored as an empty string, so the key then exists and getString2
            // returns "" rather than the caller's default.
            putString(key, value ?: "")
        }
    }

    fun put(key: String, value: String?, spName: String = DEFAULT_SP_NAME) = putString(key, value, spName)

    fun get(key: String, defValue: String = "", spName: String = DEFAULT_SP_NAME): String = getString2(key, defValue, spName)

    fun getString(key: String, defValue: String = "", spName: String = DEFAULT_SP_NAME): String =
        getString2(key, defValue, spName)

    fun getString2(key: String, defValue: String = "", spName: String = DEFAULT_SP_NAME): String {
        // The elvis only covers the nullable return type of getString; a missing key already
        // yields defValue from the call itself.
        return getPrefs(spName).getString(key, defValue) ?: defValue
    }

    fun putStringSet(key: String, value: Set<String>, spName: String = DEFAULT_SP_NAME) {
        getPrefs(spName).edit(commit = true) {
            putStringSet(key, value)
        }
    }

    fun getStringSet2(key: String, defValue: Set<String> = emptySet(), spName: String = DEFAULT_SP_NAME): Set<String> {
        return getPrefs(spName).getStringSet(key, defValue) ?: defValue
    }

    fun remove(key: String, spName: String = DEFAULT_SP_NAME) {
        getPrefs(spName).edit(commit = true) {
            remove(key)
        }
    }

    fun clear(spName: String = DEFAULT_SP_NAME) {
        getPrefs(spName).edit(commit = true) {
            clear()
        }
    }

    fun contains2(key: String, spName: String = DEFAULT_SP_NAME): Boolean {
        return getPrefs(spName).contains(key)
    }

    /**
     * The map holds whatever types were written, so values may be Boolean, Int, Long, Float,
     * String or Set<String> and need a cast.
     */
    fun getAll2(spName: String = DEFAULT_SP_NAME): Map<String, *> = getPrefs(spName).all

    fun getPrefs(spName: String): SharedPreferences {
        //解决安卓的文件迁移数据问题
        val context = AppContextHolder.getAppContext().createDeviceProtectedStorageContext()
        // This move runs on every call, not only the first, so each read or write first pulls any
        // same-named file from normal storage.
        context.moveSharedPreferencesFrom(AppContextHolder.getAppContext(), spName)
        return context.getSharedPreferences(spName, Context.MODE_MULTI_PROCESS)
    }

    /**
     * 存储对象
     */
    fun <T> putObject(key: String, o: T, spName: String = DEFAULT_SP_NAME) {
        // The object is serialised before the editor opens, so a serialisation failure throws here
        // and leaves the stored value untouched.
        val jsonStr = GsonUtils.toJsonString(o)
        getPrefs(spName).edit(commit = true) {
            putString(key, jsonStr)
        }
    }

    /**
     * 读取储存的对象
     */
    inline fun <reified T> getObject(key: String, o: T, spName: String = DEFAULT_SP_NAME): T? {
        // An absent key comes back as "" here, so a missing key and an empty stored string both
        // return the caller's o.
        val jsonStr = getPrefs(spName).getString(key, "") ?: return o
        if (jsonStr.isEmpty()) return o
        return try {
            // The anonymous TypeToken subclass captures the reified T, so generic types such as
            // List<Foo> keep their element type when parsed.
            GsonUtils.getGson().fromJson<T>(jsonStr, object : TypeToken<T>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            // A parse failure returns null, not o, so callers must handle null separately from
            // their default.
            null
        }
    }


    /**
     * Built on the first read of defaultPrefs and then reused; getPrefs does not use it and opens
     * the file anew on each call.
     */
    private val defaultPrefsLazy = lazy {
        createDefaultPrefs()
    }

    val defaultPrefs: SharedPreferences
        get() = defaultPrefsLazy.value

    /**
     * Repeats the steps of getPrefs fixed to DEFAULT_SP_NAME, so defaultPrefs and getPrefs with
     * the default name reach the same file.
     */
    private fun createDefaultPrefs(): SharedPreferences {
        //解决安卓的文件迁移数据问题
        val context = AppContextHolder.getAppContext().createDeviceProtectedStorageContext()
        context.moveSharedPreferencesFrom(AppContextHolder.getAppContext(), DEFAULT_SP_NAME)
        return context.getSharedPreferences(
            DEFAULT_SP_NAME,
            Context.MODE_MULTI_PROCESS
        )
    }
}
