/*
 * Builds its layout in code as a VideoView centered in a black frame. It plays the local file
 * whose path comes in the launch intent and closes when playback ends. Start it through launch, so
 * the extras carry the task's path and title.
 */
package com.norvovia.videoCache.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.MediaController
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import com.norvovia.videoCache.utils.DownloadTask
import java.io.File

/** Plays a downloaded video file full screen with the system media controls. */
class VideoPlayActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val path = intent.getStringExtra(EXTRA_PATH).orEmpty()
        title = intent.getStringExtra(EXTRA_TITLE).orEmpty()
        val videoView = VideoView(this)
        val root = FrameLayout(this).apply {
            setBackgroundColor(Color.BLACK)
            // Full width with wrapped height and centered, so the black frame shows above and
            // below the video.
            addView(videoView, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
        setContentView(root)
        // The controls are anchored to the video view, so they appear over it when shown.
        videoView.setMediaController(MediaController(this).also { it.setAnchorView(videoView) })
        videoView.setVideoURI(Uri.fromFile(File(path)))
        // Playback starts only once the player is prepared.
        videoView.setOnPreparedListener { videoView.start() }
        videoView.setOnCompletionListener { finish() }
    }

    companion object {
        private const val EXTRA_PATH = "path"
        private const val EXTRA_TITLE = "title"

        fun launch(context: Context, task: DownloadTask) {
            context.startActivity(Intent(context, VideoPlayActivity::class.java)
                .putExtra(EXTRA_PATH, task.filePathValue)
                .putExtra(EXTRA_TITLE, task.title))
        }
    }
}
