// Stand-in for jenly1314 camera-scan's CameraScan (CameraX is not served). No camera is opened in
// this build, so frames never arrive; it keeps the analyzer and the "analyze frames" switch.
package com.king.camera.scan

import com.king.camera.scan.analyze.Analyzer

class CameraScan<T>(val analyzer: Analyzer<T>?) {
    var isAnalyzeImage = true
        private set

    /** setAnalyzeImage: whether incoming frames are analyzed. */
    fun m(analyze: Boolean): CameraScan<T> {
        isAnalyzeImage = analyze
        return this
    }
}
