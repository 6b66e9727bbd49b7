package com.norvovia.bean

/**
 * 频道列表的一项（调用方不读字段）。
 */
class ChannelBean
