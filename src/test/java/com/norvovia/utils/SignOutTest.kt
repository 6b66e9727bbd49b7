/*
 * Signs in, opens the agreement page with a topicUrl extra, taps its logout entry and confirms the
 * dialog, then checks the activity started next and the stored sign-in state.
 */
package com.norvovia.utils

import android.content.Intent
import android.widget.TextView
import com.norvovia.R
import com.norvovia.TestApp
import com.norvovia.ui.login.GuidanceActivity
import com.norvovia.ui.web.PrivacyPolicyActivity
import com.vellevik.lib_base.utils.VzanSPUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Sign-out (here from the agreement page): the stored user is cleared (the consent stays) and guidance opens. */
@RunWith(RobolectricTestRunner::class)
class SignOutTest {
    private val app = TestApp()

    @After
    fun stop() = app.close()

    @Test
    fun signOutClearsTheUserAndReturnsToGuidance() {
        app.signIn()
        val url = Intent().putExtra("topicUrl", "https://app.example/live/page/protocol?type=privacyAgreement")
        val page = app.start(PrivacyPolicyActivity::class.java, url)
        page.findViewById<TextView>(R.id.tvLogout).performClick()
        // The latest dialog is the confirmation that the tap opened; its confirm button performs
        // the sign-out.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btnConfirm).performClick()
        var next: Intent? = null
        // The next activity may be started after a posted step, so the check polls and keeps the
        // intent in next.
        assertTrue(app.until { next = shadowOf(page).nextStartedActivity; next != null })
        assertEquals(GuidanceActivity::class.java.name, next?.component?.className)
        assertFalse(VzanSPUtils.isLoggedIn())
        assertEquals("", VzanSPUtils.getUserId())
        // The consent flag must survive sign-out, so a signed-out user is not asked to agree
        // again.
        assertTrue(VzanSPUtils.isProtocolShownByMe)
    }
}
