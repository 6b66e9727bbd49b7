package com.norvovia.viewmodel

import com.vellevik.lib_base.base.mvi.BaseMviViewModel
import com.vellevik.lib_base.utils.LogUtils2
import com.norvovia.bean.InuseTemplateBean
import com.norvovia.bean.TempJsonBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class NativeHomeViewModel : BaseMviViewModel<LiveInfoUiState, UiIntent, MineUiEvent>() {

    // ========== 缓存读取方法 ==========

    /**
     * 预加载所有缓存数据（在协程中调用，把同步读取运算移到后台线程）
     */
    suspend fun preloadCacheIfExists() {
        withContext(Dispatchers.IO) {
            val startTime = System.currentTimeMillis()
            // Read once so the live room cache lookup and the stored siteId refer to the same
            // site.
            val siteId = getSiteId()

            // 使用 async 并行读取缓存
            val cachedTemplateDeferred = async { loadCachedTemplate() }
            val cachedTempJsonListDeferred = async { loadCachedTempJsonList() }
            val cachedSiteInfoDeferred = async { loadCachedSiteInfo() }
            val cachedLiveRoomInfoDeferred = async { loadCachedLiveRoomInfo(siteId) }
            val cachedThemeColorDeferred = async { loadCachedThemeColor() }
            val cachedVersionNameDeferred = async { loadCachedVersionName() }

            val cachedFollowInfoDeferred = async { loadCachedFollowInfo() }
            val cachedStoreIsProtectedDeferred = async { loadCachedStoreIsProtected() }

            val cachedUserInfoDeferred = async { loadCachedUserInfo() }

            // Only the template decides whether to preload. A null return still waits for the
            // other reads to finish, because withContext returns only after its async children
            // complete.
            val inuseTemplateString = cachedTemplateDeferred.await()
            // 如果没有缓存的模板，无法预加载（骨架屏会持续显示）
            if (inuseTemplateString == null) {
                LogUtils2.log("========preloadCacheIfExists: 无缓存，骨架屏持续显示")
                return@withContext
            }

            // 等待解析完成
            val siteInfoString = cachedSiteInfoDeferred.await()
            val liveRoomInfoString = cachedLiveRoomInfoDeferred.await()
            val themeColorString = cachedThemeColorDeferred.await()
            val versionNameString = cachedVersionNameDeferred.await()
            val followInfoLocal = cachedFollowInfoDeferred.await()
            val storeIsProtectedLocal = cachedStoreIsProtectedDeferred.await()
            val userInfoLocal = cachedUserInfoDeferred.await()

            val step1Time = System.currentTimeMillis()
            LogUtils2.log("========preloadCacheIfExists 第1步(读取缓存)耗时: ${step1Time - startTime}ms")

            val inuseTemplate: InuseTemplateBean = inuseTemplateString
            val inuseTemplateList: List<TempJsonBean> = inuseTemplate.tempJson?.let { getTemplatesByKey(it) } ?: emptyList()

            // A blank cached list, or one that parses to nothing, falls back to the in-use
            // template's modules. With no cache and a template without tempJson, the result is an
            // empty list.
            val parsedAllTemplatesJson: List<TempJsonBean> = cachedTempJsonListDeferred.await()?.takeIf { it.isNotBlank() }?.let {
                val templateListJson = getTemplatesByKey(it)
                if (templateListJson.isEmpty()) inuseTemplateList else templateListJson
            } ?: inuseTemplateList

            // 使用中的模板没有 type 为 "50" 的模块时，从全部模板中去掉该类型
            val finalTempJsonList = if (inuseTemplateList.any { it.type == "50" }) {
                // Type "50" modules are kept only if the in-use template has one. Otherwise they
                // are filtered out of the full list.
                parsedAllTemplatesJson
            } else {
                parsedAllTemplatesJson.filter { it.type != "50" }
            }
            val step2Time = System.currentTimeMillis()
            LogUtils2.log("========preloadCacheIfExists 第2步(parseTempJson)耗时: ${step2Time - step1Time}ms")

            // 一次性更新所有状态
            dispatchUpdate {
                // One copy, so observers never see a half-filled cached state. A missing userInfo
                // counts as not followed, and a blank pageBgColor falls back to "#f8f9fa".
                it.copy(
                    templateTitle = inuseTemplate.title ?: "",
                    showTitle = true,
                    showFixedHeader = true,
                    isCacheLoaded = true,
                    isFollowed = userInfoLocal?.isFocus ?: false,
                    pageBgType = inuseTemplate.pageBgType ?: 0,
                    pageBgColor = inuseTemplate.pageBgColor?.takeIf { it.isNotBlank() } ?: "#f8f9fa",
                    pageBgImage = inuseTemplate.pageBgImage ?: "",
                    pageBgShowType = inuseTemplate.pageBgShowType ?: 0,
                    storeIsProtected = storeIsProtectedLocal,
                    tempTitle = inuseTemplate,
                    tempJson = finalTempJsonList,
                    siteInfo = siteInfoString,
                    liveRoomInfo = liveRoomInfoString,
                    themeColor = themeColorString,
                    versionName = versionNameString,
                    followInfo = followInfoLocal,
                    siteId = siteId,
                    userInfo = userInfoLocal,
                )
            }

            val totalTime = System.currentTimeMillis() - startTime
            LogUtils2.log("========preloadCacheIfExists 总耗时: ${totalTime}ms")
        }
    }
}
