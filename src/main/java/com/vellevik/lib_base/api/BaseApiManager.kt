/*
 * Fetches the current user's info through a network service that is created on first use, and
 * turns any failure into an error response. Callers therefore get a BaseResponse rather than an
 * exception, and only coroutine cancellation propagates.
 */
package com.vellevik.lib_base.api

import com.vellevik.lib_base.bean.UserInfo
import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.NetWorkHttpManager
import com.vellevik.lib_base.network.toRequestErrorResponse
import com.vellevik.lib_base.network.withFailureMessage
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

/**
 * Description: 项目基础API管理类（自动创建AppApiService接口）
 *
 */
object BaseApiManager {

    /**
     * 1.(by lazy) 懒加载，当第一次访问 api 接口时自动创建对象并缓存
     * 2.相当于 java中 volatile + 双重检查锁 加单例
     */
    private val api: AppApiService by lazy {
        NetWorkHttpManager.create(AppApiService::class.java)
    }

    suspend fun refreshUserInfo(): BaseResponse<UserInfo> {

        // The request always runs on the IO dispatcher, whichever dispatcher the caller is on.
        return withContext(Dispatchers.IO) {
            try {
                // describe: 获取用户信息
                api.getUserInfo().withFailureMessage()
            } catch (e: CancellationException) {
                // Rethrown so that cancellation still ends the calling coroutine instead of being
                // turned into an error response.
                throw e
            } catch (e: Exception) {
                // 协程已取消时不再返回错误响应
                ensureActive()
                e.toRequestErrorResponse()
            }
        }

    }


}
