/*
 * Serves web requests from files bundled in the app's assets, using rules read once from a JSON
 * config asset. The singleton loads the rules when it is built and indexes them by URL pattern.
 * getCachedResource and hasCache then match a URL in the same order: exact URL, then the URL
 * without its query, then the first rule whose pattern is a prefix. loadAsset opens the asset that
 * the chosen rule maps to.
 */
package com.norvovia.utils

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.vellevik.lib_base.utils.LogUtils2
import java.io.IOException

class WebAssetsCacheManager private constructor(context: Context) {

    companion object {
        private const val TAG = "WebAssetsCache"
        private const val CONFIG_FILE = "web_cache_config.json"

        @Volatile
        private var instance: WebAssetsCacheManager? = null

        fun getInstance(context: Context): WebAssetsCacheManager {
            return instance ?: synchronized(this) {
                // Double-checked locking under the volatile field, so only one instance is built.
                // The application context is kept so the singleton holds no Activity.
                instance ?: WebAssetsCacheManager(context.applicationContext).also { instance = it }
            }
        }
    }

    private val rules: List<CacheRule> = loadConfig(context)
    /**
     * If two rules share a pattern, the map keeps the later one, but the prefix scan over the list
     * finds the earlier one first.
     */
    private val urlToRule: Map<String, CacheRule> = rules.associateBy { it.urlPattern }

    init {
        LogUtils2.logInfo(TAG, "Loaded ${rules.size} cache rules")
    }

    private fun loadConfig(context: Context): List<CacheRule> {
        return try {
            context.assets.open(CONFIG_FILE).use { inputStream ->
                val json = inputStream.bufferedReader().readText()
                val map =
                    Gson().fromJson<Map<String, Any>>(
                        json,
                        object : TypeToken<Map<String, Any>>() {}.type
                    )
                // The whole file is first parsed into untyped maps, so the "rules" entry is
                // written back to JSON and parsed again into typed CacheRule objects.
                val rules = Gson().toJson(map["rules"])
                Gson().fromJson<List<CacheRule>>(
                    rules,
                    object : TypeToken<List<CacheRule>>() {}.type
                )
            }
        } catch (e: IOException) {
            LogUtils2.i(TAG, "Failed to load cache config: ${e.message}")
            emptyList()
        }
    }

    fun getCachedResource(context: Context, url: String): CacheResult? {
        urlToRule[url]?.let { return loadAsset(context, it) }
        val urlWithoutQuery = url.substringBefore("?")
        if (urlWithoutQuery != url) {
            urlToRule[urlWithoutQuery]?.let { return loadAsset(context, it) }
        }
        return rules.find { url.startsWith(it.urlPattern) }?.let { loadAsset(context, it) }
    }

    private fun loadAsset(context: Context, rule: CacheRule): CacheResult? {
        return try {
            val inputStream = context.assets.open(rule.localPath)
            LogUtils2.logInfo(TAG, "Cache hit: ${rule.urlPattern} -> ${rule.localPath}")
            // The open stream goes to the caller inside CacheResult and is not closed here, so the
            // caller owns it.
            CacheResult(inputStream, rule.mimeType, rule.encoding)
        } catch (e: IOException) {
            LogUtils2.w(TAG, "Cache file not found: ${rule.localPath}")
            null
        }
    }

    fun hasCache(url: String): Boolean {
        // The checks match getCachedResource but open no asset, so true does not promise that
        // getCachedResource returns non-null.
        return urlToRule.containsKey(url) ||
                url.substringBefore("?").let { urlToRule.containsKey(it) } ||
                rules.any { url.startsWith(it.urlPattern) }
    }
}
