/*
 * Gives fragments a base that lazily builds a view binding and a view model, and turns the model's
 * loading events into a loading dialog. onCreateView has to run first, because it stores the
 * inflater and container that the binding's lazy initializer reads. It then subscribes to loading
 * events, but only when the store owner is not a BaseActivity, runs initData and initView, and
 * returns the binding root. The show and hide methods only post events through the view model, and
 * the dialog is created and updated in handleLoadingState on the observer path.
 */
package com.vellevik.lib_base.base

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.viewbinding.ViewBinding
import com.vellevik.lib_base.R
import com.vellevik.lib_base.dialog.CustomLoadingDialog

abstract class BaseFragment<VM : BaseViewModel, VB : ViewBinding> : Fragment() {
    /**
     * Built on first access from _mInflater and container, so reading the binding before
     * onCreateView has set _mInflater throws for the uninitialized lateinit.
     */
    private val bindingLazy = lazy { createBinding() }
    /**
     * Resolved through getViewModelStoreOwner(), so the same owner and class yield the same
     * instance for every fragment that asks.
     */
    private val viewModelLazy = lazy { createViewModel() }

    /** The same two as getBinding()/getViewModel(), for subclasses that read them as properties. */
    val binding: VB
        @JvmName("bindingValue") get() = bindingLazy.value
    val viewModel: VM
        @JvmName("viewModelValue") get() = viewModelLazy.value
    val mBinding: VB
        get() = bindingLazy.value
    val mViewModel: VM
        get() = viewModelLazy.value
    private val logTag = "Fragment===>"
    private var loadingDialog: CustomLoadingDialog? = null

    lateinit var _mInflater: LayoutInflater
    var container: ViewGroup? = null

    // 1. 获取ViewModel实例

    open fun getViewModelStoreOwner(): ViewModelStoreOwner = this

    abstract fun getViewModelClass(): Class<VM>
    private fun createViewModel(): VM {
        return ViewModelProvider(getViewModelStoreOwner()).get(getViewModelClass())
    }

    fun getViewModel(): VM {
        return viewModelLazy.value
    }

    fun getBinding(): VB {
        return bindingLazy.value
    }

    // 2. 绑定事件处理
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        this._mInflater = inflater
        this.container = container
        // When the owner is a BaseActivity, loading events of that shared model never reach this
        // fragment's dialog.
        if(getViewModelStoreOwner()  !is BaseActivity<*,*>){
            // Tied to viewLifecycleOwner, so the observer is removed when the view is destroyed.
            getViewModel().getLiveData().observe(viewLifecycleOwner){
                dispatchLoading(it)
            }
        }
        // If these touch the binding, it is inflated here, before the root is returned and
        // attached.
        initData()
        initView()
        // bindingLazy keeps its first value, so a later onCreateView returns the same root object.
        return bindingLazy.value.root
    }

    // 3. 初始化绑定
    private fun createBinding(): VB {
        return inflateBinding(_mInflater, container)
    }

    // 4. 初始化方法
    abstract fun initData()
    abstract fun initView()

    // 5. 子类实现
    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): VB


    fun initWindowInsets(skipTop: Boolean = false) {
        // Insets are null until the root is attached and has received insets, and then every side
        // falls back to 0. For example, top 63 and bottom 42 with skipTop true give the padding
        // (0, 0, 0, 42).
        ViewCompat.getRootWindowInsets(bindingLazy.value.root)?.getInsets(WindowInsetsCompat.Type.systemBars())
            .let {
                bindingLazy.value.root.setPadding(it?.left ?: 0,if(skipTop) 0 else(it?.top ?:0 ), it?.right ?: 0, it?.bottom ?: 0)
            }
    }

    private fun dispatchLoading(loading: LoadingEvent){
        handleLoadingState(loading)
    }

    fun ensureLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = CustomLoadingDialog(requireActivity())
        }
    }

    fun hideLoading() {
        getViewModel().hideLoading()
    }

    @SuppressLint("InternalInsetResource")
    fun getNavigationBarHeight(): Int {
        // From API 30 this reads the navigation-bar inset. Below that it reads the platform dimen
        // navigation_bar_height. It returns 0 when the root has no insets, the dimen is missing or
        // the lookup throws.
        val rootWindowInsets = bindingLazy.value.root.rootWindowInsets
        if (rootWindowInsets != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return rootWindowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            }
            try {
                val resourceId =
                    bindingLazy.value.root.context.resources.getIdentifier(
                        "navigation_bar_height",
                        "dimen",
                        "android"
                    )
                if (resourceId > 0) {
                    return bindingLazy.value.root.context.resources.getDimensionPixelSize(resourceId)
                }
            } catch (e: Exception) {
                // fall through and report no navigation bar
            }
        }
        return 0
    }

    override fun onDestroyView() {
        // Only cancelled, not cleared, so ensureLoadingDialog reuses this instance if the view is
        // created again.
        loadingDialog?.cancel()
        super.onDestroyView()
    }


    fun showLoading() {
        getViewModel().showLoading()
    }


    fun showLoading(@StringRes resources: Int) {
        getViewModel().showLoadingByResId(resources)
    }

    fun showLoading(message: String) {
        getViewModel().showLoadingMessage(message)
    }

    fun showLoadingMessage(message: String) = showLoading(message)



    /**
     * 根据 State 显示或隐藏加载对话框。
     */
    open fun handleLoadingState(baseLoading: LoadingEvent) {
        // Same owner check as in onCreateView, so an override calling super does nothing for a
        // BaseActivity owner.
        if(getViewModelStoreOwner()  !is BaseActivity<*,*>){
            ensureLoadingDialog() // 确保 loadingDialog 已初始化
            // ShowDefaultLoading is what showLoading() posts; it shows the default message.
            // HideLoading and any other state dismiss the dialog.
            when (baseLoading) {
                is LoadingEvent.ShowDefaultLoading -> {
                    loadingDialog?.dismiss()
                    loadingDialog?.setMessage(R.string.base_loading)
                    loadingDialog?.show()
                }

                is LoadingEvent.ShowLoading -> {
                    // A repeated message while the dialog is showing is ignored, so it is not
                    // closed and reopened. Two posts of "Saving" show one dialog, but "Saving" and
                    // then "Loading" replaces it.
                    if (loadingDialog?.isShowing == true && loadingDialog?.message == baseLoading.message) return
                    loadingDialog?.dismiss()
                    loadingDialog?.setMessage(baseLoading.message)
                    loadingDialog?.show()
                }
                else ->loadingDialog?.dismiss()
            }
        }
    }
}
