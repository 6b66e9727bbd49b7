/*
 * Shows the app's software settings screen and ties each row to the action it starts. initData
 * fills labels, switches and row visibility from stored preferences, build strings and the channel
 * name. initView wires the click and switch handlers: dialogs, screen launches, cache and log
 * cleanup, and a hidden gesture that opens a package picker whose result goes through
 * filePickerLauncher. onResume fetches the message settings from the server and compares them with
 * the liveStreamAlertEnable field. It saves them again only when that value has changed.
 */
package com.norvovia.ui.fragment

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import app.utils.setGone as gone
import app.utils.setDebouncedClickListener as setOnDebouncedClickListener
import app.utils.setVisibleOrGone
import app.utils.setVisible as visible
import com.quabenia.utils.LocalInstallUtils
import com.vellevik.lib_base.base.AppContextHolder
import com.vellevik.lib_base.base.BaseFragment
import com.vellevik.lib_base.base.NormalActivity
import com.vellevik.lib_base.utils.HomeService
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.vellevik.lib_base.utils.ToastUtil
import com.vellevik.lib_base.utils.VzanSPUtils
import com.vellevik.lib_base.utils.isThrottled
import com.norvovia.R
import com.norvovia.api.AppManager
import com.norvovia.databinding.FragmentSoftwareSettingsBinding
import com.norvovia.dialog.MessageDialog
import com.norvovia.dialog.TeenagerPasswordInputDialog
import com.norvovia.utils.AppCrashMonitorManager
import com.norvovia.utils.AppInitUtils
import com.norvovia.utils.IntentUtils
import com.norvovia.utils.JPushNotificationUtils
import com.norvovia.utils.LogFileOutputUtils
import com.norvovia.utils.ShareLogFile2Wechat
import com.norvovia.utils.VersionUpdateUtils
import com.norvovia.viewmodel.SoftwareSettingsViewModel
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SoftwareSettingsFragment : BaseFragment<SoftwareSettingsViewModel, FragmentSoftwareSettingsBinding>() {
    
    /**
     * Holds the last live-stream alert flag this fragment knows of. It is read from stored
     * settings when the fragment is built and is null if none are stored. onResume compares
     * fetched data with it to decide whether to save the settings and refresh tags.
     */
    private var liveStreamAlertEnable=VzanSPUtils.getMsgSetting()?.liveStreamAlertEnable
    // 消息的设置
    private fun  openPushSettings(view: View) {

        // The click listener passes the clicked view, which is not needed here; the Activity alone
        // starts the push settings screen.
        IntentUtils.startPushSetActivity(requireActivity())
    }

    fun onCacheRefresh(){

    }
    /**
     * Registered when the fragment is created, because activity-result launchers must be
     * registered before the fragment reaches the started state. GetContent hands back a null Uri
     * when the user cancels, so nothing runs in that case.
     */
    private val filePickerLauncher =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            if (uri != null) {
                lifecycleScope.launch {
                    // Runs in lifecycleScope because the preparation step is suspending. It turns
                    // the picked content Uri into a local path that the installer can use.
                    val localFilePath = LocalInstallUtils.prepareInstallFile(uri)
                    when {
                        // A null or empty path ends the flow silently: no toast and no install
                        // attempt.
                        localFilePath.isNullOrEmpty() -> {}
                        else -> {
                            ToastUtil.show("开始安装~")
                            LocalInstallUtils.installApk(localFilePath)

                        }

                    }
                }
            }
        }

    private fun deleteFileWithCallbacks(
        path: String,
        directory: File,
        onSuccess: (() -> Unit)? = null,
        onFailure: (() -> Unit)? = null
    ) {

    }
     override fun getViewModelClass(): Class<SoftwareSettingsViewModel>
        = SoftwareSettingsViewModel::class.java
    
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentSoftwareSettingsBinding.inflate(inflater, container, false)
    
    override fun initData() {
        
        // The title row shows the current version name instead of fixed text.
        binding.softwareSettingsTextTitle.text = VersionUpdateUtils.getCurrentVersionName()
        
        //ICP备案号在页面底部展示
        binding.textICP.text ="鲁ICP备2025160294号-8A>"

        // Computed once here; the clear-cache confirm handler recomputes it after clearing.
        binding.tvCacheSize.text=HomeService.getCacheSize(requireActivity())

        // Both switches are set in code from stored values. Their listeners in initView check
        // isPressed, so these assignments are never written back as user changes.
        binding.switchDebugWeb.isChecked=VzanSPUtils.isDebugWebWithinDay
        binding.switchTbs.isChecked=VzanSPUtils.isWebTbs()

        // The account cancellation row is always hidden here, even though initView still gives it
        // a listener.
        setVisibleOrGone(binding.lineSoftwareSettingsAccountCancellation,false)
        setVisibleOrGone(binding.lineSoftwareSettingsDownloadSetting, VzanSPUtils.getAuditVersion().not())
        // An empty string contains only the empty string, so the teenager password row is shown
        // exactly when the channel name is non-empty. For example, "" hides the row and "abc"
        // shows it.
        setVisibleOrGone(binding.linearTeenagerPassword, "".contains(AppInitUtils.getUMChannelName()).not())
        setVisibleOrGone(binding.linearSoftwareSettingsCheckUpdate, VzanSPUtils.getAuditVersion().not())
    }

    
    override fun initView() {
        // 返回按钮
        binding.imageSoftwareSettingsButtonBack.setOnClickListener {
            requireActivity().finish()
        }
        
        // 清理缓存
        binding.linearSoftwareSettingsClearCache.setOnClickListener {
            MessageDialog.helper.showStyledDialog(
                requireActivity(),
                "提示",
                "是否清空缓存？",
                "确定",
                "取消",
                R.color.checkout_confirm_bg_color,
                R.color.checkout_cancel_bg_color,
                onConfirm = {
                     HomeService.clearCache(requireActivity())
                    binding.tvCacheSize.text=HomeService.getCacheSize(requireActivity())
        },
                onCancel = {
                }
            )

        }
        
        // 应用评分
        binding.linearSoftwareSettingsScore.setOnClickListener {
            // Builds a market-scheme link from this app's own package name, so the store opens
            // this app's page.
            val uri = "market://details?id=${AppContextHolder.getContext().packageName}"
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
            // NEW_TASK puts the store screen in its own task instead of this app's back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
        
        // 用户服务协议
        binding.linearSoftwareSettingsUserAgreement.setOnClickListener {
            val url ="https://app.example/live/page/protocol?id=com.sampleapp.tool&type=userAgreement"
            IntentUtils.startPrivacyPolicyActivity(requireActivity(), url)
        }
        
        // 隐私政策
        binding.linearSoftwareSettingsPrivacyPolicy.setOnClickListener {
            val url ="https://app.example/live/page/protocol?id=com.sampleapp.tool&type=privacyAgreement"
            IntentUtils.startPrivacyPolicyActivity(requireActivity(), url)
        }
        // 账号注销
        binding.linearSoftwareSettingsAccountCancellation.setOnClickListener {
            MessageDialog.helper.showStyledDialog(
                requireActivity(),
                "提示",
                "确定注销该账号？",
                "确定",
                "取消",
                R.color.checkout_confirm_bg_color,
                R.color.checkout_cancel_bg_color,
                onConfirm = {
                    IntentUtils.logout(requireActivity())
                },
                onCancel = {
                }
            )
        }

        // 清理缓存日志
        binding.linearSoftwareSettingsClearCacheLog.setOnClickListener {
            lifecycleScope.launch{
                // The three log groups are cleaned one after another inside a coroutine, each with
                // the same second argument, so the click handler does not block.
                LogFileOutputUtils.cleanOldFiles("vctrl", 48)
                LogFileOutputUtils.cleanOldFiles("norvovia", 48)
                LogFileOutputUtils.cleanOldFiles("webview", 48)
                onCacheRefresh()
            }

        }
        
        // 退出登录
        binding.linearSoftwareSettingsLoginOut.setOnClickListener {
            MessageDialog.helper.showStyledDialog(
                requireActivity(),
                "提示",
                "您确定要退出登录？",
                "确定",
                "取消",
                R.color.checkout_confirm_bg_color,
                R.color.checkout_cancel_bg_color,
                onConfirm = {
                    IntentUtils.logout(requireActivity())
                },
                onCancel = {
                    // 取消操作
                }
            )
        }
        
        // ICP备案号点击跳转
        // 仅跳转链接https://beian.miit.gov.cn/
        binding.textICP.setOnClickListener {
            val url ="https://beian.miit.gov.cn"
            IntentUtils.startPrivacyPolicyActivity(requireActivity(), url)
        }

        //检查新版本
        binding.linearSoftwareSettingsCheckUpdate.setOnClickListener {
            VersionUpdateUtils.checkHasNewVersion(lifecycleScope, true)
        }

        // The isPressed guard limits this to real user touches. When the state changes that way,
        // the debug-web time is stored and a notification is pushed.
        binding.switchDebugWeb.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed){
                VzanSPUtils.setDebugWebTime(isChecked)
                LiveRoomNotificationUtils.pushWebDebug()
            }
        }
        binding.switchTbs.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                VzanSPUtils.setTbsEnabled(isChecked)
                // The web engine is only initialized when the switch turns on. Its state is
                // refreshed in both directions.
                if (isChecked){
                    AppInitUtils.initX5ByReflection()
                }
                LiveRoomNotificationUtils.refreshX5State()
            }
        }
        // 消息设置
        binding.linearMessageSettings.setOnClickListener(::openPushSettings)
        //青少年模式密码
        binding.linearTeenagerPassword.setOnClickListener {
            val dialog = TeenagerPasswordInputDialog()
            dialog.show(requireActivity().supportFragmentManager, "TeenagerPasswordInputDialog")
        }

        // Visibility is decided once, when the view is set up. The row appears only when the log
        // size is greater than 1024, and it does not update if the file grows while the screen is
        // open.
        setVisibleOrGone(binding.linearSendLog, AppCrashMonitorManager.mLogFileOutput.getLogFileSize() > 1024)
        binding.linearSendLog.setOnClickListener {
            // isThrottled() drops rapid repeat clicks, so one burst of taps shares the file at
            // most once.
            if (isThrottled()){return@setOnClickListener}
            AppCrashMonitorManager.mLogFileOutput.getLogFile()?.let {
                if (it.exists()) {
                    ShareLogFile2Wechat.shareFile2Wechat(it)
                }
            }
        }

        // The download manager row is always hidden, but it still gets a listener below.
        setVisibleOrGone(binding.linearyDownloadManager, false)
        binding.linearyDownloadManager.setOnClickListener {
            IntentUtils.startDownloadManagerActivity(requireActivity())
        }


        setVisibleOrGone(binding.linearInstallLocal, "26.09.14.144222".isNotEmpty())
        binding.tvAppVersion.text="26.09.14.144222"

            // Closure state shared by the click and long-click listeners of linearInstallLocal. It
            // lives only as long as this initView call.
            var tapCount = 0
            var tapJob: Job? = null

           // 监听 linearInstallLocal 的单击事件
            binding.linearInstallLocal.setOnClickListener {
                // Each tap cancels the previous reset job and starts a new one. The count
                // therefore returns to zero only 1000 ms after the last tap. Example: tap, tap
                // within a second, count = 2.
                tapCount++
                tapJob?.cancel()
                tapJob = lifecycleScope.launch {
                    delay(1000) // 设置的时间窗口，例如 1000 毫秒
                    tapCount = 0
                }
            }

           // 监听 linearInstallLocal 的长按事件
            binding.linearInstallLocal.setOnLongClickListener {
                // Only exactly two quick taps followed by a long press open the picker. Three
                // taps, or a wait longer than 1000 ms, reset or overshoot the count. Returning
                // true consumes the long press, so it does not also count as a tap.
                if (tapCount == 2) {
                    // Asks the picker for APK files only; the chosen Uri comes back in
                    // filePickerLauncher's callback.
                    filePickerLauncher.launch("application/vnd.android.package-archive")
                }
                true
            }


        // 网络数据共享使用说明
        binding.itemThirdInformationCollection.setOnDebouncedClickListener {
            val htmlUrl="https://static.app.example/html/datasharinglog.html"

            IntentUtils.startPrivacyPolicyActivity(requireActivity(), htmlUrl)
        }
        binding.itemPersonalInformationCollection.setOnDebouncedClickListener {
            NormalActivity.launch(requireActivity(),InfoCollectionPersonalFragment::class.java)
        }
        // The literal contains "Prod", so the debug-web row is always hidden by this check.
        if ("sampleappProd".contains("Prod")){
            binding.linearDebugWeb.gone()
        }else{
            binding.linearDebugWeb.visible()
        }

        binding.switchWebViewUseLocalCache.isChecked=VzanSPUtils.isWebViewUseLocalCache

        binding.switchWebViewUseLocalCache.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed){
                // Stored only on a user touch, as with the other switches. No reload is triggered
                // here.
                VzanSPUtils.setWebViewUseLocalCache(isChecked)

            }
        }
    }

    override fun onResume() {
        super.onResume()
        
        // Runs each time the screen resumes, so changes made in the push settings screen are
        // picked up on return.
        lifecycleScope.launch {
            // 获取消息设置
            val params: HashMap<String, String> = HashMap()
            params["appid"] = "shiguangyueji"
            val msgSettingResponse = AppManager.getMsgSetting(params)
            // The loading indicator is hidden before the success check, so it clears whether the
            // request succeeded or not.
            hideLoading()
            
            if (msgSettingResponse.isSuccess()) {
                val msgSetting = msgSettingResponse.data
                // Saving and tag updates happen only when the fetched alert flag differs from the
                // cached one. Example: cached null and fetched true leads to save and setTags.
                // Fetched true and cached true does nothing.
                if (msgSetting != null&&msgSetting.liveStreamAlertEnable!=liveStreamAlertEnable) {
                    this@SoftwareSettingsFragment.liveStreamAlertEnable = msgSetting!!.liveStreamAlertEnable
                    // The field is updated before saving, so the next resume compares against the
                    // new value.
                    VzanSPUtils.saveMsgSetting(msgSetting)
                    JPushNotificationUtils.setTags()
                }
            }

        }


    }
}
