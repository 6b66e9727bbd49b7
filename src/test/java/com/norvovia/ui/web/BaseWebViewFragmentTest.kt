/*
 * Checks behaviour shared by the system-WebView pages, using OpenLinkFragment hosted as a home
 * tab. Pay results posted on the event bus become script calls on the page. A page start sets the
 * app cookies only for the backend's own pages. Host lookup failures walk a retry path that ends
 * in an error view, and the file chooser adds a camera intent. The WebView client callbacks are
 * invoked directly, and results are read through Robolectric shadows of the WebView or the home
 * activity.
 */
package com.norvovia.ui.web

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebViewClient
import android.widget.TextView
import com.norvovia.R
import com.norvovia.TestApp
import com.norvovia.ui.web.WebPages.webOf
import com.norvovia.utils.WebViewConfig
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.vellevik.lib_base.bean.MessageEvent
import com.vellevik.lib_base.utils.EventBusHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** What every system-WebView page does: pay returns handed to the page, DNS retries, the error page, the file chooser. */
@RunWith(RobolectricTestRunner::class)
class BaseWebViewFragmentTest {
    @Test
    fun weChatAndAlipayReturnsReachThePage() = TestApp().use { app ->
        val link = app.backend.baseUrl + "/live/m/order/checkorder"
        val page = WebPages.tab(app, WebPages.home(app), OpenLinkFragment.newInstance(link))
        val web = webOf(page.requireView())!!
        // The result is read from lastEvaluatedJavascript after app.pass(200): the page is
        // expected to get a javascript:__VzanAppChannelMessage call whose JSON carries the posted
        // text under backfromalipay.
        EventBusHelper.post(MessageEvent<Any>(655362, "trade_ok"))
        app.pass(200)
        val alipay = shadowOf(web).lastEvaluatedJavascript
        assertTrue(alipay, alipay.startsWith("javascript:__VzanAppChannelMessage(") && alipay.contains("\"backfromalipay\":\"trade_ok\""))
        // A second event carrying a WXLaunchMiniProgram response replaces the last evaluated
        // script, and its extMsg is expected under params with type miniAppBackToApp.
        EventBusHelper.post(MessageEvent<Any>(655361, WXLaunchMiniProgram.Resp().apply { extMsg = "paid" }))
        app.pass(200)
        val weChat = shadowOf(web).lastEvaluatedJavascript
        assertTrue(weChat, weChat.contains("\"type\":\"miniAppBackToApp\"") && weChat.contains("\"params\":\"paid\""))
    }

    @Test
    fun aStartedPageGetsTheAppCookiesAndAnOutsideSiteNone() = TestApp().use { app ->
        val link = app.backend.baseUrl + "/shop/75999"
        val page = WebPages.tab(app, WebPages.home(app), OpenLinkFragment.newInstance(link))
        val web = webOf(page.requireView())!!
        val outside = "https://other.example/landing"
        // onPageStarted is called once for the backend link and once for an outside host; orEmpty
        // covers a host with no cookies at all, for which getCookie can return null.
        shadowOf(web).webViewClient.onPageStarted(web, link, null)
        shadowOf(web).webViewClient.onPageStarted(web, outside, null)
        assertTrue(CookieManager.getInstance().getCookie(link).orEmpty().contains("app_token="))
        assertFalse(CookieManager.getInstance().getCookie(outside).orEmpty().contains("app_token="))
    }

    @Test
    fun anUnresolvedHostIsRetriedTwiceThenTheFallbackDomainThenTheErrorPage() = TestApp().use { app ->
        val link = app.backend.baseUrl + "/shop/75999"
        val home = WebPages.home(app)
        val page = WebPages.tab(app, home, OpenLinkFragment.newInstance(link))
        val web = webOf(page.requireView())!!
        // Each call reports a main-frame ERROR_HOST_LOOKUP for whatever URL the WebView holds now,
        // waits, and returns the URL afterwards, so the returned values trace the retry path step
        // by step.
        val fail = {
            shadowOf(web).webViewClient.onReceivedError(web, object : WebResourceRequest {
                override fun getUrl() = Uri.parse(web.url)
                override fun isForMainFrame() = true
                override fun isRedirect() = false
                override fun hasGesture() = false
                override fun getMethod() = "GET"
                override fun getRequestHeaders() = emptyMap<String, String>()
            }, object : WebResourceError() {
                override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
                override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
            })
            app.pass(200)
            web.url
        }
        // The first two failures reload the same link and the third moves to
        // WebViewConfig.replaceDomainForFallback(link); a fourth failure, on the fallback, shows
        // the error view naming that fallback URL.
        assertEquals(link, fail())
        assertEquals(link, fail())
        val fallback = WebViewConfig.replaceDomainForFallback(link)
        assertEquals(fallback, fail())
        fail()
        val error = page.requireView().findViewById<TextView>(R.id.tv_error_info)
        assertTrue((error.parent as View).isShown && error.text.contains(fallback))
        // The open-external button is expected to start an ACTION_VIEW intent for the fallback URL
        // from the hosting activity.
        page.requireView().findViewById<View>(R.id.btn_open_external).performClick()
        val open = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to fallback, open.action to open.dataString)
    }

    @Test
    fun theFileChooserOffersTheCameraThroughTheAppsFileProvider() = TestApp().use { app ->
        val home = WebPages.home(app)
        val page = WebPages.tab(app, home, OpenLinkFragment.newInstance(app.backend.baseUrl + "/shop/75999"))
        val web = webOf(page.requireView())!!
        var chosen: List<Uri>? = null
        // The callback records the URIs handed back; chosen stays null until a result arrives.
        shadowOf(web).webChromeClient.onShowFileChooser(web, ValueCallback { chosen = it?.toList() }, object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT)
        })
        val chooser = shadowOf(home).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val camera = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!![0] as Intent
        @Suppress("DEPRECATION")
        assertEquals("com.norvovia.fileprovider", camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.authority)
        // a picked file goes back to the page
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/1")))
        assertEquals(listOf(Uri.parse("content://media/1")), chosen)
    }
}
