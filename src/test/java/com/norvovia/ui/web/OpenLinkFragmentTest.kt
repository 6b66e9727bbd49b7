/*
 * Hosts OpenLinkFragment and TbsOpenLinkFragment with a menu link and checks that each loads it.
 * The system-WebView test also presses the top bar's buttons one after another, reading the
 * activity each starts from the home activity. It finally checks that refresh returns the WebView
 * to the menu link.
 */
package com.norvovia.ui.web

import android.view.View
import com.norvovia.R
import com.norvovia.TestApp
import com.norvovia.ui.web.WebPages.assertLoaded
import com.norvovia.ui.web.WebPages.started
import com.norvovia.ui.web.WebPages.webOf
import com.norvovia.ui.web.tbs.TbsOpenLinkFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A bottom-menu link page: its link, and the top bar's settings, switch, scan and refresh. */
@RunWith(RobolectricTestRunner::class)
class OpenLinkFragmentTest {
    @Test
    fun loadsItsLinkAndItsButtonsWork() = TestApp().use { app ->
        val home = WebPages.home(app)
        val link = app.backend.baseUrl + "/shop/75999"
        val page = WebPages.tab(app, home, OpenLinkFragment.newInstance(link))
        val web = webOf(page.requireView())!!
        assertLoaded(web, link)
        // Each press waits app.pass(600) before its check, so every started activity is read
        // before the next click.
        val button = { id: Int -> page.requireView().findViewById<View>(id).performClick(); app.pass(600) }

        button(R.id.btn_setting)
        assertEquals("com.norvovia.ui.activity.SoftwareSettingsActivity", started(home))
        button(R.id.btn_switch_live)
        assertEquals("com.norvovia.ui.home.ShopLiveSwitchActivity", started(home))
        button(R.id.btn_scan)
        assertEquals("com.norvovia.ui.activity.ScannerActivity", started(home))
        // refresh goes back to the menu's link from wherever the page went
        web.loadUrl(app.backend.baseUrl + "/elsewhere")
        button(R.id.btn_refresh)
        // A plain reload would leave /elsewhere, so this equality only holds if refresh loads the
        // link given to newInstance.
        assertEquals(link, web.url)
    }

    @Test
    fun x5PageLoadsItsLink() = TestApp().use { app ->
        val link = app.backend.baseUrl + "/shop/75999"
        val page = WebPages.tab(app, WebPages.home(app), TbsOpenLinkFragment.newInstance(link))
        assertLoaded(webOf(page.requireView())!!, link)
    }
}
