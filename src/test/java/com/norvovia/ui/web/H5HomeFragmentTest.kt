/*
 * Hosts H5HomeFragment and its X5 variant, TbsH5HomeFragment, as home tabs and checks that both
 * load the backend's /shop/75999 mall page. The system-WebView test also clicks the settings,
 * switch-live and scan buttons and checks which activity each one starts.
 */
package com.norvovia.ui.web

import android.view.View
import com.norvovia.R
import com.norvovia.TestApp
import com.norvovia.ui.web.WebPages.assertLoaded
import com.norvovia.ui.web.WebPages.started
import com.norvovia.ui.web.WebPages.webOf
import com.norvovia.ui.web.tbs.TbsH5HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The H5 home: the room's mall page, settings, switch and scan. */
@RunWith(RobolectricTestRunner::class)
class H5HomeFragmentTest {
    @Test
    fun loadsTheRoomsMallAndItsButtonsWork() = TestApp().use { app ->
        val home = WebPages.home(app)
        val page = WebPages.tab(app, home, H5HomeFragment.newInstance())
        assertLoaded(webOf(page.requireView())!!, app.backend.baseUrl + "/shop/75999")
        // Each click is followed by app.pass(600) before started(home) is read, so every button is
        // checked against its own started activity, one at a time.
        val button = { id: Int -> page.requireView().findViewById<View>(id).performClick(); app.pass(600) }

        button(R.id.iv_setting)
        assertEquals("com.norvovia.ui.activity.SoftwareSettingsActivity", started(home))
        button(R.id.iv_switch_live)
        assertEquals("com.norvovia.ui.home.ShopLiveSwitchActivity", started(home))
        button(R.id.iv_scan)
        assertEquals("com.norvovia.ui.activity.ScannerActivity", started(home))
    }

    @Test
    fun x5PageLoadsTheRoomsMall() = TestApp().use { app ->
        val page = WebPages.tab(app, WebPages.home(app), TbsH5HomeFragment.newInstance())
        assertLoaded(webOf(page.requireView())!!, app.backend.baseUrl + "/shop/75999")
    }
}
