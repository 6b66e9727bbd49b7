/*
 * Provides a base Dialog that inflates a ViewBinding, sizes and places its window, and hides the
 * system bars each time it starts. onCreate creates the binding, sets it as content, applies the
 * window attributes and then calls initView and initData, so subclasses can use mViewBinding in
 * those two methods. The size and gravity setters store their values in fields and also push them
 * to the window at once. Values set before the first show are therefore still applied when
 * onCreate runs. show, dismiss and the safe variants print exceptions instead of passing them to
 * the caller.
 */
package com.norvovia.base

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsController
import androidx.viewbinding.ViewBinding
import com.norvovia.R

abstract class BaseDialog<VB : ViewBinding>(
    val mContext: Context,
    themeResId: Int = R.style.BaseDialogStyle,
    val windowWidth: Int = ViewGroup.LayoutParams.MATCH_PARENT,
    val windowHeight: Int = ViewGroup.LayoutParams.MATCH_PARENT
) : Dialog(mContext, themeResId) {

    /**
     * Assigned in onCreate, so reading it before the dialog is first created throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mViewBinding: VB

    /**
     * Hold the last requested width, height and gravity so setupWindowAttributes can reapply them.
     * The defaults are the constructor sizes and Gravity.CENTER.
     */
    private var configuredWidth = windowWidth
    private var configuredHeight = windowHeight
    private var configuredGravity = Gravity.CENTER

    abstract fun createViewBinding(inflater: LayoutInflater, parent: ViewGroup?): VB
    abstract fun initView()
    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mViewBinding = createViewBinding(layoutInflater, null)
        setContentView(mViewBinding.root)

        // 配置窗口
        setupWindowAttributes()

        initView()
        initData()
    }

    override fun onStart() {
        super.onStart()
        // Running in onStart hides the bars again every time the dialog becomes visible, not only
        // on the first show.
        doFullscreen()
    }

    private fun setupWindowAttributes() {
        window?.apply {
            // Without this, the decor view's default padding would inset the content inside the
            // requested window size.
            decorView.setPadding(0, 0, 0, 0)

            // This runs from onCreate on the first show, so it applies the width, height and
            // gravity kept from setGravity or the percent setters, or the defaults.
            val layoutParams = attributes.apply {
                width = configuredWidth
                height = configuredHeight
                gravity = configuredGravity
            }

            // Assigning attributes back is what makes the window apply the changed params;
            // changing the object alone is not enough.
            attributes = layoutParams

            // 设置动画
            setWindowAnimations(R.style.DialogAnimation)

            // 设置背景透明
            setBackgroundDrawableResource(R.color.transparent)
        }
    }

    override fun dismiss() {
        try {
            // Dismissing only while showing avoids acting on a window that is not attached, and
            // any exception is printed rather than thrown.
            if (isShowing) {
                super.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun show() {
        try {
            super.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setCancelableBase(cancelable: Boolean): BaseDialog<VB> = apply {
        setCancelable(cancelable)
    }

    fun setCanceledOnTouchOutsideBase(canceledOnTouchOutside: Boolean): BaseDialog<VB> = apply {
        setCanceledOnTouchOutside(canceledOnTouchOutside)
    }

    fun setGravity(gravity: Int): BaseDialog<VB> = apply {
        configuredGravity = gravity
        window?.attributes = window?.attributes?.apply {
            this.gravity = gravity
        }
    }

    fun setWidthPercent(percent: Float): BaseDialog<VB> = apply {
        // The percent is a fraction of the display: 0.8f on a 1080-pixel-wide screen gives 864
        // pixels, truncated rather than rounded.
        configuredWidth = (context.resources.displayMetrics.widthPixels * percent).toInt()
        window?.attributes = window?.attributes?.apply {
            width = configuredWidth
        }
    }

    fun setHeightPercent(percent: Float): BaseDialog<VB> = apply {
        configuredHeight = (context.resources.displayMetrics.heightPixels * percent).toInt()
        window?.attributes = window?.attributes?.apply {
            height = configuredHeight
        }
    }

    fun showSafely() {
        try {
            if (!isShowing) {
                show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    open fun dismissSafely() {
        try {
            if (isShowing) {
                dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    open fun doFullscreen() {
        window?.let {
            // On API 30 and above, the insets controller hides the bars and lets a swipe show them
            // briefly. Older versions get the same effect from the deprecated immersive-sticky
            // flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val insetsController = it.insetsController
                insetsController?.hide(
                    WindowInsets.Type.navigationBars() or WindowInsets.Type.systemBars()
                )
                insetsController?.systemBarsBehavior =
                    WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            } else {
                @Suppress("DEPRECATION")
                it.decorView.systemUiVisibility = (
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                or View.SYSTEM_UI_FLAG_FULLSCREEN
                        )
            }
        }
    }

}
