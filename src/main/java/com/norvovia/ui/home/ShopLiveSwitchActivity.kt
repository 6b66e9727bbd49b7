/*
 * Lets the user pick one of the recently watched live rooms and hands its id back to the caller as
 * an activity result. initView sets up the back button, pull-to-refresh and the list rows, and
 * initData starts collecting the view model's recent-room stream before asking for the first
 * fetch. Each emitted list replaces the adapter's models, shows the empty image when the list is
 * null or empty, and ends the refresh animation. Tapping a row closes the screen.
 */
package com.norvovia.ui.home

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.vellevik.lib_base.base.BaseActivity
import com.vellevik.lib_base.bean.LiveItemBean
import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.ToastUtil
import com.norvovia.R
import com.norvovia.databinding.ActivityShopLiveSwitchBinding
import com.norvovia.databinding.ItemShopLiveSwitchBinding
import com.norvovia.viewmodel.ShopLiveSwitchViewModel
import app.utils.setVisibleOrGone
import kotlinx.coroutines.launch

/**
 * 切换直播间界面
 */
class ShopLiveSwitchActivity : BaseActivity<ShopLiveSwitchViewModel, ActivityShopLiveSwitchBinding>() {

    companion object LAUNCHER {
        /**
         * Key under which the picked room's id is put in the result Intent.
         */
        const val EXTRA_DATA_ID = "DATA_ID"

        /**
         * The intent carries no extras, and the id only comes back through setResult, so a caller
         * sees it only when it starts this screen for a result.
         */
        fun createIntent(activity: FragmentActivity): Intent {
            val intent = Intent(activity, ShopLiveSwitchActivity::class.java)
            return intent
        }
    }

    private val logTag = "ShopLiveSwitchActivity"

    override fun getViewModelClass(): Class<ShopLiveSwitchViewModel> {
        return ShopLiveSwitchViewModel::class.java
    }

    override fun inflateBinding(): ActivityShopLiveSwitchBinding {
        return ActivityShopLiveSwitchBinding.inflate(layoutInflater)
    }

    override fun initView() {
        binding.ivBack.setOnClickListener {
            finish()
        }
        binding.refreshLayout.onRefresh { //刷新
            viewModel.fetchRecentWatchedLiveRooms()
        }
        binding.refreshHeader.setAccentColor(resources.getColor(R.color.color_main))
        binding.recyclerView.linear().setup {//列表设置
            addType<LiveItemBean> { R.layout.item_shop_live_switch }

            R.id.itemRootView.onClick {
                val model = getModelOrNull<LiveItemBean>()
                LogUtils2.log(logTag, "onClick >>> ${model?.id}")
                // When the id is null, setResult is never called, so the caller receives the
                // default RESULT_CANCELED with no data. The screen still finishes after the toast.
                model?.id?.let {
                    val data = Intent()
                    data.putExtra(EXTRA_DATA_ID, it)
                    setResult(Activity.RESULT_OK, data)
                }?: run {
                    ToastUtil.show("直播间id为空")
                }
                finish()
            }
            // 每次创建条目时注册条目的数据绑定
            onCreate {
                onBind {
                    getBindingOrNull<ItemShopLiveSwitchBinding>()?.apply {
                        tvName.text = getModelOrNull<LiveItemBean>()?.name
                        // A null or empty id shows an empty label rather than a bare "ID " prefix.
                        tvId.text = getModelOrNull<LiveItemBean>()?.id
                            ?.takeIf { it.isNotEmpty() }
                            ?.let { id ->
                                "ID $id"
                            }.orEmpty()
                        Glide.with(ivLogo).load(getModelOrNull<LiveItemBean>()?.hImgUrl)
                            .into(ivLogo)
                    }
                }
            }
        }
        // Rooms arrive as one whole list per fetch, so only pull-to-refresh is enabled.
        binding.refreshLayout.setEnableLoadMore(false)
    }

    override fun initData() {
        lifecycleScope.launch {
            //注册数据观察者
            viewModel.getRecentRooms().collect { list ->
                binding.recyclerView.bindingAdapter.models = list
                binding.ivEmpty.setVisibleOrGone(list.isNullOrEmpty())
                binding.recyclerView.bindingAdapter.notifyDataSetChanged()
                binding.refreshLayout.finishRefresh()
            }
        }
        viewModel.fetchRecentWatchedLiveRooms()
    }
}
