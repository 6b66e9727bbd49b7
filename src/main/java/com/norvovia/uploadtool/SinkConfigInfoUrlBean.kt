/*
 * Upload-endpoint settings whose expiry is judged against server time plus the seconds elapsed
 * locally since creation.
 */
package com.norvovia.uploadtool

import java.util.Date

// 配置上传接口配置
data class SinkConfigInfoUrlBean(
  val now: Long? = null,
  val ywSinkMd5: String? = null,
  val ywSinkExpires: Long? = null,
  val ywSinkUrl: String? = null,
  private val createTime: Long = Date().time
) {
  fun isExpired(): Boolean {
    val currentTime = Date().time
    val passTime = (currentTime - createTime) / 1000
    // Example: now 1000, created 30 s ago and expires 1080 gives 1000+30+60 = 1090 > 1080, so
    // expired; null values count as 0.
    val currentTimeStamp = (now ?: 0) + passTime + 60
    return currentTimeStamp > (ywSinkExpires ?: 0)
  }
}
