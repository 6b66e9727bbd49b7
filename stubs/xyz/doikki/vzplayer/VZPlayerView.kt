// Stand-in for the vendor's vzplayer SDK (xyz.doikki.vzplayer), which no registry serves: the player
// view is a plain FrameLayout (it plays nothing), so pages fall back to their own H5 playback.
package xyz.doikki.vzplayer

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

open class VZPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
