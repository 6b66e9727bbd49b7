/*
 * Starts H5TopicLiveActivity from the home screen and checks the URL it loads and its close
 * button. With X5 enabled first, the same start is expected to open H5TopicLiveTbsActivity
 * instead.
 */
package com.norvovia.ui.web

import android.view.View
import com.norvovia.R
import com.norvovia.TestApp
import com.norvovia.ui.web.WebPages.assertLoaded
import com.norvovia.ui.web.WebPages.webOf
import com.vellevik.lib_base.utils.VzanSPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A live/topic page: its URL marked as the app's, close; with X5 on, the X5 activity opens it. */
@RunWith(RobolectricTestRunner::class)
class H5TopicLiveActivityTest {
    @Test
    fun loadsTheTopicAndCloses() = TestApp().use { app ->
        val home = WebPages.home(app)
        H5TopicLiveActivity.start(home, app.backend.baseUrl + "/live/tvchat-9001?zbid=75999")
        val page = WebPages.follow(app, home)
        // The loaded URL gains browserTerminal=6 ahead of the existing zbid parameter, so the
        // marker is expected first in the query rather than appended at its end.
        assertLoaded(webOf(page), app.backend.baseUrl + "/live/tvchat-9001?browserTerminal=6&zbid=75999")
        page.findViewById<View>(R.id.iv_close).performClick()
        assertTrue(page.isFinishing)
    }

    @Test
    fun x5ActivityLoadsTheTopic() = TestApp().use { app ->
        val home = WebPages.home(app)
        VzanSPUtils.setTbsEnabled(true)
        H5TopicLiveActivity.start(home, app.backend.baseUrl + "/live/tvchat-9001")
        val page = WebPages.follow(app, home)
        assertEquals("H5TopicLiveTbsActivity", page.javaClass.simpleName)
        // Without an existing query, browserTerminal=6 becomes the whole query string.
        assertLoaded(webOf(page), app.backend.baseUrl + "/live/tvchat-9001?browserTerminal=6")
    }
}
