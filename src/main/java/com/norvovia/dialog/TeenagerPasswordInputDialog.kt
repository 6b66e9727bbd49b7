/*
 * Lets the user turn teen mode on or off behind a password kept in TeenModeManager. initView sets
 * the title, tip and button labels from the current mode. The confirm click in initData rejects
 * input shorter than six characters after trimming. While no password is stored, any valid input
 * is accepted and becomes the password; after that, the input must pass verifyPassword before the
 * mode flips.
 */
package com.norvovia.dialog

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.compose.runtime.internal.StabilityInferred

import com.vellevik.lib_base.utils.ToastUtil
import com.norvovia.base.BaseFragmentDialog
import com.norvovia.databinding.DialogTeengerPassWordInputBinding
import com.norvovia.utils.TeenModeManager

@StabilityInferred(parameters = 0)
class TeenagerPasswordInputDialog :BaseFragmentDialog<DialogTeengerPassWordInputBinding>(){

    override fun createViewBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): DialogTeengerPassWordInputBinding {
        return DialogTeengerPassWordInputBinding.inflate(inflater, container, false)
    }
    /**
     * The labels reflect the mode only at the moment the view is built; a successful toggle
     * dismisses the dialog instead of relabelling it.
     */
    override fun initView() {
        if (TeenModeManager.isTeenModeEnabled){
            viewBinding.tvTitle.text="当前青少年模式/未成年模式已开启"
            viewBinding.tvTip.text="青少年模式开启将无法观看话题直播"
            viewBinding.tvConfirm.text="关闭"
        }else{
            viewBinding.tvTitle.text="当前青少年模式/未成年模式已关闭"
            viewBinding.tvTip.text="青少年模式关闭将可以正常观看话题直播"
            viewBinding.tvConfirm.text="开启"
        }
    }
    override fun initData() {
        viewBinding.tvConfirm.setOnClickListener {
            val password=viewBinding.etPassword.text.toString().trim()
            // 密码至少 6 位
            if (password.isEmpty()||password.length<6){
                ToastUtil.show("请求输入6位数密码")
                return@setOnClickListener
            }
            // An empty stored password counts as "not set yet". For example, stored "" and input
            // "123456" flips the mode and saves "123456"; stored "123456" and input "654321" only
            // shows the error toast.
            if (TeenModeManager.password.isEmpty()||TeenModeManager.verifyPassword(password)){
                TeenModeManager.isTeenModeEnabled=!TeenModeManager.isTeenModeEnabled
                TeenModeManager.password=password
                dismissSafely()
            }else{
                ToastUtil.show("密码输入错误")
            }
        }
    }
}
