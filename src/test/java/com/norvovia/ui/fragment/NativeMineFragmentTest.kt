package com.norvovia.ui.fragment

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.norvovia.TestApp
import com.norvovia.clickComposeText
import com.norvovia.composeTexts
import com.norvovia.ui.HomeActivity
import com.norvovia.ui.web.AgentActivity
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.vellevik.lib_base.utils.VzanSPUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** The native mine tab of a signed-in user, reached from home's bottom bar, against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h900dp-xhdpi") // tall enough that the menu sections are on screen
@GraphicsMode(GraphicsMode.Mode.NATIVE) // room 76002's own bottom menu draws vector icons, which legacy graphics can't
class NativeMineFragmentTest {
    private val app = TestApp()
    private lateinit var controller: ActivityController<HomeActivity>
    private val home get() = controller.get()

    @After
    fun stop() {
        controller.pause().stop().destroy() // its tab helper and pages stop listening to the app-wide flows
        app.close()
    }

    /** Compose lays out (and composes list items) when the window draws, as the screen would. */
    private fun drawn(v: View) = v.also { it.draw(Canvas(Bitmap.createBitmap(it.width.coerceAtLeast(1), it.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888))) }

    private fun dialogs() = ShadowDialog.getShownDialogs().filter { it.isShowing }.map { drawn(it.window!!.decorView) }
    private fun dialogTexts() = dialogs().flatMap { composeTexts(it) }
    private fun texts() = composeTexts(drawn(home.window.decorView))
    private fun tap(text: String) = assertTrue(text, (dialogs() + drawn(home.window.decorView)).any { clickComposeText(it, text) })

    /** Signs in, opens home and selects 我的 once the room's setting has turned native mine on. */
    private fun openMine(beforeTap: () -> Unit = {}) {
        LiveRoomNotificationUtils.clearSelection() // no room chosen yet, as in a fresh process
        VzanSPUtils.setAuditVersion(false) // as the start's version check stores it
        app.signIn()
        controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        assertTrue("native mine on", app.until(60_000) { VzanSPUtils.isNativeMine() && "我的" in texts() })
        beforeTap()
    }

    /** The mine tab shows [text]; 我的 is selected again while home is still rebuilding its tabs. */
    private fun mineShows(text: String) = app.until(60_000) {
        if ("个人中心" !in texts()) clickComposeText(home.window.decorView, "我的")
        text in texts()
    }

    /**
     * One home per test class run: the app's tab helper and room state are app-wide, so a second HomeActivity in the
     * same sandbox does not start from a fresh room (see the report); the done path runs here as one user would.
     */
    @Test
    fun mineTabShowsOwnDataCustomerCodeOpensAndClosesMenuEntryOpensItsPageMemberCardOpens() {
        openMine()
        assertTrue(texts().toString(), mineShows("张三"))
        // user, store of the bound agent, coupon and points counts, and the config's menu entries (each answer in its time)
        val wanted = listOf("ID: 10001", "朝阳店", "优惠券", "2", "积分", "200", "联系客服", "专属客服码", "代理中心")
        app.until(30_000) { texts().containsAll(wanted) }
        val shown = texts()
        wanted.forEach {
            assertTrue("$it in $shown", it in shown)
        }
        tap("客户码")
        assertTrue(app.until(30_000) { "客户二维码" in dialogTexts() })
        tap("×")
        assertTrue(app.until(30_000) { dialogs().isEmpty() })
        while (shadowOf(home).nextStartedActivity != null) Unit
        tap("代理中心")
        var next: Intent? = null
        assertTrue(app.until(30_000) { next = shadowOf(home).nextStartedActivity; next != null })
        assertEquals(AgentActivity::class.java.name, next!!.component!!.className)
        assertTrue(next!!.getStringExtra("topicUrl")!!.contains("/live/m/agent/index?zbid=0"))
        // 张三's membership is in room 76002 (the default room 75999 shows no card): its card, and 开通会员 opens and closes it
        LiveRoomNotificationUtils.saveZbId("76002") // as the room switch's result does
        assertTrue(texts().toString(), mineShows("银卡会员"))
        val card = texts()
        listOf("全场商品95折", "有效期至 2027-06-30", "会员特权").forEach { assertTrue("$it in $card", it in card) }
        val condition = "观看行为：再观看直播 30即可升到下一等级" // 120 min for 金卡, 90 watched
        assertTrue(condition !in card)
        tap("开通会员")
        assertTrue(texts().toString(), app.until(30_000) { condition in texts() })
        tap("开通会员")
        assertTrue(app.until(30_000) { condition !in texts() })
    }
}
