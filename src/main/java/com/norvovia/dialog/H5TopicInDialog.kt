/*
 * Dialog shown inside an H5 topic that offers either a live room preview or a topic entry, chosen
 * by whether the topic has a url. newInstance packs the topic, the page url and an id into the
 * arguments, and initView copies them into an activity-scoped view model before filling one
 * layout. The watch button opens the live page for logged-in users outside teen mode, or saves the
 * url for after login. The confirm button opens the agent page with the encrypted user id
 * appended, and both buttons clear a room notification and dismiss.
 */
package com.norvovia.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.vellevik.lib_base.utils.PreferenceUtils
import com.vellevik.lib_base.utils.ToastUtil
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.base.BaseFragmentDialog
import com.norvovia.bean.HistoryTopicBean
import com.norvovia.databinding.DialogH5TopicBinding
import com.norvovia.utils.IntentUtils
import com.norvovia.utils.TeenModeManager
import com.norvovia.viewmodel.H5TopicInDialogViewModel
import app.utils.setVisibleOrGone

//h5话题内弹窗
class H5TopicInDialog : BaseFragmentDialog<DialogH5TopicBinding>() {

    /**
     * Scoped to the activity, so the values set in initViewModel last as long as the activity and
     * are shared with anything else that gets this view model from it.
     */
    val viewModel by lazy { ViewModelProvider(requireActivity()).get(H5TopicInDialogViewModel::class.java) }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): DialogH5TopicBinding {
        return DialogH5TopicBinding.inflate(inflater, container, false)
    }

    override fun initData() {

    }

    override fun initView() {
        initViewModel()
        binding.apply {
            // A missing or empty url, including a null topic, selects the live layout; any url
            // selects the topic layout, whose confirm button navigates to that url.
            if (viewModel.topic?.url.isNullOrEmpty()) {
                setVisibleOrGone(layoutLive, true)
                layoutLive.isVisible = true
                tvLiveTitle.text=viewModel.topic?.title
                Glide.with(requireActivity()).load(viewModel.topic?.cover).into(ivCover)
                if (VzanSPUtils.isLoggedIn) {
                    tvWatch.text = "立即观看"
                } else {
                    tvWatch.text = "先登录再查看"
                }
                tvWatch.setOnClickListener { onWatchClick() }    //进入观看
            }else{
                setVisibleOrGone(layoutTopic, true)
                tvTitle.text=viewModel.topic?.title
                tvZbId.text="直播间ID："+viewModel.topic?.zbId
                btnConfirm.setOnClickListener { onConfirmClick() }    //确认
            }
        }

    }

    private fun onConfirmClick(){
        if (viewModel.topic?.isAgent == true && !viewModel.topic?.zbId.isNullOrEmpty()) {
            viewModel.topic?.url?.let {
                var str = it
                // Adds uid as a further query parameter when the url already has a '?', otherwise
                // starts the query; e.g. "a?b=1" becomes "a?b=1&uid=" plus the id.
                if (str.contains("?")) {
                    str += "&uid=" + VzanSPUtils.encryId
                } else {
                    str += "?uid=" + VzanSPUtils.encryId
                }
                IntentUtils.startAgentActivity(requireActivity(), str, PreferenceUtils.getString("vz_encryid", ""))
            }
        } else {
            viewModel.topic?.url?.let {
                var str = it
                if (str.contains("?")) {
                    str += "&uid=" + VzanSPUtils.encryId
                } else {
                    str += "?uid=" + VzanSPUtils.encryId
                }
                IntentUtils.startAgentActivity(requireActivity(), str, PreferenceUtils.getString("vz_encryid", ""))
            }
        }
        // dialogTitle holds the value passed under ZB_ID_KEY, so this clears that room's
        // notification before the dialog closes.
        viewModel.dialogTitle?.let { LiveRoomNotificationUtils.clearRoomNotification(it) }
        dismiss()
    }

    private fun onWatchClick(){
        if (VzanSPUtils.isLoggedIn){
            // Returning here leaves the dialog open.
            if (TeenModeManager.isTopicShow()){
                ToastUtil.show("当前处于青少年模式下，请勿查看敏感内容")
                return
            }
            if (viewModel.topic != null) {
                viewModel.topic?.liveUrl?.let { IntentUtils.startH5TopicLiveActivity(requireActivity(), it) }
                viewModel.topic?.zbId?.let { LiveRoomNotificationUtils.clearRoomNotification(it) }
            }
        }else {
            // Logged-out users get no navigation; the page url is saved as topicLoginPath and the
            // dialog then closes.
            VzanSPUtils.topicLoginPath = viewModel.url
            viewModel.topic?.zbId?.let { LiveRoomNotificationUtils.clearRoomNotification(it) }
        }
        dismiss()
    }

    /**
     * Must run before the layouts are filled, because initView reads topic from the view model
     * right after this call; when there are no arguments, earlier view model values stay in place.
     */
    private fun initViewModel() {
        arguments?.run {
            viewModel.topic=getParcelable<HistoryTopicBean>(TOPIC_DATA_KEY)
            viewModel.url=getString(TOPIC_URL_KEY)
            viewModel.dialogTitle=getString(ZB_ID_KEY)
        }
    }

    override fun setWindowLayout() {
        dialog?.window?.apply {
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    companion object {
        const val TOPIC_DATA_KEY = "topic_data"
        const val TOPIC_URL_KEY = "topicUrl"
        const val ZB_ID_KEY = "zbId"
        /**
         * zbId defaults to an empty string and may be null; it ends up in the view model's
         * dialogTitle.
         */
        fun newInstance(mHistoryTopicBean: HistoryTopicBean, topicUrl: String, zbId: String?="") = H5TopicInDialog().apply {
            val bundle = Bundle().apply {
                putParcelable(TOPIC_DATA_KEY, mHistoryTopicBean)
                putString(TOPIC_URL_KEY,topicUrl)
                putString(ZB_ID_KEY,zbId)
            }
            arguments = bundle
        }
    }
}
