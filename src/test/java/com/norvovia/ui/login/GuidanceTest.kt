/*
 * Starts the guidance activity and checks two ways out of it. One is the fall back to phone
 * sign-in when one-click sign-in is configured but cannot run here; the other is the
 * privacy-agreement link. The initializer runs again for every test instance, so each test starts
 * with the audit-version flag off.
 */
package com.norvovia.ui.login

import android.widget.TextView
import com.norvovia.R
import com.norvovia.TestApp
import com.norvovia.ui.fragment.PrivacyPolicyFragment
import com.norvovia.ui.web.PrivacyPolicyActivity
import com.vellevik.lib_base.bean.AppBasicSettingBean
import com.vellevik.lib_base.utils.VzanSPUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The guidance page: one-click sign-in (unavailable here, so phone sign-in) and the agreement pages. */
@RunWith(RobolectricTestRunner::class)
class GuidanceTest {
    private val app = TestApp().also { VzanSPUtils.setAuditVersion(false) } // as the start's version check leaves it

    @After
    fun stop() = app.close()

    @Test
    fun oneClickSignInUnavailableFallsBackToPhoneSignIn() {
        VzanSPUtils.saveAppBasicSetting(AppBasicSettingBean(loginMethod = 2)) // the backend offers one-click sign-in
        val guidance = app.start(GuidanceActivity::class.java)
        app.pass(500)
        // With no seed, generateSequence calls nextStartedActivity until it returns null, which
        // drains every recorded start. A one-element list proves guidance started only
        // LoginActivity.
        val started = generateSequence { shadowOf(guidance).nextStartedActivity }.map { it.component?.className }.toList()
        assertEquals(listOf(LoginActivity::class.java.name), started)
        assertTrue(guidance.isFinishing)
    }

    @Test
    fun agreementLinkOpensThePolicyPage() {
        val guidance = app.start(GuidanceActivity::class.java)
        app.pass(100)
        guidance.findViewById<TextView>(R.id.privacyPolicy).performClick()
        val intent = shadowOf(guidance).nextStartedActivity
        assertEquals(PrivacyPolicyActivity::class.java.name, intent.component?.className)
        val page = app.start(PrivacyPolicyActivity::class.java, intent)
        app.pass(100)
        // single throws unless exactly one PrivacyPolicyFragment is attached.
        val policy = page.supportFragmentManager.fragments.filterIsInstance<PrivacyPolicyFragment>().single()
        val web = policy.agentWeb!!.webCreator.webView
        // The policy's web view must have loaded a URL ending in the privacy-agreement type
        // parameter.
        assertTrue(shadowOf(web).lastLoadedUrl.endsWith("type=privacyAgreement"))
    }
}
