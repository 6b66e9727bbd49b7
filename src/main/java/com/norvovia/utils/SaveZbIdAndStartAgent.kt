/*
 * Saves the bean's zbId, then opens the agent screen for its link with VzanSPUtils.getEncryId().
 * Nothing more happens when the link is null or no activity is current.
 */
package com.norvovia.utils

import android.app.Activity
import com.vellevik.lib_base.utils.ActivityStackUtils
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.bean.AppMatchLinkBean

fun saveZbIdAndStartAgent(bean: AppMatchLinkBean) {
    IntentUtils.saveZbId(bean)
    bean.link?.let { link ->
        val activity: Activity = ActivityStackUtils.currentActivity() ?: return@let
        IntentUtils.startAgentActivity(
            activity,
            link,
            VzanSPUtils.getEncryId()
        )
    }
}
