package com.norvovia

import android.os.Looper
import com.norvovia.api.AppManager
import com.vellevik.lib_base.utils.PreferenceUtils
import com.vellevik.lib_base.utils.VzanSPUtils
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.time.Duration

/**
 * What the app's tests share: the stand-in backend the app is pointed at, a signed-in user (signed in
 * through the app's own SMS sign-in), and app time passing with real time for the network.
 */
class TestApp : AutoCloseable {
    val backend: StubServer = StubServer.start().also { System.setProperty("app.backend", it.baseUrl) }

    init {
        // app singletons outlive a test's Application: start each test from no stored state
        PreferenceUtils.clear()
        VzanSPUtils.setProtocolShown()
    }

    /** Signs [phone] in as the login screen does (SMS code read from the stand-in). */
    fun signIn(phone: String = "13800000001") = runBlocking {
        AppManager.sendSMSCodeV2(hashMapOf("phone" to phone))
        val login = AppManager.normalUserLoginByPhoneV2(hashMapOf("phone" to phone, "code" to backend.lastSmsCode(phone)))
        check(login.isSuccess) { login.msg.orEmpty() }
        VzanSPUtils.saveWZANLoginSuccess(login.dataBean!!)
    }

    fun pass(ms: Long) = repeat((ms / 100).toInt().coerceAtLeast(1)) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20)
    }

    /** App time passes until [done], at most [ms] of app time. */
    fun until(ms: Long = 10_000, done: () -> Boolean): Boolean {
        repeat((ms / 100).toInt()) { if (done()) return true; pass(100) }
        return done()
    }

    override fun close() {
        System.clearProperty("app.backend")
        backend.stop()
    }
}
