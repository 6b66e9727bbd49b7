/*
 * Opens a topic dialog for each HistoryTopicBean this collector receives, using the host
 * HomeActivity's fragment manager; beans without a url are dropped silently, and HomeActivity
 * feeds it from its view model's topicInfoFlow.
 */
package com.norvovia.ui

import com.norvovia.bean.HistoryTopicBean
import com.norvovia.dialog.H5TopicInDialog
import kotlinx.coroutines.flow.FlowCollector

class HistoryTopicCollector(private val activity: HomeActivity) : FlowCollector<HistoryTopicBean> {

    override suspend fun emit(value: HistoryTopicBean) {
        showHistoryTopic(value)
    }

    private fun showHistoryTopic(value: HistoryTopicBean) {
        val url = value.url
        if (url != null) {
            val hFrg = H5TopicInDialog.newInstance(value, url)
            hFrg.show(activity.supportFragmentManager, "H5TopicInDialog")
        }
    }

}
