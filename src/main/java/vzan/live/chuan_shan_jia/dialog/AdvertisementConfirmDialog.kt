/*
 * Shows a full-screen, non-cancellable dialog telling the user how much of the configured reward
 * they earned. Back presses and taps outside do nothing, so the confirm button is the only way
 * out. On confirm, it finishes whatever activity is on top of the stack unless that is
 * ShortPlayDetailsActivity, and then dismisses itself.
 */
package vzan.live.chuan_shan_jia.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import com.vellevik.lib_base.utils.ActivityStackUtils
import com.vellevik.lib_base.utils.ThrottleHelper
import vzan.live.chuan_shan_jia.R
import vzan.live.chuan_shan_jia.activity.ShortPlayDetailsActivity
import vzan.live.chuan_shan_jia.bean.PangolinPointsConfigBean
import vzan.live.chuan_shan_jia.databinding.DialogAdvertisementConfirmBinding

class AdvertisementConfirmDialog(
    context: Context, val data: PangolinPointsConfigBean
) : Dialog(context, R.style.PangolinTransparent) {

    private val mViewBinding: DialogAdvertisementConfirmBinding by lazy {
        DialogAdvertisementConfirmBinding.inflate(LayoutInflater.from(context))
    }

    init {
        setContentView(mViewBinding.root)
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        // Missing values fall back to 0 and an empty title, so integralCount null with title "积分"
        // reads "获得 0 积分".
        mViewBinding.tvContent.text = String.format("获得 %s %s", (data.integralCount ?: 0), data.title ?: "")
        mViewBinding.tvConfirm.setOnClickListener {
            // Repeated taps inside the throttle window are ignored, so the top activity is not
            // finished twice.
            if (ThrottleHelper.isThrottled()) return@setOnClickListener
            val activity = ActivityStackUtils.getTopActivity()
            // The details player stays open, but any other top activity is closed along with the
            // dialog.
            if (activity !is ShortPlayDetailsActivity) {
                activity?.finish()
            }
            dismiss()
        }

        window?.let {
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // An opaque black background covers the whole window, since the layout is set to match
            // parent on both axes.
            it.setBackgroundDrawable(ColorDrawable(Color.parseColor("#000000")))
        }
    }
}
