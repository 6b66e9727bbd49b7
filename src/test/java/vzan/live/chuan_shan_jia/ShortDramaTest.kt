/*
 * Robolectric tests that drive the short-drama activities through TestApp. TestApp starts
 * activities, polls conditions with until, lets time pass and signs in. Each test asserts on the
 * text shown on screen, on the next activity Robolectric recorded, or on rows that the app's
 * backend stored. texts() gathers every TextView's text under a view. clickText() finds a view by
 * its exact text and clicks it. Each test builds a fresh TestApp and resets the click throttle,
 * and @After closes the app and resets the throttle again.
 */
package vzan.live.chuan_shan_jia

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.bytedance.sdk.djx.core.act.DJXDramaDetailActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.norvovia.TestApp
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import vzan.live.chuan_shan_jia.activity.HomeShortVideoActivity
import vzan.live.chuan_shan_jia.activity.ShortPlayCollectionListActivity
import vzan.live.chuan_shan_jia.activity.ShortPlayDetailsActivity
import vzan.live.chuan_shan_jia.activity.ShortPlayUnlockListActivity
import vzan.live.chuan_shan_jia.api.PangolinManager
import vzan.live.chuan_shan_jia.bean.PangolinReportUnlockData
import vzan.live.chuan_shan_jia.dialog.AdvertisementConfirmDialog
import vzan.live.chuan_shan_jia.utils.PangolinCollectionUtils
import vzan.live.chuan_shan_jia.utils.PangolinLoginUtils

/** The short-drama pages over the drama SDK stand-in and the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class ShortDramaTest {
    private val app = TestApp().also {
        // app singletons outlive a test's Application: its click throttle starts anew here
        com.vellevik.lib_base.utils.Throttle.lastClickTime = 0
    }

    @After
    fun stop() {
        // Closes this test's app, then clears the throttle so the next test's first click is not
        // swallowed.
        app.close()
        com.vellevik.lib_base.utils.Throttle.lastClickTime = 0
    }

    /**
     * Walks the view tree depth-first and returns the text of each TextView in order, including
     * subclasses such as Button; other leaf views add nothing.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun FragmentActivity.clickText(text: String) {
        // Returns the first TextView in depth-first order whose whole text equals the argument. If
        // none matches, the !! below fails the test with a NullPointerException.
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
            else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        app.pass(300)
        find(window.decorView)!!.performClick()
    }

    private fun details(dramaId: Long): FragmentActivity {
        val a = app.start(ShortPlayDetailsActivity::class.java, ShortPlayDetailsActivity.createIntent(org.robolectric.RuntimeEnvironment.getApplication(), dramaId, 2))
        // Waits until the "第1集" episode label is shown, which means the episode list has loaded.
        assertTrue(app.until { texts(a.window.decorView).contains("第1集") })
        return a
    }

    @Test
    fun tabListsDramasAndOpensFavourites() {
        app.signIn()
        val a = app.start(HomeShortVideoActivity::class.java)
        assertTrue("the aggregation tab lists the dramas", app.until { texts(a.window.decorView).any { it.startsWith("归乡") } })
        // Waits up to 3 s for a click listener on the favourites entry, because clicking it
        // earlier would do nothing.
        assertTrue(app.until(3000) { a.findViewById<View>(R.id.ivMyCollection)?.hasOnClickListeners() == true })
        a.clickText("我的收藏")
        // Robolectric only records the started intent, so the test checks the target class instead
        // of running that activity.
        assertEquals(ShortPlayCollectionListActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test
    fun favouriteAndUnfavourite() {
        app.signIn()
        PangolinCollectionUtils.clear()
        val a = details(501)
        // Reads the favourite ids from the backend each time it is called, blocking on the suspend
        // call; a null list counts as empty.
        val ids = { runBlocking { PangolinManager.getFavoriteDramaIdsByUid().dataBean.orEmpty().toSet() } }
        val before = ids()
        a.findViewById<View>(R.id.itemCollection).also { app.pass(300) }.performClick()
        // Exactly 501 must be added: the set must equal the earlier ids plus 501, and nothing
        // else.
        assertTrue(app.until { ids() == before + 501L })
        // The condition is never true, so this simply waits the full 1000 ms between the two
        // clicks.
        app.until(1000) { false }
        a.findViewById<View>(R.id.itemCollection).performClick()
        assertTrue(app.until { ids() == before })
    }

    @Test
    fun playReportsWatchRecord() {
        app.signIn()
        PangolinLoginUtils.logout() // no sign settings: the default 8 s wait
        details(502)
        // Allows 12 s, longer than the 8 s default wait, for a stored record containing dramaId
        // 502.
        assertTrue(app.until(12_000) { app.backend.rows("dramaRecords").contains("\"dramaId\":502") })
    }

    @Test
    fun unlockFlowUnlocksAndReportsNewEpisodes() {
        app.signIn()
        val a = details(501)
        a.clickText("第4集（未解锁）")
        assertTrue(app.until { ShadowDialog.getLatestDialog() is BottomSheetDialog })
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ok).also { app.pass(300) }.performClick()
        // Unlocking episode 4 reports the unlocked list 1 to 5.
        assertTrue(app.until { app.backend.rows("unlocks").contains("1,2,3,4,5") })
        assertTrue(app.until { texts(a.window.decorView).contains("第4集") })
        // Either 6 or 7 is accepted as the next locked label.
        assertTrue(texts(a.window.decorView).contains("第6集（未解锁）") || texts(a.window.decorView).contains("第7集（未解锁）"))
    }

    @Test
    fun closingTheUnlockDialogsKeepsTheTabOpen() {
        app.signIn()
        val tab = app.start(HomeShortVideoActivity::class.java)
        assertTrue(app.until { texts(tab.window.decorView).contains("山路 · 共40集") })
        // Gives the latest dialog only while it is still showing, and null once it is dismissed.
        val shown = { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        // Runs the flow twice: first cancel, then confirm, which also goes through the
        // AdvertisementConfirmDialog.
        for (answer in listOf(R.id.tv_cancel, R.id.tv_ok)) {
            tab.clickText("山路 · 共40集")
            // Starts by hand the drama page that the tab's click only recorded.
            val drama = app.start(DJXDramaDetailActivity::class.java, shadowOf(tab).nextStartedActivity)
            assertTrue(app.until { texts(drama.window.decorView).contains("第5集（未解锁）") })
            drama.clickText("第5集（未解锁）")
            assertTrue(app.until { shown() is BottomSheetDialog })
            shown()!!.findViewById<View>(answer).also { app.pass(300) }.performClick()
            if (answer == R.id.tv_ok) {
                assertTrue(app.until { shown() is AdvertisementConfirmDialog })
                shown()!!.findViewById<View>(R.id.tv_confirm).also { app.pass(300) }.performClick()
            }
            assertTrue("the drama's page closes", app.until { drama.isFinishing })
            assertFalse("the tab stays open", tab.isFinishing)
        }
    }

    @Test
    fun bothListsPage() {
        app.signIn()
        runBlocking {
            // Seeds 12 dramas (601 to 612) as both favourites and unlocks, each unlock holding
            // only episode 4.
            for (id in 601..612) {
                PangolinManager.favorites(mapOf("dramaId" to "$id", "dramaTitle" to "t", "dramaCover" to "", "operate" to "1"))
                PangolinManager.reportUnlockData(PangolinReportUnlockData("", "$id", "t", "", null, null, listOf(4)))
            }
        }
        for (cls in listOf(ShortPlayCollectionListActivity::class.java, ShortPlayUnlockListActivity::class.java)) {
            val a = app.start(cls)
            val rows = { texts(a.window.decorView).count { it.startsWith("短剧 ") } }
            // The first page shows 10 rows; after "加载更多" there are more than 10, and 612 appears
            // among them.
            assertTrue(cls.simpleName, app.until { rows() == 10 })
            a.clickText("加载更多")
            assertTrue(cls.simpleName, app.until { rows() > 10 && texts(a.window.decorView).any { it.startsWith("短剧 612") } })
        }
    }
}
