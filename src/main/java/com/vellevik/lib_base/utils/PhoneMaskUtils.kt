package com.vellevik.lib_base.utils

/**
 * 手机号掩码工具类（纯 JVM 实现，无 Android 依赖）
 */
object PhoneMaskUtils {
    // 手机号正则：前3位（1[3-9]\d），中间4位，后4位
    // 用 (?<!\d) 和 (?!\d) 避免匹配到更长数字串的一部分
    private val phonePattern = Regex("(?<!\\d)(1[3-9]\\d)\\d{4}(\\d{4})(?!\\d)")

    /**
     * 将文本中的手机号打码：保留前3后4，中间4位用 `****` 替换。
     *
     * @param text 要处理的文本，可为 null 或空串
     * @return 掩码后的文本；若无手机号或 text 为空，原样返回
     */
    @JvmStatic
    fun maskPhone(text: String?): String? {
        // null and "" come back unchanged.
        if (text.isNullOrEmpty()) return text

        // Example: "call 13812345678" becomes "call 138****5678". A 12-digit run is not touched.
        return phonePattern.replace(text) { match: MatchResult ->
            val head = match.groupValues[1]     // 前3位
            val tail = match.groupValues[2]     // 后4位
            "$head****$tail"
        }
    }
}
