/*
 * Builds and installs the one-tap phone-login authorization page for the JVerification SDK, and
 * answers whether that login is currently usable. setCustomUIWithConfig fills a
 * JVerifyUIConfig.Builder from integer and string resources, passes it through
 * addCustomViewOtherPhones to maybe attach an "other phone number" button, then builds and hands
 * the result to JVerificationInterface. isCanPhoneLogin is independent and only reads SDK state.
 * No state is shared beyond the log tag.
 */
package com.norvovia.utils

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.JVerifyUIConfig
import cn.jiguang.verifysdk.api.PrivacyBean
import app.utils.colorOf
import com.vellevik.lib_base.base.AppContextHolder
import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.R

/**
 * Singleton holder; it keeps no mutable state, so calls from different screens do not affect each
 * other.
 */
object JVerifyUIPageUtils {
    private const val TAG = "JVerifyUIPageUtils ==>"

    /**
     * 自定义视图：其他手机号登录
     */
    private fun addCustomViewOtherPhones(
        builder: JVerifyUIConfig.Builder,
        activity: Activity
    ): JVerifyUIConfig.Builder {
        // A finishing activity gets no custom view; the builder is returned unchanged.
        if (!activity.isFinishing) {
            LogUtils2.log(
                TAG,
                "addCustomViewOtherPhones isAuditVersion = " + VzanSPUtils.isAuditVersion() + " 需要隐藏手机号的渠道： vivo、oppo、xiaomi、yingyongbao、honor UMChannelName = " + AppInitUtils.getUMChannelName()
            )
            // 审核版本下，这些渠道不显示其他手机号登录
            if (!VzanSPUtils.isAuditVersion() || !"vivo、oppo、xiaomi、yingyongbao、honor".contains(
                    AppInitUtils.getUMChannelName()
                )
            ) {


                val mButton = TextView(activity)
                mButton.text = "其他手机号登录"
                mButton.width = ViewGroup.LayoutParams.MATCH_PARENT
                mButton.height = ViewGroup.LayoutParams.MATCH_PARENT
                // The integer resource is read as a float, and the Kotlin textSize setter treats
                // it as sp.
                mButton.textSize =
                    activity.resources.getInteger(R.integer.jiguang_phone_login_log_btn_text_size)
                        .toFloat()
                mButton.gravity = Gravity.CENTER
                mButton.setTextColor(colorOf(R.color.btn_main_color))
                mButton.setBackgroundResource(R.drawable.shape_jiguang_other_phone_bg)

                // Width and height come from the same integer resources used for the SDK login
                // button, passed through dp2px, so both buttons share one size.
                val mLayoutParams = RelativeLayout.LayoutParams(
                    WebViewConfig.dp2px(activity, activity.resources.getInteger(R.integer.jiguang_phone_login_log_btn_width).toFloat()),
                    WebViewConfig.dp2px(activity, activity.resources.getInteger(R.integer.jiguang_phone_login_log_btn_height).toFloat())
                )
                // The vertical position is set only by this top margin, and the horizontal rule
                // below centres the button.
                mLayoutParams.topMargin =
                    WebViewConfig.dp2px(activity, activity.resources.getInteger(R.integer.jiguang_phone_login_other_phone_btn_y).toFloat())
                mLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
                mButton.layoutParams = mLayoutParams

                builder.addCustomView(
                    mButton,
                    false
                ) { context, view ->
                    LogUtils2.log(TAG, "addCustomViewOtherPhones onClicked")
                    // The click handler keeps a reference to the activity passed in here and opens
                    // the ordinary login screen from it.
                    IntentUtils.startLoginActivity(activity)
                }
            }
        }

        // The same builder instance is returned so the caller can call build on it directly.
        return builder
    }

    /**
     * 检测是否可以一键登录
     */
    fun isCanPhoneLogin(): Boolean {
        // Both conditions must hold: the SDK reports the environment as enabled, and
        // initialization succeeded.
        if (JVerificationInterface.checkVerifyEnable(AppContextHolder.getContext())) {
            val isSucc = JVerificationInterface.isInitSuccess()
            // The log repeats both SDK calls instead of reusing the values already read, so each
            // check runs twice on the success path.
            LogUtils2.log(
                TAG, "isCanPhoneLogin " + isSucc +
                        " checkVerifyEnable = " + JVerificationInterface.checkVerifyEnable(AppContextHolder.getContext()) +
                        " isInitSuccess = " + JVerificationInterface.isInitSuccess()
            )
            if (isSucc) {
                return true
            }
        }
        // Reached when either check fails.
        return false
    }

    /**
     * 设置授权页面
     */
    fun setCustomUIWithConfig(act: Activity) {
        // Does nothing for a finishing activity, so no config is installed.
        if (act.isFinishing) {
            return
        }

        // Sizes, offsets and colors come from integer resources, so resource qualifiers can change
        // the layout without code changes. The privacy text is built from the prefix and suffix
        // plus each PrivacyBean's name, link and joining text, and the two colors come from the
        // application context rather than the activity.
        val builder = JVerifyUIConfig.Builder()
            .setAuthBGImgPath("icon_logo_jiguang_phone_login_bg")
            .setStatusBarTransparent(true)
            .setNavHidden(true)
            .setLogoImgPath("icon_logo_jiguang_phone_login")
            .setLogoOffsetY(act.resources.getInteger(R.integer.jiguang_phone_login_logo_y))
            .setLogoWidth(act.resources.getInteger(R.integer.jiguang_phone_login_logo_width))
            .setLogoHeight(act.resources.getInteger(R.integer.jiguang_phone_login_logo_height))

            // 设置号码栏参数（字体颜色、偏移位置等）
            .setNumberColor(act.resources.getInteger(R.integer.jiguang_phone_login_number_color))
            .setNumberSize(act.resources.getInteger(R.integer.jiguang_phone_login_number_size))
            .setNumFieldOffsetY(act.resources.getInteger(R.integer.jiguang_phone_login_number_y))
            // 设置标语栏参数（字体颜色、偏移位置等）
            .setSloganTextColor(act.resources.getInteger(R.integer.jiguang_phone_login_slogan_text_color))
            .setSloganTextSize(act.resources.getInteger(R.integer.jiguang_phone_login_slogan_text_size))
            .setSloganOffsetY(act.resources.getInteger(R.integer.jiguang_phone_login_slogan_y))
            // 设置登录按钮参数（文本、字体颜色、背景图片等）
            .setLogBtnText(
                act.resources.getString(R.string.jiguang_phone_login_log_btn_text)
            )
            .setLogBtnTextColor(act.resources.getInteger(R.integer.jiguang_phone_login_log_btn_text_color))
            .setLogBtnTextSize(act.resources.getInteger(R.integer.jiguang_phone_login_log_btn_text_size))
            .setLogBtnOffsetY(act.resources.getInteger(R.integer.jiguang_phone_login_log_btn_y))
            .setLogBtnWidth(act.resources.getInteger(R.integer.jiguang_phone_login_log_btn_width))
            .setLogBtnHeight(act.resources.getInteger(R.integer.jiguang_phone_login_log_btn_height))
            .setLogBtnImgPath(act.resources.getString(R.string.jiguang_phone_login_btn_img_path))
            // 设置隐私条款中语句
            .setCheckedImgPath(
                act.resources.getString(R.string.jiguang_phone_login_checked_img_path)
            )
            .setUncheckedImgPath(
                act.resources.getString(R.string.jiguang_phone_login_unchecked_img_path)
            )
            .setPrivacyCheckboxSize(act.resources.getInteger(R.integer.jiguang_phone_login_checkbox_size))
            .setPrivacyCheckboxInCenter(true)
            .setPrivacyText("同意该《", "》")
            .setPrivacyTextSize(act.resources.getInteger(R.integer.jiguang_phone_login_privacy_text_size))
            .setPrivacyNameAndUrlBeanList(
                mutableListOf<PrivacyBean>(
                    PrivacyBean(
                        "用户协议",
                        "https://app.vendor.example/live/page/protocol?id=com.example.app&type=userAgreement",
                        "》和《"
                    ), PrivacyBean(
                        "隐私政策",
                        "https://app.vendor.example/live/page/protocol?id=com.example.app&type=privacyAgreement",
                        "》及《"
                    )
                )
            )
            .setAppPrivacyColor(
                AppContextHolder.getAppContext().getColor(R.color.tab_text_color),
                AppContextHolder.getAppContext().getColor(R.color.colorAccent)
            )
            .setPrivacyMarginL(
                act.resources.getInteger(
                    R.integer.jiguang_phone_login_privacy_margin_left
                )
            )
            .setPrivacyMarginR(
                act.resources.getInteger(R.integer.jiguang_phone_login_privacy_margin_right)
            )
            .setPrivacyMarginB(
                act.resources.getInteger(R.integer.jiguang_phone_login_privacy_margin_bottom)
            )//其他手机号
        // The builder is built only after the optional custom button has been attached, and the
        // finished config is then handed to the SDK.
        JVerificationInterface.setCustomUIWithConfig(
            addCustomViewOtherPhones(
                builder,
                act
            ).build()
        )
    }

}
