/*
 * Provides a DialogFragment base that creates a ViewBinding, sizes its window, runs subclass setup
 * and hides the system bars. The calls run in this order: onAttach stores the context, onCreate
 * sets the style, and onCreateView creates the binding. onViewCreated then calls setWindowLayout,
 * initView and initData, and onStart reapplies fullscreen. getViewBinding, viewBinding and binding
 * all read the same field, which is set in onCreateView.
 */
package com.norvovia.base

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import com.norvovia.R

abstract class BaseFragmentDialog<VB : ViewBinding> : DialogFragment() {

    protected lateinit var mViewBinding: VB
    private lateinit var mContext: Context

    fun setContext(context: Context) {
        this.mContext = context
    }

    fun setViewBinding(viewBinding: VB) {
        this.mViewBinding = viewBinding
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        setContext(context)
        // The dialog does not exist yet at attach time, so dialog is null here and nothing
        // happens; onStart repeats this once the window exists.
        doFullscreen()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置对话框样式
        setStyle(STYLE_NORMAL, R.style.BaseDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setViewBinding(createViewBinding(inflater, container))
        return getViewBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 配置窗口并初始化视图
        setWindowLayout()
        initView()
        initData()
    }

    override fun onStart() {
        super.onStart()
        doFullscreen()
    }

    // 需要子类实现的抽象方法
    abstract fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): VB
    abstract fun initView()
    abstract fun initData()
    open fun setWindowLayout() {
        // Runs after the view exists and sets the window to wrap its content; subclasses override
        // this for other sizes.
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
    }

    fun getViewBinding(): VB = mViewBinding

    /** The same binding as getViewBinding(), for subclasses that read it as a property. */
    val viewBinding: VB
        /**
         * The JvmName is needed because this property's default getter name would clash with the
         * getViewBinding() function on the JVM.
         */
        @JvmName("viewBindingValue") get() = mViewBinding
    val binding: VB
        @JvmName("bindingValue") get() = mViewBinding

    /**
     * mContext is only set in onAttach, so calling this before attach throws
     * UninitializedPropertyAccessException.
     */
    fun getDialogContext(): Context = mContext

    open fun dismissSafely() {
        // The check skips dismiss when the fragment is not added or is already being removed, so
        // repeated calls do not dismiss twice.
        if (isAdded && !isRemoving) {
            dismiss()
        }
    }

    /**
     * 执行全面屏显示
     */
    open fun doFullscreen() {
        dialog?.window?.let {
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
