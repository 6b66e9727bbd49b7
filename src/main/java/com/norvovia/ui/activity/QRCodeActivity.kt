/*
 * Scans QR codes from the live camera preview or from an image the user picks, and returns the
 * first decoded text to the caller through setResult under the "scan_result" extra. Camera frames
 * go through ScanAnalyzer, which tries the WeChat analyzer first. When that fails, it converts the
 * frame to NV21 and decodes it with QrDecoder, limited to the viewfinder area when that area can
 * be mapped. The result override h beeps, vibrates and, for WeChat results, marks each code's
 * centre so the user can tap one. Picked images are loaded off the main thread, then decoded by
 * the WeChat detector and then by ZXing at growing sizes; every success ends in deliverResult,
 * which finishes the activity.
 */
package com.norvovia.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Point
import android.graphics.Rect
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.util.Log
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.ImageProxy
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.google.zxing.Result
import com.king.camera.scan.AnalyzeResult
import com.king.camera.scan.FrameMetadata
import com.king.logx.LogX
import com.king.logx.logger.LogFormat
import com.king.wechat.qrcode.WeChatQRCodeDetector
import com.king.wechat.qrcode.scanning.WeChatCameraScanActivity
import com.king.wechat.qrcode.scanning.analyze.WeChatScanningAnalyzer
import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.ToastUtil
import com.norvovia.R

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import com.king.camera.scan.analyze.Analyzer as ResultAnalyzer

import com.norvovia.ui.activity.QrDecoder
import com.norvovia.ui.activity.ImageUtils
import com.norvovia.ui.activity.ScanUtils

/*
1.根据扫描结果数量显示结果
2.根据扫码得到的结果点，计算ViewfinderView中显示的对应位置
3.实现点击ViewfinderView弹出扫码结果
 */
class QRCodeActivity : WeChatCameraScanActivity() {
    /**
     * Shows a still of the preview while result points are on screen; the back handler clears it
     * with resource 0 when scanning resumes.
     */
    private lateinit var ivResult: ImageView
    private lateinit var ivReturn: ImageView
    private lateinit var llPhoto: LinearLayout
    /**
     * Null when MediaPlayer.create fails or after onDestroy; every use goes through safe calls, so
     * a missing player just skips the beep.
     */
    private var beepPlayer: MediaPlayer? = null

    /**
     * Registered as a field initializer so it exists before the activity starts, as the Activity
     * Result API requires; a cancelled pick delivers null and nothing happens.
     */
    private val pickImageLauncher =
        registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri: Uri? ->
            if (uri != null) {
                // The persistable grant is best effort: if the provider refuses, the exception is
                // only logged and decoding still runs on the grant the picker gave.
                try {
                    contentResolver.takePersistableUriPermission(
                        uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION
                    )
                } catch (e: Throwable) {
                    LogUtils2.v("takePersistableUriPermission failed: ${e.message}")
                }
                processPickPhotoResult(uri = uri)
            }
        }

    override fun getLayoutId(): Int {
        return R.layout.activity_wechat_qrcode
    }

    override fun initUI() {
        super.initUI()
        ivResult = findViewById(R.id.ivResult)
        ivReturn = findViewById(R.id.iv_return)
        llPhoto = findViewById(R.id.ll_photo)

        // While result points are shown, back returns to scanning instead of leaving: the snapshot
        // is cleared, the scanner line is shown again and m(true) is called on the camera scan.
        // Otherwise the activity finishes with no result set.
        onBackPressedDispatcher.addCallback(this) {
            if (viewfinderView.isShowPoints) {
                ivResult.setImageResource(0)
                viewfinderView.showScanner()
                getCameraScan().m(true)
            } else {
                finish()
            }
        }
        ivReturn.setOnClickListener { finish() }
        llPhoto.setOnClickListener { openImagePicker() }

        // Created once here and released in onDestroy.
        initBeepPlayer()
    }

    /**
     * Being an inner class, the analyzer reads this activity's previewView and viewfinderView when
     * it computes the crop.
     */
    override fun createAnalyzer(): ResultAnalyzer<List<String>> {
        return ScanAnalyzer()
    }

    /**
     * Passes WeChat successes straight on; each WeChat failure becomes exactly one onSuccess or
     * onFailure, after the same frame gets a second try with QrDecoder.
     */
    inner class ScanAnalyzer : ResultAnalyzer<List<String>> {
        private val analyzer = WeChatScanningAnalyzer(true)

        override fun analyze(imageProxy: ImageProxy, listener: ResultAnalyzer.ResultListener<List<String>>) {
            analyzer.analyze(imageProxy, object : ResultAnalyzer.ResultListener<List<String>> {
                override fun onSuccess(result: AnalyzeResult<List<String>>) {
                    listener.onSuccess(result)
                }

                override fun onFailure(e: Exception) {
                    // Passes the original exception along, so that if the fallback also finds
                    // nothing, the listener sees the WeChat failure.
                    analyzeFrame(imageProxy, listener, e)
                }
            })
        }

        private fun analyzeFrame(
            imageProxy: ImageProxy,
            listener: ResultAnalyzer.ResultListener<List<String>>,
            originalException: Exception
        ) {
            try {
                // NV21 is a full Y plane followed by interleaved chroma at quarter size, so a
                // 640x480 frame needs 307200 + 2 * 76800 = 460800 bytes.
                val ySize = imageProxy.width * imageProxy.height
                val uvSize = ySize / 4
                val imageData = ByteArray(ySize + uvSize * 2)
                ImageUtils.toNv21(imageProxy, imageData)

                val rotationDegrees = imageProxy.imageInfo.rotationDegrees
                val rect = computeCropRect(imageProxy.width, imageProxy.height, rotationDegrees)

                // Without a usable viewfinder rect the whole frame is decoded; the rect is in the
                // upright coordinates computed by computeCropRect, and rotationDegrees is passed
                // along with it.
                val result = if (rect != null) {
                    QrDecoder.decodeYuvRegion(
                        imageData, imageProxy.width, imageProxy.height,
                        rotationDegrees, rect.left, rect.top, rect.width(), rect.height()
                    )
                } else {
                    QrDecoder.decodeYuv(imageData, imageProxy.width, imageProxy.height, rotationDegrees)
                }
                val text = result?.text
                // Empty text counts as a miss, the same as null.
                if (!text.isNullOrEmpty()) {
                    val metadata = FrameMetadata(
                        imageProxy.width, imageProxy.height,
                        rotationDegrees
                    )
                    // A plain AnalyzeResult carries no corner points, so h takes its else branch
                    // and delivers this single text directly.
                    listener.onSuccess(AnalyzeResult(imageData, ImageFormat.NV21, metadata, mutableListOf(text)))
                    return
                }
                listener.onFailure(originalException)
            } catch (e: Exception) {
                // An Exception thrown during conversion or decoding is reported as the failure
                // instead of propagating out of the analyzer.
                listener.onFailure(e)
            }
        }

        /**
         * Maps the viewfinder frame from view pixels back to image pixels, assuming a
         * centre-cropped preview: the image is scaled by the larger ratio and the overflow is
         * split evenly. Example: a 640x480 frame at 90 degrees is 480x640 upright. In a 1080x1920
         * view, scale = max(2.25, 3.0) = 3.0, the image spans 1440x1920, offsetX = 180 and offsetY
         * = 0, so a frame left of 240 maps to (240 + 180) / 3 = 140.
         */
        private fun computeCropRect(
            imageWidth: Int,
            imageHeight: Int,
            rotationDegrees: Int
        ): Rect? {
            val frame = getViewfinderFrame() ?: return null

            val viewWidth = previewView.width
            val viewHeight = previewView.height
            // Before layout the view has zero size, which would make the scale zero and every
            // division below meaningless.
            if (viewWidth <= 0 || viewHeight <= 0) return null

            // At 90 or 270 degrees the image is upright only after its sides are swapped, so the
            // view is compared against the swapped size.
            val unrotatedWidth = if (rotationDegrees == 90 || rotationDegrees == 270) imageHeight else imageWidth
            val unrotatedHeight = if (rotationDegrees == 90 || rotationDegrees == 270) imageWidth else imageHeight

            val scale = maxOf(
                viewWidth.toFloat() / unrotatedWidth,
                viewHeight.toFloat() / unrotatedHeight
            )
            val offsetX = (unrotatedWidth * scale - viewWidth) / 2
            val offsetY = (unrotatedHeight * scale - viewHeight) / 2

            // Left and top are clamped to size - 1 and right and bottom to size, so the rect stays
            // inside the image even when the frame reaches past the visible crop.
            val left = ((frame.left + offsetX) / scale).toInt().coerceIn(0, unrotatedWidth - 1)
            val top = ((frame.top + offsetY) / scale).toInt().coerceIn(0, unrotatedHeight - 1)
            val right = ((frame.right + offsetX) / scale).toInt().coerceIn(0, unrotatedWidth)
            val bottom = ((frame.bottom + offsetY) / scale).toInt().coerceIn(0, unrotatedHeight)

            // A frame lying wholly left of or above the image clamps both edges to 0, giving zero
            // size; that case decodes the full frame instead.
            if (right - left <= 0 || bottom - top <= 0) return null
            return Rect(left, top, right, bottom)
        }

        /**
         * Reads ViewfinderView's private frame field by reflection. Any exception, a value that is
         * not a RectF, or an empty frame yields null, and the caller then decodes the full image.
         */
        private fun getViewfinderFrame(): android.graphics.RectF? {
            return try {
                val field = com.king.view.viewfinderview.ViewfinderView::class.java
                    .getDeclaredField("frame")
                field.isAccessible = true
                (field.get(viewfinderView) as? android.graphics.RectF)
                    ?.takeIf { !it.isEmpty }
            } catch (e: Exception) {
                LogUtils2.v("Failed to get ViewfinderView frame: ${e.message}")
                null
            }
        }
    }

    /**
     * Runs for every successful analysis, whether from the WeChat analyzer or the fallback;
     * m(false) is called on the camera scan before the beep and vibration.
     */
    override fun h(result: AnalyzeResult<List<String>>) {
        cameraScan.m(false)
        playBeep()
        vibrate()

        LogUtils2.e(result.result.toString())
        // The analysed image size is the source size that transformPoint scales from.
        val width = result.imageWidth
        val height = result.imageHeight


        // Only WeChat results carry corner points; for them the preview is frozen in ivResult and
        // each code's centre is marked.
        if (result is WeChatScanningAnalyzer.QRCodeAnalyzeResult<*>) {
            ivResult.setImageBitmap(previewView.bitmap)
            // 需将坐标转化为基于控件的坐标(此处默认ViewfinderView和PreviewView显示预览的宽高相同)
            val pointList = mutableListOf<Point>()
            (result as WeChatScanningAnalyzer.QRCodeAnalyzeResult<List<String>>).points?.forEach {
                LogX.format(LogFormat.PLAIN).d("point0: ${it[0, 0][0]}, ${it[0, 1][0]}")
                LogX.format(LogFormat.PLAIN).d("point1: ${it[1, 0][0]}, ${it[1, 1][0]}")
                LogX.format(LogFormat.PLAIN).d("point2: ${it[2, 0][0]}, ${it[2, 1][0]}")
                LogX.format(LogFormat.PLAIN).d("point3: ${it[3, 0][0]}, ${it[3, 1][0]}")

                val point0 = Point(it[0, 0][0].toInt(), it[0, 1][0].toInt())
                val point1 = Point(it[1, 0][0].toInt(), it[1, 1][0].toInt())
                val point2 = Point(it[2, 0][0].toInt(), it[2, 1][0].toInt())
                val point3 = Point(it[3, 0][0].toInt(), it[3, 1][0].toInt())

                pointList.add(
                    ScanUtils.transformPoint(
                        (point0.x + point1.x + point2.x + point3.x) / 4,
                        (point0.y + point1.y + point2.y + point3.y) / 4,
                        width, height, viewfinderView.width, viewfinderView.height
                    )
                )
            }
            // A tap delivers the text at the tapped index, so points and texts must list the codes
            // in the same order.
            viewfinderView.setOnItemClickListener { index ->
                deliverResult(result.result[index])
            }
            viewfinderView.showResultPoints(pointList)
            // A single code is delivered at once; with several, the points stay up until the user
            // taps one or presses back.
            if (result.result.size == 1) {
                deliverResult(result.result[0])
            }

        } else {
            deliverResult(result.result[0])
        }
    }

    /**
     * Seeking back to 0 on completion lets the next start replay the sound from its beginning.
     */
    private fun initBeepPlayer() {
        beepPlayer = MediaPlayer.create(this, R.raw.weixin_beep)?.apply {
            setAudioAttributes(
                AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build()
            )
            setOnCompletionListener { mp ->
                mp.seekTo(0)
            }
        }
    }

    /**
     * A player that is still playing is stopped and then prepared again, because a stopped
     * MediaPlayer cannot start until it is prepared.
     */
    private fun playBeep() {
        if (beepPlayer?.isPlaying == true) {
            beepPlayer?.stop()
            beepPlayer?.prepare() // 准备下次播放
        }
        beepPlayer?.start()
    }


    override fun onDestroy() {
        super.onDestroy()
        beepPlayer?.release()
        beepPlayer = null
    }

    /**
     * 多尺度识别：WeChat（原图 → 放大）→ ZXing（原图 → 升采样）
     */
    private fun processPickPhotoResult(uri: Uri) {
        // Work on lifecycleScope is cancelled with the activity; loading and each decode stage run
        // on Dispatchers.IO, while toasts and deliverResult run back on the main thread.
        lifecycleScope.launch {
            try {
                val bitmap = withContext(Dispatchers.IO) {
                    loadBitmap(uri = uri)
                }
                LogUtils2.debug("======bitmap==$bitmap")
                val height = bitmap?.getHeight()
                val width = bitmap?.getWidth()
                LogUtils2.debug("======bitmap==$height" + "=====" + width)
                if (bitmap == null) {
                    ToastUtil.showToast("图片读取失败，请重新选择图片")
                    return@launch
                }

                // The finally block recycles the loaded bitmap on every outcome; deliverResult has
                // by then already copied the text into the Intent.
                try {
                    val result = withContext(Dispatchers.IO) {
                        detectWithScaling(bitmap)
                    }
                    if (result.isNotEmpty()) {
                        result.forEachIndexed { index, text ->
                            LogUtils2.e("result$index:$text")
                        }
                        // When several codes are found, only the first is returned.
                        deliverResult(result[0])
                        return@launch
                    }

                    val fallbackText = withContext(Dispatchers.IO) {
                        decodeWithZxingRetry(bitmap)
                    }
                    if (!fallbackText.isNullOrEmpty()) {
                        deliverResult(fallbackText)
                    } else {
                        LogUtils2.e("result = null")
                        ToastUtil.showToast("未识别到信息，请换一张更清晰的图片")
                    }
                } finally {
                    if (!bitmap.isRecycled) bitmap.recycle()
                }
            } catch (e: Exception) {
                LogUtils2.v(e)
                ToastUtil.showMessage("识别失败：${e}")
            }
        }
    }

    /**
     * Integer division gives 4000 px → 2 and 6000 px → 3, and coerceAtLeast lifts 1921 to 3839 px
     * to 2. A failed bounds read leaves outWidth at -1, which gives 1.
     */
    private fun calculateSampleSize(width: Int, height: Int): Int {
        val maxDim = maxOf(width, height)
        // 对超大图用 inSampleSize 预降采样
        return when {
            maxDim > 1920 -> (maxDim / 1920).coerceAtLeast(2)
            else -> 1
        }
    }

    /**
     * 使用文件描述符解码
     */
    private fun decodeFromFileDescriptor(uri: Uri): Bitmap? {
        // Uses two passes on separate descriptors: the first reads only the bounds into options,
        // and the second decodes with the derived sample size. A null descriptor or any exception
        // returns null, so loadBitmap moves on to the next loader.
        return try {
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            // 只读尺寸时 decode 总返回 null，这里只判断能否打开
            contentResolver.openFileDescriptor(uri, "r")?.use { pfd ->
                BitmapFactory.decodeFileDescriptor(pfd.fileDescriptor, null, options)
                true
            } ?: return null

            val sampleSize = calculateSampleSize(options.outWidth, options.outHeight)
            val decodeOpts = BitmapFactory.Options().apply {
                inSampleSize = sampleSize
                inPreferredConfig = Bitmap.Config.ARGB_8888
            }
            contentResolver.openFileDescriptor(uri, "r")?.use { pfd ->
                BitmapFactory.decodeFileDescriptor(pfd.fileDescriptor, null, decodeOpts)
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 使用输入流解码
     */
    private fun decodeFromInputStream(uri: Uri): Bitmap? {
        // Uses the same two-pass scheme as the descriptor loader, but opens a fresh stream for the
        // second pass, because the bounds pass has consumed the first.
        return try {
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            // 只读尺寸时 decode 总返回 null，这里只判断能否打开
            contentResolver.openInputStream(uri)?.use { stream ->
                BitmapFactory.decodeStream(stream, null, options)
                true
            } ?: return null

            val sampleSize = calculateSampleSize(options.outWidth, options.outHeight)
            val decodeOpts = BitmapFactory.Options().apply {
                inSampleSize = sampleSize
                inPreferredConfig = Bitmap.Config.ARGB_8888
            }
            contentResolver.openInputStream(uri)?.use { stream ->
                BitmapFactory.decodeStream(stream, null, decodeOpts)
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 使用 Glide 按原始尺寸加载 — 兜底方案
     */
    private fun loadWithGlide(uri: Uri): Bitmap? {
        // get() blocks until Glide finishes, so this must run off the main thread, as it does
        // under Dispatchers.IO. SIZE_ORIGINAL means the image is not downsampled.
        return try {
            Glide.with(applicationContext)
                .asBitmap()
                .load(uri)
                .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .get()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 统一的 Bitmap 加载入口，按优先级尝试三种方式。
     */
    private fun loadBitmap(uri: Uri): Bitmap? {
        // Loaders go cheapest first, and each returns null on failure so the elvis chain falls
        // through; null means all three failed.
        return decodeFromFileDescriptor(uri)
            ?: decodeFromInputStream(uri)
            ?: loadWithGlide(uri)
    }


    /**
     * Resumes at once with QrDecoder's synchronous result, so the work runs on whatever dispatcher
     * the caller is on.
     */
    private suspend fun decodeWithZxing(bitmap: Bitmap): Result? {
        return suspendCoroutine { continuation ->
            continuation.resume(QrDecoder.decodeBitmap(bitmap))
        }
    }

    /**
     * Tries the original, then 150, 200, 300 and 400 percent, and returns the first non-empty
     * list. A 1000x800 image is retried at 1500x1200, 2000x1600, 3000x2400 and 4000x3200.
     */
    private fun detectWithScaling(bitmap: Bitmap): List<String> {
        // 原始尺寸
        val originalResult = try {
            WeChatQRCodeDetector.detectAndDecode(bitmap)
        } catch (t: Throwable) {
            // Throwable is caught here, so even an error from the detector leads on to the scaled
            // attempts.
            LogUtils2.v(t); emptyList()
        }
        if (originalResult.isNotEmpty()) return originalResult

        // 逐级放大重试
        val scaleFactors = intArrayOf(150, 200, 300, 400) // 放大百分比
        for (scale in scaleFactors) {
            val scaledBitmap = try {
                Bitmap.createScaledBitmap(
                    bitmap,
                    bitmap.width * scale / 100,
                    bitmap.height * scale / 100,
                    false
                )
            } catch (e: Exception) {
                // A scale that throws is logged and skipped, and the next, larger one is still
                // tried.
                LogUtils2.v("scale bitmap failed: $e"); continue
            }
            try {
                val result = WeChatQRCodeDetector.detectAndDecode(scaledBitmap)
                if (!result.isNullOrEmpty()) return result
            } catch (e: Exception) {
                LogUtils2.v("WeChat detect failed at scale $scale: $e")
            } finally {
                // createScaledBitmap can return the source itself; the identity check keeps the
                // caller's bitmap from being recycled here.
                if (scaledBitmap !== bitmap) scaledBitmap.recycle()
            }
        }
        // An empty list sends processPickPhotoResult on to the ZXing retries.
        return emptyList()
    }

    /**
     * ZXing 多级升采样重试。
     * 依次尝试：原图 → 1x → 2x → … → 15x 升采样。
     * 每级解码后立即回收该级的 Bitmap，解码成功即返回结果。
     */
    private suspend fun decodeWithZxingRetry(bitmap: Bitmap): String? {
        // 首先尝试原图
        val result = decodeWithZxing(bitmap)
        val text = result?.text
        if (!text.isNullOrEmpty()) {
            return text
        }

        // 逐级升采样重试：100, 200, ..., 1500
        for (i in 1 until 16) {
            // The !! turns a null from scaleBitmap into a NullPointerException, which reaches the
            // outer catch in processPickPhotoResult.
            val enlarged = QrDecoder.scaleBitmap(bitmap, 100 * i)!!
            val retry = decodeWithZxing(enlarged)
            val retryText = retry?.text
            enlarged.recycle()
            if (!retryText.isNullOrEmpty()) {
                return retryText
            }
        }
        return null
    }

    // 结果通过 setResult 返回给调用方
    private fun deliverResult(text: String?) {
        // Null or empty text still finishes the activity, but with a toast and no result set, so
        // the caller receives the default cancelled result.
        if (!text.isNullOrEmpty()) {
            Log.e("TAG", "=======$text")
            // Callers read the decoded text from the "scan_result" extra.
            Intent().apply {
                putExtra("scan_result", text)
            }.also { setResult(RESULT_OK, it) }
            finish()
        } else {
            ToastUtil.showToast("未识别到信息")
            finish()
        }
    }

    private fun openImagePicker() {
        pickImageLauncher.launch(arrayOf("image/*"))
    }

    private fun vibrate() {
        // Android 12 (S) and later get the default vibrator through VibratorManager; older
        // versions use the deprecated VIBRATOR_SERVICE.
        val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager =
                getSystemService(VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vibratorManager.defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            getSystemService(VIBRATOR_SERVICE) as Vibrator
        }
        // A single 100 ms pulse at the device's default strength.
        val vibrationEffect = VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE)
        vibrator.vibrate(vibrationEffect)
    }

}
