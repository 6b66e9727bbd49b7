/*
 * Hosts ShopMainFragment and TbsShopMainFragment as home tabs and checks that both load the
 * backend's /shop/75999 mall. The system-WebView test also clicks three views: it checks the
 * activities two of them start, and that the third swaps in a new WebView on the same URL.
 */
package com.norvovia.ui.web

import android.view.View
import com.norvovia.R
import com.norvovia.TestApp
import com.norvovia.ui.web.WebPages.assertLoaded
import com.norvovia.ui.web.WebPages.started
import com.norvovia.ui.web.WebPages.webOf
import com.norvovia.ui.web.tbs.TbsShopMainFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The shop home tab: the room's mall page, switch room, scan, reload. */
@RunWith(RobolectricTestRunner::class)
class ShopMainFragmentTest {
    @Test
    fun loadsTheRoomsMallAndItsButtonsWork() = TestApp().use { app ->
        val home = WebPages.home(app)
        val page = WebPages.tab(app, home, ShopMainFragment.newInstance())
        val web = webOf(page.requireView())!!
        assertLoaded(web, app.backend.baseUrl + "/shop/75999")

        page.requireView().findViewById<View>(R.id.f).performClick()
        assertEquals("com.norvovia.ui.home.ShopLiveSwitchActivity", started(home))
        page.requireView().findViewById<View>(R.id.e).performClick()
        assertEquals("com.norvovia.ui.activity.ScannerActivity", started(home))
        // the home button rebuilds the page on the same mall
        page.requireView().findViewById<View>(R.id.d).performClick()
        // app.until waits for webOf to return a different WebView instance; its result is not
        // asserted, so assertNotSame is what fails if the swap never happens.
        app.until { webOf(page.requireView()) !== web }
        assertNotSame(web, webOf(page.requireView()))
        // The new WebView is looked up again rather than reused, because the old reference no
        // longer belongs to the page.
        assertLoaded(webOf(page.requireView())!!, app.backend.baseUrl + "/shop/75999")
    }

    @Test
    fun x5PageLoadsTheRoomsMall() = TestApp().use { app ->
        val page = WebPages.tab(app, WebPages.home(app), TbsShopMainFragment.newInstance())
        assertLoaded(webOf(page.requireView())!!, app.backend.baseUrl + "/shop/75999")
    }
}
