// Stand-in for jenly1314 camera-scan's AnalyzeResult (its CameraX dependencies are not served):
// a decoded frame and what was found in it.
package com.king.camera.scan

open class AnalyzeResult<T>(
    val imageData: ByteArray,
    val imageFormat: Int,
    val frameMetadata: FrameMetadata,
    val result: T
) {
    val imageWidth: Int get() = frameMetadata.width
    val imageHeight: Int get() = frameMetadata.height
}
