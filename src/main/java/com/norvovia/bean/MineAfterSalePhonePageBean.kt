package com.norvovia.bean

/**
 * 售后电话分页的返回（调用方不读字段）。
 */
class MineAfterSalePhonePageBean
