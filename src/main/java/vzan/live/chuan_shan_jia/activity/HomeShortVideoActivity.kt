/*
 * Full-screen host for HomeShortVideoFragment; its only view is a FrameLayout created in code.
 */
package vzan.live.chuan_shan_jia.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import vzan.live.chuan_shan_jia.R
import vzan.live.chuan_shan_jia.fragments.HomeShortVideoFragment

/**
 * 短剧页（独立页面）：承载 [HomeShortVideoFragment]，此时页面显示返回按钮。
 */
class HomeShortVideoActivity : FragmentActivity() {
    companion object {
        fun newIntent(context: Context): Intent = Intent(context, HomeShortVideoActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The frame gets the id that the fragment transaction targets.
        setContentView(FrameLayout(this).apply { id = R.id.fragment_container })
        // After recreation, the fragment manager restores the fragment itself; adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, HomeShortVideoFragment.newInstance())
                .commit()
        }
    }
}
