package com.norvovia.bean

/**
 * 按 IP 取售后电话的返回（调用方不读字段）。
 */
class MineAfterSalePhoneByIpBean
