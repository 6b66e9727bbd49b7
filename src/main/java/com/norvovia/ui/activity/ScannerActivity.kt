/*
 * Turns a barcode, from either the live scanner view or a picked gallery image, into a text result
 * for the calling screen. Live decodes arrive through the a callback. Picked images go through
 * onPickResult, which decodes on an IO coroutine and falls back to scanScaled when the full image
 * gives no text. Both paths end in handleScanResult, which returns the "scan_result" extra with
 * RESULT_OK or shows a toast, and finishes in either case. The canScan flag raised before the
 * picker opens is passed to the scanner view on pause and resume, then cleared after resume.
 */
package com.norvovia.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result as k
import com.mylhyl.zxing.scanner.c_2
import com.vellevik.lib_base.base.BaseActivity
import com.vellevik.lib_base.base.BaseViewModel
import com.vellevik.lib_base.utils.ToastUtil
import com.norvovia.R
import com.norvovia.databinding.ActivityScannerBinding
import com.norvovia.ui.activity.QrDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import com.google.zxing.client.result.ParsedResult as ParsedScanResult
import com.vellevik.lib_base.utils.UriUtils

/**
 * 扫描服务.
 */
class ScannerActivity : BaseActivity<BaseViewModel, ActivityScannerBinding>(), c_2 {
    /**
     * Read from the "type" intent extra in initView, defaulting to 0 when the extra is absent.
     */
    private var scanType: Int = 0

    /**
     * Set true only by onPickButtonClick, so the onPause and onResume around the picker pass true
     * to setCan; onResume sets it back to false.
     */
    var canScan: Boolean = false


    /**
     * Wraps QrDecoder's callback in a suspend call. The coroutine resumes with the callback's
     * result, which may be null, and the parsed result and bitmap are discarded.
     */
    private suspend fun scanBitmap(bitmap: Bitmap): k? = suspendCoroutine { continuation ->
        QrDecoder.decode(bitmap, object : c_2 {
            override fun a(result: k?, parsedResult: ParsedScanResult?, barcode: Bitmap?) {
                continuation.resume(result)
            }
        })
    }

    /**
     * Registered in initData; launchPicker throws if it runs before that assignment, because the
     * lateinit property is still unset.
     */
    private lateinit var photoActivityResultLauncher: ActivityResultLauncher<Intent>

    // 处理返回结果
    private fun onPickResult(result: ActivityResult) {
        // A cancelled pick does nothing, so the scanner screen stays open.
        if (result.resultCode == RESULT_OK) {
            result.data?.let { intent ->
                lifecycleScope.launch(Dispatchers.IO) { // 使用IO调度器处理图像解码和扫描
                    val bitmap = QrDecoder.loadBitmap(
                        UriUtils.getPath(intent.data)
                    ) ?: run {
                        // If the image cannot be loaded, the failure path runs right away, showing
                        // the toast and finishing.
                        handleScanResult(null)
                        return@launch
                    }
                    var k1 = scanBitmap(bitmap)
                    val text = k1?.text
                    // A null result and empty text are treated the same way, and both trigger the
                    // scaled retries.
                    if (text.isNullOrEmpty()) {
                        // 尝试使用缩放后的图像进行扫描
                        k1 = withContext(Dispatchers.IO) {
                            scanScaled(bitmap)
                        }
                    }
                    handleScanResult(k1)
                }
            }
        }
    }

    /**
     * Retries decoding at 15 sizes by passing 100 * scale to scaleBitmap (100, 200, … 1500) and
     * stops at the first non-empty text. Each scaled copy is recycled right after its attempt, so
     * only one copy is held at a time. Returns null when all 15 attempts fail.
     */
    private suspend fun scanScaled(bitmap: Bitmap): k? {
        for (scale in 1..15) {
            val scaledBitmap = QrDecoder.scaleBitmap(
                bitmap, 100 * scale
            )!!
            val result = scanBitmap(scaledBitmap)
            scaledBitmap.recycle() // 释放资源
            val text = result?.text
            if (!text.isNullOrEmpty()) {
                return result // 成功解码时退出循环
            }
        }
        return null
    }

    /**
     * A non-null result with non-null text counts as success, even when the text is empty. A null
     * result or null text falls through to the toast.
     */
    private fun handleScanResult(result: k?) {
        result?.let {
            val text = it.text
            text?.let {
                android.util.Log.e("TAG", "=======$it")
                setResult(RESULT_OK, Intent().apply {
                    putExtra("scan_result", it)
                })
                finish() // 确保关闭Activity
                // Returning here skips the failure toast below, so finish runs only once.
                return
            }
        }
        ToastUtil.show("未识别到信息")
        finish() // 即使没有结果也返回
    }

    /**
     * Decodes from the live scanner view arrive here and use the same success and failure handling
     * as picked images.
     */
    override fun a(result: k?, parsedResult: ParsedScanResult?, bitmap: Bitmap?) {
        handleScanResult(result)
    }


    private fun onBackClick(view: View?) {
        finish()
    }

    private fun onPickButtonClick(view: View?) {
        // Raised before the picker opens, so the onPause and onResume that follow hand true to the
        // scanner view.
        canScan = true
        launchPicker()
    }

    private fun launchPicker() {
        val intent = Intent(Intent.ACTION_PICK).apply {
            type = "image/*" // 只处理图片类型
        }
        photoActivityResultLauncher.launch(intent)
    }

    override fun isStatusBarTransparent(): Boolean {
        return false
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun getViewModelClass(): Class<BaseViewModel> {
        return BaseViewModel::class.java
    }


    override fun inflateBinding() = ActivityScannerBinding.inflate(layoutInflater)

    /**
     * The launcher is registered here because launchPicker depends on it.
     */
    override fun initData() {
        photoActivityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result -> onPickResult(result) }
    }

    override fun initView() {
        scanType = intent.getIntExtra("type", 0)
        binding.scannerView.E(this)
        binding.scannerView.D(R.raw.weixin_beep)
        binding.scannerView.p("", true)
        binding.scannerView.r(-0x1)

        binding.scannerView.G(
            arrayOf(
                BarcodeFormat.QR_CODE,
                BarcodeFormat.CODE_128,
                BarcodeFormat.CODE_39,
                BarcodeFormat.CODABAR,
                BarcodeFormat.CODE_93,
                BarcodeFormat.EAN_13,
                BarcodeFormat.AZTEC,
                BarcodeFormat.DATA_MATRIX,

                BarcodeFormat.EAN_8,
                BarcodeFormat.EAN_13,
                BarcodeFormat.ITF,
                BarcodeFormat.MAXICODE,
                BarcodeFormat.PDF_417,
                BarcodeFormat.RSS_14,
                BarcodeFormat.RSS_EXPANDED,
                BarcodeFormat.UPC_A,
                BarcodeFormat.UPC_E,
                BarcodeFormat.UPC_EAN_EXTENSION
            )
        )


        binding.scannerView.h(false)
        binding.scannerView.C(6)
        binding.scannerView.x(250, 250)
        binding.scannerView.A(3)
        binding.scannerView.t(Color.parseColor("#ccffffff"))
        binding.scannerView.u(Color.parseColor("#ffffff"))

        binding.btnBack.setOnClickListener { view -> onBackClick(view) }
        binding.btnAlbum.setOnClickListener { view -> onPickButtonClick(view) }
    }

    /**
     * Pads the root for the left, right and bottom system bars but not the top.
     */
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val statusBar = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        v.setPadding(statusBar.left, 0, statusBar.right, statusBar.bottom)
        return insets
    }

    override fun onPause() {
        // Hands the current flag to the scanner view before calling k.
        binding.scannerView.setCan(canScan)
        binding.scannerView.k()
        super.onPause()
    }

    override fun onResume() {
        binding.scannerView.setCan(canScan)
        binding.scannerView.l()
        // Cleared after use, so an ordinary later resume passes false to setCan.
        canScan = false
        super.onResume()
    }
}
