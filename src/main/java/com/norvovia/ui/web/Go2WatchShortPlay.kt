/*
 * Handles the short-play request by host type: HomeActivity refreshes its short-play state, either
 * topic-live web activity finishes, and any other activity is untouched.
 */
package com.norvovia.ui.web

import androidx.fragment.app.FragmentActivity
import com.norvovia.ui.HomeActivity
import com.norvovia.ui.web.tbs.H5TopicLiveTbsActivity

fun go2watchShortPlay(activity: FragmentActivity) {
    if (activity is HomeActivity) {
        activity.refreshShortPlayState()
    }
    if (activity is H5TopicLiveTbsActivity) {
        activity.finish()
    }
    if (activity is H5TopicLiveActivity) {
        activity.finish()
    }
}
