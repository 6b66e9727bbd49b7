// Stand-in for jenly1314 camera-scan's FrameMetadata (its CameraX dependencies are not served).
package com.king.camera.scan

class FrameMetadata(val width: Int, val height: Int, val rotation: Int)
