package com.norvovia.ui.fragment

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.norvovia.R
import com.norvovia.TestApp
import com.norvovia.utils.IntentUtils
import com.norvovia.ui.web.H5TopicLiveActivity
import com.vellevik.lib_base.base.NormalActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LiveHomeTest {
    private val app = TestApp().also { org.robolectric.shadows.ShadowLog.stream = System.out }

    @After
    fun close() = app.close()

    private fun host(fragment: Class<*>) = Robolectric.buildActivity(NormalActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), NormalActivity::class.java).putExtra("fragmentClass", fragment.name)
    ).setup().get().also {
        // a topic opens at most once per 2 s of device uptime; a test device has just booted
        IntentUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, -10_000)
    }

    @Test
    fun pastedLinkOpensItsLivePage() {
        app.signIn()
        val activity = host(LiveHomeFragment::class.java)
        app.pass(500)
        activity.findViewById<EditText>(R.id.liveUrlInput).setText("${app.backend.baseUrl}/live/tvchat-9001")
        activity.findViewById<TextView>(R.id.watchButton).performClick()
        var next: Intent? = null
        assertTrue(app.until { next = shadowOf(activity).nextStartedActivity; next != null })
        assertEquals(H5TopicLiveActivity::class.java.name, next?.component?.className)
        assertEquals("${app.backend.baseUrl}/live/tvchat-9001", next?.getStringExtra("topicUrl"))
    }
}
