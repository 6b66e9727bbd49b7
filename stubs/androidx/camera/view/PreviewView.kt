// Stand-in for CameraX's PreviewView (not served): the camera preview surface. No camera is
// connected in this build, so it shows a dark area and has no preview bitmap.
package androidx.camera.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout

class PreviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    init {
        setBackgroundColor(Color.BLACK)
    }

    /** The last preview frame; null while no camera delivers frames. */
    val bitmap: Bitmap? get() = null
}
