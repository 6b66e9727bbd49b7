/*
 * Handles an account-change signal from a flow by sending the user back to the home screen and
 * closing the web page's activity. Values arrive through emit, which passes them to
 * handleAccountChange. When a HomeActivity is already on the activity stack, it also clears the
 * page's stored Authorization and posts an event.
 */
package com.norvovia.ui.web.tbs

import com.vellevik.lib_base.bean.MessageEvent
import com.vellevik.lib_base.utils.ActivityStackUtils
import com.vellevik.lib_base.utils.EventBusHelper
import com.norvovia.ui.HomeActivity
import com.norvovia.utils.IntentUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class AccountChangeCollector(
    private val fragment: BaseTbsWebViewFragment<*, *>,
    private val scope: CoroutineScope
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        handleAccountChange(value)
    }

    suspend fun handleAccountChange(changed: Boolean) {
        // Does nothing if the fragment has no activity, is not attached, or its activity is
        // finishing or destroyed, so no navigation starts from a page that is going away.
        val activity = fragment.activity ?: return
        if (!fragment.isAdded || fragment.isDetached ||
            activity.isFinishing || activity.isDestroyed
        ) return

        val homeActivity = ActivityStackUtils.findActivity(HomeActivity::class.java)
        if (homeActivity != null) {
            // runCatching keeps a failure to clear the Authorization entry from stopping the
            // navigation, event and finish that follow.
            runCatching {
                fragment.getWebView()?.evaluateJavascript(
                    "localStorage.removeItem('Authorization');",
                    null
                )
            }
            IntentUtils.startHomeActivityByAccountChanged(activity)
            EventBusHelper.post(MessageEvent<Any>(655367, null))
            // Checked again because the activity may have begun finishing since the first guard.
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
