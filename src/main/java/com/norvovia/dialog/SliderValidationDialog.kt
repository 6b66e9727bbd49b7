/*
 * Shows a web page for a slider check tied to a phone number and turns the page's navigations into
 * results. The launcher stores the phone in arguments and attaches the listener. onCreateView
 * inflates the layout and calls setupWebView, which builds the page address from the phone and
 * loads it, showing a loading layout until a page finishes. SliderWebViewClient watches
 * navigations for close, success and failed markers, reports to the listener and dismisses the
 * dialog.
 */
package com.norvovia.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.utils.setGoneCompat
import app.utils.setVisible
import com.vellevik.lib_base.R
import com.vellevik.lib_base.utils.URLsUtils
import com.norvovia.databinding.DialogSliderValidationBinding
import java.lang.ref.WeakReference

class SliderValidationDialog : DialogFragment() {

    private lateinit var mViewBinding: DialogSliderValidationBinding
    private var listener: VerificationListener? = null

    companion object LAUNCHER {
        const val PHONE_ARG_KEY = "arg_phone"

        fun show(
            activity: FragmentActivity,
            phone: String,
            listener: VerificationListener? = null
        ) {
            // An empty phone, or a dialog already attached under the same tag, ends the call
            // silently, so repeated calls through here do not stack a second dialog.
            if (phone.isEmpty() || activity.supportFragmentManager.findFragmentByTag("SliderValidationDialog") != null) return

            val dialog = SliderValidationDialog()
            val args = Bundle()
            args.putString(PHONE_ARG_KEY, phone)
            dialog.arguments = args
            dialog.listener = listener
            try {
                try {
                    // If show throws, for example because the state is already saved, the dialog
                    // is added with commitAllowingStateLoss instead. The outer catch swallows a
                    // failure of that too, and the listener is not told.
                    dialog.show(activity.supportFragmentManager, "SliderValidationDialog")
                } catch (e: Exception) {
                    e.printStackTrace()
                    val fm = activity.supportFragmentManager
                    val transaction = fm.beginTransaction()
                    transaction.add(dialog, "SliderValidationDialog")
                    transaction.commitAllowingStateLoss()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    interface VerificationListener {
        fun onSuccess()
        fun onFailed(msg: String?)
    }

    fun setupWebView() {
        mViewBinding.loadingLayout.setVisible()
        val webSettings = mViewBinding.webView.settings
        // JavaScript and DOM storage are on so the page can run; LOAD_NO_CACHE fetches it fresh
        // each time.
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.defaultTextEncodingName = "UTF-8"
        webSettings.pluginState = WebSettings.PluginState.ON
        webSettings.setSupportZoom(false)
        webSettings.builtInZoomControls = false
        webSettings.displayZoomControls = false
        webSettings.allowFileAccess = true
        webSettings.loadsImagesAutomatically = true

        //联网滑动验证页面背景颜色设置为透明
        mViewBinding.webView.setBackgroundColor(0)
        mViewBinding.webView.background?.alpha = 0

        // The client takes the listener as it is at this moment; a listener assigned later is not
        // seen.
        mViewBinding.webView.webViewClient = SliderWebViewClient(this, listener)
        mViewBinding.webView.loadUrl(url)
    }

    class SliderWebViewClient(
        dialog: SliderValidationDialog,
        val listener: VerificationListener? = null
    ) :
        WebViewClient() {
        /**
         * The weak reference keeps the client from holding the dialog in memory; once the dialog
         * is collected, the callbacks skip all dialog-specific work.
         */
        private val dialogRef = WeakReference(dialog)

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // Hides the loading layout after every page finish, not only the first.
            dialogRef.get()?.let {
                it.mViewBinding.loadingLayout.setGoneCompat()
            }
        }

        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            // When the dialog is gone, or neither added nor visible, the request goes to default
            // handling.
            val dialog = dialogRef.get() ?: return super.shouldOverrideUrlLoading(view, request)
            if (!dialog.isAdded && !dialog.isVisible) {
                return super.shouldOverrideUrlLoading(view, request)
            }
            val url = request?.url?.toString() ?: ""
            // Markers are matched as substrings anywhere in the URL and checked in the order
            // close, success, failed. Returning true keeps the WebView from loading the marker
            // URL; close dismisses without calling the listener.
            if (url.contains("app_slidverify.close")) {
                dialog.dismiss()
                return true
            }
            if (url.contains("app_slidverify.success")) {
                listener?.onSuccess()
                dialog.dismiss()
                return true
            }
            if (url.contains("app_slidverify.failed")) {
                // The failure message is whatever URLsUtils.URLRequest returns for the msg key,
                // which may be null.
                val urlRequest = URLsUtils.URLRequest(url)
                listener?.onFailed(urlRequest["msg"])
                dialog.dismiss()
                return true
            }
            return super.shouldOverrideUrlLoading(view, request)
        }
    }

    /**
     * Uses a plain Dialog with the base library's style resource instead of the DialogFragment
     * default.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), R.style.FullScreenDialogThemeTransparent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // mViewBinding must be assigned before setupWebView, which reads it; if either step
        // throws, the dialog is dismissed without a state check and no view is returned.
        return try {
            mViewBinding = DialogSliderValidationBinding.inflate(inflater, container, false)
            setupWebView()
            mViewBinding.root
        } catch (e: Exception) {
            e.printStackTrace()
            listener?.onSuccess()
            dismissAllowingStateLoss()
            null
        }
    }

    /**
     * Built once, on first use in setupWebView, by appending the phone to the query as given.
     */
    val url by lazy {
        "https://live.example/guide_pages/live_pages/slidingBlock/index.html?app=examplelive&phone=" + phone
    }
    /**
     * Falls back to an empty string when arguments lack the key; the launcher never shows the
     * dialog with an empty phone.
     */
    val phone by lazy {
        arguments?.getString(PHONE_ARG_KEY) ?: ""
    }
}
