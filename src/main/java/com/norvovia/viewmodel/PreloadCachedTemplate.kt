/*
 * Suspending read, so callers need a coroutine scope.
 */
package com.norvovia.viewmodel

import com.norvovia.bean.InuseTemplateBean
import com.norvovia.utils.DataStoreUtils

/**
 * 预加载：读 DataStore 中缓存的 InuseTemplateBean。
 */
suspend fun loadInuseTemplate(): InuseTemplateBean? {
    // The key must match the key used when storing.
    return DataStoreUtils.getObject("inuse_template_bean", InuseTemplateBean::class.java)
}
