/*
 * Wraps a server reply as a success flag, a code, a message and a payload that may arrive under
 * either data or dataObj.
 */
package com.vellevik.lib_base.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 通用 Bean
 */
data class BaseResponse<out T> @JvmOverloads constructor(
    val isok: Boolean? = false,
    val code: String? = "-1",
    val data: T?,
    @SerializedName(value = "msg", alternate = ["Msg", "message"]) val msg: String?,
    val dataObj: T?,
) : Serializable {

    /**
     * A reply with isok false but code "0" still counts as success.
     */
    fun isSuccess() = isok == true || code == "0"
    fun getDataBean(): T? = data ?: dataObj

    /** The same two, for callers that read them as properties. */
    val isSuccess: Boolean
        @JvmName("isSuccessValue") get() = isSuccess()

    val dataBean: T?
        @JvmName("dataBeanValue") get() = getDataBean()

}
