/*
 * A message dialog whose content comes from a view-binding layout and which closes itself when its
 * host activity is destroyed. The companion's createDialog builds it, subscribes it to a
 * FragmentActivity's lifecycle and installs the dismiss and show callbacks. showDialog and
 * showConfirmDialog then fill the title, message and buttons, apply the cancel flags and show it.
 * The caller's onCreateView runs inside createDialog, before the show helpers write to any view.
 */
package com.vellevik.lib_base.base

import android.app.Activity
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.utils.setGoneCompat as goneCompat
import app.utils.setVisibleOrGone
import app.utils.stringOf
import com.vellevik.lib_base.databinding.DialogMsgBinding
import com.vellevik.lib_base.R

/**
 * A width above zero sets the window to that many pixels wide with wrap-content height. Zero or a
 * negative width leaves the layout the theme gives.
 */
class MsgDialog(act :Activity ,
    width: Int = appContext().resources.getDimensionPixelOffset(
        com.vellevik.lib_res.R.dimen.x600
    ),
    themeResId: Int = R.style.MsgDialogThemeR16) : AppCompatDialog(act,themeResId), DefaultLifecycleObserver{
    /**
     * The binding is first read in init, so it is inflated with the activity's inflater before any
     * caller can touch it.
     */
    val mViewBinding: DialogMsgBinding by lazy {
        DialogMsgBinding.inflate(act.layoutInflater)
    }

    init {
        setContentView(mViewBinding.root)
        // For example, width 0 skips setLayout and keeps the theme's size.
        if (width>0){
            window?.setLayout(
                width,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Dismissing here means the dialog is not left showing over a destroyed activity. This
        // only happens when createDialog registered it as an observer.
        dismiss()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onStop(owner)
    }

    companion object {

        /**
         * Builds the dialog but does not show it. Only a FragmentActivity gets the lifecycle
         * observer, because a plain Activity is not handled here as a lifecycle owner.
         * onCreateView runs last, after both listeners are set.
         */
        fun createDialog(act: Activity,
                         width: Int = appContext().resources.getDimensionPixelOffset(
                             com.vellevik.lib_res.R.dimen.x600
                         ),
                         onDismiss: () -> Unit = {},
                         onShow: () -> Unit = {},
                         onCreateView: MsgDialog.(DialogMsgBinding) -> Unit = {}): MsgDialog {
            val dialog = MsgDialog(act,width)
            if (act is FragmentActivity){
                act.lifecycle.addObserver(dialog)
            }
            // The observer is removed before the caller's onDismiss runs. If onCreateView calls
            // setOnDismissListener, it replaces this listener, and the removal is skipped.
            dialog.setOnDismissListener { _ ->
                if (act is FragmentActivity){
                    act.lifecycle.removeObserver(dialog)
                }
                onDismiss.invoke()
            }
            dialog.setOnShowListener {
                onShow.invoke()
            }
            onCreateView.invoke(dialog,dialog.mViewBinding)
            return dialog
        }

        fun prepareDialog(width: Int,dialog: MsgDialog){

        }

        /**
         * Returns without creating anything when the activity is finishing. Any title, message or
         * button text that onCreateView sets is overwritten below, because onCreateView ran first
         * inside createDialog.
         */
        @JvmOverloads
        @JvmStatic
        fun showDialog(
                act: Activity,
                message: String? =null,
                title: String? =null,
                canceledOnTouchOutside: Boolean=true,
                cancelable: Boolean=true,
                confirmText: String=stringOf(R.string.base_menu_sure),
                cancelText: String=stringOf(R.string.base_menu_cancel),
                width: Int=appContext().resources.getDimensionPixelOffset(
                        com.vellevik.lib_res.R.dimen.x600
                ),
                onConfirmClick: (MsgDialog) -> Unit={},
                onCancelClick: (MsgDialog) -> Unit={},
                onDismiss: () -> Unit = {},
                onShow: () -> Unit = {},
                onCreateView: MsgDialog.(DialogMsgBinding) -> Unit ={}
        ) {
            if (act.isFinishing) {
                return
            }
            val dialog = createDialog(act,width,onDismiss,onShow,onCreateView)
            dialog.mViewBinding.apply {

                tvTitle.text = title
                // A null or empty string hides the view. For example, title "" gives hasTitle
                // false, and the title is gone.
                val hasTitle = !(title == null || title.isEmpty())
              tvTitle.setVisibleOrGone(hasTitle)

                tvMessage.text = message
                val hasMessage = !(message == null || message.isEmpty())
              tvMessage.setVisibleOrGone(hasMessage)

                tvCancel.text = cancelText
                // The callback runs while the dialog is still showing. The dismiss that follows
                // then fires the onDismiss passed to createDialog.
                tvCancel.setOnClickListener {
                    onCancelClick(dialog)
                    dialog.dismiss()
                }
                tvConfirm.text = confirmText
                tvConfirm.setOnClickListener {
                    onConfirmClick(dialog)
                    dialog.dismiss()
                }
            }
            dialog.setCancelable(cancelable)
            // With the platform Dialog, passing true here also turns cancelable back on, so it is
            // only passed when the dialog is cancelable.
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside && cancelable)
            dialog.show()
        }

        /**
         * Kotlin callers with only a message, a title and a confirm action land here. Both cancel
         * flags are true.
         */
        @JvmStatic
        fun showDialog(
                act: Activity,
                message: String? =null,
                title: String? =null,
                onConfirmClick: (MsgDialog) -> Unit={}
        ) {
            // The explicit flags route this call to the full overload
            showDialog(act,message,title,true,true,onConfirmClick = onConfirmClick)
        }

    /**
     * A single-button variant that reuses createDialog and the same cancel rules. Its default
     * confirm text is a different string resource from showDialog's.
     */
    @JvmOverloads
    @JvmStatic
    fun showConfirmDialog(
            act: Activity,
            message: String? =null,
            title: String? =null,
            canceledOnTouchOutside: Boolean=true,
            cancelable: Boolean=true,
            confirmText: String= stringOf(R.string.base_i_know),
            width: Int=appContext().resources.getDimensionPixelOffset(
                    com.vellevik.lib_res.R.dimen.x600
            ),
            onConfirmClick: (MsgDialog) -> Unit={},
            onDismiss: () -> Unit= {},
            onShow: () -> Unit={},
            onCreateView: MsgDialog.(DialogMsgBinding) -> Unit ={}
    ) {
        if (act.isFinishing) {
            return
        }
        val dialog =  createDialog(act,width,onDismiss,onShow,onCreateView)

        dialog.mViewBinding.apply {
            // Hiding the cancel button and the divider line leaves the confirm button as the only
            // action.
            tvCancel.goneCompat()
            vLineButtonButton.goneCompat()

            tvTitle.text = title
            val hasTitle = !(title == null || title.isEmpty())
            tvTitle.setVisibleOrGone(hasTitle)

            tvMessage.text = message
            val hasMessage = !(message == null || message.isEmpty())
            tvMessage.setVisibleOrGone(hasMessage)

            tvCancel.text = ""
            tvCancel.setOnClickListener {
                dialog.dismiss()
            }
            tvConfirm.text = confirmText
            tvConfirm.setOnClickListener {
                onConfirmClick.invoke(dialog)
                dialog.dismiss()
            }
        }
        dialog.setCancelable(cancelable)
        // Touch-outside cancelling applies only when the dialog is also cancelable, the same rule
        // as in showDialog.
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside && cancelable)
        dialog.show()
    }

    }

}
