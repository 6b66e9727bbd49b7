package com.norvovia.ads

import android.widget.TextView
import com.norvovia.R
import com.norvovia.TestApp
import com.norvovia.ui.HomeActivity
import com.norvovia.ui.login.AppStartActivity
import com.vellevik.lib_base.bean.AppBasicSettingBean
import com.vellevik.lib_base.utils.VzanSPUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The splash ad of a start with ads on: shown in the splash's container, then home once it closes. */
@RunWith(RobolectricTestRunner::class)
class SplashAdTest {
    private val app = TestApp()

    @After
    fun stop() = app.close()

    @Test
    fun splashAdShownThenDismissedMovesOnToHome() {
        app.signIn()
        // what an earlier start stored: the stand-in's settings with ads on, and its version check (no review build)
        VzanSPUtils.saveAppBasicSetting(AppBasicSettingBean(adOpen = -1))
        VzanSPUtils.setAuditVersion(false)
        val splash = Robolectric.buildActivity(AppStartActivity::class.java).setup().get()
        val ads = splash.findViewById<android.view.ViewGroup>(R.id.adsFl)
        assertTrue("the ad shows", app.until(1000) { (ads.getChildAt(0) as? TextView)?.text == "广告" })
        assertNull("no next screen while the ad shows", shadowOf(splash).peekNextStartedActivity())
        var next: android.content.Intent? = null
        assertTrue(app.until(5000) { next = shadowOf(splash).nextStartedActivity; next != null })
        assertEquals(HomeActivity::class.java.name, next?.component?.className)
    }
}
