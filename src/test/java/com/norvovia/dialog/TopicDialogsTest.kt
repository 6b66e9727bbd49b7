/*
 * Exercises the topic dialogs on activities hosting LiveHomeStyles2Fragment, with the StubServer
 * reached through TestApp. Each test reaches a dialog the way the app does (a button,
 * IntentUtils.getTopicInfo or IntentUtils.getClipboardData), or shows H5TopicInDialog directly. It
 * then lets app time pass so the fragment transaction and the network answer land, clicks by view
 * id or by visible text, and checks what started, what was stored, or which dialog shows next.
 * Dialog fragments are found by tag; plain dialogs are found through ShadowDialog.
 */
package com.norvovia.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.norvovia.R
import com.norvovia.TestApp
import com.norvovia.bean.HistoryTopicBean
import com.norvovia.ui.fragment.LiveHomeStyles2Fragment
import com.norvovia.ui.fragment.host
import com.norvovia.ui.fragment.started
import com.norvovia.ui.fragment.texts
import com.norvovia.ui.web.AgentActivity
import com.norvovia.ui.web.H5TopicLiveActivity
import com.norvovia.utils.IntentUtils
import com.vellevik.lib_base.utils.VzanSPUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** Watching by link (TopicSearchDialog), the topic card dialogs, the retry dialog and the clipboard command. */
@RunWith(RobolectricTestRunner::class)
class TopicDialogsTest {
    private val app = TestApp()

    @After
    fun close() = app.close()

    /**
     * Clicks every TextView under this view whose text equals text exactly, walking all children
     * depth first. If nothing matches, nothing is clicked.
     */
    private fun View.clickText(text: String) {
        if (this is TextView && this.text.toString() == text) performClick()
        else if (this is android.view.ViewGroup) (0 until childCount).forEach { getChildAt(it).clickText(text) }
    }

    @Test
    fun searchByLinkOpensTheLivePage() {
        app.signIn()
        val activity = host(LiveHomeStyles2Fragment::class.java)
        activity.findViewById<View>(R.id.g).performClick()
        // Fragment transactions commit on the main looper, so app time has to pass before
        // findFragmentByTag can see the dialog.
        app.pass(300)
        // The search dialog is a child of the hosted fragment, so it is looked up in that
        // fragment's childFragmentManager rather than the activity's.
        val dialog = activity.supportFragmentManager.fragments.single().childFragmentManager.findFragmentByTag("TopicSearchDialog") as DialogFragment
        val root = dialog.requireView()
        // The link is built on the server's base URL, and the exact same string must reach the
        // live page as its topicUrl extra.
        root.findViewById<EditText>(R.id.etSearchRecord).setText("${app.backend.baseUrl}/live/tvchat-9003")
        root.findViewById<View>(R.id.tvWatch).performClick()
        val next = app.started(activity)
        assertEquals(H5TopicLiveActivity::class.java.name, next?.component?.className)
        assertEquals("${app.backend.baseUrl}/live/tvchat-9003", next?.getStringExtra("topicUrl"))
    }

    @Test
    fun topicDialogButtons() {
        val base = app.backend.baseUrl
        // topicCard below differs from this card only by its url. That one field switches the
        // dialog from the live layout to the topic layout, with layoutLive hidden and btnConfirm
        // used.
        val liveCard = HistoryTopicBean(title = "春季养生直播", url = "", liveUrl = "$base/live/tvchat-9001", zbId = "75999")
        // signed out: the live card keeps the link for after sign-in
        var activity = host(LiveHomeStyles2Fragment::class.java)
        H5TopicInDialog.newInstance(liveCard, "$base/share/9001").show(activity.supportFragmentManager, "H5TopicInDialog")
        app.pass(300)
        // Found by the tag it was shown under.
        var dialog = activity.supportFragmentManager.findFragmentByTag("H5TopicInDialog") as DialogFragment
        assertEquals("先登录再查看", dialog.requireView().findViewById<TextView>(R.id.tvWatch).text.toString())
        dialog.requireView().findViewById<View>(R.id.tvWatch).performClick()
        // When signed out, the button stores the share link (not the live URL) as topicLoginPath.
        assertEquals("$base/share/9001", VzanSPUtils.topicLoginPath)
        // signed in: it opens the live page
        app.signIn()
        // A new host is built so the dialog is created while signed in.
        activity = host(LiveHomeStyles2Fragment::class.java)
        H5TopicInDialog.newInstance(liveCard, "$base/share/9001").show(activity.supportFragmentManager, "H5TopicInDialog")
        app.pass(300)
        dialog = activity.supportFragmentManager.findFragmentByTag("H5TopicInDialog") as DialogFragment
        dialog.requireView().findViewById<View>(R.id.tvWatch).performClick()
        assertEquals("$base/live/tvchat-9001", app.started(activity)?.getStringExtra("topicUrl"))
        // Opening the live page also removes the dialog.
        assertFalse(dialog.isAdded)
        // a topic card: confirm opens the agent page for this user
        val topicCard = liveCard.copy(url = "$base/topic/9002")
        // The third argument is the room id that the dialog shows in tvZbId.
        H5TopicInDialog.newInstance(topicCard, "$base/share/9002", "75999").show(activity.supportFragmentManager, "H5TopicInDialog")
        app.pass(300)
        dialog = activity.supportFragmentManager.findFragmentByTag("H5TopicInDialog") as DialogFragment
        assertEquals("直播间ID：75999", dialog.requireView().findViewById<TextView>(R.id.tvZbId).text.toString())
        assertEquals(View.GONE, dialog.requireView().findViewById<View>(R.id.layoutLive).visibility)
        dialog.requireView().findViewById<View>(R.id.btnConfirm).performClick()
        val agent = app.started(activity)
        assertEquals(AgentActivity::class.java.name, agent?.component?.className)
        // The agent URL is found among all extras by value rather than by key. It is the topic url
        // with a uid parameter for the signed-in user appended.
        assertTrue(agent!!.extras!!.keySet().any { agent.extras!!.get(it).toString() == "$base/topic/9002?uid=enc10001" })
    }

    @Test
    fun unreachableTopicOffersRetry() {
        app.signIn()
        val activity = host(LiveHomeStyles2Fragment::class.java)
        // Topic 424242 has no answer from the server, so the request ends in the retry dialog
        // instead of a page.
        IntentUtils.getTopicInfo(activity, "424242", "${app.backend.baseUrl}/live/tvchat-424242")
        assertTrue(app.until { ShadowDialog.getLatestDialog()?.isShowing == true })
        val retry = ShadowDialog.getLatestDialog()
        assertTrue(retry.window!!.decorView.texts().contains("您的网络繁忙，请检查网络设置后刷新"))
        // Cancel closes the dialog without asking the server again.
        retry.window!!.decorView.clickText("取消")
        app.pass(200)
        assertFalse(retry.isShowing)
        IntentUtils.getTopicInfo(activity, "424242", "${app.backend.baseUrl}/live/tvchat-424242")
        // The second request must produce a new dialog object, not the one just cancelled.
        assertTrue(app.until { ShadowDialog.getLatestDialog() !== retry && ShadowDialog.getLatestDialog()?.isShowing == true })
        val again = ShadowDialog.getLatestDialog()
        // Refresh asks for the topic again. It counts as working only if a third, distinct dialog
        // then shows.
        again.window!!.decorView.clickText("刷新")
        assertTrue("refresh asks again and offers retry again", app.until { ShadowDialog.getLatestDialog() !== again && ShadowDialog.getLatestDialog()?.isShowing == true })
    }

    @Test
    fun copiedPassphraseOpensItsTopicCardOnce() {
        app.signIn()
        val activity = host(LiveHomeStyles2Fragment::class.java)
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip starts with a topic command. The dialog's title is checked against the title
        // written inside the clip text.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "PASS9003 【家常菜做法】开播了！复制文案到app打开观看"))
        IntentUtils.getClipboardData()
        var dialog: DialogFragment? = null
        assertTrue(app.until { dialog = activity.supportFragmentManager.findFragmentByTag("H5TopicInDialog") as DialogFragment?; dialog?.view != null })
        assertEquals("家常菜做法", dialog!!.requireView().findViewById<TextView>(R.id.tvTitle).text.toString())
        dialog!!.dismiss()
        // The same clip is read again after the dialog is dismissed. No dialog appears after 2 s
        // of app time, so a copied command opens its card only once.
        IntentUtils.getClipboardData()
        app.pass(2000)
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("H5TopicInDialog"))
    }
}
