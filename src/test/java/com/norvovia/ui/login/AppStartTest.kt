/*
 * Starts AppStartActivity as a launcher tap or a deep link would, and checks what it does on a
 * first start, on refusal, for a signed-in user and for a view intent. JUnit builds a new instance
 * per test, so the initializer clears preferences each time and every test begins without consent.
 * The deep-link test registers this object with EventBusHelper so that onEvent collects posted
 * MessageEvents into events, and stop unregisters it. nextStarted polls app.until and returns the
 * started intent, or null if app.until returned without one.
 */
package com.norvovia.ui.login

import android.content.Intent
import android.net.Uri
import android.widget.CheckBox
import android.widget.TextView
import com.norvovia.R
import com.norvovia.TestApp
import com.norvovia.ui.HomeActivity
import com.vellevik.lib_base.bean.MessageEvent
import com.vellevik.lib_base.utils.EventBusHelper
import com.vellevik.lib_base.utils.PreferenceUtils
import com.vellevik.lib_base.utils.VzanSPUtils
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The start: consent first (agree or refuse), then guidance or, signed in, home; the deep link. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val app = TestApp().also { PreferenceUtils.clear() } // a first start: no consent yet
    private val events = mutableListOf<MessageEvent<*>>()

    @After
    fun stop() {
        EventBusHelper.unregister(this)
        app.close()
    }

    @Subscribe
    fun onEvent(e: MessageEvent<*>) {
        events += e
    }

    /** Lets app time and the background work pass until the activity starts another one. */
    private fun nextStarted(activity: AppStartActivity): Intent? {
        var next: Intent? = null
        app.until { next = shadowOf(activity).nextStartedActivity; next != null }
        return next
    }

    private fun launch(): AppStartActivity {
        val ctx = RuntimeEnvironment.getApplication()
        // The package manager's launch intent gives the activity the intent a launcher tap would.
        // !! throws if the package has no launcher activity.
        val intent = ctx.packageManager.getLaunchIntentForPackage(ctx.packageName)!!
        return app.start(AppStartActivity::class.java, intent)
    }

    @Test
    fun consentDialogThenGuidanceAndConsentIsRemembered() {
        val activity = launch()
        val dialog = ShadowDialog.getLatestDialog()
        assertNotNull("the consent dialog shows", dialog)
        assertTrue(dialog.isShowing)
        val agree = dialog.findViewById<TextView>(R.id.agreeButton)

        // Without the box ticked, agreeing does nothing.
        agree.performClick()
        assertTrue(dialog.isShowing)
        assertFalse(VzanSPUtils.isProtocolShownByMe)

        dialog.findViewById<CheckBox>(R.id.agreeCheckBox).isChecked = true
        agree.performClick()
        assertFalse(dialog.isShowing)
        assertTrue(VzanSPUtils.isProtocolShownByMe)
        // Once consent is given and no user is signed in, the next screen is guidance.
        val next = nextStarted(activity)
        assertEquals(GuidanceActivity::class.java.name, next?.component?.className)

        // A second start asks no more.
        val before = ShadowDialog.getShownDialogs().size
        launch()
        assertEquals(before, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun refusingConsentAsksAgainThenClosesTheApp() {
        val activity = launch()
        val refuse = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.exitButton)
        // Refusing takes three taps. The first shows a toast asking for consent and the second
        // warns that one more tap exits. Only the third finishes the activity, and it neither
        // stores consent nor starts anything.
        refuse.performClick()
        app.pass(100)
        assertEquals("需要获取您的同意，才可继续使用。", ShadowToast.getTextOfLatestToast())
        refuse.performClick()
        app.pass(100)
        assertEquals("再按一次退出App", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        refuse.performClick()
        assertTrue(activity.isFinishing)
        assertFalse(VzanSPUtils.isProtocolShownByMe)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun signedInUserStartsStraightAtHome() {
        // Consent is stored beforehand so the dialog is skipped. With a user signed in, the start
        // opens home and finishes.
        VzanSPUtils.setProtocolShown()
        app.signIn()
        val activity = launch()
        assertNull("no consent dialog", ShadowDialog.getLatestDialog())
        assertEquals(HomeActivity::class.java.name, nextStarted(activity)?.component?.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun deepLinkPostsItsDataAndCloses() {
        EventBusHelper.register(this)
        val link = "shiguangyueji://pay?x=1"
        // A view intent carrying the app's link skips the consent dialog, and the activity
        // finishes at once.
        val activity = app.start(AppStartActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        assertTrue(activity.isFinishing)
        // Exactly one event is posted, with that code and the full link string as its data.
        assertEquals(listOf(655362 to link), events.map { it.code to it.data })
        assertNull(ShadowDialog.getLatestDialog())
    }
}
