/*
 * Base for bottom sheet dialogs whose content comes from a view binding supplied by a subclass.
 * onCreateDialog applies the sheet theme, the dim amount and a transparent window background.
 * onCreateView stores the inflater and container for the lazy binding, then calls initData before
 * initViews, and returns the binding root.
 */
package com.vellevik.lib_base.base

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.vellevik.lib_base.R

/**
 * @description: 加载底部弹框
 *
 */
abstract class BaseBottomSheetDialogFragment<VB : ViewBinding> : BottomSheetDialogFragment() {

    private lateinit var _mInflater: LayoutInflater
    private var container1: ViewGroup? = null
    /**
     * Must not be read before onCreateView stores the inflater, because the lateinit field would
     * throw. It is inflated once per fragment instance, so the same view is returned if the view
     * is created again.
     */
    val binding: VB by lazy {
        inflateBinding(_mInflater, container1) // 首次访问时通过 inflateBinding 创建
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), R.style.BottomSheetDialogFragmentTheme).apply {

            //设置背景变暗时的透明度
            window?.setDimAmount(getDimAmount())
            //取消默认背景,（修改因为window的背景色和dialog布局的background重叠）
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))


        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _mInflater = inflater
        container1 = container
        initData()
        initViews()

        (binding.root.parent as? ViewGroup)?.removeView(binding.root)
        return binding.root

    }

    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    abstract fun initViews()

    abstract fun initData()

    /**
     * Default dim of 0.5, read once when the dialog is created; subclasses override it to change
     * the dim.
     */
    open fun getDimAmount() = 0.5F

}
