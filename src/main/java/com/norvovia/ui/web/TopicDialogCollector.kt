/*
 * Shows an H5TopicInDialog for each HistoryTopicBean the flow emits. It uses the hosting
 * activity's fragment manager and the tag H5TopicInDialog.
 */
package com.norvovia.ui.web

import com.norvovia.bean.HistoryTopicBean
import com.norvovia.dialog.H5TopicInDialog
import kotlinx.coroutines.flow.FlowCollector

/**
 * 收到话题数据时弹出话题弹窗。
 */
class TopicDialogCollector(
    private val fragment: BaseWebViewFragment<*, *>
) : FlowCollector<HistoryTopicBean> {

    override suspend fun emit(value: HistoryTopicBean) = showTopicDialog(value)

    suspend fun showTopicDialog(bean: HistoryTopicBean) {
        val url = bean.url
        // Beans without a url are skipped silently, because the dialog needs both the bean and its
        // url.
        if (url != null) {
            val topicDialog = H5TopicInDialog.newInstance(bean, url)
            topicDialog.show(fragment.requireActivity().supportFragmentManager, "H5TopicInDialog")
        }
    }
}
