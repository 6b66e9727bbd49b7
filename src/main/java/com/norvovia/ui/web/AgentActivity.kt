/*
 * Shows a web page inside one of two fragments and routes the system back key to it. initView
 * copies the launch extras into the AgentViewModel, then puts the X5 fragment into frame_container
 * when VzanSPUtils.isWebTbs() is true, otherwise the standard AgentFragment. AgentFragment reads
 * those values by using this activity as its ViewModelStoreOwner, so initView must run before the
 * fragment starts. initData registers the back callback, which checks whichever fragment is
 * attached. onApplyWindowInsets pads the root for the system bars and the keyboard, and onDestroy
 * posts an event.
 */
package com.norvovia.ui.web

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.vellevik.lib_base.base.BaseActivity
import com.vellevik.lib_base.bean.MessageEvent
import com.vellevik.lib_base.utils.EventBusHelper
import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.R
import com.norvovia.databinding.ActivityAgentBinding
import com.norvovia.ui.web.tbs.AgentTbsFragment
import com.norvovia.utils.WebViewConfig
import com.norvovia.viewmodel.AgentViewModel

@SuppressLint("UseKtx")
class AgentActivity : BaseActivity<AgentViewModel, ActivityAgentBinding>() {

    private val agentFragment by lazy { AgentFragment() }
    private val agentTbsFragment by lazy { AgentTbsFragment() }
    private lateinit var onBackPressedCallback: OnBackPressedCallback

    companion object {
        /**
         * isShowUrl defaults to true and controls whether AgentFragment shows its URL label. start
         * is a plain alias for launch.
         */
        fun launch(activity: Activity, topicUrl: String, agentEncryId: String?, isShowUrl: Boolean? = true) {
            val intent = Intent(activity, AgentActivity::class.java)
            intent.putExtra("topicUrl", topicUrl)
            intent.putExtra("agentEncryId", agentEncryId)
            intent.putExtra("isShowUrl", isShowUrl)
            activity.startActivity(intent)
        }

        fun start(activity: Activity, topicUrl: String, agentEncryId: String?, isShowUrl: Boolean? = true) =
            launch(activity, topicUrl, agentEncryId, isShowUrl)
    }
    override fun getViewModelClass(): Class<AgentViewModel> = AgentViewModel::class.java
    override fun inflateBinding(): ActivityAgentBinding = ActivityAgentBinding.inflate(layoutInflater)

    override fun initView() {
        // The topicUrl extra is stored in agentId, and AgentFragment passes that value to loadUrl
        // as the page address.
        viewModel.agentId = intent.getStringExtra("topicUrl")
        viewModel.agentEncryId = intent.getStringExtra("agentEncryId")
        LogUtils2.log("=======viewModel.agentEncryId======"+viewModel.agentEncryId)
        // When the extra is absent, the URL label defaults to visible.
        viewModel.agentSwitch = intent.getBooleanExtra("isShowUrl",true)

        val hostParentFragment = supportFragmentManager
        val transaction = hostParentFragment.beginTransaction()
        if (VzanSPUtils.isWebTbs()){
            transaction.replace(R.id.frame_container, agentTbsFragment)
        }else{
            transaction.replace(R.id.frame_container, agentFragment)
        }

        // Unlike commit, this call does not throw if the activity's state has already been saved.
        // The replacement can then be lost if the activity is restored.
        transaction.commitAllowingStateLoss()
    }

    private fun registerBackCallback() {
        // The attached fragment's page steps back through its history (the X5 fragment's goBack
        // finishes when none is left). For pay URLs matched by isYiBaoPayUrl, and on any
        // exception, the activity finishes instead.
        onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                try{
                    // Reading isAdded creates the lazy X5 fragment even when it was never
                    // attached. On a pay URL this line falls through to the AgentFragment check,
                    // whose agentWeb is then normally absent, so the activity finishes.
                    if (agentTbsFragment.isAdded && !WebViewConfig.isYiBaoPayUrl(agentTbsFragment.getWebView().url)) return agentTbsFragment.goBack()
                    if (agentFragment.agentWeb?.webCreator?.webView != null){
                        val url = agentFragment.agentWeb!!.webCreator.webView.url
                        if (!WebViewConfig.isYiBaoPayUrl(url)) {
                            // back() returns true when it handled the press. Only then is finish
                            // skipped.
                            if (agentFragment.agentWeb!!.back()) return
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                finish()
            }
        }
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }
    override fun initData() {
        // 注册返回键回调
        registerBackCallback()
    }


    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val innerPadding = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        val keyboardVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
        val imeHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
        val navBarHeight = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
        // The bottom padding follows the keyboard when it is showing, otherwise the navigation
        // bar. For example, with the keyboard hidden and a 48px navigation bar, bottom is 48.
        val bottomInset = if (keyboardVisible) imeHeight else navBarHeight

        //顶底边距设置到这里
        v.updatePadding(
            left = innerPadding.left,
            top = innerPadding.top,
            right = innerPadding.right,
            bottom = bottomInset
        )
        // The insets are returned unconsumed, so child views still receive them.
        return insets
    }
    override fun onDestroy() {
        super.onDestroy()
        // Posts code 655366 with a null payload each time this activity is destroyed.
        EventBusHelper.post(MessageEvent<Any>(655366, null))
    }
}
