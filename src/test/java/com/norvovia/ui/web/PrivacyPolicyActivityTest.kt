/*
 * Launches PrivacyPolicyActivity from the home screen with an absolute agreement URL outside the
 * backend and checks that the page loads it unchanged. It then checks that refresh reloads once
 * and close finishes the activity.
 */
package com.norvovia.ui.web

import android.view.View
import com.norvovia.R
import com.norvovia.TestApp
import com.norvovia.ui.web.WebPages.assertLoaded
import com.norvovia.ui.web.WebPages.webOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** An agreement page: its URL, refresh and close. */
@RunWith(RobolectricTestRunner::class)
class PrivacyPolicyActivityTest {
    @Test
    fun loadsTheAgreementAndItsButtonsWork() = TestApp().use { app ->
        val home = WebPages.home(app)
        val url = "https://app.example/live/page/protocol?id=com.sampleapp.tool&type=privacyPolicy"
        PrivacyPolicyActivity.launch(home, url)
        val page = WebPages.follow(app, home)
        val web = webOf(page)
        assertLoaded(web, url)

        page.findViewById<View>(R.id.ivRefresh).performClick()
        // The reload count is read only after app.pass(200), and exactly one reload is expected
        // from one refresh click.
        app.pass(200)
        assertEquals(1, shadowOf(web).reloadInvocations)
        page.findViewById<View>(R.id.ivClose).performClick()
        assertTrue(page.isFinishing)
    }
}
