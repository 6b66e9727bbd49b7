/*
 * Provides a base screen that builds its view binding and view model on first use, applies
 * edge-to-edge and system bar insets, and shows a loading dialog driven by the view model.
 * onCreate runs in a fixed order: edge-to-edge setup before super.onCreate, then the content view,
 * the insets listener, initView, initData and finally observation of loading events. Subclasses
 * can stop right after super.onCreate by returning true from shouldSkipSetup. Message and loading
 * calls go through the view model, whose live data feeds handleLoadingState, which owns a single
 * dialog created when first needed.
 */
package com.vellevik.lib_base.base

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.annotation.StringRes
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.umeng.analytics.MobclickAgent
import com.vellevik.lib_base.R
import com.vellevik.lib_base.dialog.CustomLoadingDialog
import com.vellevik.lib_base.utils.logLine
import com.vellevik.lib_res.BaseCaringModeActivity
import android.os.Bundle

/**
 * Activity 基类：统一创建 ViewBinding / ViewModel，处理系统栏 insets 与加载框
 */
abstract class BaseActivity<VM : BaseViewModel, VB : ViewBinding> : BaseCaringModeActivity(),
    OnApplyWindowInsetsListener {

    /**
     * Created on the first loading event and reused after that; it is cancelled in onDestroy.
     */
    private var loadingDialog: CustomLoadingDialog? = null

    /**
     * Inflated once, on first access; in the normal onCreate path, setContentView is that first
     * access.
     */
    val binding: VB by lazy {
        inflateBinding() //Activity 缓存的 ViewBinding 对象
    }

    val viewModel: VM by lazy {
        // Scoped to this activity, so the same instance is returned across configuration changes.
        ViewModelProvider(this)[getViewModelClass()] // 通过 ViewModelProvider 创建 ViewModel 实例
    }

    abstract fun inflateBinding(): VB
    abstract fun getViewModelClass(): Class<VM>
    abstract fun initView()
    abstract fun initData()


    /**
     * 是否使用亮色状态栏（默认 true）
     */
    open fun isLightStatusBar() = true

    /**
     * 返回是否使用透明状态栏
     * - true ：透明状态栏（默认）
     * - false ：非透明状态栏
     */
    open fun isStatusBarTransparent() = true

    /**
     * 这是一个开关，控制是否启用全面屏
     * - true ：启用全面屏（默认）
     * - false ：禁用全面屏
     */
    open fun isImmersiveEnabled() = true

    /**
     * 返回 true 时，onCreate 中只执行 super.onCreate()，跳过布局加载、insets 监听、initView/initData 等设置。
     */
    open fun shouldSkipSetup(): Boolean = false


    /**
     * 显示消息
     * @param msg 消息的字符串
     */
    fun showMessage(msg: String) {
        viewModel.showErrorMessage(msg)
    }


    /**
     * 显示消息
     * @param id strings.xml 中的字符串资源 id
     */
    fun showMessage(@StringRes id: Int) {
        viewModel.showErrorMessage(id)
    }


    /**
     * 显示状态栏
     * Android 11（API 30）及以上使用 WindowInsetsController，以下使用 FLAG_FULLSCREEN
     */
    fun showStatusBar() {
        // SDK_INT传入的是系统版本号
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The safe call makes this do nothing when the window has no insets controller.
            window.insetsController?.show(WindowInsetsCompat.Type.statusBars())
        } else {
            // Android 版本 < 11 ，使用清除旧版 FLAG 方式
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    /**
     * 隐藏状态栏
     */
    fun hideStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.hide(WindowInsetsCompat.Type.statusBars())
        } else {
            @Suppress("DEPRECATION")
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
    }

    /**
     * 获取导航栏高度
     * 在沉浸式全屏模式下，可精准获取底部虚拟按键高度
     */
    @SuppressLint("InternalInsetResource")
    fun getNavigationBarHeight(): Int {
        // 根视图尚未附加到窗口时没有 insets，返回 0
        val insets = binding.root.rootWindowInsets
        if (insets != null) {
            // Android 11+ 使用新 API
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            }

            // Android 10 及以下使用旧方案
            try {
                // Below API 30 the height comes from a static platform dimension rather than from
                // the live inset.
                val resourceId = binding.root.context.resources
                    .getIdentifier("navigation_bar_height", "dimen", "android")
                // getIdentifier returns 0 when the resource is not found, so the method falls
                // through and returns 0.
                if (resourceId > 0) {
                    return binding.root.context.resources.getDimensionPixelSize(resourceId)
                }
            } catch (_: Exception) {
            }
        }
        return 0
    }

    /**
     * 处理系统栏 insets（动态 padding）
     */
    open fun applyStatusBarPadding(
        ignore: Boolean = false // 为 true 时不设置顶部内边距
    ) { // 可用于 AppBarLayout 等
        // If no insets are available yet, every side becomes 0. Example: insets left 0, top 63,
        // right 0, bottom 126 with ignore false give padding (0, 63, 0, 126); with ignore true the
        // top becomes 0.
        val insets = ViewCompat.getRootWindowInsets(binding.root)?.getInsets(WindowInsetsCompat.Type.systemBars())
        val statusBarPadding = if (ignore) 0 else insets?.top ?: 0
        logLine("=====left=statusBarPadding=" + statusBarPadding)

        binding.root.setPadding(
            insets?.left ?: 0, // 左侧内边距，避开系统导航栏
            statusBarPadding, // 顶部内边距，避开系统状态栏
            insets?.right ?: 0, // 右侧内边距，避开系统导航栏
            insets?.bottom ?: 0 // 底部内边距，避开系统导航栏
        )

    }



    /**
     * Runs each time insets are dispatched to the root. Each call overwrites the whole padding and
     * leaves the top at 0, so a subclass that wants status bar space must add it itself, for
     * example through applyStatusBarPadding.
     */
    override fun onApplyWindowInsets(
        v: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        // 在 onCreate 中通过 ViewCompat.setOnApplyWindowInsetsListener(binding.root, this) 注册，v 是 binding.root
        logLine("=====left==onApplyWindowInsets")
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // 统一处理（避免在每个 Activity 中重复写）
        v.updatePadding(
            left = systemBars.left,
            top = 0, // 状态栏由子类决定 是否应用顶部内边距
            right = systemBars.right,
            bottom = systemBars.bottom
        )
        return insets // 返回 insets，不消费
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // 核心：是否启用全面屏
        if (isImmersiveEnabled()) {
            // Runs before super.onCreate, and is skipped entirely when isImmersiveEnabled returns
            // false.
            enableEdgeToEdge(
                isLightStatusBar(),
                isStatusBarTransparent()
            )
        }
        super.onCreate(savedInstanceState)
        if (shouldSkipSetup()) return // 跳过 setup 逻辑
        // Hides the action bar only if the theme provides one.
        supportActionBar?.hide()
        setContentView(binding.root)
        // 监听 Insets 变化，只在 rootView 上处理一次
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, this) // 设置回调在根视图加上系统的 安全区间
        // initView and initData run after the content view is set, so the views exist. The loading
        // observer is attached afterwards; LiveData delivers only its latest value to the new
        // observer.
        initView()
        initData()
        // 监听加载状态，显示/隐藏加载框
        viewModel.getLiveData().observe(this) { handleLoadingState(it) }
    }

    override fun onDestroy() {
        // 页面销毁时移除监听器（传入null）
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, null)
        // Cancels an open loading dialog so it does not outlive the activity.
        loadingDialog?.cancel()
        super.onDestroy()
    }


    /**
     * 每次界面暂停，都要进行埋点统计
     */
    override fun onPause() {
        super.onPause()
        // Paired with the call in onResume so the analytics SDK sees each page's active period.
        MobclickAgent.onPause(this)
    }

    /**
     * 每次界面恢复，都要进行埋点统计
     */
    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    fun showLoading() {
        viewModel.showLoading()
    }


    /**
     * 根据加载状态显示或隐藏加载框
     */
    open fun handleLoadingState(baseLoading: LoadingEvent) {
        ensureLoadingDialog()
        when (baseLoading) {
            is LoadingEvent.ShowLoading -> {
                // Keeps the dialog as it is when it is already showing the same text, avoiding a
                // dismiss and show flicker.
                if (loadingDialog?.isShowing == true && loadingDialog?.message == baseLoading.message) { // 如果内容相同且Dialog正在显示，则不重新显示
                    return
                }
                // In all other cases the dialog is dismissed first, then gets the new text and is
                // shown again.
                loadingDialog?.dismiss()
                loadingDialog?.setMessage(baseLoading.message)
                loadingDialog?.show()
            }

            is LoadingEvent.ShowDefaultLoading -> {
                // This branch dismisses the dialog and sets the default text, without calling
                // show.
                loadingDialog?.dismiss()
                loadingDialog?.setMessage(R.string.base_loading)// 使用默认加载消息
            }

            else -> {
                // Any other event only hides the dialog.
                loadingDialog?.dismiss()// 隐藏Dialog
            }
        }
    }

    private fun ensureLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = CustomLoadingDialog(this)
        }
    }

    fun hideLoading() {
        viewModel.hideLoading()
    }
    /**
     * describe: 隐藏软键盘
     */
    open fun hideKeyboard() {
        // Uses the decor view's window token, so the keyboard is hidden whichever view has focus.
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        window?.let {
            imm.hideSoftInputFromWindow(it.decorView.windowToken, 0)
        }
    }
    override fun finish() {
        // The keyboard is hidden while the window still exists, before finish is passed to the
        // superclass.
        hideKeyboard()
        super.finish()
    }
}
