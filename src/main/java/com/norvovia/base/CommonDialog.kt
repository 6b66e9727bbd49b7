/*
 * Wraps a caller-supplied ViewBinding inflater in a BaseDialog and lets callers attach setup and
 * dismiss callbacks by chaining onInitView, onInitData and onDismiss. Each of these stores its
 * lambda and returns the same dialog. The stored callbacks run when the base class calls initView,
 * initData and dismissSafely, so they must be set before those calls.
 */
package com.norvovia.base

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

import com.norvovia.R

@Suppress("unused")
class CommonDialog<T : ViewBinding>(
    context: Context,
    private val inflate: (LayoutInflater, ViewGroup?) -> T,
    private val styleRes: Int = R.style.BaseDialogStyle
) : BaseDialog<T>(context, styleRes) {

    private var initViewCallback: ((T) -> Unit)? = null

    private var initDataCallback: ((T) -> Unit)? = null

    private var dismissCallback: (() -> Unit)? = null

    override fun createViewBinding(inflater: LayoutInflater, root: ViewGroup?): T {
        return inflate(inflater, root)
    }

    override fun initView() {
        // 根布局设置空点击监听，消费点击事件
        mViewBinding.root.setOnClickListener {}

        initViewCallback?.invoke(mViewBinding)
    }

    override fun initData() {
        initDataCallback?.invoke(mViewBinding)
    }

    override fun dismissSafely() {
        super.dismissSafely()
        // The dismiss callback runs after the base dismissal, and only when the dialog is closed
        // through dismissSafely.
        dismissCallback?.invoke()

    }

    fun onInitView(callback: (T) -> Unit): CommonDialog<T> {
        initViewCallback = callback
        return this
    }

    fun onInitData(callback: (T) -> Unit): CommonDialog<T> {
        initDataCallback = callback
        return this
    }

    fun onDismiss(callback: () -> Unit): CommonDialog<T> {
        dismissCallback = callback
        return this
    }
}
