/*
 * Checks paging of the hot list. With 25 vouched topics on the backend, the first page shows 20
 * and load-more appends the last 5. A refresh then replaces the list with page 1 again. Tapping a
 * topic starts H5TopicLiveActivity with the topic's page URL.
 */
package com.norvovia.ui.activity

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.bindingAdapter
import com.norvovia.R
import com.norvovia.TestApp
import com.norvovia.ui.fragment.addVouchedTopics
import com.norvovia.ui.fragment.item
import com.norvovia.ui.fragment.started
import com.norvovia.ui.web.H5TopicLiveActivity
import com.norvovia.utils.IntentUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LiveHomeStyles4HotListActivityTest {
    private val app = TestApp()

    @After
    fun close() = app.close()

    @Test
    fun hotListPagesRefreshesAndOpensATopic() {
        app.signIn()
        app.addVouchedTopics(19)   // 25 vouched topics
        // Sets IntentUtils' last click time far in the past so the first tap on a topic passes its
        // click guard, as host in LiveHomeTest does.
        IntentUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, -10_000)
        val activity = Robolectric.buildActivity(LiveHomeStyles4HotListActivity::class.java,
            LiveHomeStyles4HotListActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        val refresh = activity.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // models fills only once the first request answers, so the size is polled.
        assertTrue(app.until { list.bindingAdapter.models?.size == 20 })
        refresh.autoLoadMore()
        assertTrue("load more adds page 2", app.until { list.bindingAdapter.models?.size == 25 })
        app.pass(2000)
        refresh.autoRefresh()
        assertTrue("refresh starts again from page 1", app.until { list.bindingAdapter.models?.size == 20 })
        app.item(activity.window.decorView, R.id.recyclerView, "春季养生直播").performClick()
        val next: Intent? = app.started(activity)
        assertEquals(H5TopicLiveActivity::class.java.name, next?.component?.className)
        // The expected URL is built from the backend's own base URL, so the check holds wherever
        // the test backend runs.
        assertEquals("${app.backend.baseUrl}/live/tvchat-9001", next?.getStringExtra("topicUrl"))
    }
}
