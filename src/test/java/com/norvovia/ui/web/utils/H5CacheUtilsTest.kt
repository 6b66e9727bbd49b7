/*
 * Checks the H5 cache from two sides: a page's WebViewClient answers a request for a mapped static
 * asset with stored content, and H5CacheUtils.interceptRequest keeps a JSON GET answer on a first
 * miss and serves it on later calls. The first test uses WebPages to sign in, open the home screen
 * and show an OpenLinkFragment, then calls the page's client directly with a hand-built request.
 * The second needs only the signed-in home screen, and polls, because the answer is stored after
 * the first call returns. A shadow of Os.rename makes renames done through android.system.Os
 * really move files.
 */
package com.norvovia.ui.web.utils

import android.net.Uri
import android.system.Os
import android.webkit.WebResourceRequest
import com.norvovia.TestApp
import com.norvovia.ui.web.OpenLinkFragment
import com.norvovia.ui.web.WebPages
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.File
import java.net.URL

/** The offline H5 cache: mapped static assets, and JSON GET answers kept for the next launch. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [H5CacheUtilsTest.DeviceRename::class])
class H5CacheUtilsTest {
    /** The device's rename(2), which Robolectric leaves out (its Os natives do nothing). */
    @Implements(Os::class)
    class DeviceRename {
        companion object {
            /**
             * check throws IllegalStateException when renameTo returns false, so a failed rename
             * shows up as an error instead of passing silently.
             */
            @JvmStatic @Implementation
            fun rename(from: String, to: String) = check(File(from).renameTo(File(to)))
        }
    }

    @Test
    fun aPageGetsAMappedAssetFromTheApp() = TestApp().use { app ->
        val link = app.backend.baseUrl + "/shop/75999"
        val page = WebPages.tab(app, WebPages.home(app), OpenLinkFragment.newInstance(link))
        val web = WebPages.webOf(page.requireView())!!
        // WebResourceRequest is an interface, so the test builds one by hand; the ?v=3 query stays
        // on the URL, and the asserted CSS shows it does not stop the mapping.
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(app.backend.baseUrl + "/app/plug-ins/css/base.css?v=3")
            override fun isForMainFrame() = false
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // The page's installed client is called directly; a null answer would mean the request
        // falls through to the network, which the !! turns into a failure.
        val response = shadowOf(web).webViewClient.shouldInterceptRequest(web, request)!!
        assertEquals("text/css", response.mimeType)
        assertEquals("html,body{margin:0;padding:0}\n", response.data.reader().readText())
    }

    @Test
    fun aJsonAnswerIsCachedThenServed() = TestApp().use { app ->
        WebPages.home(app)
        val url = app.backend.baseUrl + "/generic/v1/wx/indexTemplate/bottomnaviga_info?zbid=75999&terminal=1"
        // The Origin header is there so that the cached answer's Access-Control-Allow-Origin can
        // be checked against it below.
        val get = H5ResourceRequest(Uri.parse(url), "GET", mapOf("Origin" to "https://h5.example"), false)
        // pages of a second launch within 35 minutes: serve cached answers, refresh them in the background
        val switches = H5CacheServerDataSwitchHelper(true, true)
        // Nothing is stored yet, so the first call answers null and the request goes to the
        // network.
        assertNull(H5CacheUtils.interceptRequest(get, switches))
        var hit: H5ResourceResponse? = null
        // until polls until a call returns a stored answer, keeping the last one in hit for the
        // checks below.
        assertTrue(app.until { H5CacheUtils.interceptRequest(get, switches)?.also { hit = it } != null })
        assertEquals("HIT", hit!!.responseHeaders["X-H5-Cache"])
        assertEquals("https://h5.example", hit!!.responseHeaders["Access-Control-Allow-Origin"])
        // The same URL is fetched directly, so the cached body must equal what the backend serves
        // now.
        assertEquals(URL(url).readText(), hit!!.data.reader().readText())
        // the page's own switches off: the network answers
        assertNull(H5CacheUtils.interceptRequest(get, H5CacheServerDataSwitchHelper(false, false)))
    }
}
