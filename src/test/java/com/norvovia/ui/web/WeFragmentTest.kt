/*
 * Hosts WeFragment and TbsWeFragment as home tabs and checks that both load /live/m/mine/index
 * with zbid=75999 on the backend's base URL. The system-WebView test also checks the settings and
 * shop-switch buttons. It then checks that refresh brings the page back to the mine URL after the
 * WebView was moved elsewhere.
 */
package com.norvovia.ui.web

import android.view.View
import com.norvovia.R
import com.norvovia.TestApp
import com.norvovia.ui.web.WebPages.assertLoaded
import com.norvovia.ui.web.WebPages.started
import com.norvovia.ui.web.WebPages.webOf
import com.norvovia.ui.web.tbs.TbsWeFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The H5 "mine" tab: the room's mine page on the server's domain, settings, switch and refresh. */
@RunWith(RobolectricTestRunner::class)
class WeFragmentTest {
    @Test
    fun loadsTheMinePageAndItsButtonsWork() = TestApp().use { app ->
        val home = WebPages.home(app)
        val page = WebPages.tab(app, home, WeFragment.createInstance())
        val web = webOf(page.requireView())!!
        val mine = app.backend.baseUrl + "/live/m/mine/index?zbid=75999"
        assertLoaded(web, mine)
        val button = { id: Int -> page.requireView().findViewById<View>(id).performClick(); app.pass(600) }

        button(R.id.btn_settings)
        assertEquals("com.norvovia.ui.activity.SoftwareSettingsActivity", started(home))
        button(R.id.btn_shop_switch)
        assertEquals("com.norvovia.ui.home.ShopLiveSwitchActivity", started(home))
        // refresh asks the server for the domain again and goes back to the mine page
        web.loadUrl(app.backend.baseUrl + "/elsewhere")
        button(R.id.btn_refresh)
        // The result of until is ignored, so assertLoaded is the real check, and the WebView is
        // looked up again because the view may hold a new one after refresh.
        app.until { webOf(page.requireView())?.url == mine }
        assertLoaded(webOf(page.requireView())!!, mine)
    }

    @Test
    fun x5PageLoadsTheMinePage() = TestApp().use { app ->
        val page = WebPages.tab(app, WebPages.home(app), TbsWeFragment.newInstance())
        assertLoaded(webOf(page.requireView())!!, app.backend.baseUrl + "/live/m/mine/index?zbid=75999")
    }
}
