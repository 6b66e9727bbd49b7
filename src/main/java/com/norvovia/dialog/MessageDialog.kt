/*
 * Builds and shows a one-off message dialog on top of CommonDialog with a DialogMessageBinding
 * layout, in a plain form and a styled form. Each public method creates the dialog with an inflate
 * lambda, applies the outside-touch setting, registers a view-init block that hands the binding to
 * a private binder, then calls show. The binders fill in the title, the HTML message and the
 * button texts. They wire both buttons to dismiss the dialog before running the optional callback,
 * and the styled binder also colors the buttons and can hide the cancel button.
 */
package com.norvovia.dialog

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.utils.colorOf
import com.norvovia.R
import com.norvovia.base.CommonDialog
import com.norvovia.databinding.DialogMessageBinding

/**
 * MessageDialog：文本消息提示对话框封装
 *
 * 使用方式：MessageDialog.showMessageDialog(...) 或 MessageDialog.showStyledDialog(...)
 */
class MessageDialog {

    /**
     * Holds every entry point, so callers use MessageDialog.showMessageDialog without creating an
     * instance, and the outer class keeps no state of its own.
     */
    companion object helper {
        /**
         * 显示带有自定义按钮样式的消息提示对话框
         *
         * @param context 上下文
         * @param title 对话框标题，可选，未提供则隐藏标题
         * @param message 消息内容
         * @param confirmText 确认按钮文案，默认 "确定"
         * @param cancelText 取消按钮文案，默认 "取消"
         * @param confirmBgColor 确认按钮背景颜色，默认 R.color.checkout_confirm_bg_color
         * @param cancelBgColor 取消按钮背景颜色，默认 R.color.checkout_cancel_bg_color
         * @param confirmTextColor 确认按钮文字颜色，默认 R.color.white
         * @param cancelTextColor 取消按钮文字颜色，默认 R.color.text_title
         * @param onConfirm 确认回调，可选
         * @param onCancel 取消回调，可选
         * @param canceledOnTouchOutside 点击外部是否可取消，默认 false
         * @param showCancelButton 是否显示取消按钮，默认 true
         */
        fun showStyledDialog(
            context: Context,
            title: String? = null,
            message: String,
            confirmText: String = "确定",
            cancelText: String = "取消",
            confirmBgColor: Int = R.color.checkout_confirm_bg_color,
            cancelBgColor: Int = R.color.checkout_cancel_bg_color,
            confirmTextColor: Int = R.color.white,
            cancelTextColor: Int = R.color.text_title,
            onConfirm: (() -> Unit)? = null,
            onCancel: (() -> Unit)? = null,
            canceledOnTouchOutside: Boolean = false,
            showCancelButton: Boolean = true
        ) {
            // A new dialog is built on each call and nothing is cached, so two calls in a row show
            // two separate dialogs.
            val dlg = CommonDialog<DialogMessageBinding>(
                context,
                inflate = { inflater, parent ->
                    inflateStyledMessageBinding(inflater, parent)
                }
            )
            // When true, an outside tap closes the dialog without running onConfirm or onCancel,
            // because those callbacks are attached only to the buttons.
            dlg.setCanceledOnTouchOutsideBase(canceledOnTouchOutside)
            // The arguments are positional, with text colors before background colors, which
            // matches bindStyledMessage's parameter order rather than this method's. The same dlg
            // is passed in so the button listeners can dismiss the dialog that owns them.
            dlg.onInitView { binding ->
                bindStyledMessage(
                    title,
                    message,
                    confirmText,
                    cancelText,
                    confirmTextColor,
                    cancelTextColor,
                    confirmBgColor,
                    cancelBgColor,
                    showCancelButton,
                    dlg,
                    onConfirm,
                    onCancel,
                    binding
                )
            }
            // Returns as soon as the dialog is shown, without waiting for a button, so the user's
            // choice arrives only through the callbacks.
            dlg.show()
        }

        /**
         * 显示消息提示对话框
         *
         * @param context 上下文
         * @param title 对话框标题，可选，未提供则隐藏标题
         * @param message 消息内容
         * @param confirmText 确认按钮文案，默认 "确定"
         * @param cancelText 取消按钮文案，默认 "取消"
         * @param onConfirm 确认回调，可选
         * @param onCancel 取消回调，可选
         * @param canceledOnTouchOutside 点击外部是否可取消，默认 false
         */
        fun showMessageDialog(
            context: Context,
            title: String? = null,
            message: String,
            confirmText: String = "确定",
            cancelText: String = "取消",
            onConfirm: (() -> Unit)? = null,
            onCancel: (() -> Unit)? = null,
            canceledOnTouchOutside: Boolean = false
        ) {
            // Built the same way as the styled variant, but the buttons keep the appearance the
            // layout gives them, and the cancel button's visibility is not touched.
            val dlg = CommonDialog<DialogMessageBinding>(
                context,
                inflate = { inflater, parent ->
                    inflateMessageBinding(inflater, parent)
                }
            )
            dlg.setCanceledOnTouchOutsideBase(canceledOnTouchOutside)
            dlg.onInitView { binding ->
                bindMessage(title, message, confirmText, cancelText, dlg, onConfirm, onCancel, binding)
            }
            dlg.show()
        }

        /**
         * 消息提示的视图绑定
         */
        private fun inflateMessageBinding(inflater: LayoutInflater, parent: ViewGroup?): DialogMessageBinding {
            // attachToParent is false, so the returned root is not added to parent here.
            return DialogMessageBinding.inflate(inflater, parent, false)
        }

        /**
         * 绑定消息提示数据与按钮事件
         */
        private fun bindMessage(
            title: String?,
            message: String,
            confirmText: String,
            cancelText: String,
            dlg: CommonDialog<DialogMessageBinding>,
            onConfirm: (() -> Unit)?,
            onCancel: (() -> Unit)?,
            binding: DialogMessageBinding
        ) {
            // 标题控制：若无标题则隐藏
            if (title != null) {
                binding.tvTitle.text = title
                binding.tvTitle.visibility = View.VISIBLE
            } else {
                // GONE rather than INVISIBLE, so a missing title takes up no space and the message
                // moves up.
                binding.tvTitle.visibility = View.GONE
            }
            // 内容：支持简单的 HTML 富文本
            binding.tvMessage.text =
                Html.fromHtml(message, Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH)
            // 按钮文案
            binding.btnConfirm.text = confirmText
            binding.btnCancel.text = cancelText
            // 按钮点击
            binding.btnConfirm.setOnClickListener {
                // The dialog is dismissed before the callback runs, so a callback that opens
                // another dialog finds this one already closing. A null callback just closes the
                // dialog.
                dlg.dismissSafely()
                onConfirm?.invoke()
            }
            binding.btnCancel.setOnClickListener {
                dlg.dismissSafely()
                // onCancel is reached only from this button, not from outside taps or other
                // dismissals.
                onCancel?.invoke()
            }
        }

        /**
         * 带样式的消息提示的视图绑定
         */
        private fun inflateStyledMessageBinding(inflater: LayoutInflater, parent: ViewGroup?): DialogMessageBinding {
            // Inflates the same layout as the plain variant, so both binders work with the same
            // view ids.
            return DialogMessageBinding.inflate(inflater, parent, false)
        }

        /**
         * 绑定带样式的消息提示数据与按钮事件
         */
        private fun bindStyledMessage(
            title: String?,
            message: String,
            confirmText: String,
            cancelText: String,
            confirmTextColor: Int,
            cancelTextColor: Int,
            confirmBgColor: Int,
            cancelBgColor: Int,
            showCancelButton: Boolean,
            dlg: CommonDialog<DialogMessageBinding>,
            onConfirm: (() -> Unit)?,
            onCancel: (() -> Unit)?,
            binding: DialogMessageBinding
        ) {
            // 标题控制：若无标题则隐藏
            if (title != null) {
                binding.tvTitle.text = title
                binding.tvTitle.visibility = View.VISIBLE
            } else {
                binding.tvTitle.visibility = View.GONE
            }
            // 内容：支持简单的 HTML 富文本
            binding.tvMessage.text =
                Html.fromHtml(message, Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH)
            // 按钮文案
            binding.btnConfirm.text = confirmText
            binding.btnCancel.text = cancelText
            // 按钮样式：文字颜色与背景
            binding.btnConfirm.setTextColor(colorOf(confirmTextColor))
            binding.btnCancel.setTextColor(colorOf(cancelTextColor))
            binding.btnConfirm.setSolidColor(colorOf(confirmBgColor))
            binding.btnCancel.setSolidColor(colorOf(cancelBgColor))
            binding.btnConfirm.applyBackground()
            binding.btnCancel.applyBackground()
            // 是否显示取消按钮
            if (showCancelButton) {
                binding.btnCancel.visibility = View.VISIBLE
            } else {
                // With the cancel button GONE, the dialog closes only through confirm or, if
                // enabled, an outside tap, so onCancel is never called in that case.
                binding.btnCancel.visibility = View.GONE
            }
            // 按钮点击
            binding.btnConfirm.setOnClickListener {
                // Uses the same order as the plain binder: dismiss first, then the optional
                // callback.
                dlg.dismissSafely()
                onConfirm?.invoke()
            }
            binding.btnCancel.setOnClickListener {
                dlg.dismissSafely()
                onCancel?.invoke()
            }
        }
    }
}
