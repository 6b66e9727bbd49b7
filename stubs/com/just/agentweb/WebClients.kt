// Stand-in for AgentWeb (com.just.agentweb): its open WebViewClient / WebChromeClient, which the app
// subclasses. The client shows the main-frame error view given to the
// builder and hands non-http(s) links to other apps.
package com.just.agentweb

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView

open class WebViewClient : android.webkit.WebViewClient() {
    internal var errorView: View? = null
    internal var interceptUnknownUrl = false

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        errorView?.visibility = View.GONE
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        if (request?.isForMainFrame == true) errorView?.visibility = View.VISIBLE
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
        val uri = request?.url ?: return false
        val scheme = uri.scheme?.lowercase()
        if (scheme == "http" || scheme == "https" || scheme == null) return false
        return openOther(view, uri) || interceptUnknownUrl
    }

    private fun openOther(view: WebView, uri: Uri): Boolean = try {
        view.context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        true
    } catch (e: Exception) {
        false
    }
}

open class WebChromeClient : android.webkit.WebChromeClient()
