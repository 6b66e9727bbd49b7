/*
 * Drives LoginActivity through sign-in by SMS code and through its refusals. The successful path
 * types a number, ticks the agreement and requests a code. It then passes the slider with
 * app.passSlider, waits for the resend countdown and enters the code the backend last sent to that
 * number. The refusal test taps login with one bad input at a time, which also pins the order of
 * the checks: agreement first, then number format, then an empty code, and only then the backend.
 */
package com.norvovia.ui.login

import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.norvovia.R
import com.norvovia.TestApp
import com.norvovia.ui.HomeActivity
import com.vellevik.lib_base.utils.VzanSPUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Sign-in by SMS code: slider check, the code the stand-in sends, then the home screen; bad input and a wrong code. */
@RunWith(RobolectricTestRunner::class)
class SmsLoginTest {
    private val app = TestApp()

    @After
    fun stop() = app.close()

    @Test
    fun smsCodeSignsInAndOpensHome() {
        val activity = app.start(LoginActivity::class.java)
        val phone = "13800000001"
        activity.findViewById<EditText>(R.id.i).setText(phone)
        activity.findViewById<CheckBox>(R.id.c).isChecked = true
        activity.findViewById<TextView>(R.id.e).performClick()
        app.passSlider(activity)
        assertTrue("the countdown runs once the code is sent", app.until { activity.findViewById<TextView>(R.id.e).text.endsWith("秒后重发") })
        // The code is looked up for this exact number, so the number typed and the one passed here
        // must match.
        activity.findViewById<EditText>(R.id.d).setText(app.backend.lastSmsCode(phone))
        activity.findViewById<TextView>(R.id.j).performClick()
        var next: android.content.Intent? = null
        assertTrue(app.until { next = shadowOf(activity).nextStartedActivity; next != null })
        assertTrue(VzanSPUtils.isLoggedIn())
        assertEquals(HomeActivity::class.java.name, next?.component?.className)
    }

    @Test
    fun badInputAndAWrongCodeAreRefused() {
        val activity = app.start(LoginActivity::class.java)
        val login = activity.findViewById<TextView>(R.id.j)
        // Taps login, lets 100 ms pass and returns the latest toast text, or null if no toast has
        // shown.
        fun toastOnLogin(): String? { login.performClick(); app.pass(100); return ShadowToast.getTextOfLatestToast()?.toString() }
        activity.findViewById<EditText>(R.id.i).setText("13800000001")
        activity.findViewById<EditText>(R.id.d).setText("000000")
        // The agreement check comes first: it refuses even a well-formed number and code.
        assertEquals("请先阅读并勾选同意《用户协议》和《隐私协议》", toastOnLogin())
        activity.findViewById<CheckBox>(R.id.c).isChecked = true
        // Ten digits instead of eleven fails the number-format check.
        activity.findViewById<EditText>(R.id.i).setText("1380000000")
        assertEquals("请输入正确格式的手机号码~", toastOnLogin())
        activity.findViewById<EditText>(R.id.i).setText("13800000001")
        // A code of a single space is refused as empty.
        activity.findViewById<EditText>(R.id.d).setText(" ")
        assertEquals("验证码不能为空~", toastOnLogin())

        activity.findViewById<EditText>(R.id.d).setText("000000")
        login.performClick()
        // After the backend rejects the code, the button comes back enabled with its original
        // label, no login is stored and nothing is started.
        assertTrue("the button comes back for another try", app.until { login.isEnabled && login.text == "立即登录" })
        assertFalse(VzanSPUtils.isLoggedIn())
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
