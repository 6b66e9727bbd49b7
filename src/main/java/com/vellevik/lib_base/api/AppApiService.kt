package com.vellevik.lib_base.api

import com.vellevik.lib_base.bean.UserInfo
import com.vellevik.lib_base.network.BaseResponse
import retrofit2.http.GET

/** lib_base's own calls to the app backend. */
interface AppApiService {
    /** The signed-in user (the token goes in the request headers). */
    @GET("api/v1/user/info")
    suspend fun getUserInfo(): BaseResponse<UserInfo>
}
