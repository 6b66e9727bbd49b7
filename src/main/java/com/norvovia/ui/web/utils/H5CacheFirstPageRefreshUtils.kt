/*
 * Works out once, when the object is first initialized, whether more than 35 minutes have passed
 * since the last recorded start. It reads the previous time from the APP_LAST_TIME preferences,
 * then overwrites it with now.
 */
package com.norvovia.ui.web.utils

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.vellevik.lib_base.base.AppContextHolder

object H5CacheFirstPageRefreshUtils {
    private val preferencesLazy = lazy {
        createLastTimePrefs()
    }
    private val lastStartTimeLazy = lazy {
        readLastStartTime()
    }

    private fun createLastTimePrefs() =
        AppContextHolder.getAppContext().getSharedPreferences("APP_LAST_TIME", Context.MODE_PRIVATE)

    private fun readLastStartTime(): Long {
        val last = preferences().getLong("time", 0)
        preferences().edit {
            putLong("time", System.currentTimeMillis())
        }
        return last
    }

    private fun preferences(): SharedPreferences = preferencesLazy.value
    private val lastStartTime: Long
        get() = lastStartTimeLazy.value

    /**
     * The threshold is 2,100,000 ms. A missing stored time reads as 0, so the first run gives
     * true.
     */
    val needsRefresh: Boolean = System.currentTimeMillis() - lastStartTime > 35 * 60 * 1000
}
