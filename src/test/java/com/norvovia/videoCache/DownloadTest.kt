/*
 * Drives the download manager through its two singletons, DownloadRepository for task records and
 * DownloadEngine for transfers. Tasks are added through the page's dialog or straight into the
 * repository, then started, resumed or deleted through the engine, and completion is awaited by
 * polling the task's status. Downloaded files are compared byte for byte with what the test
 * backend serves under /files. A last test covers ImageUtils saving a base64 data URL.
 */
package com.norvovia.videoCache

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import app.download.DownloadRepository
import com.norvovia.R
import com.norvovia.TestApp
import com.norvovia.videoCache.ui.DownloadActivity
import com.norvovia.videoCache.utils.DownloadStatus
import com.norvovia.videoCache.utils.DownloadTask
import com.vellevik.lib_base.utils.ImageUtils
import engine.DownloadEngine
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File
import java.util.Base64

/** The download manager: tasks fetched from the stand-in over HTTP with Range, paused, resumed, deleted. */
@RunWith(RobolectricTestRunner::class)
class DownloadTest {
    private val app = TestApp()
    /**
     * Both singletons are bound to the Robolectric application; the engine is handed the
     * repository, so the tasks it runs are the ones the test reads back.
     */
    private val repository = DownloadRepository.getInstance(RuntimeEnvironment.getApplication())
    private val engine = DownloadEngine.getInstance(repository)

    @After
    fun stop() = app.close()

    /**
     * Reads the backend's copy of a file with a plain OkHttpClient, as the reference for the byte
     * comparisons.
     */
    private fun served(name: String): ByteArray =
        OkHttpClient().newCall(Request.Builder().url("${app.backend.baseUrl}/files/$name").build()).execute().body!!.bytes()

    /**
     * Returns until's Boolean, so the tests can assert on it.
     */
    private fun completed(id: String) = app.until { repository.findTask(id)?.status == DownloadStatus.COMPLETED }

    @Test
    fun taskAddedByUrlDownloadsByteForByteAndShowsAsDownloaded() {
        val activity = Robolectric.buildActivity(DownloadActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.j).performClick()
        // The latest alert dialog is the one just opened; its url and title fields are filled and
        // its positive button confirms.
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.et_url).setText("https://cdn.example/files/mini-801.mp4")
        dialog.findViewById<EditText>(R.id.et_title).setText("晨练")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // 100 ms pass so the new task reaches the repository before getTasks reads it.
        app.pass(100)
        // single() fails if no task, or more than one, has this title.
        val task = repository.getTasks().single { it.title == "晨练" }
        assertTrue(completed(task.taskId))
        // The task names a cdn.example URL, and the check expects its bytes to equal what the
        // backend serves under /files.
        assertArrayEquals(served("mini-801.mp4"), File(task.filePathValue).readBytes())
        val found = ArrayList<View>()
        // findViewsWithText searches the whole window; the list is cleared on each poll so an
        // earlier result does not count.
        assertTrue("listed under downloaded", app.until {
            found.clear(); activity.window.decorView.findViewsWithText(found, "晨练", View.FIND_VIEWS_WITH_TEXT); found.isNotEmpty()
        })
    }

    @Test
    fun pausedTaskResumesToTheSameBytes() {
        val whole = served("app-3.3.0.apk")
        // The partial file holds the served file's first 40 bytes and the task records 40
        // downloaded, the state a pause leaves; the comparison after resume checks the rest joins
        // them with no gap or repeat.
        val file = File.createTempFile("partial", ".mp4").apply { writeBytes(whole.copyOf(40)) }
        val task = DownloadTask(taskId = "resume-1", title = "t", url = "https://cdn.example/files/app-3.3.0.apk", filePath = file.path)
            .apply { status = DownloadStatus.PAUSED; downloadedSize = 40 }
        repository.upsertTask(task)
        engine.resumeTask("resume-1")
        assertTrue(completed("resume-1"))
        assertArrayEquals(whole, file.readBytes())
        assertEquals(whole.size.toLong(), repository.findTask("resume-1")!!.totalSize)
    }

    @Test
    fun deletedTaskAndItsFileAreGone() {
        // The file is deleted so the path is free; its existence after completion shows the
        // download wrote it.
        val file = File.createTempFile("gone", ".mp4").apply { delete() }
        repository.upsertTask(DownloadTask(taskId = "delete-1", url = "https://cdn.example/files/mini-802.mp4", filePath = file.path))
        engine.startDownload(repository.findTask("delete-1")!!)
        assertTrue(completed("delete-1") && file.exists())
        // Deleting the task must remove both the record and the downloaded file.
        engine.deleteTask("delete-1")
        assertNull(repository.findTask("delete-1"))
        assertFalse(file.exists())
    }

    @Test
    fun base64ImageIsSavedUnderItsName() {
        // A few arbitrary bytes; only the round trip through base64 matters.
        val png = byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47, 1, 2, 3)
        // The payload follows a data: prefix, so the bytes read back equal png only if the prefix
        // is not decoded as data.
        val path = ImageUtils.saveBase64ToFile(RuntimeEnvironment.getApplication(), "data:image/png;base64," + Base64.getEncoder().encodeToString(png), "avatar.png")
        assertEquals("avatar.png", File(path).name)
        assertArrayEquals(png, File(path).readBytes())
    }
}
