/*
 * Drives the settings screen under Robolectric through each of its rows: clearing the cache, the
 * teen-mode password dialog, signing out, the update check, the personal-information page, push
 * message settings and the manage-settings switch. JUnit makes a new instance for every test, so
 * each test gets its own TestApp, which stop closes afterwards. Before asserting, tests let app
 * time pass with app.pass or poll with app.until. The two message-setting tests share the
 * companion's ALERT, which subscribedElsewhere writes into the saved setting, so a test must
 * assign ALERT before calling it.
 */
package com.norvovia.ui.fragment

import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import cn.jpush.android.api.JPushInterface
import com.norvovia.R
import com.norvovia.TestApp
import com.vellevik.lib_base.base.NormalActivity
import com.norvovia.api.AppManager
import com.norvovia.ui.activity.PushSetActivity
import com.norvovia.ui.web.NewAndroidInterface
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import kotlinx.coroutines.runBlocking
import com.norvovia.ui.activity.SoftwareSettingsActivity
import com.norvovia.ui.login.GuidanceActivity
import com.norvovia.utils.TeenModeManager
import com.vellevik.lib_base.utils.VzanSPUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The settings screen's rows, as a signed-in user taps them. */
@RunWith(RobolectricTestRunner::class)
class SoftwareSettingsTest {
    private val app = TestApp()

    @After
    fun stop() = app.close()

    /**
     * Builds the activity through its setup lifecycle, then lets 300 ms of app time pass so
     * asynchronous work, such as the cache size, lands before the test reads views.
     */
    private fun open(): FragmentActivity =
        Robolectric.buildActivity(SoftwareSettingsActivity::class.java).setup().get().also { app.pass(300) }

    /**
     * Clicks confirm on the most recently shown dialog and lets 200 ms pass so the confirmed
     * action runs before the assertions.
     */
    private fun confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btnConfirm).performClick()
        app.pass(200)
    }

    @Test
    fun clearCacheEmptiesTheCacheAndShowsTheNewSize() {
        // A 4096-byte file in the app cache makes the size label non-zero and shown in KB. After
        // clearing, the file must be gone and the label must read 0B.
        val cached = File(RuntimeEnvironment.getApplication().cacheDir, "page.bin").apply { writeBytes(ByteArray(4096)) }
        val a = open()
        val size = a.findViewById<TextView>(R.id.tvCacheSize)
        assertTrue(size.text.toString(), size.text.endsWith("KB"))
        a.findViewById<android.view.View>(R.id.linearSoftwareSettingsClearCache).performClick()
        confirmDialog()
        assertFalse(cached.exists())
        assertEquals("0B", a.findViewById<TextView>(R.id.tvCacheSize).text.toString())
    }

    /**
     * Taps the teen-password row, finds the dialog fragment by its tag, types the password and
     * confirms. The cast throws if no fragment with that tag is attached, and each tap is followed
     * by 200 ms.
     */
    private fun teenDialog(a: FragmentActivity, password: String) {
        a.findViewById<TextView>(R.id.linearTeenagerPassword).performClick()
        app.pass(200)
        val d = a.supportFragmentManager.findFragmentByTag("TeenagerPasswordInputDialog") as DialogFragment
        d.dialog!!.findViewById<EditText>(R.id.etPassword).setText(password)
        d.dialog!!.findViewById<TextView>(R.id.tvConfirm).performClick()
        app.pass(200)
    }

    @Test
    fun teenModeTurnsOnWithAPasswordAndOffOnlyWithTheSameOne() {
        val a = open()
        // The first password, given while teen mode is off, turns it on. Only that same password
        // turns it off again, so a different one shows the wrong-password toast and leaves the
        // mode on.
        teenDialog(a, "123456")
        assertTrue(TeenModeManager.isTeenModeEnabled)
        teenDialog(a, "654321")
        assertEquals("密码输入错误", ShadowToast.getTextOfLatestToast())
        assertTrue(TeenModeManager.isTeenModeEnabled)
        // After the wrong password the dialog is still attached under the same tag, so it is
        // dismissed here. Otherwise the next teenDialog lookup could find this dialog instead of
        // the new one.
        a.supportFragmentManager.findFragmentByTag("TeenagerPasswordInputDialog").let { (it as DialogFragment).dismiss() }
        app.pass(200)
        teenDialog(a, "123456")
        assertFalse(TeenModeManager.isTeenModeEnabled)
    }

    @Test
    fun signOutForgetsTheUserAndOpensGuidance() {
        app.signIn()
        val a = open()
        a.findViewById<TextView>(R.id.linearSoftwareSettingsLoginOut).performClick()
        confirmDialog()
        var next: android.content.Intent? = null
        // Polls until the activity starts another one and keeps that intent, so its target can be
        // checked once the stored login has been cleared.
        assertTrue(app.until { next = shadowOf(a).nextStartedActivity; next != null })
        assertFalse(VzanSPUtils.isLoggedIn())
        assertEquals(GuidanceActivity::class.java.name, next?.component?.className)
    }

    @Test
    fun checkForUpdateIsAnsweredByTheBackend() {
        val a = open()
        a.findViewById<android.view.View>(R.id.linearSoftwareSettingsCheckUpdate).performClick()
        // 3.3.0 is the newest version the stand-in knows
        assertTrue(app.until { ShadowToast.getTextOfLatestToast() == "已是最新版本" })
    }

    @Test
    fun personalInfoPageOpensInNormalActivityOnceAfterRecreation() {
        val a = open()
        a.findViewById<TextView>(R.id.itemPersonalInformationCollection).performClick()
        val next = shadowOf(a).nextStartedActivity
        // NormalActivity is built from the intent the row started and then recreated. A fragment
        // list holding exactly one entry shows the page is not added a second time on recreation.
        val page = Robolectric.buildActivity(NormalActivity::class.java, next).setup().recreate().get() as FragmentActivity
        app.pass(200)
        assertEquals(listOf(InfoCollectionPersonalFragment::class.java), page.supportFragmentManager.fragments.map { it.javaClass })
    }

    /** The stand-in keeps an alert on with room 75999 subscribed, as another device saved it. */
    private fun subscribedElsewhere() = runBlocking {
        // Clears all JPush tags first, so any tag asserted later can only have come from the
        // settings screen.
        JPushInterface.cleanTags(RuntimeEnvironment.getApplication(), 1)
        // ALERT is spliced into the saved JSON. runBlocking makes the save finish before the
        // activity opens.
        AppManager.saveMsgSetting("""{"appid":"shiguangyueji","liveStreamAlertEnable":"$ALERT","liveSubscribe":[{"subscribeFlag":"1","zbId":"75999"}]}""")
    }

    @Test
    fun resumeTakesTheSavedMessageSettingAndSetsJPushTags() {
        app.signIn()
        ALERT = "1"
        subscribedElsewhere()
        open()
        // Opening the screen reads the saved setting, so the local copy ends with the alert on.
        // The tags become the set of subscribed room ids, here just 75999.
        assertTrue(app.until { VzanSPUtils.getMsgSetting()?.liveStreamAlertEnable == "1" })
        assertEquals(setOf("75999"), JPushInterface.getTags())
    }

    @Test
    fun messageSettingsPageSavesItsToggleAndSetsJPushTags() {
        app.signIn()
        ALERT = "0"
        subscribedElsewhere()
        val a = open()
        a.findViewById<TextView>(R.id.linearMessageSettings).performClick()
        val next = shadowOf(a).nextStartedActivity
        assertEquals(PushSetActivity::class.java.name, next.component?.className)
        val page = Robolectric.buildActivity(PushSetActivity::class.java, next).setup().get()
        app.pass(1000)
        // Walks the decor view tree level by level. Each level holds every child of the previous
        // level's ViewGroups, and ifEmpty returns null to end the sequence once a level has no
        // children. Flattening yields every view, and the first WebView is kept.
        val web = generateSequence(listOf<View>(page.window.decorView)) { l -> l.flatMap { v -> (v as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null } }
            .flatten().filterIsInstance<WebView>().first()
        // The page's script reaches the app through the interface registered under the name
        // android. Calling it directly does what that script would do.
        val android = shadowOf(web).getJavascriptInterface("android") as NewAndroidInterface
        android.setOpenSubscribeMsg("1") // the page's switch turned on
        assertTrue(app.until { JPushInterface.getTags() == setOf("75999") })
        // Reads the setting back from the backend, showing the toggle was saved remotely and not
        // only applied to the tags.
        assertEquals("1", runBlocking { AppManager.getMsgSetting(hashMapOf("appid" to "shiguangyueji")) }.data?.liveStreamAlertEnable)
    }

    private companion object {
        var ALERT = "1"
    }

    @Test
    fun manageSettingsShowsTheUserAndItsSwitchTurnsWebDebugOn() {
        app.signIn()
        val a = Robolectric.buildActivity(com.norvovia.ui.activity.ManageSettingsActivity::class.java).setup().get().also { app.pass(300) }
        assertEquals("张三", a.findViewById<TextView>(R.id.q).text.toString())
        assertFalse(VzanSPUtils.isDebugWebWithinDay)
        // Sets the pressed state a touch would leave before clicking. Afterwards the web-debug
        // flag must be on.
        a.findViewById<View>(R.id.n).apply { isPressed = true }.performClick()
        assertTrue(VzanSPUtils.isDebugWebWithinDay)
    }
}
