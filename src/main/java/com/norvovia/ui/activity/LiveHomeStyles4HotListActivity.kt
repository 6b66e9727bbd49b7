/*
 * Shows a paged, pull-to-refresh list of hot topics from HomeViewModel, 20 per page. initData asks
 * for page 1 and collects topicListFlow into HotListCollector. The refresh and load-more listeners
 * change the shared page counter before each request. The collector reads that counter to decide
 * whether a result replaces the list or is appended, then closes the refresh and load-more states.
 */
package com.norvovia.ui.activity

import android.content.Context
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.vellevik.lib_base.base.BaseActivity
import com.vellevik.lib_base.utils.ToastUtil
import com.norvovia.R
import com.norvovia.bean.HistoryTopicBean
import com.norvovia.databinding.ActivityStyle4HotListBinding
import com.norvovia.databinding.ItemStyle4HotListBinding
import com.norvovia.utils.IntentUtils
import com.norvovia.utils.TeenModeManager
import com.norvovia.viewmodel.HomeViewModel
import app.utils.setVisibleOrGone
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class LiveHomeStyles4HotListActivity : BaseActivity<HomeViewModel,ActivityStyle4HotListBinding>() {
    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun inflateBinding(): ActivityStyle4HotListBinding {
        return ActivityStyle4HotListBinding.inflate(layoutInflater)
    }
    override fun initData() {
        viewModel.loadTopicByVouch(page,pageSize)
        lifecycleScope.launch {
            viewModel.topicListFlow.collect(HotListCollector())
        }
    }

    /**
     * HotListCollector reads this counter, so it must already hold the requested page when results
     * arrive; the value 1 means the result replaces the list.
     */
    private var page:Int=1
    private val pageSize=20
    override fun initView() {
        binding.backView.setOnClickListener {
            finish()
        }

        binding.refreshLayout.setOnRefreshListener {
            page=1
            viewModel.loadTopicByVouch(page,pageSize)
        }
        binding.refreshLayout.setOnLoadMoreListener {
            // Increments first, so the first load-more after page 1 asks for page 2.
            ++page
            viewModel.loadTopicByVouch(page,pageSize)
        }

        binding.recyclerView.linear().setup {
            addType<HistoryTopicBean>(R.layout.item_style4_hot_list)
            onClick(R.id.itemRootView){
                // In teen mode, tapping a topic only shows a warning toast.
                if(TeenModeManager.isTopicShow()){
                    ToastUtil.show("当前处于青少年模式下，请勿查看敏感内容")
                    return@onClick
                }
                val model=getModelOrNull<HistoryTopicBean>() ?: return@onClick
                // A null or empty liveUrl does nothing, so the !! below only runs on a non-empty
                // URL.
                if(model.liveUrl?.length?:0>0){
                    IntentUtils.startH5TopicLiveActivity(this@LiveHomeStyles4HotListActivity,model.liveUrl!!)
                }
            }
            // A missing model leaves the title blank and lets Glide show the error image.
            onBind {
                val model=getModelOrNull<HistoryTopicBean>()
                val binding=getBindingOrNull<ItemStyle4HotListBinding>() ?: return@onBind
                binding.titleText.text=model?.title
                Glide.with(binding.coverImage)
                    .load(model?.cover)
                    .error(R.drawable.moren_pic)
                    .into(binding.coverImage)
            }
        }
    }

    companion object{

        fun createIntent(context: Context):Intent{
            return Intent(context,LiveHomeStyles4HotListActivity::class.java)
        }
    }


    inner class HotListCollector:FlowCollector<List<HistoryTopicBean>> {
        override suspend fun emit(value: List<HistoryTopicBean>) {
            // Page 1 replaces the list and toggles the empty view; later pages only append.
            if(page==1){
                binding.recyclerView.bindingAdapter.models=value
                binding.emptyLayout.root.setVisibleOrGone(value.isEmpty())
            }else{
                binding.recyclerView.bindingAdapter.addModels(value)
            }
            binding.refreshLayout.finishRefresh()
            // A short page counts as the last one: 13 items ends loading with no more data, while
            // exactly 20 keeps load-more open even if the next page is empty.
            if(value.size<pageSize){
                binding.refreshLayout.finishLoadMoreWithNoMoreData()
            }else{
                binding.refreshLayout.finishLoadMore()
            }
        }
    }

}
