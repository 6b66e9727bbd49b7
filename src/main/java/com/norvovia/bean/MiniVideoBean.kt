package com.norvovia.bean

/**
 * 小视频列表的一项（调用方不读字段）。
 */
class MiniVideoBean
