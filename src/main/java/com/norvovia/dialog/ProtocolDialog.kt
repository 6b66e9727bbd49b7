/*
 * Shows a consent dialog that back press and outside touches cannot close, so the user must either
 * agree or leave the app. initView fills the welcome texts and turns two bracketed titles in a
 * fixed sentence into links that open protocol pages. It also wires three controls: the exit
 * button counts quick taps before finishing the host Activity, and the checkbox enables the agree
 * button. The agree button records consent, runs app setup and notifies the optional listener
 * before dismissing.
 */
package com.norvovia.dialog

import android.app.Activity
import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.utils.formattedStringOf
import app.utils.stringOf
import com.vellevik.lib_base.utils.ToastUtil
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.R
import com.norvovia.base.BaseDialog
import com.norvovia.databinding.DialogProtocolBinding
import com.norvovia.utils.AppInitUtils
import com.norvovia.utils.IntentUtils

class ProtocolDialog(mContext: Context, private var listener: OnAgreeListener? = null) :
    BaseDialog<DialogProtocolBinding>(mContext, R.style.BaseDialogStyle, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {

    /**
     * Number of exit taps in the current run; it resets to 1 when a tap comes 3000 ms or more
     * after the previous one.
     */
    var clickCount = 0
    /**
     * Time in ms of the previous exit tap; it starts at 0, so the first tap always starts a new
     * run.
     */
    var lastClickTime: Long = 0

    override fun initView() {
        // With cancel and outside-touch closing off, only the agree path or finishing the Activity
        // ends this dialog.
        setCancelableBase(false)
        setCanceledOnTouchOutsideBase(false)
        mViewBinding.welcomeTitle.text = R.string.protocol_welcome_message.formattedStringOf(R.string.app_name.stringOf())
        mViewBinding.welcomeContent.text = R.string.protocol_welcome_content.formattedStringOf(R.string.app_name.stringOf())

        val text = "更多内容, 欢迎您点击查看《用户协议》 与《隐私政策》"
        val spannableString = SpannableStringBuilder(text)
        val color = mContext.getColor(R.color.color_main)
        // Each span's range comes from indexOf and covers the six characters of the bracketed
        // title, brackets included; if a title is edited out of text, indexOf gives -1 and setSpan
        // throws.
        spannableString.setSpan(object : ClickableSpan(){
            override fun onClick(widget: View) {
                IntentUtils.startPrivacyPolicyActivity(mContext, "https://app.example/live/page/protocol?id=com.example.tool&type=userAgreement")
            }

            // Draws the link in the app's main colour without the default underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = color
                ds.isUnderlineText = false
            }
        }, text.indexOf("《用户协议》"), text.indexOf("《用户协议》") + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(object : ClickableSpan(){
            override fun onClick(widget: View) {
                IntentUtils.startPrivacyPolicyActivity(mContext, "https://app.example/live/page/protocol?id=com.example.tool&type=privacyAgreement")
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = color
                ds.isUnderlineText = false
            }
        }, text.indexOf("《隐私政策》"), text.indexOf("《隐私政策》") + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        mViewBinding.protocolText.text = spannableString
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        mViewBinding.protocolText.movementMethod = LinkMovementMethod.getInstance()
        mViewBinding.exitButton.setOnClickListener {
            // 主动拒绝，退出APP
            val now = System.currentTimeMillis()
            // The window is measured from the previous tap, not the first. Example: taps at 0 s, 1
            // s and 2.5 s give counts 1, 2 and 3, and the third finishes the Activity; a tap 3 s
            // or more after the previous one restarts at 1.
            if (now - lastClickTime < 3000) {
                clickCount++
                if (clickCount >= 3) {
                    (mContext as? Activity)?.finish()
                    return@setOnClickListener
                }
            } else {
                clickCount = 1
            }
            lastClickTime = now
            // Count 1 explains that consent is needed; count 2 warns that the next quick tap
            // exits.
            if (clickCount == 1) {
                ToastUtil.showToast("需要获取您的同意，才可继续使用。")
            } else {
                ToastUtil.showToast("再按一次退出App")
            }
        }
        mViewBinding.agreeButton.setOnClickListener {
            // 主动同意，继续使用APP
            if (!mViewBinding.agreeCheckBox.isChecked) {
                ToastUtil.showToast("请先阅读并勾选同意《用户协议》和《隐私协议》")
                return@setOnClickListener
            }
            // The shown flag is saved and app setup runs before the listener is called, so both
            // have happened by the time it continues.
            VzanSPUtils.setProtocolShown()
            AppInitUtils.onPrivacyAgreed()
            listener?.onAgree()
            dismiss()
        }

        // Keeps the agree button's enabled and selected state in step with the checkbox, calling
        // updateState after each change.
        mViewBinding.agreeCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                mViewBinding.agreeButton.isEnabled = true
                mViewBinding.agreeButton.isSelected = true
                mViewBinding.agreeButton.updateState()
            } else {
                mViewBinding.agreeButton.isEnabled = false
                mViewBinding.agreeButton.isSelected = false
                mViewBinding.agreeButton.updateState()

            }
        }
    }

    /**
     * Nothing to load; all setup happens in initView.
     */
    override fun initData() {

    }

    override fun createViewBinding(inflater: LayoutInflater, vg: ViewGroup?): DialogProtocolBinding {
        return DialogProtocolBinding.inflate(inflater, vg, false)
    }

    /**
     * Called only after the user agrees; exiting never calls it.
     */
    interface OnAgreeListener {
        fun onAgree()
    }
}
