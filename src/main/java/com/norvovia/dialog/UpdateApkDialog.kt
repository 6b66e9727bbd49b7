/*
 * Shows an app update dialog built on a plain Dialog, with the version and notes taken from
 * UpdateVersionEntity.detail. "Update now" downloads the APK from renewAddress through
 * VersionUpdateUtils, shows progress in the button text, installs and dismisses on success, and
 * restores the buttons on failure. The browser button confirms through MessageDialog before
 * opening renewAddress externally. upgradeStatus 2 marks a forced update, for which the cancel
 * button exits the app. A companion flag tracks whether such a dialog exists: it is set in init
 * and cleared on dismiss.
 */
package com.norvovia.dialog

import android.app.Dialog
import android.view.View

import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import app.utils.setGoneCompat
import app.utils.stringOf

import com.vellevik.lib_base.R
import com.vellevik.lib_base.utils.ActivityStackUtils
import com.vellevik.lib_base.utils.ToastUtil
import com.norvovia.bean.UpdateVersionEntity
import com.norvovia.databinding.DialogUpdateApkBinding
import com.norvovia.utils.IntentUtils
import com.norvovia.utils.VersionUpdateUtils

/**
 * app 升级
 */
@StabilityInferred(parameters = 0)
class UpdateApkDialog(activity: FragmentActivity, val mUpdateVersionBean: UpdateVersionEntity) :
    Dialog(activity, R.style.MsgDialogThemeR16) {
    /**
     * 是否存在更新弹窗
     */
    companion object {
        /**
         * Shared by every instance; it turns true when a dialog is constructed rather than when it
         * is shown, and only the dismiss listener resets it.
         */
        private var isExistUpdateDialog = false
        fun isExistUpdateDialog(): Boolean {
            return isExistUpdateDialog
        }
    }

    /**
     * Inflated with the activity's inflater the first time setContentView in init reads it.
     */
    private val mViewBinding: DialogUpdateApkBinding by lazy {
        DialogUpdateApkBinding.inflate(
            activity.layoutInflater
        )
    }

    init {
        isExistUpdateDialog = true
        // The back key cannot close the dialog for any upgradeStatus; initData additionally blocks
        // outside touches for forced updates.
        setCancelable(false)
        setContentView(mViewBinding.root)
        setOnDismissListener {
            isExistUpdateDialog = false
        }
        //立即更新
        mViewBinding.tvUpdate.setOnClickListener {
            // Without detail or renewAddress the click does nothing. Otherwise cancel is hidden
            // and the button disabled, so a second download can't start while one runs.
            mUpdateVersionBean.detail?.let {
                it.renewAddress?.let { renewAddress ->
                    mViewBinding.tvCancel.visibility = View.GONE
                    mViewBinding.tvUpdate.isEnabled = false
                    // Callbacks are passed in the order success, failure, progress; detail.version
                    // is embedded in the APK file name, so a newer version gets a different file
                    // name.
                    VersionUpdateUtils.downloadFile(
                        activity.lifecycleScope,
                        renewAddress,
                        "shiguangyueji_update_v${it.version}.apk",
                        { url ->
                            mViewBinding.tvUpdate.text = "下载完成"
                            VersionUpdateUtils.installAPK(url)
                            dismiss()
                        },
                        // 下载失败
                        { msg ->
                            ToastUtil.show(msg)
                            mViewBinding.tvCancel.visibility = View.VISIBLE
                            mViewBinding.tvUpdate.isEnabled = true
                            mViewBinding.tvUpdate.text = "立即更新"
                            // After a failure, a forced update gets the same non-cancellable state
                            // and close-app label that initData applied, since the buttons were
                            // just restored.
                            if (mUpdateVersionBean.upgradeStatus == 2) {
                                setCancelable(false)
                                setCanceledOnTouchOutside(false)
                                mViewBinding.tvCancel.text = com.norvovia.R.string.close_app.stringOf()
                                mViewBinding.tvCancel.setGoneCompat()
                            }
                        },
                        { value ->
                            mViewBinding.tvUpdate.text = "已下载$value%"
                        },
                    )
                }
            }
        }
        //取消更新
        mViewBinding.tvCancel.setOnClickListener {
            // Status 2 dismisses and then quits through ActivityStackUtils; any other status only
            // dismisses, leaving the app running.
            if (mUpdateVersionBean.upgradeStatus == 2) { // 强制更新
                dismiss()
                ActivityStackUtils.exitApp()
            } else {
                dismiss()
            }
        }
        //询问外部更新
        mViewBinding.tvBrowserUpdate.setOnClickListener {
            mUpdateVersionBean.detail?.let {
                // The inner `it` shadows the outer one, so the browser receives the renewAddress
                // string, not the detail object.
                it.renewAddress?.let { it ->
                    MessageDialog.helper.showMessageDialog(
                        activity,
                        "提示",
                        "是否打开外部浏览器更新？",
                        "确定",
                        "取消",
                        // 确定：打开外部浏览器更新
                        {
                            IntentUtils.jumpToBrowserUpdate(activity, it)
                        },
                        // 取消：不做处理
                        {}
                    )
                }
            }
        }
        // Runs after the listeners are attached, so the forced-update settings override the
        // defaults set earlier in init.
        initData()
    }

    private fun initData() {
        mUpdateVersionBean.run {
            if (upgradeStatus == 2) {
                setCancelable(false)
                setCanceledOnTouchOutside(false)
                mViewBinding.tvCancel.text = com.norvovia.R.string.close_app.stringOf()
                mViewBinding.tvCancel.setGoneCompat()
            }
            detail?.let {
                // Prefixes the version with the localized "version" string resource.
                mViewBinding.tvVersion.text = "${com.norvovia.R.string.version.stringOf()} ${it.version}"
                mViewBinding.tvContent.text = it.renewContent
            }
        }
    }
}
