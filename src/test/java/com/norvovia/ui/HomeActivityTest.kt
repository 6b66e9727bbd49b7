/*
 * Builds HomeActivity against the StubServer through TestApp after signing in and fixing the
 * current room. It then waits, for up to 30 s of both app time and real time, for tabs, started
 * pages or dialogs. Rooms, versions and files are added to the server's data with backend.edit
 * before the activity is built, so its first requests already see them. Activities built here are
 * collected in started and destroyed in reverse order before TestApp closes.
 */
package com.norvovia.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.norvovia.R
import com.norvovia.TestApp
import com.norvovia.bean.LocalMainBottomMenu
import com.norvovia.bean.RemoteMainBottomMenu
import com.norvovia.dialog.UpdateApkDialog
import com.norvovia.jpush.JPushActivity
import com.norvovia.ui.fragment.NativeHomeFragment
import com.norvovia.ui.web.OpenLinkFragment
import com.norvovia.ui.web.WeFragment
import com.norvovia.ui.login.GuidanceActivity
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.utils.IntentUtils
import com.norvovia.utils.VersionUpdateUtils
import com.google.gson.JsonParser
import com.vellevik.lib_base.bean.MessageEvent
import com.vellevik.lib_base.utils.EventBusHelper
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The signed-in shell: its bottom bar and tabs, deep links, push extras, the update offer and the exit. */
@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    private val t = TestApp()

    /**
     * Controllers of every activity created through build, kept so stop can destroy them.
     */
    private val started = mutableListOf<ActivityController<out Activity>>()

    /** The activities a test built are closed, so none of them answers the next test's events. */
    @After
    fun stop() {
        // Newest first. runCatching keeps one failing teardown from skipping the others or
        // t.close.
        started.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        t.close()
    }

    /**
     * The controller is recorded before setup, so an activity whose setup throws is still torn
     * down in stop.
     */
    private fun <A : Activity> build(cls: Class<A>, intent: Intent?): A =
        Robolectric.buildActivity(cls, intent).also { started += it }.setup().get()

    /** Signed in, past the start's version check (which tells the app it is not the audit build). */
    private fun signIn() {
        t.signIn()
        runBlocking { VersionUpdateUtils.checkHasNewVersion() }
        // the guard against opening pages twice within 2 s: as on a device, whose clock is far past it
        IntentUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, -1_000_000L)
    }

    /**
     * The room defaults to "0". It is saved before the activity is built, so home starts in that
     * room.
     */
    private fun home(intent: Intent? = null, zbId: String = "0"): HomeActivity {
        signIn()
        LiveRoomNotificationUtils.saveZbId(zbId)
        return build(HomeActivity::class.java, intent)
    }

    private fun json(s: String) = JsonParser.parseString(s)

    /** A second room of the stand-in, like the seed's with web (not native) home and mine pages; its topic 9901. */
    private fun addRoom(openDecoration: Boolean) = t.backend.edit { db ->
        val site = db.getAsJsonArray("sites")[0].asJsonObject.deepCopy()
        // The copy keeps all of the seed site's other fields; only the room id and these flags
        // change.
        site.addProperty("zbId", ROOM)
        // With openDecoration true, this room gets the local menu, as
        // decoratedRoomBuildsTheLocalMenu checks.
        site.addProperty("openDecoration", openDecoration)
        site.addProperty("isNative", false)
        site.addProperty("personalCenterIsNative", false)
        db.getAsJsonArray("sites").add(site)
        // The seed's first topic is copied as 9901 in the new room, with its own command PASS9901.
        val topic = db.getAsJsonArray("topics")[0].asJsonObject.deepCopy()
        topic.addProperty("id", "9901")
        topic.addProperty("zbId", ROOM)
        topic.addProperty("command", "PASS9901")
        db.getAsJsonArray("topics").add(topic)
    }

    /**
     * The current tab fragment, or null unless it is both added and not hidden, so a wait on it
     * also waits for the tab to appear.
     */
    private fun shownTab(a: HomeActivity) = a.bottomMenuHelper.currentFragment()?.takeIf { it.isAdded && !it.isHidden }

    /** The web page activity (WebView or X5, as the setting says) started for [url]. */
    private fun startedPage(a: HomeActivity, url: String) = startedWhere(a) { it.getStringExtra("topicUrl") == url }

    private fun startedWhere(a: HomeActivity, match: (Intent) -> Boolean): Intent? {
        var next: Intent? = null
        // Each poll takes one started activity off the queue, so starts that do not match are
        // dropped. What is returned is the last intent read.
        t.until(30_000) { next = shadowOf(a).nextStartedActivity; next?.let(match) == true }
        return next
    }

    @Test
    fun remoteMenuBuildsTheTabs() {
        val a = home()
        // The first remote menu entry has type "1" and the title 首页.
        assertTrue(t.until(30_000) { shownTab(a) != null && a.getCurrentMenuState().value is RemoteMainBottomMenu })
        val first = a.getCurrentMenuState().value as RemoteMainBottomMenu
        assertEquals("1" to "首页", first.type to first.title)
    }

    @Test
    fun decoratedRoomBuildsTheLocalMenu() {
        addRoom(openDecoration = true)
        // The decorated room builds a LocalMainBottomMenu that starts on Home.
        val a = home(zbId = ROOM)
        assertTrue(t.until(30_000) { a.getCurrentMenuState().value is LocalMainBottomMenu && shownTab(a) != null })
        assertEquals(LocalMainBottomMenu.LocalMenuType.Home, (a.getCurrentMenuState().value as LocalMainBottomMenu).menuType)
    }

    /** The seed's room 76001 (watched lately) has web home, message and mine pages: picking it rebuilds the tabs. */
    @Test
    fun pickingAWebRoomRebuildsTheTabsAsWebPages() {
        val a = home(zbId = "75999")
        assertTrue(t.until(30_000) { shownTab(a) is NativeHomeFragment })
        // Only the saved room changes, with no call on the activity; that alone makes home rebuild
        // its tabs, and the home tab becomes an OpenLinkFragment loading /shop/76001.
        LiveRoomNotificationUtils.saveZbId("76001")   // as the room switch's result does
        assertTrue(t.until(30_000) { (shownTab(a) as? OpenLinkFragment)?.getWebView()?.url == t.backend.baseUrl + "/shop/76001" })
        // Event 655377 with PersonalCenter selects the personal-centre tab, which here is a
        // WeFragment.
        EventBusHelper.post(MessageEvent(655377, "PersonalCenter"))
        // the second web page of the screen shows the quick-switch panel too, with the rooms the first one loaded
        assertTrue(t.until(30_000) { (shownTab(a) as? WeFragment)?.view?.findViewById<View>(R.id.liveSwitchModule)?.visibility == View.VISIBLE })
    }

    @Test
    fun tabEventSelectsThePersonalCenter() {
        val a = home()
        assertTrue(t.until(30_000) { shownTab(a) != null })
        EventBusHelper.post(MessageEvent(655377, "PersonalCenter"))
        // The personal centre is remote menu type "2", and the activity must not finish on this
        // event.
        assertTrue(t.until(30_000) { (a.getCurrentMenuState().value as? RemoteMainBottomMenu)?.type == "2" && shownTab(a) != null })
        assertFalse(a.isFinishing)
    }

    @Test
    fun liveDeepLinkOpensTheLinkedPage() {
        addRoom(openDecoration = false)
        val page = "https://live.example/live/m/activity?zbId=$ROOM"
        // h5Type 003 with an encoded h5Path opens that page, and the zbId inside the page URL
        // becomes the saved room.
        val a = home(Intent().setData(Uri.parse("app://open?h5Type=003&h5Path=" + Uri.encode(page))))
        assertTrue(startedPage(a, page) != null)
        assertEquals(ROOM, LiveRoomNotificationUtils.getZbId())
    }

    @Test
    fun topicDeepLinkBeforeSignInIsKeptForAfterIt() {
        val topic = "https://live.example/live/page/9001?zbId=75999"
        // Built without signing in, so the topic path and its room are stored in VzanSPUtils and
        // the app moves on to GuidanceActivity.
        val a = build(HomeActivity::class.java, Intent().setData(Uri.parse("app://open?h5Type=002&topicPath=" + Uri.encode(topic))))
        assertEquals(topic, VzanSPUtils.topicLoginPath)
        assertEquals("75999", VzanSPUtils.topicLoginPathZbId)
        assertTrue(t.until(30_000) { shadowOf(a).nextStartedActivity?.component?.className == GuidanceActivity::class.java.name })
    }

    @Test
    fun pushExtrasOpenTheLinkedPage() {
        addRoom(openDecoration = false)
        val link = "https://live.example/live/m/order?zbid=$ROOM"
        // HomeActivity.start(ctx, type, content), as the notification trampoline does when home is not open
        val a = home(Intent().putExtra("type", "order").putExtra("content", link))
        assertTrue(startedPage(a, link) != null)
        // with home open, the trampoline opens the page itself
        t.pass(2100)
        val live = "https://live.example/live/m/live?zbid=$ROOM"
        // JMessageExtra holds the push JSON, and its n_extras field is itself a JSON string
        // carrying the type and link.
        val extra = """{"msg_id":"1","rom_type":0,"n_extras":"{\"type\":\"live\",\"link\":\"$live\"}"}"""
        val push = build(JPushActivity::class.java, Intent().putExtra("JMessageExtra", extra))
        assertEquals(live, shadowOf(push).nextStartedActivity?.getStringExtra("topicUrl"))
        // The trampoline finishes itself after starting the page.
        assertTrue(push.isFinishing)
    }

    @Test
    fun newerVersionIsOfferedAndItsPackageFetchedForInstall() {
        t.backend.edit { db ->
            db.getAsJsonArray("versions").add(json("""{"version": "3.4.0", "renewContent": "新版本", "file": "app-3.4.0.apk", "updateReminder": 1, "auditVersion": false}"""))
            // The file named by the version's file field is added to files, so the download
            // started from the dialog has content to write.
            db.getAsJsonArray("files").add(json("""{"name": "app-3.4.0.apk", "type": "application/vnd.android.package-archive", "text": "stand-in package 3.4.0"}"""))
        }
        val a = home()
        var dialog: UpdateApkDialog? = null
        assertTrue(t.until(30_000) { dialog = ShadowDialog.getShownDialogs().filterIsInstance<UpdateApkDialog>().lastOrNull(); dialog?.isShowing == true })
        assertTrue(dialog!!.findViewById<TextView>(R.id.tvVersion).text.endsWith("3.4.0"))
        dialog!!.findViewById<TextView>(R.id.tvUpdate).performClick()
        val install = startedWhere(a) { it.action == Intent.ACTION_INSTALL_PACKAGE }
        assertEquals("application/vnd.android.package-archive", install?.type)
        // The package is written to the app's external Downloads directory under a name built from
        // the version, v3.4.0 here.
        val apk = File(a.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "shiguangyueji_update_v3.4.0.apk")
        assertEquals("stand-in package 3.4.0", apk.readText())
    }

    @Test
    fun secondBackWithinThreeSecondsExits() {
        val a = home()
        assertTrue(t.until(30_000) { shownTab(a) != null })
        assertTrue(t.until(30_000) { shownTab(a) != null })
        t.pass(3000)
        // The first back press only shows the again-press toast and keeps home open; a second
        // press 1 s later finishes it.
        a.onBackPressedDispatcher.onBackPressed()
        t.pass(200)
        assertEquals(a.getString(R.string.again_press_exit_app), ShadowToast.getTextOfLatestToast())
        assertFalse(a.isFinishing)
        t.pass(1000)
        a.onBackPressedDispatcher.onBackPressed()
        assertTrue(a.isFinishing)
    }

    private companion object {
        /**
         * The room id that addRoom creates and that the deep-link and push tests link into.
         */
        const val ROOM = "76000"
    }
}
