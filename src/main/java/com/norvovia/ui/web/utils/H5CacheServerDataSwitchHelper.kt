package com.norvovia.ui.web.utils

/**
 * Per-page switches of the server-data (JSON API) offline cache.
 *
 * serverDataSwitchOn: cached answers may be served (a miss goes to the network as usual).
 * serverDataOverrideOn: answers are queued for a background refresh so the cache keeps up with the server.
 * Pages that don't choose get both off, so only static resources are served from the cache.
 */
class H5CacheServerDataSwitchHelper(
    private val serverDataSwitchOn: Boolean,
    private val serverDataOverrideOn: Boolean
) {
    fun isServerDataSwitchOn(): Boolean = serverDataSwitchOn

    fun isServerDataOverrideOn(): Boolean = serverDataOverrideOn

    fun isFetchMissEnabled(): Boolean = serverDataSwitchOn

    fun isQueueRefreshEnabled(): Boolean = serverDataOverrideOn

    interface SwitchCallback {
        fun getSwitchHelper(): H5CacheServerDataSwitchHelper = H5CacheServerDataSwitchHelper(false, false)
    }
}
