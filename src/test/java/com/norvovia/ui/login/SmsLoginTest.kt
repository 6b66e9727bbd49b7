package com.norvovia.ui.login

import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.norvovia.R
import com.norvovia.ui.HomeActivity
import com.vellevik.lib_base.utils.VzanSPUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.time.Duration

/** Sign-in by SMS code: slider check, the code the stand-in sends, then the home screen. */
@RunWith(RobolectricTestRunner::class)
class SmsLoginTest {
    private val backend = StubServer.start().also { System.setProperty("app.backend", it.baseUrl) }

    @After
    fun stop() {
        System.clearProperty("app.backend")
        backend.stop()
    }

    private fun pass(ms: Long) = repeat((ms / 100).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20)
    }

    /** App time passes (with real time for the network) until [done], at most 10 s of app time. */
    private fun until(done: () -> Boolean): Boolean {
        repeat(100) { if (done()) return true; pass(100) }
        return done()
    }

    @Test
    fun smsCodeSignsInAndOpensHome() {
        VzanSPUtils.setProtocolShown()
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val phone = "13800000001"
        activity.findViewById<EditText>(R.id.i).setText(phone)
        activity.findViewById<CheckBox>(R.id.c).isChecked = true
        activity.findViewById<TextView>(R.id.e).performClick()
        pass(500)
        // the slider check's page reports success
        val slider = (activity as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        val web = slider.dialog!!.window!!.decorView.findViewById<WebView>(R.id.webView)
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, object : WebResourceRequest {
            override fun getUrl() = Uri.parse("https://captcha.example/app_slidverify.success")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        assertTrue("the countdown runs once the code is sent", until { activity.findViewById<TextView>(R.id.e).text.endsWith("秒后重发") })
        activity.findViewById<EditText>(R.id.d).setText(backend.lastSmsCode(phone))
        activity.findViewById<TextView>(R.id.j).performClick()
        var next: android.content.Intent? = null
        assertTrue(until { next = shadowOf(activity).nextStartedActivity; next != null })
        assertTrue(VzanSPUtils.isLoggedIn())
        assertEquals(HomeActivity::class.java.name, next?.component?.className)
    }
}
