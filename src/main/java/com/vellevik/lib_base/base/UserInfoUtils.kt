/*
 * Caches the signed-in user's info in memory and persists it as JSON in private SharedPreferences.
 * loadUserInfo returns the cached copy or, while the cache is empty, parses the stored string.
 * saveUserInfo writes both the cache and the stored string, then emits a random Int on a shared
 * flow so subscribers know to re-read. clearUserInfo wipes both without emitting anything. The
 * preferences come from AppContextHolder, so they are usable only after its init.
 */
package com.vellevik.lib_base.base

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit

import com.vellevik.lib_base.api.BaseApiManager
import com.vellevik.lib_base.bean.UserInfo
import com.vellevik.lib_base.utils.GsonUtils

import kotlin.random.Random

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow

object UserInfoUtils {

    const val PREF_NAME = "user_info_pref"
    const val KEY_USER_INFO = "user_info"

    private var userInfo: UserInfo? = null
    private val sharedPreferencesLazy = lazy { createSharedPreferences() }
    private val refreshFlowLazy = lazy { createRefreshFlow() }

    /**
     * 创建SharedPreferences的延迟加载函数
     */
    private fun createSharedPreferences(): SharedPreferences {
        return AppContextHolder.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }

    /**
     * 创建用户信息变更通知Flow的延迟加载函数
     */
    private fun createRefreshFlow() = MutableSharedFlow<Any>()

    /**
     * 清除用户信息
     */
    fun clearUserInfo() {
        userInfo = null
        mUserInfoSp.edit {
            remove(KEY_USER_INFO)
        }
    }

    /**
     * Fire-and-forget: each call starts a new IO scope and discards the refreshed result.
     */
    fun doRefreshUserInfo() {
        CoroutineScope(Dispatchers.IO).launch {
            doSyncRefreshUserInfo()
        }
    }

    suspend fun doSyncRefreshUserInfo(): UserInfo? {
        // If the response carries no data, the result is null, nothing is saved and null is
        // returned.
        val userInfo = BaseApiManager.refreshUserInfo().data
        //防止返回的用户信息没有authorization
        val data = userInfo?.copy(authorization =  if (userInfo.authorization.isNullOrEmpty()){
           UserInfoUtils.getAuthorization()
        }  else {
            userInfo.authorization
        })
        // Saving requires both Id and authorization. For example, a response with Id "42" and an
        // empty token takes the stored token. If no token is stored either, the data is returned
        // to the caller but not saved.
        if (data != null && !data.Id.isNullOrEmpty() && !data.authorization.isNullOrEmpty())
        saveUserInfo(data)
        return data
    }

    /**
     * 获取加密过的用户Id
     */
    fun getEncryptedId() : String?{
        return loadUserInfo()?.EncryId
    }

    private val mUserInfoSp: SharedPreferences
        get() = sharedPreferencesLazy.value

    /**
     * 获取用户信息变更通知Flow的方法
     */
    fun getRefreshFlow(): MutableSharedFlow<Any> {
        return refreshFlowLazy.value
    }

    fun loadUserInfo(): UserInfo? {
        // With no stored entry, getString yields "" and Gson returns null for it. A parse failure
        // is logged and also leaves null. In both cases the cache stays empty, so the next call
        // reads the preferences again.
        if (userInfo == null) {
            userInfo = try {
                GsonUtils.getGson().fromJson(mUserInfoSp.getString(KEY_USER_INFO, "") ?: "",
                    UserInfoTypeToken().type)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
        return userInfo
    }

    fun saveUserInfo(userInfo: UserInfo) {
        this.userInfo = userInfo
        // Uses the default edit mode, which applies the write asynchronously, while the in-memory
        // cache is updated immediately.
        mUserInfoSp.edit {
            putString(KEY_USER_INFO, GsonUtils.toJsonString(userInfo))
        }
        //用户数据更改后发送一个随机数，通知订阅方
        CoroutineScope(Dispatchers.IO).launch {
            // The shared flow has no replay or buffer, so with no active collector the value is
            // dropped. Collectors should treat it only as a signal to call loadUserInfo.
            getRefreshFlow().emit(Random.nextInt())
        }
    }

    fun getUserId(): String? {
        return loadUserInfo()?.Id
    }

    fun getAuthorization(): String? {
        return loadUserInfo()?.authorization
    }
}
