/*
 * Collects HistoryTopicBean values from a flow and shows each one as an H5TopicInDialog on the
 * host activity. It uses the fixed tag "H5TopicInDialog".
 */
package com.norvovia.ui.web.tbs

import com.norvovia.bean.HistoryTopicBean
import com.norvovia.dialog.H5TopicInDialog
import kotlinx.coroutines.flow.FlowCollector

internal class TopicCollector(
    private val fragment: BaseTbsWebViewFragment<*, *>
) : FlowCollector<HistoryTopicBean> {
    override suspend fun emit(value: HistoryTopicBean) {
        showTopicDialog(value)
    }

    suspend fun showTopicDialog(bean: HistoryTopicBean) {
        // A bean with a null url is skipped and no dialog appears. requireActivity throws if the
        // fragment is detached.
        val url = bean.url ?: return
        H5TopicInDialog.newInstance(bean, url)
            .show(fragment.requireActivity().supportFragmentManager, "H5TopicInDialog")
    }
}
