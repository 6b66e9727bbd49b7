package com.norvovia

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.norvovia.R
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.norvovia.api.AppManager
import com.norvovia.utils.appDataStore
import com.vellevik.lib_base.base.AppContextHolder
import com.vellevik.lib_base.utils.PreferenceUtils
import com.vellevik.lib_base.utils.VzanSPUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubserver.StubServer
import java.time.Duration

/**
 * What the app's tests share: the stand-in backend the app is pointed at, a signed-in user (signed in
 * through the app's own SMS sign-in), and app time passing with real time for the network.
 */
class TestApp : AutoCloseable {
    val backend: StubServer = StubServer.start().also { System.setProperty("app.backend", it.baseUrl) }

    init {
        // app singletons outlive a test's Application, and Robolectric makes one per test: the app's context holder
        // (and the activity stack it keeps through the Application's callbacks) follows this test's one
        val application = RuntimeEnvironment.getApplication()
        if (runCatching { AppContextHolder.getAppContext() }.getOrNull() !== application) {
            AppContextHolder::class.java.getDeclaredField("initialized").apply { isAccessible = true }.set(null, false)
            AppContextHolder.init(application)
        }
        // start each test from no stored state
        PreferenceUtils.clear()
        VzanSPUtils.setProtocolShown()
    }

    private val activities = mutableListOf<ActivityController<*>>()

    /** Builds [cls] up to resumed; [close] destroys it, so its EventBus subscribers don't answer later tests' events. */
    fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).setup().also { activities += it }.get()

    /** Signs [phone] in as the login screen does (SMS code read from the stand-in). */
    fun signIn(phone: String = "13800000001") = runBlocking {
        AppManager.sendSMSCodeV2(hashMapOf("phone" to phone))
        val login = AppManager.normalUserLoginByPhoneV2(hashMapOf("phone" to phone, "code" to backend.lastSmsCode(phone)))
        check(login.isSuccess) { login.msg.orEmpty() }
        VzanSPUtils.saveWZANLoginSuccess(login.dataBean!!)
    }

    /** The slider check the app shows before sending a code reports success, as its page does. */
    fun passSlider(activity: FragmentActivity) {
        pass(500)
        val slider = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        val web = slider.dialog!!.window!!.decorView.findViewById<WebView>(R.id.webView)
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, object : WebResourceRequest {
            override fun getUrl() = Uri.parse("https://captcha.example/app_slidverify.success")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
    }

    fun pass(ms: Long) = repeat((ms / 100).toInt().coerceAtLeast(1)) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20)
    }

    /** App time passes until [done], at most [ms] of app time and no less real time (a cold JVM's first requests are slow). */
    fun until(ms: Long = 10_000, done: () -> Boolean): Boolean {
        val end = System.nanoTime() + ms * 1_000_000
        var left = ms
        while (left > 0 || System.nanoTime() < end) { if (done()) return true; pass(100); left -= 100 }
        return done()
    }

    /**
     * The app's DataStores finish the writes under way. A DataStore runs each change in its caller's context, often
     * the main thread, and the store outlives this test's main looper: a change left queued there would hold every
     * later write to the store (and a later test waiting on one) for good.
     */
    private fun settleStores() {
        val context = RuntimeEnvironment.getApplication()
        val siteInfo = Class.forName("com.norvovia.utils.SiteInfoDataStoreKt")
            .getDeclaredMethod("getSiteInfoDataStore", Context::class.java).apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        val stores = listOf(context.appDataStore, siteInfo.invoke(null, context) as DataStore<Preferences>)
        val done = CoroutineScope(Dispatchers.IO).async { stores.forEach { store -> store.edit { } } } // queued after them
        // the main thread runs what is due on it only when a change still waits after half a second (it waits there):
        // app time stands, so no frame or timer of the closed pages runs
        val start = System.nanoTime()
        while (!done.isCompleted && System.nanoTime() - start < 10_000_000_000) {
            if (System.nanoTime() - start > 500_000_000) shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    override fun close() {
        activities.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        settleStores()
        System.clearProperty("app.backend")
        backend.stop()
    }
}
