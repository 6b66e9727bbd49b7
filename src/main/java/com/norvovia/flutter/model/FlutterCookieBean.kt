/*
 * Copies a CookieBean's fields and the current zbId into a value whose toMap gives seven non-null
 * strings under the property names.
 */
package com.norvovia.flutter.model

import com.vellevik.lib_base.bean.CookieBean
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils

/** The login cookie as Dart gets it, with the current live-room id. */
data class FlutterCookieBean(
    val id: String,
    val zbId: String,
    val nickname: String,
    val headimgurl: String,
    val encryId: String,
    val phone: String,
    val authorization: String,
) {
    companion object {
        /**
         * Each nullable cookie field becomes an empty string, and zbId is read from
         * LiveRoomNotificationUtils at call time rather than from the cookie.
         */
        fun from(cookie: CookieBean): FlutterCookieBean = FlutterCookieBean(
            id = cookie.id.orEmpty(),
            zbId = LiveRoomNotificationUtils.getZbId().orEmpty(),
            nickname = cookie.nickname.orEmpty(),
            headimgurl = cookie.headimgurl.orEmpty(),
            encryId = cookie.encryId.orEmpty(),
            phone = cookie.phone.orEmpty(),
            authorization = cookie.authorization.orEmpty(),
        )
    }

    /**
     * Keys match the property names, and no value is null since every property is a non-null
     * String.
     */
    fun toMap(): Map<String, Any?> = mapOf(
        "id" to id,
        "zbId" to zbId,
        "nickname" to nickname,
        "headimgurl" to headimgurl,
        "encryId" to encryId,
        "phone" to phone,
        "authorization" to authorization,
    )
}
