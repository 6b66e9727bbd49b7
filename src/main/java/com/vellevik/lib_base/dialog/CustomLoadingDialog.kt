/*
 * Shows a loading dialog with a transparent window background and one text line. The message can
 * be set from a string or a string resource. Both setters return the dialog, so calls can be
 * chained. Touching outside the dialog does not dismiss it.
 */
package com.vellevik.lib_base.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import app.utils.stringOf
import com.vellevik.lib_base.R

class CustomLoadingDialog(context: Context) : Dialog(context) {

    private var mTvText : TextView ? = null
    fun setMessage(message: String?): CustomLoadingDialog {
        mTvText?.text = message
        return this
    }


    fun setMessage(@StringRes resId: Int): CustomLoadingDialog {
        mTvText?.text = stringOf(resId)
        return this;
    }

    val message: String?
        get() = mTvText?.text?.toString()

    init {

        // Looks up the platform title divider by name and makes it transparent; any exception here
        // is only printed, so construction goes on.
        try {
            // 去掉默认彩色线条
            val dividerID: Int = context.resources.getIdentifier("android:id/titleDivider", null, null)
            val divider = findViewById<View>(dividerID)
            divider?.setBackgroundColor(Color.TRANSPARENT)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        setContentView(R.layout.dialog_custom_loading)
        // The setters and the message property go through this view, so they take effect only once
        // this lookup has found it.
        mTvText = findViewById(R.id.tv_text)
        setCanceledOnTouchOutside(false)
    }
}
