/*
 * Describes one search hit by code, name, display name and type, plus province, city and area
 * names and codes.
 */
package com.norvovia.components.mine

data class SearchResultItem(
    val code: String,
    val name: String,
    val displayName: String,
    val type: String,
    val provinceName: String,
    val cityName: String,
    val areaName: String,
    val provinceCode: String,
    val cityCode: String,
    val areaCode: String
)
