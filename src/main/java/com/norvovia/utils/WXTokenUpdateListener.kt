package com.norvovia.utils

/** 微信 Token 更新结果回调（供 Java 调用方使用） */
fun interface WXTokenUpdateListener<T> {
    fun onCallback(result: T)
}
