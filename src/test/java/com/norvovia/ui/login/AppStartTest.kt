package com.norvovia.ui.login

import android.content.Intent
import android.os.Looper
import android.widget.CheckBox
import android.widget.TextView
import com.norvovia.R
import com.vellevik.lib_base.utils.PreferenceUtils
import com.vellevik.lib_base.utils.VzanSPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The start: consent first, then the next screen; the consent is remembered. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val backend = stubserver.StubServer.start()

    @Before
    fun useStandInBackend() {
        System.setProperty("app.backend", backend.baseUrl)
        // the app's preference store lives in a singleton that outlives one test's application
        PreferenceUtils.clear()
    }

    @After
    fun stopBackend() {
        System.clearProperty("app.backend")
        backend.stop()
    }

    /** Lets app time and the background work pass until the activity starts another one. */
    private fun nextStarted(activity: AppStartActivity): Intent? {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    private fun launch(): AppStartActivity {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(AppStartActivity::class.java, intent).setup().get()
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
        val next = nextStarted(activity)
        assertEquals(GuidanceActivity::class.java.name, next?.component?.className)

        // A second start asks no more.
        val before = ShadowDialog.getShownDialogs().size
        launch()
        assertEquals(before, ShadowDialog.getShownDialogs().size)
    }
}
