/*
 * Shared singleton binding callback that returns Unit and never touches the dialog or its binding.
 */
package com.vellevik.lib_base.base

import com.vellevik.lib_base.databinding.DialogMsgBinding

/** 无业务绑定的默认对话框绑定函数。 */
object BindingNoOpFunction:
    Function2<MsgDialog, DialogMsgBinding, Unit>{
    /**
     * Both arguments are ignored, so one instance serves every dialog.
     */
    override fun invoke(p1: MsgDialog, p2: DialogMsgBinding) = Unit
}
