/*
 * Shows the privacy policy in a PrivacyPolicyFragment placed in frame_container. Callers start the
 * activity through launch or start, which store the URL and a flag as intent extras. initView
 * reads both extras back into PrivacyPolicyViewModel and then attaches the fragment. Key presses
 * go first to the fragment's AgentWeb, and only keys it does not handle reach the default activity
 * handling.
 */
package com.norvovia.ui.web

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import com.vellevik.lib_base.base.BaseActivity
import com.norvovia.R
import com.norvovia.databinding.ActivityPrivacyPolicyBinding
import com.norvovia.ui.fragment.PrivacyPolicyFragment
import com.norvovia.viewmodel.PrivacyPolicyViewModel

/** 隐私政策页面. */
class PrivacyPolicyActivity :
    BaseActivity<PrivacyPolicyViewModel, ActivityPrivacyPolicyBinding>() {
    companion object {
        /**
         * initView reads these extras back under the same "topicUrl" and "isShowUrl" keys, so a
         * key must be renamed in both places together. An isShowUrl that never arrives is read as
         * true.
         */
        fun launch(
            activity: Context,
            topicUrl: String,
            isShowUrl: Boolean? = true
        ) {
            val intent = Intent(activity, PrivacyPolicyActivity::class.java).apply {
                putExtra("topicUrl", topicUrl)
                putExtra("isShowUrl", isShowUrl)
            }
            activity.startActivity(intent)
        }

        /**
         * Delegates to launch with the same arguments, so both entry points behave identically.
         */
        fun start(activity: Context, topicUrl: String, isShowUrl: Boolean? = true) = launch(activity, topicUrl, isShowUrl)

        private fun createFragment(): PrivacyPolicyFragment = PrivacyPolicyFragment.newInstance()
    }

    override fun initData() = Unit

    override fun initView() {
        viewModel.setPolicyUrl(intent.getStringExtra("topicUrl"))
        viewModel.setPolicyAccepted(intent.getBooleanExtra("isShowUrl", true))

        // After the activity is recreated, the fragment manager has already restored the fragment
        // into the container. Adding it again here would stack a second copy on top.
        if (supportFragmentManager.findFragmentById(R.id.frame_container) == null) {
            supportFragmentManager.beginTransaction()
                .apply {
                    add(R.id.frame_container, fragment)
                }.commit()
        }
    }

    override fun getViewModelClass(): Class<PrivacyPolicyViewModel> = PrivacyPolicyViewModel::class.java

    override fun inflateBinding(): ActivityPrivacyPolicyBinding {
        return ActivityPrivacyPolicyBinding.inflate(layoutInflater)
    }

    /**
     * When AgentWeb reports the key as handled, this returns true and the activity's default
     * handling is skipped. When the fragment has no AgentWeb, handling falls through to super.
     */
    override fun onKeyDown(
        keyCode: Int,
        event: KeyEvent?,
    ): Boolean = if (fragment.agentWeb?.handleKeyEvent(keyCode, event) == true) true else super.onKeyDown(keyCode, event)

    /**
     * Prefers a fragment already in the container, so the fragment property and the one on screen
     * stay the same object after recreation. It creates a new instance only when none is there.
     * The first read happens in initView, before the fragment is added.
     */
    private val fragmentLazy = lazy {
        supportFragmentManager.findFragmentById(R.id.frame_container) as? PrivacyPolicyFragment ?: createFragment()
    }

    private val fragment: PrivacyPolicyFragment by fragmentLazy
}
