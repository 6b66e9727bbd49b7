package com.norvovia.viewmodel

import com.norvovia.utils.DataStoreUtils

/**
 * 预加载：读 DataStore 中缓存的模板列表 JSON 字符串。
 */
suspend fun loadTempJsonList(): String? {
    // The key must equal the one the list is written under; null is returned unchanged.
    return DataStoreUtils.getString("home_temp_json_list")
}
