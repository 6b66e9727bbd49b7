/*
 * Opens a signed-in AgentActivity (or H5TopicLiveTbsActivity, for the player test) and calls the
 * objects registered on its WebView as JavaScript interfaces straight from Kotlin. It then checks
 * preferences, toasts, started activities and the scripts sent back to the page. One TestApp per
 * test instance is closed after each test. open sets page and web, which every helper reads, so
 * open must come first. Permission requests are answered by replaying the platform's request
 * intent as an activity result.
 */
package com.norvovia.ui.web

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.norvovia.R
import com.norvovia.TestApp
import com.norvovia.bean.AppPlayerTopicInfoBean
import com.norvovia.bean.RemoteMainBottomMenu
import com.norvovia.ui.HomeActivity
import com.norvovia.ui.web.tbs.H5TopicLiveTbsActivity
import com.norvovia.utils.IntentUtils
import com.norvovia.videoCache.ui.DownloadActivity
import com.norvovia.videoCache.utils.DownloadStatus
import com.norvovia.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelpay.PayResp
import com.vellevik.lib_base.bean.MessageEvent
import com.vellevik.lib_base.utils.EventBusHelper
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

/** What each JS bridge of a signed-in user's page (here the agent centre) does when the page calls it. */
@RunWith(RobolectricTestRunner::class)
class JsBridgeTest {
    private val app = TestApp()
    private lateinit var page: Activity
    private lateinit var web: WebView

    @After
    fun close() = app.close()

    /**
     * Depth-first search of the view tree for the first WebView; returns null when there is none.
     */
    private fun findWeb(v: View): WebView? =
        v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findWeb(g.getChildAt(it)) } }

    private fun <T : Activity> open(cls: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(cls, intent).setup().get().also { page = it; app.pass(500); web = findWeb(it.window.decorView)!! }

    private fun openAgentPage() {
        app.signIn()
        open(AgentActivity::class.java, Intent().putExtra("topicUrl", app.backend.baseUrl + "/agent/center"))
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> bridge(name: String) = shadowOf(web).getJavascriptInterface(name) as T
    private val android get() = bridge<NewAndroidInterface>("android")
    private fun lastJs(): String? { app.pass(200); return shadowOf(web).lastEvaluatedJavascript }
    private fun toast(): String? { app.pass(200); return ShadowToast.getTextOfLatestToast() }
    /**
     * Collects every activity started for result since the last call, because
     * nextStartedActivityForResult removes each entry it returns and the sequence stops at the
     * first null.
     */
    private fun started() = generateSequence { shadowOf(page).nextStartedActivityForResult }.toList()

    /** The user answers Android's dialog for the permission request the page made. */
    private fun answerPermissions(grant: Boolean) {
        // Takes the latest permission-request intent and replies with the same names, each result
        // 0 when granted and -1 when denied (the values of PackageManager's PERMISSION_GRANTED and
        // PERMISSION_DENIED); granting also marks the names granted on the shadow application so
        // later checks agree.
        val asked = started().last { it.intent.action == "android.content.pm.action.REQUEST_PERMISSIONS" }.intent
        val names = asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*names)
        shadowOf(page).receiveResult(asked, Activity.RESULT_OK, Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(names.size) { if (grant) 0 else -1 }))
        app.pass(200)
    }

    @Test
    fun tokensZbidAgentIdAndCustomCookiesAreStoredAndCleared() {
        openAgentPage()
        android.saveToken("t1"); android.saveZbid("75999"); android.saveEncryptedUid("enc9")
        // Each save is expected in its VzanSPUtils field at once, with no wait; clearing leaves
        // empty strings, not null.
        assertEquals(listOf("t1", "75999", "enc9"), listOf(VzanSPUtils.h5Token, VzanSPUtils.h5ZbId, VzanSPUtils.agentEncryId))
        android.cleanToken(); android.cleanZbid()
        assertEquals(listOf("", ""), listOf(VzanSPUtils.h5Token, VzanSPUtils.h5ZbId))
        android.addCustomCookies("""{"type":"add","customCookies":[{"key":"k1","value":"v1"},{"key":"k2","value":"v2"}]}""")
        android.addCustomCookies("""{"type":"delete","customCookies":[{"key":"k1"}]}""")
        // After an add of k1 and k2 and a delete of k1, the stored cookies come back as a JSON
        // array of key/value objects holding only k2.
        assertEquals("""[{"key":"k2","value":"v2"}]""", android.getCustomCookies())
        android.addCustomCookies("""{"type":"put","customCookies":[{"key":"k3","value":"v3"}]}""")
        // Any type other than add or delete is expected to be answered with a toast instead.
        assertEquals("type类型错误，只能是add或delete", toast())
        // copied text is remembered, so coming back to the app does not offer it as a link to open
        android.copyText("https://live.example/t/9001")
        val clip = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text
        assertEquals(listOf("https://live.example/t/9001", "https://live.example/t/9001"), listOf(clip, VzanSPUtils.h5TopicLive))
    }

    @Test
    fun accountSwitchSignsTheOtherUserInAndRestartsHome() {
        openAgentPage()
        android.switchAccount("""{"cookieVal":"enc10002"}""")
        // The switch is waited on with app.until rather than checked at once, and the cookie value
        // enc10002 is expected to leave userId set to 10002.
        assertTrue(app.until { VzanSPUtils.userId == "10002" })
        app.pass(200)
        // HomeActivity must be the last activity started and the agent page must finish, so the
        // app comes back up as the other user.
        assertEquals(HomeActivity::class.java.name, started().last().intent.component?.className)
        assertTrue(page.isFinishing)
    }

    @Test
    fun shareWithoutWeChatTellsTheUser() {
        openAgentPage()
        assertFalse(android.isCanShareWeChat())
        // WeChat is not installed in the test environment: an empty JSON is rejected first with
        // the empty-link toast, while a share with a URL ends in the not-installed toast.
        android.doShareUrl2WeChat("{}")
        assertEquals("链接为空", toast())
        android.doShareUrl2WeChat("""{"url":"https://shop.example/p/1","title":"t"}""")
        app.pass(200)
        assertEquals("未安装微信", toast())
    }

    @Test
    fun payFallsBackWithoutWeChatOrAlipayAndWeChatsAnswerReachesThePage() {
        openAgentPage()
        android.nativeWeChatPay("""{"appid":"wx1","prepayid":"p1","orderId":"o1"}""")
        assertEquals("您还未安装微信客户端", toast())
        // the app's 2 s guard against opening pages twice keeps its last time across tests, whose clocks start anew
        IntentUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(IntentUtils, 0)
        app.pass(2000)
        android.jumpToAliPayByMiniProgramExt("""{"prePayTn":"https://render.alipay.example/p?x=1","orderId":"o2"}""")
        app.pass(200)
        val h5 = started().single().intent
        assertEquals(H5TopicLiveActivity::class.java.name, h5.component?.className)
        assertEquals("https://d.alipay.com", h5.getStringExtra("topicUrl"))
        // WeChat's pay answer (the user cancelled) comes, as WeChat sends it, through the app's WXPayEntryActivity to the page
        val answer = Bundle().also { PayResp().apply { errCode = -2 }.toBundle(it); it.putString("wx_token_key", "com.tencent.mm.openapi.token") }
        MMessageActV2.send(page, MMessageActV2.Args().apply {
            targetPkgName = page.packageName; targetClassName = WXPayEntryActivity::class.java.name; bundle = answer })
        Robolectric.buildActivity(WXPayEntryActivity::class.java, started().single().intent).setup()
        // The errCode reaches the page unchanged as payStatus inside the miniAppBackToApp message,
        // and the matching toast follows.
        assertEquals("javascript:__VzanAppChannelMessage('{\"type\":\"miniAppBackToApp\",\"params\":{\"payStatus\":-2}}')", lastJs())
        assertEquals("取消支付", toast())
    }

    @Test
    fun scanOpensTheScannerAndHandsTheCodeToThePage() {
        openAgentPage()
        android.scanQrCode()
        app.pass(200)
        // The scan first asks for a permission; only after it is granted is the scanner expected
        // as the single activity started.
        answerPermissions(grant = true)
        val scanner = started().single()
        assertTrue(scanner.intent.component!!.className.endsWith("ScannerActivity") || scanner.intent.component!!.className.endsWith("QRCodeActivity"))
        shadowOf(page).receiveResult(scanner.intent, Activity.RESULT_OK, Intent().putExtra("scan_result", "https://live.example/t/9001"))
        // The scanner's scan_result extra is passed to scanQRCodeCallback as a single-quoted
        // string.
        assertEquals("javascript:scanQRCodeCallback('https://live.example/t/9001')", lastJs())
    }

    @Test
    fun permissionsAskedByThePageAreAnsweredToItsCallback() {
        openAgentPage()
        // callbackName chooses the JavaScript function the answer goes to, and the answer is the
        // string 'true' or 'false', not a boolean.
        val ask = """{"permissions":["${Manifest.permission.CAMERA}"],"promptMessage":"拍照","callbackName":"onPerm"}"""
        android.requestPermissions(ask)
        app.pass(200)
        answerPermissions(grant = false)
        assertEquals("javascript:onPerm('false')", lastJs())
        android.requestPermissions(ask)
        app.pass(200)
        answerPermissions(grant = true)
        assertEquals("javascript:onPerm('true')", lastJs())
    }

    @Test
    fun tabSwitchFromAPageShowsTheHomeTab() {
        app.signIn()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // The home menu state is filled in later, so the test waits for it before posting the
        // PersonalCenter event that moves it off the home tab.
        assertTrue(app.until { home.getCurrentMenuState().value != null })
        app.pass(2000)
        EventBusHelper.post(MessageEvent(655377, "PersonalCenter"))
        app.pass(500)
        assertEquals("我的", (home.getCurrentMenuState().value as RemoteMainBottomMenu).title)
        open(AgentActivity::class.java, Intent().putExtra("topicUrl", app.backend.baseUrl + "/agent/center"))
        // goHome, called from a separate activity, is expected to switch the already running
        // HomeActivity back to its home tab.
        android.goHome()
        app.pass(200)
        assertEquals("首页", (home.getCurrentMenuState().value as RemoteMainBottomMenu).title)
    }

    @Test
    fun downloadConfirmedInTheSheetIsTrackedAndItsStatusReachesThePage() {
        openAgentPage()
        val downloads = bridge<DownloadManagerInterface>("downloadManager")
        downloads.addDownload("""{"url":"https://video.example/files/mini-801.mp4","key":"k801","title":"晨练五分钟"}""")
        app.pass(200)
        val sheet = ShadowDialog.getLatestDialog()
        assertEquals("晨练五分钟", sheet.findViewById<TextView>(R.id.tv_title).text)
        sheet.findViewById<TextView>(R.id.btn_start_download).performClick()
        // Completion and the page message are both waited on with app.until, since neither is
        // ready right after the click; the message carries the status as a DownloadStatus ordinal.
        assertTrue(app.until { downloads.getDownloadStatus("k801") == DownloadStatus.COMPLETED.ordinal })
        assertTrue(app.until { lastJs()?.contains("\"status\":${DownloadStatus.COMPLETED.ordinal}") == true })
        downloads.openDownloadPage()
        assertEquals(DownloadActivity::class.java.name, started().last().intent.component?.className)
    }

    @Test
    fun lakalaRewardAdAndPerfBridges() {
        VzanSPUtils.setDebugWebTime(true) // perf mode: the page also gets the perf and network loggers
        openAgentPage()
        bridge<LakalaAndroidInterface>("LKLWebObject").jumpAlipay("alipays://platformapi/startapp?appId=1")
        assertEquals("alipays://platformapi/startapp?appId=1", started().single().intent.dataString)
        // the (placeholder) reward video plays: the page hears it start, then its reward and close
        bridge<RewardAdJsInterface>("sdkManager").cjLoadAnShowRewardVideoAd("r1", "10001")
        // Ad events reach the page through loadUrl with a javascript: URL, so lastLoadedUrl is
        // checked, not lastEvaluatedJavascript; onReward is checked in the log instead.
        assertTrue(app.until { shadowOf(web).lastLoadedUrl.orEmpty().startsWith("javascript:loadAdResultCallback({\"eventType\":\"onVideoStart\"") })
        assertTrue(app.until { shadowOf(web).lastLoadedUrl.orEmpty().startsWith("javascript:loadAdResultCallback({\"eventType\":\"onClose\"") })
        assertTrue(org.robolectric.shadows.ShadowLog.getLogs().any { "\"eventType\":\"onReward\"" in it.msg })
        bridge<PerfInterface>("PerfInterface").log("firstScreen=120ms")
        // PerfInterface is expected to write perf_ files under H5_VIEW_DIR in the external cache
        // directory, and the test waits until one of them holds the logged line.
        val logs = File(RuntimeEnvironment.getApplication().externalCacheDir, H5_VIEW_DIR)
        assertTrue(app.until { logs.listFiles().orEmpty().any { it.name.startsWith("perf_") && "firstScreen=120ms" in it.readText() } })
        assertTrue(shadowOf(web).getJavascriptInterface("AndroidNetworkLogger") is WebLogJsInterface)
    }

    @Test
    fun appPlayerTakesThePlayerToFullscreenAndBack() {
        app.signIn()
        VzanSPUtils.setTbsEnabled(true)
        open(H5TopicLiveTbsActivity::class.java, Intent().putExtra("topicUrl", app.backend.baseUrl + "/live/tvchat-9001")
            .putExtra("topicInfoBean", AppPlayerTopicInfoBean(topicId = "9001", isScreen = 0)))
        val player = bridge<VideoControlInterface>("appPlayer")
        player.requestFullscreen()
        assertTrue(player.isInFullscreen())
        // Fullscreen is expected to request sensor landscape on the activity, and exitFullscreen
        // clears the fullscreen flag.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, page.requestedOrientation)
        player.exitFullscreen()
        assertFalse(player.isInFullscreen())
    }
}
