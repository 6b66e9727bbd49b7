// Stand-in for AgentWeb (com.just.agentweb), which no registry serves: a thin working wrapper over
// android.webkit.WebView, written with the (obfuscated) builder and accessor names the app calls.
package com.just.agentweb

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.fragment.app.Fragment

class AgentWeb internal constructor(b: Builder) {

    enum class SecurityType { DEFAULT_CHECK, STRICT_CHECK }

    private val webCreatorImpl: WebCreator
    private val jsHolder: JsInterfaceHolder
    private val jsEntrace: JsAccessEntrace
    private val loader: UrlLoader
    private val lifeCycle: WebLifeCycle

    init {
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
            if (client is f1_2) {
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

    /** getWebCreator */
    fun s(): WebCreator = webCreatorImpl
    val webCreator: WebCreator
        @JvmName("webCreatorValue") get() = webCreatorImpl
    fun getWebCreator(): WebCreator = webCreatorImpl

    /** getJsInterfaceHolder */
    fun p(): JsInterfaceHolder = jsHolder

    /** getJsAccessEntrace */
    fun o(): JsAccessEntrace = jsEntrace
    val jsAccessEntrace: JsAccessEntrace get() = jsEntrace

    /** getUrlLoader */
    fun r(): UrlLoader = loader
    val urlLoader: UrlLoader get() = loader

    /** getWebLifeCycle */
    fun t(): WebLifeCycle = lifeCycle

    /** back(): steps back in the page history; false when there is none. */
    fun c(): Boolean = back()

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
        /** with(fragment) */
        @JvmStatic
        fun A(fragment: Fragment): Builder = Builder(fragment)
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

        /** setAgentWebParent */
        fun n0(parent: ViewGroup, lp: ViewGroup.LayoutParams): Builder = apply { this.parent = parent; layoutParams = lp }
        /** useDefaultIndicator (no progress bar in this stand-in) */
        fun a(): Builder = this
        /** setWebChromeClient */
        fun p(client: android.webkit.WebChromeClient?): Builder = apply { webChromeClient = client }
        /** setWebViewClient */
        fun s(client: android.webkit.WebViewClient?): Builder = apply { webViewClient = client }
        /** setMainFrameErrorView */
        fun l(view: View?): Builder = apply { errorView = view }
        /** setSecurityType */
        fun o(type: SecurityType): Builder = apply { securityType = type }
        /** setWebView */
        fun r(view: WebView?): Builder = apply { webView = view }
        /** setOpenOtherPageWays */
        fun m(ways: DefaultWebClient.OpenOtherPageWays): Builder = apply { openOtherPageWays = ways }
        /** interceptUnkownUrl */
        fun f(): Builder = apply { interceptUnknownUrl = true }
        /** createAgentWeb */
        fun e(): PreAgentWeb = PreAgentWeb(AgentWeb(this))
    }

    class PreAgentWeb internal constructor(private val agentWeb: AgentWeb) {
        /** ready */
        fun a(): AgentWeb = agentWeb
    }
}

class WebCreator internal constructor(webView: WebView, private val parentLayout: FrameLayout) {
    val webView: WebView = webView
        @JvmName("webViewValue") get
    fun getWebView(): WebView = webView

    /** getWebParentLayout */
    fun b(): FrameLayout = parentLayout
}

class JsInterfaceHolder internal constructor(private val webView: WebView) {
    /** addJavaObject */
    fun c(name: String, obj: Any): JsInterfaceHolder {
        webView.addJavascriptInterface(obj, name)
        return this
    }
}

class JsAccessEntrace internal constructor(private val webView: WebView) {
    /** quickCallJs(method, params...) */
    fun c(method: String, vararg params: String?) = quickCallJs(method, *params)

    /** quickCallJs(method) */
    fun e(method: String) = quickCallJs(method)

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
    fun onResume() = webView.onResume()
    fun onPause() = webView.onPause()
    fun onDestroy() {
        webView.stopLoading()
        (webView.parent as? ViewGroup)?.removeView(webView)
        webView.removeAllViews()
        webView.destroy()
    }
}
