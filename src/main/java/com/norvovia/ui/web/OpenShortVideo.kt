/*
 * Starts the short video screen from the given activity, using that screen's own intent builder,
 * with no checks.
 */
package com.norvovia.ui.web

import androidx.fragment.app.FragmentActivity

import vzan.live.chuan_shan_jia.activity.HomeShortVideoActivity

internal suspend fun openShortVideo(activity: FragmentActivity) {
    activity.startActivity(
        HomeShortVideoActivity.newIntent(activity)
    )
}
