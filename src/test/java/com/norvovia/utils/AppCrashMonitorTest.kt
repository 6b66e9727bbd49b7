/*
 * Throws an uncaught exception on a named thread, then checks that the crash monitor's log holds
 * the thread name, the exception and its cause, and that the settings page shows its send-log row.
 */
package com.norvovia.utils

import android.view.View
import com.norvovia.R
import com.norvovia.TestApp
import com.norvovia.ui.activity.SoftwareSettingsActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's crash log, which the settings page offers to send. */
@RunWith(RobolectricTestRunner::class)
class AppCrashMonitorTest {
    private val app = TestApp()

    @After
    fun stop() = app.close()

    @Test
    fun anUncaughtExceptionLandsInTheLogAndTheSettingsPageOffersToSendIt() {
        val cause = IllegalArgumentException("bad answer") // its stack is this test's, deep enough for the page's 1 KB
        // join waits for the thread to die, but the log may be written later, so the next line
        // polls its size.
        kotlin.concurrent.thread(name = "loader-7") { throw IllegalStateException("load failed", cause) }.join()
        assertTrue(app.until { AppCrashMonitorManager.mLogFileOutput.getLogFileSize() > 1024 })
        // readLogText is run under runBlocking to get the text on the test thread.
        val log = runBlocking { AppCrashMonitorManager.mLogFileOutput.readLogText() }
        assertTrue(log, "loader-7" in log && "IllegalStateException: load failed" in log && "bad answer" in log)
        val settings = app.start(SoftwareSettingsActivity::class.java)
        app.pass(300)
        assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.linearSendLog).visibility)
    }
}
