/*
 * Checks event uploads and the local log file helpers against TestApp's backend. Each test
 * instance has its own TestApp, closed after the test. Uploads and file writes finish after the
 * call returns, so every check polls with app.until.
 */
package com.norvovia.uploadtool

import com.norvovia.TestApp
import com.norvovia.utils.LogFileOutputUtils
import logging.LogWriter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The event log sent to the stand-in's sink, and the local log files. */
@RunWith(RobolectricTestRunner::class)
class EventLogTest {
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh app.
     */
    private val app = TestApp()

    @After
    fun stop() = app.close()

    @Test
    fun eventReachesTheSinkWithItsCodeAndUser() {
        app.signIn()
        // The URL argument carries h5Type=003, and the signed-in user is 10001; both must show up
        // in the sent event.
        LogUploadInfoUtils.uploadInfo(7006, "0", 0L, "shiguangyueji://open?h5Type=003")
        assertTrue(app.until { app.backend.sinkEvents().isNotEmpty() })
        // single() also fails if more than one event arrived.
        val event = app.backend.sinkEvents().single()
        assertTrue(event, event.contains("\"eventType\":7006"))
        assertTrue(event, event.contains("userId=10001"))
        assertTrue(event, event.contains("h5Type=003"))
    }

    @Test
    fun expiredSinkConfigIsFetchedAgain() {
        LogUploadInfoUtils.uploadInfo(7001, "x")
        assertTrue(app.until { app.backend.sinkEvents().size == 1 })
        val fetched = VZanSDKRecordsLogUtils.sinkConfigInfoUrlBean!!
        assertFalse("the stand-in's config holds for its lifetime", fetched.isExpired())
        // Setting both times to 1000 leaves a config that the next upload must replace; the check
        // after it finds a config that is no longer expired.
        VZanSDKRecordsLogUtils.sinkConfigInfoUrlBean = fetched.copy(now = 1000, ywSinkExpires = 1000)
        LogUploadInfoUtils.uploadInfo(7002, "y")
        assertTrue(app.until { app.backend.sinkEvents().size == 2 })
        assertFalse(VZanSDKRecordsLogUtils.sinkConfigInfoUrlBean!!.isExpired())
    }

    @Test
    fun logLineLandsInItsFileAndOldFilesAreCleaned() {
        val log = LogFileOutputUtils("unit test", "logs")
        log.logI("hello sink")
        val file = log.getLogFile()!!
        assertEquals("unit_test.log", file.name)
        assertTrue(app.until { file.exists() && file.readText().contains("hello sink") })
        log.close()
        // 25 × 3,600,000 ms = 90,000,000 ms, 25 hours back, past the 24-hour limit used next.
        val old = File(file.parentFile, "old.log").apply { writeText("x"); setLastModified(System.currentTimeMillis() - 25 * 3600_000L) }
        // Only old.log is over the limit, so exactly one file is removed and the fresh
        // unit_test.log stays.
        assertEquals(1, LogFileOutputUtils.cleanOldFiles("logs", 24))
        assertFalse(old.exists())
        assertTrue(file.exists())
    }

    @Test
    fun logWriterWritesQueuedLinesInOrder() {
        // The temp file is deleted so that exists() in the check only turns true once the writer
        // creates it.
        val file = File.createTempFile("writer", ".log").apply { delete() }
        val writer = LogWriter()
        writer.write(file.path, "first")
        writer.write(file.path, "second")
        assertTrue(app.until { file.exists() && file.readText() == "first\nsecond\n" })
        writer.shutdown()
    }
}
