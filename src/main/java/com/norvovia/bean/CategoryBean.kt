package com.norvovia.bean

/**
 * 分类列表的一项（调用方不读字段）。
 */
class CategoryBean
