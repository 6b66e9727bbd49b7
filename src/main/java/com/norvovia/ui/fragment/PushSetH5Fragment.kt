/*
 * Shows the push-notification settings as a web page and keeps the stored live stream alert flag,
 * the push tags and the system notification channel in step with it. On start, separate coroutines
 * do four things. One fetches the domain and loads the settings page from it. One fetches the
 * server's settings and compares them with the flag read when the fragment was created. One saves
 * each toggle from booleanFlow. One opens the system notification screen when alertFlow reports on
 * while the push channel is off. These coroutines run independently, so no order among them is
 * fixed. An EventBus event reloads the page and registers the push alias again.
 */
package com.norvovia.ui.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import cn.jpush.android.api.JPushInterface
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.vellevik.lib_base.base.AppContextHolder
import com.vellevik.lib_base.bean.MessageEvent
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.vellevik.lib_base.utils.ThrottleHelper
import com.vellevik.lib_base.utils.ToastUtil
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.api.AppManager
import com.norvovia.databinding.FragmentPushSettingH5Binding
import com.norvovia.ui.web.BaseWebViewFragment
import com.norvovia.utils.JPushNotificationUtils
import com.norvovia.viewmodel.PushSetViewModel
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException

class PushSetH5Fragment : BaseWebViewFragment<PushSetViewModel, FragmentPushSettingH5Binding>() {

    /**
     * Read once when the fragment is created; initView compares it with the server value, and any
     * difference, including only one side being null, sends the push tags again and reloads the
     * page.
     */
    private var liveStreamAlert = VzanSPUtils.getMsgSetting()?.liveStreamAlertEnable

    override fun initView() {
        super.initView()
        showLoading()
        // The domain is saved before the page is loaded from it; a null zbId is replaced with an
        // empty string so the key is always present in the request.
        lifecycleScope.launch {
            //刷新域名
            val res = AppManager.getDomain(
               hashMapOf("zbId" to (LiveRoomNotificationUtils.zbId ?: ""))
            )
            val domain = res.dataBean
            VzanSPUtils.setDomainUrl(domain)
            loadMsgSettingsPage(domain)
        }
        //获取信息设置信息
        lifecycleScope.launch {
            viewModel.requestMsgSettings().let {
                if (it?.liveStreamAlertEnable != liveStreamAlert) {
                    JPushNotificationUtils.setTags()
                    refreshPage()
                }
            }
        }

        lifecycleScope.launch {
            booleanFlow.collect { isChecked ->
                val msgSetting = VzanSPUtils.getMsgSetting()
                // If no setting is stored, saveMsgSetting receives null; otherwise the flag is set
                // to "1" when checked and "0" when not before saving.
                if (isChecked) {
                    msgSetting?.liveStreamAlertEnable = "1"
                    viewModel.saveMsgSetting(msgSetting)
                } else {
                    msgSetting?.liveStreamAlertEnable = "0"
                    viewModel.saveMsgSetting(msgSetting)
                }


            }
        }


        // 开关打开且通知通道未开启时，打开系统通知设置
        lifecycleScope.launch {
            viewModel.alertFlow.collect { channelState ->
                if (channelState
                    &&!JPushNotificationUtils.isChannelEnabled()
                ) {
                    JPushNotificationUtils.openNewMsgSystemNotification(
                        requireActivity(),
                        JPushNotificationUtils.getJPushChannelId()
                    )
                }
            }
        }



    }

    override fun initData() {
        super.initData()
        binding.btnBack.setOnClickListener {
            // Throttled so rapid taps cause only one back navigation; activity may be null once
            // the fragment is detached.
            if (!ThrottleHelper.isThrottled()) {
                activity?.onBackPressedDispatcher?.onBackPressed()
            }
        }
    }

    override fun getViewModelClass(): Class<PushSetViewModel> = PushSetViewModel::class.java

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentPushSettingH5Binding {
        return FragmentPushSettingH5Binding.inflate(inflater, container, false)
    }

    override fun getWebContainer(): LinearLayout {
        return binding.ll
    }

    override fun getRefreshLayout(): SmartRefreshLayout {
        return binding.refreshLayout
    }

    private fun loadMsgSettingsPage(domain: String?) {
        // Without a domain the page URL cannot be built, so the user is told and the host activity
        // is closed.
        if (domain.isNullOrEmpty()) {
            ToastUtil.show("域名为空~")
            requireActivity().finish()
        } else {
            var finalDomain = domain
            // A missing trailing slash is added, so both "abc" and "abc/" yield
            // "abc/live/m/mine/msgSet".
            if (!finalDomain.endsWith("/")) {
                finalDomain = "$finalDomain/"
            }
            loadPage("${finalDomain}live/m/mine/msgSet")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(JSONException::class)
    override fun onMessageEvent(event: MessageEvent<Any>) {
        super.onMessageEvent(event)
        when (event.code) {
            // Reloads the page and registers the alias "prod_" followed by the stored user id,
            // using sequence 1.
            40992 -> {
                refreshPage()
                //重新设置别名
                JPushInterface.setAlias(
                    AppContextHolder.getContext(),
                    1,
                    "prod_" + VzanSPUtils.getUserId()
                )

            }

        }
    }


}
