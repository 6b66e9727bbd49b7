/*
 * Hosts MessageFragment and its X5 variant as home tabs with a /live/m/msg link and checks that
 * each loads it. The system-WebView test also checks the reload button, and that a count of 0
 * passed to onUrlLoaded hides the badge.
 */
package com.norvovia.ui.web

import android.view.View
import com.norvovia.R
import com.norvovia.TestApp
import com.norvovia.ui.web.WebPages.assertLoaded
import com.norvovia.ui.web.WebPages.webOf
import com.norvovia.ui.web.tbs.TbsMessageFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The message tab: its link, the badge, reload. */
@RunWith(RobolectricTestRunner::class)
class MessageFragmentTest {
    @Test
    fun loadsItsLinkAndReloads() = TestApp().use { app ->
        val link = app.backend.baseUrl + "/live/m/msg"
        val page = WebPages.tab(app, WebPages.home(app), MessageFragment.newInstance(link))
        val web = webOf(page.requireView())!!
        assertLoaded(web, link)
        page.requireView().findViewById<View>(R.id.btn_reload).performClick()
        // The reload count is read straight after the click with no app.pass, so the button is
        // expected to reload synchronously.
        assertEquals(1, shadowOf(web).reloadInvocations)
        // the page's titleShow("0") hides the badge
        page.onUrlLoaded("0")
        assertEquals(View.GONE, page.requireView().findViewById<View>(R.id.badge_view).visibility)
    }

    @Test
    fun x5PageLoadsItsLink() = TestApp().use { app ->
        val link = app.backend.baseUrl + "/live/m/msg"
        val page = WebPages.tab(app, WebPages.home(app), TbsMessageFragment.newInstance(link))
        assertLoaded(webOf(page.requireView())!!, link)
    }
}
