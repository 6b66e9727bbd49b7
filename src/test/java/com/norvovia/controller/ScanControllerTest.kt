/*
 * Drives ScanController against the StubServer through TestApp, using a bare AppCompatActivity and
 * always signing in first. Three entry points are covered: handle runs a scanned string end to
 * end, resolveLink and parseMatchLink turn a link or a backend match into a HandleResult, and
 * dispatch acts on that result. Outcomes are observed from outside: the next started activity, the
 * latest toast or dialog, and a counter kept by a ScanCallback.
 */
package com.norvovia.controller

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.norvovia.R
import com.norvovia.TestApp
import com.norvovia.bean.AppMatchLinkBean
import com.norvovia.bean.HistoryTopicBean
import com.norvovia.controller.ScanController.HandleResult
import com.norvovia.ui.web.AgentActivity
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** What a scanned code does, as the stand-in backend matches it. */
@RunWith(RobolectricTestRunner::class)
class ScanControllerTest {
    private val app = TestApp()
    /**
     * Built on first use, which here comes after the test has signed in.
     */
    private val activity by lazy { Robolectric.buildActivity(AppCompatActivity::class.java).setup().get() }

    @After
    fun stop() = app.close()

    @Test
    fun agentCodeOpensTheAgentCentreAndTopicAndTestCodesOpenPages() {
        app.signIn()
        // Runs the whole path. The current room ends up as 75999 even though this call passes an
        // empty room id.
        runBlocking { ScanController.handle("https://app.example/agent?agentId=20001", "0", "", activity) }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(AgentActivity::class.java.name, next.component?.className)
        assertEquals("https://app.example/agent?agentId=20001", next.getStringExtra("topicUrl"))
        assertEquals("75999", LiveRoomNotificationUtils.getCurrentZbId())
        val topic = runBlocking { ScanController.resolveLink("https://app.example/live/tvchat-9001", "0", "75999") }
        assertTrue(topic is HandleResult.OpenH5 && topic.url == "https://app.example/live/tvchat-9001")
        // The vzantest scheme is rewritten to https, and the rest of the link is kept unchanged.
        val test = runBlocking { ScanController.resolveLink("vzantest://h5.example/page", "0", "") }
        assertTrue(test is HandleResult.OpenH5 && test.url == "https://h5.example/page")
    }

    @Test
    fun agentBindCodeBindsInThisRoomAndAsksFirstForAnother() {
        app.signIn()
        // Counts onBound calls; the count must stay at 1 until the dialog below is confirmed.
        var bound = 0
        val callback = object : ScanController.ScanCallback { override fun onBound() { bound++ } }
        // linkType 3 with no linkAttr parses to BindAgent, which binds in the current room.
        val here = ScanController.parseMatchLink(AppMatchLinkBean(zbId = "75999", link = "https://app.example/bind/20001", linkType = "3"))
        assertTrue(here is HandleResult.BindAgent)
        runBlocking { ScanController.dispatch(here, activity, callback) }
        assertTrue(app.until { ShadowToast.getTextOfLatestToast() == "绑定成功" })
        assertEquals(1, bound)
        val other = ScanController.parseMatchLink(AppMatchLinkBean(zbId = "75999", link = "https://app.example/bind/20002", linkType = "3",
            linkAttr = HistoryTopicBean(isDifferentZb = "1", zbName = "示例直播间")))
        assertTrue(other is HandleResult.ShowDifferentZbDialog)
        runBlocking { ScanController.dispatch(other, activity, callback) }
        // dispatch only shows the dialog; nothing is bound until its confirm button is pressed.
        assertEquals(1, bound)
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btnConfirm).performClick()
        assertTrue(app.until { bound == 2 })
    }

    @Test
    fun aCodeTheBackendDoesNotKnowShowsItsMessage() {
        app.signIn()
        // The backend has no match for this host, so its message appears as a toast and no page is
        // opened.
        runBlocking { ScanController.handle("https://elsewhere.example/x", "0", "75999", activity) }
        assertTrue(app.until { ShadowToast.getTextOfLatestToast() == "link not recognised" })
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }
}
