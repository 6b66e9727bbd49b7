/*
 * Asks the user to allow notifications and prepares the message settings that would turn them on.
 * initView reads the saved settings, enables the live alert switch and subscribes the current live
 * room, recording in two flags whether either edit changed anything. The confirm button passes the
 * edited settings and the combined flag to the listener, while cancel only dismisses. The settings
 * are edited before the user chooses, and this dialog never saves them itself.
 */
package com.norvovia.dialog

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vellevik.lib_base.bean.LiveSubscribeBean
import com.vellevik.lib_base.bean.MsgSettingBean
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.R
import com.norvovia.base.BaseFragmentDialog
import com.norvovia.databinding.DialogPushBinding
import kotlin.jvm.internal.Ref

class PushDialog : BaseFragmentDialog<DialogPushBinding>() {

    companion object Factory {
        /**
         * The listener is attached to the instance rather than stored in arguments, so only the
         * object created here carries it.
         */
        fun newInstance(callback: OnResultListener): PushDialog {
            val pushDialog = PushDialog()
            pushDialog.listener = callback
            return pushDialog
        }
    }

    /**
     * isChanged is true when either flag is set; the order in which the two flags are passed makes
     * no difference.
     */
    private fun onConfirmClicked(msgSettingBean: MsgSettingBean?, changed1: Ref.BooleanRef, changed2: Ref.BooleanRef, v: View) {
        listener?.onResult(msgSettingBean, changed1.element || changed2.element)
        dismiss()
    }

    private fun onCancelClicked(v: View) {
        dismiss()
    }

    private var listener: OnResultListener? = null

    /**
     * Full width, with height fitted to the content.
     */
    override fun setWindowLayout() {
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun createViewBinding(inflater: LayoutInflater, vg: ViewGroup?): DialogPushBinding {
        return DialogPushBinding.inflate(inflater, vg, false)
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        val msgSettingBean = VzanSPUtils.getMsgSetting()
        // BooleanRef is a mutable box whose element starts false; the confirm click reads these
        // flags later.
        val changed1 = Ref.BooleanRef()
        val changed2 = Ref.BooleanRef()
        // 直播状态通知设置开关
        if (msgSettingBean?.liveStreamAlertEnable != "1") {
            msgSettingBean?.liveStreamAlertEnable = "1"
            changed1.element = true
        }
        // 当前直播间订阅设置开关
        var isSet = false
        // Every entry whose zbId equals the current room id is set to "1", but changed2 is set
        // only for entries that were not already "1". If getCurrentZbId returns null, no entry is
        // checked.
        msgSettingBean?.liveSubscribe?.let { list ->
            LiveRoomNotificationUtils.getCurrentZbId()?.let { id ->
                list.forEach {
                    if (it.zbId == id) {
                        if (it.subscribeFlag != "1") {
                            changed2.element = true
                            it.subscribeFlag = "1"
                        } else {
                            it.subscribeFlag = "1"
                        }
                        isSet = true
                    }
                }
            }
        }
        // When no entry matched, a subscription for the current id is appended and the change is
        // flagged; the append does nothing if the list or bean is null. Example: an empty list
        // gains one entry with flag "1", and isChanged becomes true.
        if (!isSet) {
            changed2.element = true
            msgSettingBean?.liveSubscribe?.add(LiveSubscribeBean("1", LiveRoomNotificationUtils.getCurrentZbId()))
        }

        mViewBinding.messageText.text = "允许“${resources.getString(R.string.app_name)}”向你发送消息通知?"
        mViewBinding.cancelButton.setOnClickListener(::onCancelClicked)
        // Cancel never calls the listener, so the edits made above are not reported.
        mViewBinding.confirmButton.setOnClickListener{ onConfirmClicked(msgSettingBean, changed2, changed1, it) }
    }

    override fun initData() {

    }

    /**
     * Receives the edited settings, which may be null, and whether either switch was changed.
     */
    interface OnResultListener {
        fun onResult(msgSettingBean: MsgSettingBean?, isChanged: Boolean)
    }
}
