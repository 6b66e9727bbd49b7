package com.norvovia.ui.fragment

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.google.gson.JsonObject
import com.norvovia.TestApp
import com.norvovia.clickComposeText
import com.norvovia.composeTexts
import com.norvovia.ui.HomeActivity
import com.norvovia.ui.web.H5TopicLiveActivity
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.vellevik.lib_base.utils.VzanSPUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The native home tab of a signed-in user in room 75999 (native home on in the stand-in), as HomeActivity shows it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1200dp-xhdpi") // tall enough that every module of the template is composed
class NativeHomeFragmentTest {
    private val app = TestApp()

    @After
    fun stop() = app.close()

    /** Compose lays out (and composes list items) when the window draws, as the screen would. */
    private fun drawn(v: View) = v.also { it.draw(Canvas(Bitmap.createBitmap(it.width.coerceAtLeast(1), it.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888))) }

    private fun texts(a: HomeActivity) = composeTexts(drawn(a.window.decorView))

    private fun wait(done: () -> Boolean) = app.until(60_000, done)

    private fun site(db: JsonObject) = db.getAsJsonArray("sites")[0].asJsonObject

    /** Signs in (room 75999 chosen, as the shop switch stores it) and opens home until its template's modules show. */
    private fun home(): HomeActivity {
        VzanSPUtils.setAuditVersion(false) // as the start's version check stores it
        app.signIn()
        LiveRoomNotificationUtils.saveZbId("75999")
        return app.start(HomeActivity::class.java).also { a -> assertTrue(texts(a).toString(), wait { "春季养生直播" in texts(a) }) }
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
}
