/*
 * Runs WeChat sign-in from the guidance page without the WeChat app. weChatAnswers ticks the
 * agreement and taps the WeChat button. It then builds the authorization reply and delivers it to
 * this package through the SDK's MMessageActV2. The intent that delivery records starts
 * WXEntryActivity, which must finish at once. The code passed decides the outcome on the backend:
 * one code belongs to an existing user who goes straight home, the other to a new user who must
 * bind a phone by SMS first. next polls until the given activity starts another and returns that
 * intent, or null.
 */
package com.norvovia.ui.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.norvovia.R
import com.norvovia.TestApp
import com.norvovia.ui.HomeActivity
import com.norvovia.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.vellevik.lib_base.utils.PreferenceUtils
import com.vellevik.lib_base.utils.VzanSPUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** WeChat sign-in from the guidance page: WeChat's code, the sns token and profile, then home or phone binding. */
@RunWith(RobolectricTestRunner::class)
class WeChatLoginTest {
    private val app = TestApp().also { VzanSPUtils.setAuditVersion(false) } // as the start's version check leaves it

    @After
    fun stop() = app.close()

    private fun next(a: Activity): Intent? {
        var next: Intent? = null
        app.until { next = shadowOf(a).nextStartedActivity; next != null }
        return next
    }

    /** Taps 微信登录 on the guidance page; WeChat (not on the device) then answers with [code] to WXEntryActivity. */
    private fun weChatAnswers(code: String): Activity {
        val guidance = app.start(GuidanceActivity::class.java)
        app.pass(100)
        guidance.findViewById<CheckBox>(R.id.agreementCheck).isChecked = true
        guidance.findViewById<TextView>(R.id.wechatLogin).performClick()
        // The reply is a SendAuth.Resp written into a bundle, carrying the code chosen by the
        // test.
        val resp = Bundle().also { SendAuth.Resp().apply { this.code = code }.toBundle(it) }
        resp.putString("wx_token_key", "com.tencent.mm.openapi.token")
        MMessageActV2.send(guidance, MMessageActV2.Args().apply { targetPkgName = guidance.packageName; bundle = resp })
        // The guidance activity's next started intent is the one the delivery produced. Starting
        // WXEntryActivity with it hands the code to the app.
        val entry = app.start(WXEntryActivity::class.java, shadowOf(guidance).nextStartedActivity)
        assertTrue(entry.isFinishing)
        return guidance
    }

    @Test
    fun knownWeChatUserGoesHome() {
        val guidance = weChatAnswers("wx-dev-code-1")
        assertEquals(HomeActivity::class.java.name, next(guidance)?.component?.className)
        // The existing user's id is stored as the signed-in user.
        assertEquals("10001", VzanSPUtils.getUserId())
    }

    @Test
    fun newWeChatUserBindsAPhoneThenGoesHome() {
        val bindIntent = next(weChatAnswers("wx-dev-code-2"))
        assertEquals(BindWxPhoneActivity::class.java.name, bindIntent?.component?.className)
        // Until a phone is bound, no user is stored as signed in.
        assertFalse(VzanSPUtils.isLoggedIn())

        val bind = app.start(BindWxPhoneActivity::class.java, bindIntent)
        val phone = "13800000002"
        bind.findViewById<EditText>(R.id.phoneEdit).setText(phone)
        bind.findViewById<TextView>(R.id.sendCodeButton).performClick()
        // Binding needs the same slider check and SMS code as phone sign-in.
        app.passSlider(bind)
        assertTrue(app.until { bind.findViewById<TextView>(R.id.sendCodeButton).text.endsWith("秒后重发") })
        bind.findViewById<EditText>(R.id.codeEdit).setText(app.backend.lastSmsCode(phone))
        bind.findViewById<TextView>(R.id.submitButton).performClick()
        assertEquals(HomeActivity::class.java.name, next(bind)?.component?.className)
        assertEquals("10002", VzanSPUtils.getUserId())
        assertEquals("the WeChat account is joined to the phone's", "o-new-3", PreferenceUtils.getString("vz_openid", ""))
    }
}
