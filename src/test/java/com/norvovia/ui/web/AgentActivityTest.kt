/*
 * Drives AgentActivity under Robolectric. One test launches it from the home screen with an
 * encrypted agent id, then checks the URL, the cookie and the bridge, followed by the refresh and
 * back buttons. The other test turns X5 on and checks that back first walks the web history. Each
 * test builds its own TestApp inside use, so its resources are closed when the test ends.
 */
package com.norvovia.ui.web

import android.view.View
import android.webkit.CookieManager
import com.norvovia.R
import com.norvovia.TestApp
import com.norvovia.ui.web.WebPages.webOf
import com.vellevik.lib_base.utils.VzanSPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The agent centre: its page under the agent's encrypted id, refresh and close. */
@RunWith(RobolectricTestRunner::class)
class AgentActivityTest {
    @Test
    fun loadsTheAgentPageAsTheAgentAndItsButtonsWork() = TestApp().use { app ->
        val home = WebPages.home(app)
        val url = app.backend.baseUrl + "/live/m/agent/index"
        AgentActivity.launch(home, url, "enc10001")
        val agent = WebPages.follow(app, home)
        val web = webOf(agent)
        assertEquals(url, web.url)
        // The third launch argument is expected back, unchanged, as the zbvz_userid cookie for the
        // agent URL, so the page is served as that agent.
        assertTrue(CookieManager.getInstance().getCookie(url).contains("zbvz_userid=enc10001"))
        assertTrue(com.norvovia.webJsNames(web).contains("android"))

        agent.findViewById<View>(R.id.iv_refresh).performClick()
        app.pass(200)
        // The reload count is read only after app.pass(200), and exactly one reload is expected
        // from one refresh click.
        assertEquals(1, shadowOf(web).reloadInvocations)
        agent.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(agent.isFinishing)
    }

    @Test
    fun backStepsThroughTheX5PagesHistoryBeforeClosing() = TestApp().use { app ->
        val home = WebPages.home(app)
        VzanSPUtils.setTbsEnabled(true)
        AgentActivity.launch(home, app.backend.baseUrl + "/live/m/agent/index", "enc10001")
        val agent = WebPages.follow(app, home) as AgentActivity
        val web = shadowOf(webOf(agent))
        web.pushEntryToHistory(app.backend.baseUrl + "/live/m/agent/index")
        web.pushEntryToHistory(app.backend.baseUrl + "/live/m/agent/customer")
        // With two history entries, the first back press is expected to call goBack once and leave
        // the activity open; the second press, with no earlier entry left, finishes it.
        agent.onBackPressedDispatcher.onBackPressed()
        assertEquals(1, web.goBackInvocations)
        assertFalse(agent.isFinishing)
        agent.onBackPressedDispatcher.onBackPressed()
        assertTrue(agent.isFinishing)
    }
}
