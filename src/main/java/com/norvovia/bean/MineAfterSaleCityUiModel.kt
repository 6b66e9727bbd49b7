package com.norvovia.bean

import androidx.compose.runtime.Immutable

/**
 * 一个城市的售后电话。
 */
@Immutable
data class MineAfterSaleCityUiModel(
    val cityName: String,
    val provinceName: String,
    val districtName: String,
    val phoneList: List<String>,
    val workTime: String,
)
