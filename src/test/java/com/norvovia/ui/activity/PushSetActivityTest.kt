/*
 * Checks that starting push settings from the web home leads to a page loading the backend's
 * /live/m/mine/msgSet path.
 */
package com.norvovia.ui.activity

import com.norvovia.TestApp
import com.norvovia.ui.web.WebPages
import com.norvovia.ui.web.WebPages.assertLoaded
import com.norvovia.ui.web.WebPages.webOf
import com.norvovia.utils.IntentUtils
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The push settings page: the message-settings page on the server's domain. */
@RunWith(RobolectricTestRunner::class)
class PushSetActivityTest {
    @Test
    fun loadsTheMessageSettingsPage() = TestApp().use { app ->
        val home = WebPages.home(app)
        IntentUtils.startPushSetActivity(home)
        // WebPages.follow takes the page that startPushSetActivity opened from home.
        assertLoaded(webOf(WebPages.follow(app, home)), app.backend.baseUrl + "/live/m/mine/msgSet")
    }
}
