/*
 * Shows a bottom sheet asking whether to watch a rewarded video to unlock more episodes. It
 * optionally shows the extra reward still available. Callers should open it through showDialog so
 * the OK callback is set first; a plain show() leaves the empty default callback. Any dismissal
 * that does not come from OK, including cancel, back press or swipe-down, finishes the top
 * activity. An OK tap runs the callback and then dismisses while keeping that activity.
 */
package vzan.live.chuan_shan_jia.dialog

import android.content.Context
import android.view.LayoutInflater
import app.utils.setVisibleOrGone
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.vellevik.lib_base.utils.ActivityStackUtils
import com.vellevik.lib_base.utils.ThrottleHelper
import vzan.live.chuan_shan_jia.R
import vzan.live.chuan_shan_jia.bean.PangolinPointsConfigBean
import vzan.live.chuan_shan_jia.databinding.DialogAdvertisementInquiryViewBinding
import vzan.live.chuan_shan_jia.utils.PangolinLoginUtils

class AdvertisementInquiryDialog(
    context: Context, val data: PangolinPointsConfigBean
) : BottomSheetDialog(context, R.style.PangolinTransparentBottomSheetStyle) {

    private val mViewBinding: DialogAdvertisementInquiryViewBinding by lazy {
        DialogAdvertisementInquiryViewBinding.inflate(LayoutInflater.from(context))
    }
    /**
     * Read by the dismiss listener to tell an OK dismissal from any other kind.
     */
    private var isFromOkClick = false
    private var mOnOkClick: () -> Unit = {}

    init {
        setContentView(mViewBinding.root)

        setOnDismissListener {
            //非点击确定按钮就直接finish
            if (!isFromOkClick) {
                ActivityStackUtils.getTopActivity()?.finish()
            }
        }

        mViewBinding.tvCancel.setOnClickListener {
            if (ThrottleHelper.isThrottled()) return@setOnClickListener
            dismiss()
        }

        mViewBinding.tvOk.setOnClickListener {
            // Set before the throttle check, so even a throttled OK tap keeps the top activity
            // open on a later dismiss.
            isFromOkClick = true
            if (ThrottleHelper.isThrottled()) return@setOnClickListener
            // The callback runs before dismiss, so the dismiss listener already sees isFromOkClick
            // as true.
            mOnOkClick()
            dismiss()
        }

        mViewBinding.tvIntegral.text = String.format("还可获得 %s %s", data.integralCount, data.title)
        // The line is shown only when isOpenIntegral is exactly true; both false and null hide it.
        mViewBinding.tvIntegral.setVisibleOrGone(data.isOpenIntegral == true)

        // The episode count falls back to 2 when there is no sign bean or it has no adversEpisodes
        // value.
        mViewBinding.tvUnlockTip.text = String.format(
            "看激励视频解锁 %s 集剧情", (PangolinLoginUtils.getSignBean()?.adversEpisodes ?: 2)
        )
    }

    fun showDialog(onOkClick: () -> Unit) {
        mOnOkClick = onOkClick
        show()
    }
}
