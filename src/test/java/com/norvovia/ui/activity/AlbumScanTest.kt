/*
 * Checks that a QR code in an album picture comes back as the scan result. Each test draws a
 * bitmap and writes it as a PNG into the app's cache. It then opens whichever scanner class the
 * intent from IntentUtils.startQRCodeScan names, taps that screen's album button and answers the
 * pick with the file's Uri. ConfigUtils.mOpenCVQRCode picks the scanner: false gives
 * ScannerActivity with btnAlbum, true gives QRCodeActivity with ll_photo.
 */
package com.norvovia.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import com.norvovia.R
import com.norvovia.TestApp
import com.norvovia.components.mine.QrCodeGenerator
import com.norvovia.utils.ConfigUtils
import com.norvovia.utils.IntentUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

/** A picture picked from the album is decoded by the scanner IntentUtils.startQRCodeScan chooses, which returns its code. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures decode into immutable bitmaps, as the album's do on a device
class AlbumScanTest {
    private val app = TestApp()

    @After
    fun stop() {
        // The flag lives on ConfigUtils, not on this test instance, so it stays set unless reset
        // here; a later test would then open QRCodeActivity where it expects ScannerActivity.
        ConfigUtils.mOpenCVQRCode.value = false
        app.close()
    }

    private fun picture(bitmap: Bitmap): Uri {
        // The nanoTime suffix gives each picture its own file, so the two pictures written in one
        // test never share a path.
        val f = File(RuntimeEnvironment.getApplication().cacheDir, "album-${System.nanoTime()}.png")
        f.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(f)
    }

    /** Opens the scanner, taps the album button [albumId] and answers the pick with [image]. */
    private fun scan(image: Uri, albumId: Int): Activity {
        val intent = IntentUtils.startQRCodeScan(RuntimeEnvironment.getApplication())
        @Suppress("UNCHECKED_CAST")
        val a = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        a.findViewById<View>(albumId).performClick()
        // The tap started the album pick for a result; answering through that pick's intent hands
        // the picture Uri to the activity's result handler.
        val pick = shadowOf(a).nextStartedActivityForResult
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(image))
        return a
    }

    private val code = "https://app.example/live/tvchat-9001"
    private fun qr() = QrCodeGenerator.Builder(RuntimeEnvironment.getApplication()).content(code).size(300).build().generate()!!

    @Test
    fun scannerActivityReturnsTheCodeOfAnAlbumPicture() {
        val a = scan(picture(qr()), R.id.btnAlbum)
        // Decoding does not finish at once, so the test polls until the scanner finishes itself.
        assertTrue(app.until { a.isFinishing })
        assertEquals(ScannerActivity::class.java, a.javaClass)
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        assertEquals(code, shadowOf(a).resultIntent.getStringExtra("scan_result"))
    }

    @Test
    fun qrCodeActivityReturnsTheCodeOfAnAlbumPicture() {
        ConfigUtils.mOpenCVQRCode.value = true
        val a = scan(picture(qr()), R.id.ll_photo)
        assertTrue(app.until { a.isFinishing })
        assertEquals(QRCodeActivity::class.java, a.javaClass)
        assertEquals(code, shadowOf(a).resultIntent.getStringExtra("scan_result"))
    }

    @Test
    fun aPictureWithoutACodeEndsTheScanWithoutResult() {
        val blank = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        val a = scan(picture(blank), R.id.btnAlbum)
        assertTrue(app.until { a.isFinishing })
        // With no code found, ScannerActivity closes with RESULT_CANCELED and no result intent.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).resultCode)
        assertNull(shadowOf(a).resultIntent)
        assertTrue(app.until { ShadowToast.getTextOfLatestToast() == "未识别到信息" })
        ConfigUtils.mOpenCVQRCode.value = true
        // the camera scanner stays open for another try
        val b = scan(picture(blank), R.id.ll_photo)
        assertTrue(app.until { ShadowToast.getTextOfLatestToast() == "未识别到信息，请换一张更清晰的图片" })
        assertTrue(!b.isFinishing)
    }

    @Test
    fun aFileThatIsNoPictureEndsTheScanWithoutResult() {
        // Plain text under a file Uri does not decode as a picture, and ScannerActivity ends it
        // the same way as a blank one.
        val f = File(RuntimeEnvironment.getApplication().cacheDir, "album-note.txt").apply { writeText("no picture") }
        val a = scan(Uri.fromFile(f), R.id.btnAlbum)
        assertTrue(app.until { a.isFinishing })
        assertNull(shadowOf(a).resultIntent)
        assertTrue(app.until { ShadowToast.getTextOfLatestToast() == "未识别到信息" })
    }
}
