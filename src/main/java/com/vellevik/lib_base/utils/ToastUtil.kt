/*
 * Shows toasts from any thread by posting the work to the main dispatcher, and keeps the latest
 * toast in currentToast so that a new one cancels the previous one. Bottom toasts use the standard
 * text toast. Any other gravity is redirected to an inflated custom layout, and the toastCustom
 * calls use that layout too. The one-argument show methods all lead to toastOptionalMessage, which
 * drops null messages and shows a long bottom toast. On API 30 and above a hide callback clears
 * currentToast once the shown toast disappears.
 */
package com.vellevik.lib_base.utils

import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.annotation.StringRes
import app.utils.stringOf
import com.vellevik.lib_base.R
import com.vellevik.lib_base.base.AppContextHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object ToastUtil {
    const val TAG = "Toast==>"

    /**
     * Set and cleared inside main-dispatcher coroutines, except through cancelCurrentToast, which
     * runs on whatever thread calls it.
     */
    private var currentToast : Toast?=null

    @JvmStatic
    fun showMessage(message: String, isShowLong: Boolean, gravity: Int) {
        toastMessage(message, isShowLong, gravity)
    }

    /** One-message forms the callers use: a bottom toast, nothing for a null message. */
    @JvmStatic fun show(message: String?) = toastOptionalMessage(message)
    @JvmStatic fun showToast(message: String?) = toastOptionalMessage(message)
    @JvmStatic fun showMessage(message: String?) = toastOptionalMessage(message)
    @JvmStatic fun showMsg(message: String?) = toastOptionalMessage(message)
    @JvmStatic fun showError(message: String?) = toastOptionalMessage(message)
    @JvmStatic fun showErrorToast(message: String?) = toastOptionalMessage(message)
    @JvmStatic fun showWarning(message: String?) = toastOptionalMessage(message)
    @JvmStatic fun showWarningToast(message: String?) = toastOptionalMessage(message)
    @JvmStatic fun showSuccess(message: String?) = toastOptionalMessage(message)
    @JvmStatic fun showTip(message: String?) = toastOptionalMessage(message)
    @JvmStatic fun m(message: String?) = toastOptionalMessage(message)
    @JvmStatic fun showResId(@StringRes resId: Int) = toastStringRes(resId)

    @JvmStatic
    fun toastStringRes(@StringRes resId: Int) = toastMessage(stringOf(resId), true, Gravity.BOTTOM)

    @JvmStatic
    fun toastOptionalMessage(message: String?) {
        message?.let {
            toastMessage(it, true, Gravity.BOTTOM)
        }
    }

    @JvmStatic
    fun toastLongCenter(message: String) = toastMessage(message, true, Gravity.CENTER)

    @JvmStatic
    fun toastShortBottom(message: String) = toastMessage(message, false, Gravity.BOTTOM)

    @JvmStatic
    fun toastShortCenter(message: String) = toastMessage(message, false, Gravity.CENTER)

    fun toastCustomLongCenter(message: String) = toastCustomMessage(message,true, Gravity.CENTER)

    fun toastCustomShortCenter(message: String) = toastCustomMessage(message,false, Gravity.CENTER)

    fun toastCustomMessage(sequence: CharSequence,isShowLong: Boolean,gravity: Int){
        LogUtils2.log(TAG,"toastCustomMessage: $sequence")
        // Each call creates a fresh scope, so the toast is not tied to any lifecycle and is not
        // cancelled when a screen closes.
        CoroutineScope(Dispatchers.Main).launch {
            cancelCurrentToast()
            // The layout is inflated with a null parent, so no parent layout params apply to its
            // root view.
            val custom = LayoutInflater.from(AppContextHolder.appContext()).inflate(R.layout.toast_custom,null)
            val tvMsg = custom.findViewById<TextView>(R.id.tv_msg)
            tvMsg.text = sequence
            currentToast = Toast(AppContextHolder.appContext()).apply {
                this.view = custom
                this.duration = if (isShowLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
            }
            currentToast?.setGravity(gravity,0,0)
            currentToast?.show()
        }
    }

    fun toastMessage(message: String, isShowLong: Boolean, gravity: Int) {
        LogUtils2.log(TAG, "toastMessage: $message")
        CoroutineScope(Dispatchers.Main).launch {
            // 非底部位置改用自定义布局
            if (gravity != Gravity.BOTTOM){
                // The custom path launches a second main coroutine rather than drawing here, so
                // that toast appears one dispatch later than a bottom one.
                toastCustomMessage(message,isShowLong,gravity)
                return@launch
            }
            currentToast?.cancel()
            currentToast = null
            currentToast = Toast.makeText(AppContextHolder.appContext(), message, if (isShowLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT)
            // The text is centred only when the toast exposes a view; otherwise the safe calls
            // skip this step.
            currentToast?.view?.findViewById<TextView>(android.R.id.message)?.gravity = Gravity.CENTER
            // API 30 起可监听吐司的显示与隐藏
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.R) currentToast?.let { shown -> shown.addCallback(toastCallback { if (currentToast === shown) currentToast = null }) }
            currentToast?.show()
        }
    }

    /**
     * This cancels whichever toast is tracked, whether it is a bottom text toast or a custom one.
     */
    fun cancelCurrentToast(){
        currentToast?.cancel()
        currentToast = null
    }
}

/** A toast callback that runs [onHidden] when the toast goes away. */
@RequiresApi(Build.VERSION_CODES.R)
fun toastCallback(onHidden: () -> Unit): Toast.Callback = object : Toast.Callback() {
    override fun onToastHidden() = onHidden()
}
