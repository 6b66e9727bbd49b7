package com.vellevik.lib_base.bean

/**
 * An app-wide EventBus event: [code] says what happened (655361 WeChat pay result, 655362 Alipay
 * return, 655368 page refresh, ...), [data] and [extra] carry its values.
 */
data class MessageEvent<T> @JvmOverloads constructor(val code: Int, val data: T? = null, val extra: Any? = null) {
    /** The extra value as text (e.g. the WeChat auth code). */
    val content: String?
        get() = extra as? String
}
