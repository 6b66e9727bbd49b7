/*
 * Hosts LiveHomeFragment and its style fragments in NormalActivity and checks that their lists and
 * link field open live topics. host resets the IntentUtils click guard and builds the activity.
 * item polls until a list's on-screen row reads a title, and started polls until the activity has
 * started something. addVouchedTopics grows the backend's topics array, and tests that need data
 * sign in first.
 */
package com.norvovia.ui.fragment

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.JsonParser
import com.norvovia.R
import com.norvovia.TestApp
import com.norvovia.ui.web.H5TopicLiveActivity
import com.norvovia.utils.IntentUtils
import com.norvovia.utils.TeenModeManager
import com.vellevik.lib_base.base.NormalActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A fragment hosted as the app hosts a lone fragment (NormalActivity). */
internal fun host(fragment: Class<out Fragment>): NormalActivity {
    // a topic opens at most once per 2 s of device uptime; a test device has just booted
    IntentUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, -10_000)
    // The fragment is passed by its class name in the fragmentClass extra.
    val intent = Intent(RuntimeEnvironment.getApplication(), NormalActivity::class.java).putExtra("fragmentClass", fragment.name)
    return Robolectric.buildActivity(NormalActivity::class.java, intent).setup().get()
}

/** The next activity [activity] starts, waiting for the app's requests. */
internal fun TestApp.started(activity: Activity): Intent? {
    var next: Intent? = null
    // nextStartedActivity removes the intent it returns, so the loop keeps the first non-null one,
    // and a later call for the same activity sees only the next start.
    until { next = shadowOf(activity).nextStartedActivity; next != null }
    return next
}

/** The shown item of a list that reads [title], once the list shows it. */
internal fun TestApp.item(root: View, listId: Int, title: String): View {
    val list = root.findViewById<RecyclerView>(listId)
    // Only laid-out children are searched, so the title must be on screen; a row matches when any
    // TextView inside it reads the title exactly.
    fun find() = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { title in it.texts() }
    assertTrue("list $listId shows $title", until { find() != null })
    // Rows with an itemRootView get the click there, others on the whole row view.
    return find()!!.let { it.findViewById(R.id.itemRootView) ?: it }
}

/**
 * Collects the text of every TextView under this view, depth first in child order; any other leaf
 * view adds nothing.
 */
internal fun View.texts(): List<String> = when (this) {
    is TextView -> listOf(text.toString())
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}

/** Vouched topics the stand-in adds to its seed, for lists longer than a page. */
internal fun TestApp.addVouchedTopics(n: Int) = backend.edit { db ->
    repeat(n) { db.getAsJsonArray("topics").add(JsonParser.parseString(
        """{"id":"${8100 + it}","zbId":"75999","title":"加播$it","cover":"","types":1,"status":2,"pv":1,"vouch":true,"command":"X${8100 + it}"}"""
    )) }
}

/** LiveHomeFragment and the five styles it hosts (each hosted on its own, as LiveHomeFragment hosts it). */
@RunWith(RobolectricTestRunner::class)
class LiveHomeTest {
    private val app = TestApp()

    @After
    fun close() = app.close()

    private val live = "/live/tvchat-9001"

    @Test
    fun pastedLinkOpensItsLivePage() {
        app.signIn()
        val activity = host(LiveHomeFragment::class.java)
        activity.findViewById<EditText>(R.id.liveUrlInput).setText("${app.backend.baseUrl}$live")
        activity.findViewById<TextView>(R.id.watchButton).performClick()
        val next = app.started(activity)
        assertEquals(H5TopicLiveActivity::class.java.name, next?.component?.className)
        assertEquals("${app.backend.baseUrl}$live", next?.getStringExtra("topicUrl"))
    }

    @Test
    fun emptyOrUnknownLinkShowsTheError() {
        app.signIn()
        val activity = host(LiveHomeFragment::class.java)
        activity.findViewById<TextView>(R.id.watchButton).performClick()
        // A fixed 200 ms pass lets the empty-input toast show before it is read.
        app.pass(200)
        assertEquals("请输入观看链接", ShadowToast.getTextOfLatestToast())
        activity.findViewById<EditText>(R.id.liveUrlInput).setText("https://elsewhere.example/nothing")
        activity.findViewById<TextView>(R.id.watchButton).performClick()
        // A link on an unrecognised host gets its own toast, and no activity is started.
        assertTrue(app.until { ShadowToast.getTextOfLatestToast() == "link not recognised" })
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun eachStyleShowsTheStandInsTopicsAndOpensOne() {
        app.signIn()
        // styles 1-3: the recently watched grid; 4: the history list (recommendations in the pager); 5: history and recommendations
        val lists = listOf(
            Triple(LiveHomeFragment::class.java, R.id.recyclerView, "太极入门"), Triple(LiveHomeStyles2Fragment::class.java, R.id.recyclerView, "太极入门"),
            Triple(LiveHomeStyles3Fragment::class.java, R.id.recyclerView, "太极入门"), Triple(LiveHomeStyles4Fragment::class.java, R.id.recyclerView, "太极入门"),
            Triple(LiveHomeStyles5Fragment::class.java, R.id.rvHistory, "太极入门"), Triple(LiveHomeStyles5Fragment::class.java, R.id.rvRecommend, "春季养生直播")
        )
        // Each style is hosted fresh and a row with the given title is tapped in the named list;
        // the assert message names the style that fails.
        for ((style, list, title) in lists) {
            val activity = host(style)
            app.item(activity.window.decorView, list, title).performClick()
            val next = app.started(activity)
            assertEquals(style.simpleName, H5TopicLiveActivity::class.java.name, next?.component?.className)
            // Only the path prefix is checked, since history and recommendation rows open
            // different topics.
            assertTrue(next!!.getStringExtra("topicUrl")!!.startsWith("${app.backend.baseUrl}/live/tvchat-"))
        }
        // style 4's pager holds the recommendations, not the history
        val pager = host(LiveHomeStyles4Fragment::class.java).findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.viewPager)
        // The pager's adapter reports three items once its data arrives.
        assertTrue(app.until { pager.adapter?.itemCount == 3 })
    }

    @Test
    fun recentListShowsTheErrorAndRetriesOnTap() {
        // Signed out, the history request fails and its message is shown in tv_content; signing in
        // and tapping that text's parent retries it.
        val activity = host(LiveHomeFragment::class.java)   // signed out: the history call fails
        assertTrue(app.until { activity.findViewById<TextView>(R.id.tv_content)?.text?.toString() == "not signed in" })
        app.signIn()
        (activity.findViewById<View>(R.id.tv_content).parent as View).performClick()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(app.until { list.findViewHolderForAdapterPosition(0)?.itemView?.texts()?.contains("太极入门") == true })
    }

    @Test
    fun popularTopicsPageTenAtATime() {
        app.signIn()
        app.addVouchedTopics(8)   // 14 vouched topics
        val activity = host(LiveHomeStyles2Fragment::class.java)
        activity.findViewById<View>(R.id.e).performClick()
        app.pass(200)
        // The hosted fragment holds more than one HistoricalTopicListFragment; single with
        // !isHidden picks the one shown and fails unless exactly one is.
        val popular = activity.supportFragmentManager.fragments.single().childFragmentManager.fragments
            .filterIsInstance<HistoricalTopicListFragment>().single { !it.isHidden }
        val list = popular.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        // 14 vouched topics arrive ten per page: 10 first, then 4 once the list is scrolled to its
        // last item.
        assertTrue(app.until { adapter.data.size == 10 })
        list.scrollToPosition(adapter.itemCount - 1)
        assertTrue("scrolling to the end loads page 2", app.until { adapter.data.size == 14 })
        // Half a second more with the size unchanged shows that reaching the end again appends no
        // further rows.
        app.pass(500)
        assertEquals(14, adapter.data.size)
    }

    @Test
    fun teenModeBlocksTopics() {
        app.signIn()
        // With teen mode on, both a list tap and a pasted link must end in the same toast with no
        // activity started.
        TeenModeManager.isTeenModeEnabled = true
        val activity = host(LiveHomeFragment::class.java)
        app.item(activity.window.decorView, R.id.recyclerView, "太极入门").performClick()
        activity.findViewById<EditText>(R.id.liveUrlInput).setText("${app.backend.baseUrl}$live")
        activity.findViewById<TextView>(R.id.watchButton).performClick()
        // The long pass covers the work of both taps before the latest toast is read.
        app.pass(3000)
        assertEquals("当前处于青少年模式下，请勿查看敏感内容", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
