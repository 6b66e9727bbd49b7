/*
 * Normalises whitespace in text: "  abc\n\tdef " becomes "abc def".
 */
package com.norvovia.utils

/**
 * 口令 / 分享链接整理：去掉首尾空白，中间的换行、制表等连续空白合并为一个空格，
 * 供服务端按口令或链接匹配
 */
object ShareTokenLinkUtils {

    private val whitespace = Regex("\\s+")

    fun format(text: String): String = text.trim().replace(whitespace, " ")
}
