/*
 * Base for popups whose content comes from a ViewBinding: the constructor itself runs initPopup,
 * which inflates the binding, makes its root the content view, applies size, background and touch
 * settings, then calls initViews and onBindingReady in that order. Because this happens inside the
 * superclass constructor, subclass overrides of those hooks and of getWidth, getHeight and
 * createBackground run before any subclass property is initialized. The show and dismiss helpers
 * check isShowing first and print any exception instead of throwing it.
 */
package com.norvovia.base

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.viewbinding.ViewBinding

abstract class ViewBindingPopupWindow<VB : ViewBinding>(
    val context: Context
) : PopupWindow() {

    /**
     * Assigned at the start of initPopup, before any hook can read it.
     */
    lateinit var binding: VB

    // Set once initPopup has applied the default size; after that the stored size is returned.
    private var sizeApplied = false

    init {
        // 初始化PopupWindow
        initPopup()
    }

    /**
     * 子类必须实现：创建ViewBinding实例
     */
    abstract fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?): VB

    /**
     * 安全的dismiss方法
     */
    fun dismissIfShowing() {
        try {
            if (isShowing) {
                dismiss()
            }
        } catch (e: Exception) {
            // 捕获异常并打印堆栈
            e.printStackTrace()
        }
    }


    /**
     * 可选：自定义背景（默认透明）
     */
    open fun createBackground(): ColorDrawable = ColorDrawable(Color.parseColor("#00000000"))

    /**
     * 子类必须实现：初始化视图（在inflate后立即设置监听器等）
     */
    abstract fun initViews()

    /**
     * 子类可实现：获取宽度（默认全屏）
     */
    override fun getWidth(): Int =
        if (sizeApplied) super.getWidth() else ViewGroup.LayoutParams.MATCH_PARENT

    /**
     * 子类可实现：获取高度（默认自适应）
     */
    override fun getHeight(): Int =
        if (sizeApplied) super.getHeight() else ViewGroup.LayoutParams.WRAP_CONTENT

    /**
     * 子类必须实现：在initViews之后调用
     */
    abstract fun onBindingReady()

    /**
     * Returns this so size changes can be chained after construction.
     */
    fun withHeight(
        height: Int
    ) = apply {
        this.setHeight(height)
    }

    fun withWidth(
        width: Int
    ) = apply {
        this.setWidth(width)
    }

    /**
     * 初始化PopupWindow：inflate ViewBinding并设置基础属性
     */
    fun initPopup() {
        val inflater = LayoutInflater.from(context)
        // Inflated without a parent, so the popup's size comes from getWidth and getHeight, not
        // from the layout root.
        binding = inflateBinding(inflater, null)

        // 设置PopupWindow内容视图为binding根视图
        contentView = binding.root

        // 配置PopupWindow属性
        setWidth(getWidth())
        setHeight(getHeight())
        // From here on getWidth and getHeight return what PopupWindow stored, so the defaults are
        // read only by the two calls just above.
        sizeApplied = true
        setBackgroundDrawable(createBackground())
        // Being focusable and outside-touchable with a background set lets a touch outside the
        // popup close it.
        isFocusable = true
        isTouchable = true
        isOutsideTouchable = true

        // 禁用裁剪
        setClippingEnabled(false)

        // 初始化子类视图
        initViews()

        // Runs last, after initViews has attached the listeners.
        onBindingReady()
    }

    // 便捷方法：显示在锚点下方
    fun showAsDropDown2(anchor: View) {
        try {
            // A second show call while the popup is already visible is skipped.
            if (!isShowing) {
                showAsDropDown(anchor)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 便捷方法：显示在指定位置
    open fun showAtLocation2(parent: View, gravity: Int, x: Int, y: Int) {
        try {
            if (!isShowing) {
                showAtLocation(parent, gravity, x, y)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
