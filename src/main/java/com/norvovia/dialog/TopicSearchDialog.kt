/*
 * Full-screen dialog that takes a live URL either typed in or read from a QR scan and passes it to
 * loadTopicInfoByLiveUrl on the activity-scoped HomeViewModel, always with the argument 2. Both
 * paths are blocked while TeenModeManager.isTopicShow is true. Scanning first asks for the camera
 * permission through PermissionRequester, then starts the scan screen through a result launcher
 * that initView forces to register early, and reads "scan_result" from the returned intent. Window
 * insets collected from viewModel.appInsetsFlow become root padding, so the content clears the
 * system bars and the keyboard.
 */
package com.norvovia.dialog

import tips.PermissionTip

import android.Manifest
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.vellevik.lib_base.utils.ToastUtil
import com.norvovia.R
import com.norvovia.base.BaseFragmentDialog
import com.norvovia.databinding.DialogTopicSearchBinding
import com.norvovia.utils.IntentUtils
import com.norvovia.utils.TeenModeManager
import com.norvovia.viewmodel.HomeViewModel

import permissions.PermissionRequester

import kotlinx.coroutines.launch

/**
 * 搜索观看话题弹窗
 */
@StabilityInferred(parameters = 0)
class TopicSearchDialog : BaseFragmentDialog<DialogTopicSearchBinding>() {

    /**
     * Scoped to requireActivity(), so the dialog shares this instance with its host activity,
     * which is where the insets flow and the topic loading live; first access must come after the
     * fragment is attached.
     */
    val viewModel: HomeViewModel by lazy { createViewModel() }

    // 扫码回调
    private val scanLauncher : ActivityResultLauncher<Intent> by lazy { createScanLauncher() }

    override fun createViewBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): DialogTopicSearchBinding {
        return DialogTopicSearchBinding.inflate(inflater, container, false)
    }

    /**
     * The decor view stops fitting system windows, so the padding applied in initData is the only
     * inset handling for this window.
     */
    override fun onStart() {
        super.onStart()
        // 全屏，禁用系统的自动 fitsSystemWindow
        dialog?.window?.decorView?.setFitsSystemWindows(false)
    }

    /**
     * 设置Window布局属性
     */
    override fun setWindowLayout() {
        // With no dialog window there is nothing to size; MATCH_PARENT in both directions makes
        // the dialog fill the screen.
        val window = dialog?.window ?: return
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun initData() {
        // Collection runs in the fragment's lifecycleScope, so it ends when the fragment is
        // destroyed, and every emission re-applies the padding.
        lifecycleScope.launch {
            viewModel.appInsetsFlow.collect {
                com.vellevik.lib_base.utils.LogUtils2.log("=====left==mApplyWindowInsetsFlow=====${"insets==="+it.insets}")
                val statusBars = it.insets.getInsets(WindowInsetsCompat.Type.systemBars())
                val imeBars = it.insets.isVisible(WindowInsetsCompat.Type.ime())
                val imeNavBarBottom = it.insets.getInsets(WindowInsetsCompat.Type.ime()).bottom //表示Ime：Input Method Editor,即输入法
                val navBarbottom = it.insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                val navBarTop =it.insets.getInsets(WindowInsetsCompat.Type.navigationBars()).top

                // Left, top and right come from the system bars. At the bottom, a visible keyboard
                // gives the IME bottom minus the navigation bar bottom, e.g. 900 − 120 = 780; a
                // hidden keyboard uses the navigation bar's top inset instead.
                com.vellevik.lib_base.utils.LogUtils2.log("=====left=="+statusBars.left+"==="+statusBars.right+"=====navBarbottom="+navBarbottom+"navBarTop:"+navBarTop)
                // 输入法显示时底部留出输入法高度（扣除导航栏）
                viewBinding.root.setPadding(statusBars.left,statusBars.top,statusBars.right,if (imeBars) imeNavBarBottom-navBarbottom else navBarTop)
            }
        }
    }

    /**
     * Reading the lazy property calls registerForActivityResult during view setup, which must
     * happen before the fragment reaches STARTED; the first access inside a click would be too
     * late.
     */
    override fun initView() {
        // 触发扫码回调的注册
        scanLauncher
        // 点击内容以外区域关闭弹窗
        setCancelable(true)
        viewBinding.run {

            tvScan.setOnClickListener {
                // This check uses isTopicShow, not isTeenModeEnabled, and the watch button repeats
                // it.
                if (TeenModeManager.isTopicShow){
                    ToastUtil.show("当前处于青少年模式下，请勿查看敏感内容")
                    return@setOnClickListener
                }
                requestScanPermission()
            }
            tvWatch.setOnClickListener {

                if (TeenModeManager.isTopicShow){
                    ToastUtil.show("当前处于青少年模式下，请勿查看敏感内容")
                    return@setOnClickListener
                }
                // Input is trimmed, so whitespace-only text counts as empty and shows the prompt
                // instead of loading.
                if (etSearchRecord.text.toString().trim().isNotEmpty()){
                    viewModel.loadTopicInfoByLiveUrl(etSearchRecord.text.toString().trim(), 2)
                }
                else {
                    ToastUtil.show("请输入观看链接")
                }
            }
            ivClose.setOnClickListener {
                dismissSafely()
            }
        }
    }

    /**
     * 请求权限
     */
    private fun requestScanPermission() {
        // The camera is launched only when every requested permission is granted; a denial ends
        // silently apart from whatever PermissionTip shows.
        PermissionRequester.with(requireActivity())
            .permission(arrayOf(Manifest.permission.CAMERA))
            .interceptor(PermissionTip(R.string.base_web_scan_permission_request))
            .request { _, allGranted ->
                if (allGranted) {
                    scanLauncher.launch(IntentUtils.startQRCodeScan(requireActivity()))
                }
            }
    }

    /**
     * 创建扫码回调
     */
    private fun createScanLauncher(): ActivityResultLauncher<Intent> {
        // A result with no intent or no "scan_result" extra is ignored; a scanned string goes down
        // the same load call as a typed URL.
        return registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            val data = result.data
            data?.getStringExtra("scan_result")?.let {
                com.vellevik.lib_base.utils.LogUtils2.log("===========scan_result======" + it)
                viewModel.loadTopicInfoByLiveUrl(it, 2)
            }
        }
    }

    /**
     * Create HomeViewModel
     */
    private fun createViewModel(): HomeViewModel {
        return ViewModelProvider(requireActivity()).get(HomeViewModel::class.java)
    }
}
