package com.norvovia.ui.fragment

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.norvovia.controller.PrivateDomainTrafficController
import com.norvovia.TestApp
import com.norvovia.clickComposeText
import com.norvovia.composeRoots
import com.norvovia.composeTexts
import com.norvovia.ui.HomeActivity
import com.norvovia.utils.appDataStore
import com.norvovia.ui.web.H5TopicLiveActivity
import com.vellevik.lib_base.base.AppContextHolder
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.vellevik.lib_base.utils.VzanSPUtils
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.datastore.preferences.core.edit
import kotlin.coroutines.ContinuationInterceptor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The native home tab of a signed-in user in room 75999 (native home on in the stand-in), as HomeActivity shows it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1200dp-xhdpi") // tall enough that every module of the template is composed
class NativeHomeFragmentTest {
    private val app = TestApp()

    init {
        runBlocking { AppContextHolder.getAppContext().appDataStore.edit { it.clear() } } // the app's store (cache, ad marks) starts empty
        freshCompose()
    }

    /** Compose's main dispatcher: a run it posted to an earlier looper (a frame, a task) is gone with it. */
    private fun freshCompose() {
        val compose = AndroidUiDispatcher.Main[ContinuationInterceptor]
        listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch").forEach {
            AndroidUiDispatcher::class.java.getDeclaredField(it).apply { isAccessible = true }.setBoolean(compose, false)
        }
    }

    private val started = mutableListOf<ActivityController<HomeActivity>>()

    /** Closes the homes built (their pages stop answering app-wide events), as leaving the app does. */
    private fun closeAll() = started.onEach { it.pause().stop().destroy() }.clear()

    @After
    fun stop() {
        closeAll()
        app.close()
    }

    /** Compose lays out (and composes list items) when the window draws, as the screen would. */
    private fun drawn(v: View) = v.also { it.draw(Canvas(Bitmap.createBitmap(it.width.coerceAtLeast(1), it.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888))) }

    private fun texts(a: HomeActivity) = composeTexts(drawn(a.window.decorView))

    private fun wait(done: () -> Boolean) = app.until(60_000, done)

    private fun site(db: JsonObject) = db.getAsJsonArray("sites")[0].asJsonObject
    private fun module(db: JsonObject, i: Int) = site(db).getAsJsonObject("template").getAsJsonArray("modules")[i].asJsonObject

    /** A finger drags the list down from its top, as to refresh. */
    private fun pullDown(a: HomeActivity) {
        val v = composeRoots(a.window.decorView).first() as View
        val x = v.width / 2f
        val t = SystemClock.uptimeMillis()
        fun touch(action: Int, i: Int) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, x, v.height / 4f + i * 60f, 0))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        }
        touch(MotionEvent.ACTION_DOWN, 0)
        for (i in 1..12) touch(MotionEvent.ACTION_MOVE, i)
        touch(MotionEvent.ACTION_UP, 12)
    }

    /** Whether the last [home] showed the template's startup ad. */
    private var adShown = false

    /**
     * Signs in (room 75999 chosen, as the shop switch stores it), opens home until its template's modules show, and
     * closes the startup ad (shown at most once a day) with its ✕ if it shows.
     */
    private fun home(): HomeActivity {
        VzanSPUtils.setAuditVersion(false) // as the start's version check stores it
        app.signIn()
        LiveRoomNotificationUtils.saveZbId("75999")
        shadowOf(Looper.getMainLooper()).idle()
        freshCompose()
        val a = Robolectric.buildActivity(HomeActivity::class.java).also { started += it }.setup().get()
        assertTrue(texts(a).toString(), wait { "春季养生直播" in texts(a) })
        app.pass(1000)
        adShown = clickComposeText(a.window.decorView, "✕")
        assertTrue(wait { "✕" !in texts(a) })
        return a
    }

    private fun nextStarted(a: HomeActivity): Intent? {
        var next: Intent? = null
        wait { next = shadowOf(a).nextStartedActivity; next != null }
        return next
    }

    @Test
    fun templateModulesShowAndLiveRoomOpens() {
        val a = home()
        val shown = texts(a)
        // the template's modules: banner, live topics (the room's visible ones), products
        listOf("轮播", "正在直播", "推荐商品").forEach { assertTrue("$it in $shown", it in shown) }
        assertFalse("hidden topic", "内部培训" in shown)
        assertTrue(clickComposeText(a.window.decorView, "春季养生直播"))
        val next = nextStarted(a)
        assertEquals(H5TopicLiveActivity::class.java.name, next?.component?.className)
        assertTrue(next!!.getStringExtra("topicUrl")!!.endsWith("/live/page/9001"))
    }

    @Test
    fun pullToRefreshShowsTheChangedTemplate() {
        val a = home()
        app.backend.edit { db -> module(db, 1).getAsJsonObject("data").addProperty("title", "精彩回放") }
        pullDown(a)
        assertTrue(wait { "精彩回放" in texts(a) })
        assertFalse("正在直播" in texts(a))
    }

    @Test
    fun startupAdShowsOnceADay() {
        home()
        assertTrue(adShown)
        closeAll()
        home()
        assertFalse(adShown)
    }

    @Test
    fun followUsByQrCodeType() {
        ShadowChoreographer.setPaused(true) // frames come with app time: the notice bar's marquee asks for one after every frame
        app.backend.edit { db -> // a "follow us" notice bar
            site(db).getAsJsonObject("template").getAsJsonArray("modules").add(JsonParser.parseString(
                """{"id": "n1", "type": "12", "data": {"notice": "关注我们", "jump": 1, "linkType": 7, "pos": {"scrollStyle": "fixed"}}}"""))
        }
        val a = home()
        fun followUs(type: String) {
            app.backend.edit { db -> site(db).getAsJsonObject("privateDomain").addProperty("qrCodeType", type) }
            app.pass(2500) // past the app's guard against opening pages twice
            assertTrue(clickComposeText(a.window.decorView, "关注我们"))
        }
        fun card(): List<String> {
            var t = emptyList<String>()
            wait { t = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { composeTexts(it.window!!.decorView) }.orEmpty(); t.isNotEmpty() }
            assertTrue(clickComposeText(ShadowDialog.getLatestDialog().window!!.decorView, "×"))
            return t
        }
        // the room's own setting (any other type): its follow-us card
        followUs("1")
        assertTrue(card().containsAll(listOf("添加客服", "微信号：service75999")))
        // the card of the user's agent
        followUs(PrivateDomainTrafficController.TYPE_AGENT_CARD)
        assertTrue("微信号：wang_agent" in card())
        // customer service chat and the room's jump link open as pages
        followUs(PrivateDomainTrafficController.TYPE_REAL_TIME_CUSTOMER_SERVICE)
        assertTrue(nextStarted(a)!!.getStringExtra("topicUrl")!!.startsWith(app.backend.baseUrl + "/customerservice/h5/chat-session?zbid=75999"))
        followUs(PrivateDomainTrafficController.TYPE_JUMP_LINK)
        assertEquals(app.backend.baseUrl + "/files/qrcode.png?vzuid=10001&vzlid=75999", nextStarted(a)!!.getStringExtra("topicUrl"))
    }
}
