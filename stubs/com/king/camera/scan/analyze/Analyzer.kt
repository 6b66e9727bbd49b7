// Stand-in for jenly1314 camera-scan's frame analyzer interface (CameraX is not served).
package com.king.camera.scan.analyze

import androidx.camera.core.ImageProxy
import com.king.camera.scan.AnalyzeResult

interface Analyzer<T> {
    fun analyze(imageProxy: ImageProxy, listener: ResultListener<T>)

    interface ResultListener<T> {
        fun onSuccess(result: AnalyzeResult<T>)
        fun onFailure(e: Exception)
    }
}
