package com.norvovia.bean

/**
 * 代理中心账号登录灰度的返回（调用方只看成功与否）。
 */
class AgentCenterGrayStatusBean
