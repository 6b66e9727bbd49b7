/*
 * Hosts the short-drama SDK's drama detail fragment for the drama id and from-type passed in the
 * intent. createIntent builds the starting intent. onCreate builds the fragment through DJXSdk's
 * factory, and showDramaGallery reaches back into that fragment.
 */
package vzan.live.chuan_shan_jia.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.core.business.budrama.detail.DJXDramaDetailFragment
import com.vellevik.lib_base.utils.ToastUtil
import vzan.live.chuan_shan_jia.R
import vzan.live.chuan_shan_jia.listeners.DefaultIDJXDramaListener
import vzan.live.chuan_shan_jia.listeners.DefaultIDJXDramaUnlockListener

/**
 * 短剧详情（播放）页：承载短剧 SDK 的详情页；SDK 无法提供时提示并关闭。
 */
class ShortPlayDetailsActivity : FragmentActivity() {
    companion object {
        private const val EXTRA_DRAMA_ID = "drama_id"
        private const val EXTRA_FROM_TYPE = "from_type"

        fun createIntent(context: Context, dramaId: Long, fromType: Int): Intent =
            Intent(context, ShortPlayDetailsActivity::class.java)
                .putExtra(EXTRA_DRAMA_ID, dramaId)
                .putExtra(EXTRA_FROM_TYPE, fromType)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.fragment_container })
        // On recreation, the fragment manager restores the detail fragment, so it is not built
        // again.
        if (savedInstanceState != null) return
        // A missing id reads as 0 and is still passed to the factory.
        val dramaId = intent.getLongExtra(EXTRA_DRAMA_ID, 0L)
        val fragment = DJXSdk.factory().createDramaDetail(
            dramaId,
            intent.getIntExtra(EXTRA_FROM_TYPE, 0),
            DefaultIDJXDramaListener(),
            DefaultIDJXDramaUnlockListener()
        )?.fragment
        // The factory result or its fragment can be null. In that case the page shows a toast and
        // closes instead of staying empty.
        if (fragment == null) {
            ToastUtil.showToast("短剧暂不可用")
            finish()
            return
        }
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit()
    }

    /** 打开选集。 */
    fun showDramaGallery() {
        (supportFragmentManager.findFragmentById(R.id.fragment_container) as? DJXDramaDetailFragment)?.openDramaGallery()
    }
}
