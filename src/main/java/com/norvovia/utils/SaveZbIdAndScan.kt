/*
 * Saves the zbId, then runs the scan step only if the link is non-null.
 */
package com.norvovia.utils

import com.norvovia.bean.AppMatchLinkBean

fun saveZbIdAndScanAppCode(bean: AppMatchLinkBean) {
    IntentUtils.saveZbId(bean)
    bean.link?.let { IntentUtils.invokeScanAppCode(it, bean) }
}
