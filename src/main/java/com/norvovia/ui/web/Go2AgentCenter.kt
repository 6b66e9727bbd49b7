/*
 * Starts the agent activity when bean.url is non-null, then finishes the caller if it is itself an
 * AgentActivity.
 */
package com.norvovia.ui.web

import androidx.fragment.app.FragmentActivity
import com.norvovia.bean.JsGo2AgentCenterBean
import com.norvovia.utils.IntentUtils

fun go2AgentCenter(
    bean: JsGo2AgentCenterBean, activity: FragmentActivity
) {
    bean.url?.let {
        IntentUtils.startAgentActivity(
            activity, it, bean.encryptedUid
        )
    }
    if (activity is AgentActivity) {
        activity.finish()
    }
}
