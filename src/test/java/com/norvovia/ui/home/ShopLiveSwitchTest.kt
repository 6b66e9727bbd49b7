/*
 * Checks both ways of changing the current live room from the web tab: the full room list opened
 * for a result, and the quick panel inside the tab. watchedTwoRooms adds a second room, a topic in
 * it and a watch-history entry for user 10001 to the backend, which gives the user that room to
 * switch to. The current room id is kept in LiveRoomNotificationUtils, so room captures it when
 * the test object is built, before any switch.
 */
package com.norvovia.ui.home

import android.app.Activity
import android.view.View
import com.google.gson.JsonParser
import com.norvovia.R
import com.norvovia.TestApp
import com.norvovia.ui.fragment.host
import com.norvovia.ui.fragment.item
import com.norvovia.ui.fragment.started
import com.norvovia.ui.fragment.texts
import com.norvovia.ui.web.WeFragment
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Switching the live room from a web tab: the full list (ShopLiveSwitchActivity) and the quick panel. */
@RunWith(RobolectricTestRunner::class)
class ShopLiveSwitchTest {
    private val app = TestApp()
    private val room = LiveRoomNotificationUtils.currentRoomId()

    @After
    fun close() {
        LiveRoomNotificationUtils.setCurrentRoomId(room)   // the selection outlives a test in this JVM
        app.close()
    }

    /** The signed-in user has lately watched a second room, 76000. */
    private fun watchedTwoRooms() {
        app.signIn()
        app.backend.edit { db ->
            db.getAsJsonArray("sites").add(JsonParser.parseString("""{"zbId":"76000","name":"第二直播间","logoImg":""}"""))
            db.getAsJsonArray("topics").add(JsonParser.parseString("""{"id":"9101","zbId":"76000","title":"二号房","cover":"","types":1,"status":1,"pv":1,"vouch":false,"command":"P9101"}"""))
            db.getAsJsonArray("history").add(JsonParser.parseString("""{"userId":"10001","topicId":"9101","time":1767800000000}"""))
        }
    }

    @Test
    fun switchFromTheFullList() {
        watchedTwoRooms()
        val tab = host(WeFragment::class.java)
        tab.findViewById<View>(R.id.btn_shop_switch).performClick()
        // The tab starts the list for a result. The recorded request is kept so the result can be
        // delivered back to it.
        val request = shadowOf(tab).nextStartedActivityForResult
        assertEquals(ShopLiveSwitchActivity::class.java.name, request.intent.component?.className)
        val list = Robolectric.buildActivity(ShopLiveSwitchActivity::class.java, request.intent).setup().get()
        val first = app.item(list.window.decorView, R.id.recyclerView, "第二直播间")
        // The added room's row shows its name, then its id after the ID prefix.
        assertEquals(listOf("第二直播间", "ID 76000"), first.texts())
        first.performClick()
        // Tapping a row finishes the list with RESULT_OK and puts the chosen room id in DATA_ID.
        assertTrue(list.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(list).resultCode)
        assertEquals("76000", shadowOf(list).resultIntent.getStringExtra("DATA_ID"))
        // The list was built apart from the tab, so its result is handed over with receiveResult.
        // After 300 ms the tab has made that room the current one.
        shadowOf(tab).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(list).resultIntent)
        app.pass(300)
        assertEquals("76000", LiveRoomNotificationUtils.currentRoomId())
    }

    @Test
    fun switchFromTheQuickPanel() {
        watchedTwoRooms()
        val tab = host(WeFragment::class.java)
        val panel = tab.findViewById<View>(R.id.liveSwitchModule)
        assertTrue("the panel shows once the rooms arrive", app.until { panel.visibility == View.VISIBLE })
        panel.findViewById<View>(R.id.tvToggleLiveSwitch).performClick()
        app.item(panel, R.id.liveSwitchRecyclerView, "第二直播间").findViewById<View>(R.id.layoutRoomItem).performClick()
        // Choosing in the panel changes the current room at once, with no result round trip.
        assertEquals("76000", LiveRoomNotificationUtils.currentRoomId())
        // "view all" opens the full list
        panel.findViewById<View>(R.id.tvViewAllLiveRooms).performClick()
        assertEquals(ShopLiveSwitchActivity::class.java.name, shadowOf(tab).nextStartedActivity?.component?.className)
    }
}
