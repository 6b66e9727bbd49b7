/*
 * Applies each Boolean from the record-protect flow to the activity window: true sets FLAG_SECURE
 * and false clears it.
 */
package com.norvovia.ui.web.tbs

import android.view.WindowManager
import kotlinx.coroutines.flow.FlowCollector

class RecordProtectCollector(val activity: H5TopicLiveTbsActivity) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // 防录屏
        if (value == true) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

}
