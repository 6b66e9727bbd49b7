// Stand-in for AgentWeb (com.just.agentweb), which no registry serves: a thin working wrapper over
// android.webkit.WebView, with the builder and accessor members the app calls.
package com.just.agentweb

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.fragment.app.Fragment

/**
 * None of the library's WebSettings setup or progress bar runs here. The builder's values are
 * applied once, in init, directly onto a single WebView.
 */
class AgentWeb internal constructor(b: Builder) {

    enum class SecurityType { DEFAULT_CHECK, STRICT_CHECK }

    private val webCreatorImpl: WebCreator
    private val jsHolder: JsInterfaceHolder
    private val jsEntrace: JsAccessEntrace
    private val loader: UrlLoader
    private val lifeCycle: WebLifeCycle

    init {
        // A WebView created here, like one passed in, gets no settings applied, so JavaScript
        // stays off unless the caller turns it on, while the library's default settings enable it.
        val webView = b.webView ?: WebView(b.fragment.requireActivity())
        val parentLayout = FrameLayout(webView.context)
        parentLayout.addView(webView, FrameLayout.LayoutParams(-1, -1))
        b.errorView?.let { err ->
            (err.parent as? ViewGroup)?.removeView(err)
            err.visibility = View.GONE
            parentLayout.addView(err, FrameLayout.LayoutParams(-1, -1))
        }
        b.parent?.addView(parentLayout, b.layoutParams ?: ViewGroup.LayoutParams(-1, -1))
        b.webViewClient?.let { client ->
            if (client is WebViewClient) {
                client.errorView = b.errorView
                client.interceptUnknownUrl = b.interceptUnknownUrl
            }
            webView.webViewClient = client
        }
        b.webChromeClient?.let { webView.webChromeClient = it }
        if (b.securityType == SecurityType.STRICT_CHECK) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_")
            webView.removeJavascriptInterface("accessibility")
            webView.removeJavascriptInterface("accessibilityTraversal")
        }
        webCreatorImpl = WebCreator(webView, parentLayout)
        jsHolder = JsInterfaceHolder(webView)
        jsEntrace = JsAccessEntrace(webView)
        loader = UrlLoader(webView)
        lifeCycle = WebLifeCycle(webView)
    }

    val webCreator: WebCreator
        @JvmName("webCreatorValue") get() = webCreatorImpl
    fun getWebCreator(): WebCreator = webCreatorImpl

    val jsInterfaceHolder: JsInterfaceHolder get() = jsHolder

    val jsAccessEntrace: JsAccessEntrace get() = jsEntrace

    val urlLoader: UrlLoader get() = loader

    val webLifeCycle: WebLifeCycle get() = lifeCycle

    /** Steps back in the page history; false when there is none. */
    fun back(): Boolean {
        val wv = webCreatorImpl.webView
        if (wv.canGoBack()) {
            wv.goBack()
            return true
        }
        return false
    }

    fun handleKeyEvent(keyCode: Int, event: KeyEvent?): Boolean =
        if (keyCode == KeyEvent.KEYCODE_BACK) back() else false

    companion object {
        @JvmStatic
        fun with(fragment: Fragment): Builder = Builder(fragment)
    }

    class Builder internal constructor(internal val fragment: Fragment) {
        internal var parent: ViewGroup? = null
        internal var layoutParams: ViewGroup.LayoutParams? = null
        internal var webChromeClient: android.webkit.WebChromeClient? = null
        internal var webViewClient: android.webkit.WebViewClient? = null
        internal var errorView: View? = null
        internal var securityType = SecurityType.DEFAULT_CHECK
        internal var webView: WebView? = null
        internal var openOtherPageWays: DefaultWebClient.OpenOtherPageWays? = null
        internal var interceptUnknownUrl = false

        fun setAgentWebParent(parent: ViewGroup, lp: ViewGroup.LayoutParams): Builder = apply { this.parent = parent; layoutParams = lp }
        /** No progress bar in this stand-in. */
        fun useDefaultIndicator(): Builder = this
        fun setWebChromeClient(client: android.webkit.WebChromeClient?): Builder = apply { webChromeClient = client }
        fun setWebViewClient(client: android.webkit.WebViewClient?): Builder = apply { webViewClient = client }
        fun setMainFrameErrorView(view: View?): Builder = apply { errorView = view }
        fun setSecurityType(type: SecurityType): Builder = apply { securityType = type }
        fun setWebView(view: WebView?): Builder = apply { webView = view }
        fun setOpenOtherPageWays(ways: DefaultWebClient.OpenOtherPageWays): Builder = apply { openOtherPageWays = ways }
        fun interceptUnkownUrl(): Builder = apply { interceptUnknownUrl = true }
        fun createAgentWeb(): PreAgentWeb = PreAgentWeb(AgentWeb(this))
    }

    class PreAgentWeb internal constructor(private val agentWeb: AgentWeb) {
        fun ready(): AgentWeb = agentWeb
    }
}

class WebCreator internal constructor(webView: WebView, private val parentLayout: FrameLayout) {
    val webView: WebView = webView
        @JvmName("webViewValue") get
    fun getWebView(): WebView = webView

    fun getWebParentLayout(): FrameLayout = parentLayout
}

class JsInterfaceHolder internal constructor(private val webView: WebView) {
    fun addJavaObject(name: String, obj: Any): JsInterfaceHolder {
        webView.addJavascriptInterface(obj, name)
        return this
    }
}

class JsAccessEntrace internal constructor(private val webView: WebView) {
    fun quickCallJs(method: String, vararg params: String?) {
        val args = params.joinToString(",") { p -> if (p == null) "null" else "'" + escape(p) + "'" }
        val js = "javascript:$method($args)"
        webView.post { webView.evaluateJavascript(js, null) }
    }

    private fun escape(s: String): String =
        s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")
}

class UrlLoader internal constructor(private val webView: WebView) {
    fun loadUrl(url: String?) {
        if (url == null) return
        webView.post { webView.loadUrl(url) }
    }

    fun reload() {
        webView.post { webView.reload() }
    }
}

class WebLifeCycle internal constructor(private val webView: WebView) {
    /**
     * Only the WebView's own resume and pause run. The library's lifecycle also resumes and pauses
     * the JavaScript timers, which are shared by every WebView in the process.
     */
    fun onResume() = webView.onResume()
    fun onPause() = webView.onPause()
    fun onDestroy() {
        webView.stopLoading()
        (webView.parent as? ViewGroup)?.removeView(webView)
        webView.removeAllViews()
        webView.destroy()
    }
}
