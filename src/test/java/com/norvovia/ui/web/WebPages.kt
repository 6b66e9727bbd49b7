package com.norvovia.ui.web

import android.Manifest
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.norvovia.R
import com.norvovia.TestApp
import com.norvovia.ui.HomeActivity
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.vellevik.lib_base.utils.Throttle
import com.vellevik.lib_base.utils.VzanSPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What the web page tests share: a signed-in user in room [zbId] with the home screen up, and what a page loaded. */
object WebPages {
    /** Signs in (the version check found no audit build) in room [zbId] and opens the home screen. */
    fun home(app: TestApp, zbId: String = "75999"): FragmentActivity {
        app.signIn()
        VzanSPUtils.setAuditVersion(false)
        LiveRoomNotificationUtils.saveZbId(zbId)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        Throttle.lastClickTime = 0 // app time starts again in each test; the last click's time is from another
        return Robolectric.buildActivity(HomeActivity::class.java).setup().get().also { app.pass(500) }
    }

    /** Shows [f] in the home screen's tab container, as the bottom bar does. */
    fun <F : Fragment> tab(app: TestApp, home: FragmentActivity, f: F): F {
        home.supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, f, "web").commitNow()
        app.until { webOf(f.requireView())?.url != null }
        return f
    }

    fun webOf(v: View): WebView? {
        if (v is WebView) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) webOf(v.getChildAt(i))?.let { return it }
        return null
    }

    fun webOf(a: Activity): WebView = webOf(a.window.decorView)!!

    /** The page at [url] is loaded with the signed-in user's cookies and the app's JS interfaces. */
    fun assertLoaded(web: WebView, url: String) {
        assertEquals(url, web.url)
        val cookie = CookieManager.getInstance().getCookie(url).orEmpty()
        assertTrue(cookie, cookie.contains("zbvz_userid=${VzanSPUtils.userId}") && cookie.contains("app_token=${VzanSPUtils.token}"))
        assertTrue(com.norvovia.webJsNames(web).containsAll(listOf("android", "LKLWebObject", "sdkManager", "downloadManager", "VzanPullRefresh")))
    }

    /** Builds the activity [a] started last, as Android would, and lets its page load. */
    fun follow(app: TestApp, a: Activity): Activity {
        val intent = shadowOf(a).nextStartedActivity
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(cls, intent).setup().get().also { next -> app.until { webOf(next.window.decorView)?.url != null } }
    }

    /** Name of the activity [a] started last. */
    fun started(a: Activity): String? = shadowOf(a).nextStartedActivity?.component?.className
}
