// Stand-in for jenly1314 WeChatQRCode's frame analyzer (not served): decodes the luminance plane
// of a camera frame with ZXing core and reports the texts with each code's corner points.
package com.king.wechat.qrcode.scanning.analyze

import android.graphics.ImageFormat
import androidx.camera.core.ImageProxy
import com.google.zxing.BinaryBitmap
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.multi.qrcode.QRCodeMultiReader
import com.king.camera.scan.AnalyzeResult
import com.king.camera.scan.FrameMetadata
import com.king.camera.scan.analyze.Analyzer
import org.opencv.core.Mat

class WeChatScanningAnalyzer(private val isOutputVertices: Boolean) : Analyzer<List<String>> {

    override fun analyze(imageProxy: ImageProxy, listener: Analyzer.ResultListener<List<String>>) {
        try {
            val w = imageProxy.width
            val h = imageProxy.height
            val plane = imageProxy.planes[0]
            val buffer = plane.buffer.duplicate()
            val y = ByteArray(w * h)
            for (row in 0 until h) {
                buffer.position(row * plane.rowStride)
                buffer.get(y, row * w, w)
            }
            val source = PlanarYUVLuminanceSource(y, w, h, 0, 0, w, h, false)
            val results = QRCodeMultiReader().decodeMultiple(BinaryBitmap(HybridBinarizer(source)))
            val points = if (isOutputVertices) results.map { r ->
                val p = r.resultPoints.orEmpty()
                Mat(4, 2).apply {
                    for (i in 0 until 4) {
                        // ZXing gives a QR code its three finder-pattern centres, plus an
                        // alignment point when one is found. So row 3 may repeat row 2, and the
                        // rows are pattern centres, not the outer corners the OpenCV detector
                        // reports.
                        val pt = p.getOrNull(i) ?: p.lastOrNull()
                        put(i, 0, (pt?.x ?: 0f).toDouble())
                        put(i, 1, (pt?.y ?: 0f).toDouble())
                    }
                }
            } else null
            val metadata = FrameMetadata(w, h, imageProxy.imageInfo.rotationDegrees)
            listener.onSuccess(QRCodeAnalyzeResult(y, ImageFormat.YUV_420_888, metadata, results.map { it.text }, points))
        } catch (e: Exception) {
            listener.onFailure(e)
        }
    }

    /** A result with the four corners of each code (rows 0-3, columns x/y). */
    class QRCodeAnalyzeResult<T>(
        imageData: ByteArray,
        imageFormat: Int,
        frameMetadata: FrameMetadata,
        result: T,
        val points: List<Mat>?
    ) : AnalyzeResult<T>(imageData, imageFormat, frameMetadata, result)
}
