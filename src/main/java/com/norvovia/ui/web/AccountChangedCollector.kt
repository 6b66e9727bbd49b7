/*
 * Reacts to any emission from a Boolean flow, whatever its value, by sending the user to the home
 * screen and closing the activity that hosts the web fragment. Nothing happens if the fragment is
 * not added or is detached, or if its activity is missing, finishing or destroyed.
 */
package com.norvovia.ui.web

import com.vellevik.lib_base.bean.MessageEvent
import com.vellevik.lib_base.utils.ActivityStackUtils
import com.vellevik.lib_base.utils.EventBusHelper
import com.norvovia.ui.HomeActivity
import com.norvovia.utils.IntentUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * 账号切换后回到首页并关闭当前页面。
 */
class AccountChangedCollector(
    private val fragment: BaseWebViewFragment<*, *>,
    private val scope: CoroutineScope
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) = handleAccountChanged(value)

    suspend fun handleAccountChanged(changed: Boolean) {
        val activity = fragment.activity
        if (activity == null || !fragment.isAdded || fragment.isDetached || activity.isFinishing || activity.isDestroyed) return

        // When a HomeActivity is already on the stack, the page's stored Authorization entry is
        // also removed and an event is posted. runCatching keeps a script failure from stopping
        // the navigation.
        if (ActivityStackUtils.findActivity(HomeActivity::class.java) != null) {
            runCatching {
                fragment.webView?.evaluateJavascript(
                    "localStorage.removeItem('Authorization');", null
                )
            }
            IntentUtils.startHomeActivityByAccountChanged(activity)
            EventBusHelper.post(MessageEvent<Any>(655367, null))
            if (!activity.isFinishing && !activity.isDestroyed) {
                activity.finish()
            }
        } else {
            IntentUtils.startHomeActivityByAccountChanged(activity)
            if (!activity.isFinishing && !activity.isDestroyed) {
                activity.finish()
            }
        }

    }
}
