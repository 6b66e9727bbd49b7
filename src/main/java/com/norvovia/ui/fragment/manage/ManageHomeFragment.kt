/*
 * Shows a list of projects from an activity-scoped HomeViewModel, with a banner for the user's
 * certification state and popups to filter by category or area and to switch between list and grid
 * layouts. initData starts collectors on the view model's flows and then asks for the first page.
 * Later loads come from pull-to-refresh, load-more, the filter popups and reloadData, and each one
 * sets viewModel.pageMode first. The records collector reads pageMode when results arrive to
 * decide whether to replace or append. Because the view model belongs to the activity, the filter
 * IDs, page number and layout flag can be shared with any other screen of that activity that uses
 * the same HomeViewModel.
 */
package com.norvovia.ui.fragment.manage

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.drake.brv.BindingAdapter
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.grid
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.vellevik.lib_base.base.BaseFragment
import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.ThrottleHelper
import com.vellevik.lib_base.utils.ToastUtil
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.R
import com.norvovia.base.FilterPopupWindow
import com.norvovia.bean.JdtAreaBean
import com.norvovia.bean.JdtCategoryBean
import com.norvovia.bean.recordsBean
import com.norvovia.databinding.FragmentManageHomeBinding
import com.norvovia.databinding.ItemManageHomeGridBinding
import com.norvovia.databinding.ItemManageHomeListBinding
import com.norvovia.utils.IntentUtils
import com.norvovia.viewmodel.HomeViewModel
import app.utils.setVisibleOrGone
import kotlinx.coroutines.launch
import com.norvovia.ui.refresh.TagRefreshable

/**
 * - 三个筛选指示器：分类 / 地区 / 布局
 * - 使用 BRV (com.drake.brv) 展示项目列表
 */
class ManageHomeFragment : BaseFragment<HomeViewModel, FragmentManageHomeBinding>(),
    TagRefreshable {
    /**
     * Latest category list from categoryFlow, read only when the category popup is built, so it
     * stays empty until the first emission arrives.
     */
    private var categories = emptyList<JdtCategoryBean>()
    /**
     * Latest area list from areaFlow, used the same way by showAreaFilter.
     */
    private var areas = emptyList<JdtAreaBean>()
    /**
     * Copy of every record loaded so far, kept so updateRecyclerLayout can put the rows back after
     * it builds a new adapter for a layout change.
     */
    private var records = emptyList<recordsBean>()
    companion object {
        fun newInstance(): ManageHomeFragment = ManageHomeFragment()
        val instance: ManageHomeFragment get() = newInstance()
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentManageHomeBinding =
        FragmentManageHomeBinding.inflate(inflater, container, false)

    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    /**
     * Scoping the view model to the activity shares one HomeViewModel instance, with its flows and
     * paging and filter state, across every fragment of that activity that asks for it.
     */
    override fun getViewModelStoreOwner(): ViewModelStoreOwner =
        requireActivity()

    override fun initData() {
        // 数据列表
        lifecycleScope.launch {
            viewModel.recordsFlow.collect { records ->
                this@ManageHomeFragment.records = if (viewModel.pageMode == 1) records
                else this@ManageHomeFragment.records + records
                // pageMode is read here, when results arrive, not when the request was made, so
                // every caller must set it before calling loadJdtProjects.
                if (viewModel.pageMode == 1) {
                    binding.recyclerView.bindingAdapter.models = records
                    binding.layoutEmpty.tvEmpty.text ="暂无数据"
                    // The empty-state view is checked only on a first-page load, so an empty later
                    // page never shows it.
                    binding.layoutEmpty.root.setVisibleOrGone(records.isEmpty())
                } else {
                    binding.recyclerView.bindingAdapter.addModels(records)
                }

                binding.refreshLayout.finishRefresh()
                // Only the size of the latest batch decides paging. A batch of 20 or more leaves
                // load-more enabled, while a batch of 19, or an empty one, marks the end of the
                // data.
                if (records.size >= 20) {
                    binding.refreshLayout.finishLoadMore()
                } else {
                    binding.refreshLayout.finishLoadMoreWithNoMoreData()
                }
            }
        }

        // 分类列表
        lifecycleScope.launch {
            viewModel.categoryFlow.collect { categoryList ->
                categories=categoryList
            }
        }

        // 地区列表
        lifecycleScope.launch {
            viewModel.areaFlow.collect { areaList ->
            areas = areaList
            }
        }

        lifecycleScope.launch {
            // A null info, or any status other than the three handled here, falls into the else
            // branch and hides the banner.
            viewModel.businessInfoFlow.collect {  info->
                // 根据认证状态更新认证提示栏
                when (info?.status ) {
                    "0" -> {
                        // Each status branch sets the background, icon, title, description, text
                        // colour and image together, so the banner never keeps leftovers from an
                        // earlier status.
                        binding.layoutAuth.llAuth.setBackgroundResource(R.drawable.bg_merchant_auth_progress)
                        binding.layoutAuth.llAuth.setVisibleOrGone(true)
                        binding.layoutAuth.ivAuthIcon.setImageResource(R.mipmap.icon_certification_progress)
                        binding.layoutAuth.tvAuthTitle.text = ("认证审核中")
                        binding.layoutAuth.tvAuthDesc.text = ("通常 1-2 个工作日内完成审核")
                        binding.layoutAuth.tvAuthDesc.setTextColor(Color.parseColor("#CC8600"))
                        binding.layoutAuth.ivAuthImage.setImageResource(R.mipmap.iv_merchant_auth_progress)
                    }
                    "-1" -> {
                        binding.layoutAuth.llAuth.setBackgroundResource(R.drawable.bg_merchant_auth_hint)
                        binding.layoutAuth.llAuth.setVisibleOrGone(true)
                        binding.layoutAuth.ivAuthIcon.setImageResource(R.mipmap.icon_certification)
                        binding.layoutAuth.tvAuthTitle.text = ("认证成为店长")
                        binding.layoutAuth.tvAuthDesc.text = ("解锁加盟项目 · 邀请好友 · 工作台")
                        binding.layoutAuth.tvAuthDesc.setTextColor(Color.parseColor("#202124"))
                        binding.layoutAuth.ivAuthImage.setImageResource(R.mipmap.iv_merchant_auth)
                    }
                    "2" -> {
                        binding.layoutAuth.llAuth.setBackgroundResource(R.drawable.bg_merchant_auth_failure)
                        binding.layoutAuth.llAuth.setVisibleOrGone(true)
                        binding.layoutAuth.ivAuthIcon.setImageResource(R.mipmap.icon_certification_failed)
                        binding.layoutAuth.tvAuthTitle.text = ("认证未通过")
                        // A failed audit shows the audit remark when one is present, and otherwise
                        // no text.
                        binding.layoutAuth.tvAuthDesc.text = (info?.auditRemark?:"")
                        binding.layoutAuth.tvAuthDesc.setTextColor(Color.parseColor("#FF4444"))
                        binding.layoutAuth.ivAuthImage.setImageResource(R.mipmap.iv_merchant_auth_failure)
                    }
                    else ->{
                        // Only visibility changes here, so the texts and images from the last
                        // status stay in place while the banner is hidden.
                        binding.layoutAuth.llAuth.setVisibleOrGone(false)
                    }
                }
            }
        }

        // The first load always starts from page 1.
        viewModel.pageMode = 1
        viewModel.loadJdtProjects(viewModel.pageMode.toString())
        // Categories and areas are requested once, so the filter popups show whatever these calls
        // produced, or only the "all" entry if nothing arrived.
        viewModel.loadJdtCategories()
        viewModel.loadJdtAreas()
    }

    /**
     * Builds the adapter for the saved layout flag and connects the refresh, search, banner,
     * customer-service and filter-bar click handlers.
     */
    override fun initView() {
        binding.refreshLayout.apply {
            setOnRefreshListener {

                // Pull-to-refresh also reloads the merchant info, so the certification banner
                // updates along with page 1.
                viewModel.loadBusinessManagerInfo()
                viewModel.pageMode = 1

                viewModel.loadJdtProjects(viewModel.pageMode.toString())

            }
            setOnLoadMoreListener {
                // pageMode is raised before the request so the records collector treats the result
                // as a page to append.
                viewModel.pageMode++

                viewModel.loadJdtProjects(viewModel.pageMode.toString())

            }
        }
        updateRecyclerLayout()
        binding.llSearch.setOnClickListener {
            // If the shop link has not arrived yet, a tap only starts loadJdtShopLink, and it
            // takes a later tap, once shopLinkFlow holds a search value, to open the page.
            val bean = viewModel.shopLinkFlow.value
            val search= bean?.search
            if (search!=null ){
                IntentUtils.startH5TopicLiveActivity(requireActivity(), search)
            }else{
                viewModel.loadJdtShopLink()
            }
        }

        binding.layoutAuth.llAuth.setOnClickListener { v ->
            viewModel.businessInfoFlow.value?.jumpUrl?.let {
                IntentUtils.startH5TopicLiveActivity(requireActivity(), it)
            }
        }
        binding.customerService.setOnClickListener { v ->
            if (ThrottleHelper.isThrottled()) return@setOnClickListener
            val url = viewModel.shopLinkFlow.value?.customerService53Url
            if (!url.isNullOrEmpty()) {
                IntentUtils.startH5TopicLiveActivity(requireActivity(), url)
            }
        }

        // 分类筛选点击
        binding.llCategoryFilter.setOnClickListener {
            showCategoryFilter()
        }

        // 地区筛选点击
        binding.llAreaFilter.setOnClickListener {
            showAreaFilter()
        }

        // 布局筛选点击
        binding.llLayoutFilter.setOnClickListener {
            showLayoutFilter()
        }
    }

    /**
     * Reloads page 1 but leaves the category and area selections on the view model as they are, so
     * the current filters still apply.
     */
    fun reloadData() {
        viewModel.pageMode = 1

        viewModel.loadJdtProjects(viewModel.pageMode.toString())

    }

    /** 根据布局模式更新 RecyclerView */
    fun updateRecyclerLayout() {
        // vzanSwitch true means the grid layout. Both branches call setup again, so every call
        // replaces the adapter and its click and bind handlers.
        if (viewModel.vzanSwitch) {
            // 宫格布局
            binding.recyclerView.setPadding(dpToPx(8), 0, dpToPx(8), dpToPx(16))
            binding.recyclerView.clipToPadding = false
            // Two columns, with 8dp side padding and clipToPadding off so items can scroll into
            // the 16dp bottom padding.
            binding.recyclerView.grid(2).setup {
                setupGridRecycler(this, it)
            }
        } else {
            // 列表布局
            binding.recyclerView.setPadding(0, 0, 0, dpToPx(16))
            binding.recyclerView.clipToPadding = false
            binding.recyclerView.linear().setup {
                setupListRecycler(this, it)
            }
        }
        // The new adapter starts empty, so the saved records are put back. With no records yet,
        // the collector fills it later.
        if(records.isNotEmpty()){
            binding.recyclerView.bindingAdapter.models = records
        }
    }

    // ==================== 筛选指示器点击事件 ====================

    /** 显示地区筛选弹窗 */
    fun showAreaFilter() {
        // The first option, with ID -100, is the "all provinces" entry. An area with a null value
        // also gets -100, so choosing it selects the same ID as that entry.
        val options = mutableListOf<FilterPopupWindow.FilterOption>()
        options.add(FilterPopupWindow.FilterOption(-100, "全部省份"))
        for (area in areas) {
            options.add(FilterPopupWindow.FilterOption(area.value ?: -100, area.label ?: ""))
        }

        lateinit var popup: FilterPopupWindow
        // The selected area ID is kept in viewModel.pageSize and used to preselect the option.
        // Choosing one stores the new ID and reloads from page 1.
        popup = FilterPopupWindow(
            context = requireContext(),
            options = options,
            initialId =viewModel.pageSize,
            isAreaIcon = true,
            singleLine = true,
            onSelected = { option ->

                viewModel.pageSize = option.optionId

                binding.ivAreaArrow.setImageResource(R.drawable.icon_filter_arrow)
                reloadData()
            }
        )

        // 弹窗显示时文字变蓝色+向上箭头
        binding.tvAreaFilter.setTextColor(Color.parseColor("#3389FF"))
        // The indicator is turned to the open state before the popup shows, and the dismiss
        // listener below restores it whether or not an option was picked.
        binding.ivAreaArrow.setImageResource(R.drawable.icon_filter_arrow_up)

        // 弹窗关闭时重置
        popup.setOnDismissListener {
            binding.tvAreaFilter.setTextColor(Color.parseColor("#202124"))
            binding.ivAreaArrow.setImageResource(R.drawable.icon_filter_arrow)
        }

        // The popup is anchored to the whole filter bar, not to the tapped indicator, so all three
        // popups open in the same place.
        popup.showAsDropDown2(binding.llFilterBar)
    }

    /** 显示分类筛选弹窗 */
    fun showCategoryFilter() {
        // Built the same way as the area options, but from category id and name. The "all
        // categories" entry and any category with a null id both use -100.
        val options = mutableListOf<FilterPopupWindow.FilterOption>()
        options.add(FilterPopupWindow.FilterOption(-100, "全部分类"))
        for (cat in categories) {
            options.add(FilterPopupWindow.FilterOption(cat.id ?: -100, cat.name ?: ""))
        }
        // Logs the full option list each time the popup opens.
        LogUtils2.log("=======显示项目分类弹窗=======$options")

        lateinit var popup: FilterPopupWindow
        // The selected category ID is kept in viewModel.pageIndex, and a selection reloads page 1
        // with the area filter unchanged.
        popup = FilterPopupWindow(
            context = requireContext(),
            options = options,
            initialId =viewModel.pageIndex,
            singleLine = true,
            onSelected = { option ->
                viewModel.pageIndex = option.optionId
                binding.ivCategoryArrow.setImageResource(R.drawable.icon_filter_arrow)
                reloadData()
            }
        )

        // 弹窗显示时文字变蓝色+向上箭头
        binding.tvCategoryFilter.setTextColor(Color.parseColor("#3389FF"))
        binding.ivCategoryArrow.setImageResource(R.drawable.icon_filter_arrow_up)

        // 弹窗关闭时重置
        popup.setOnDismissListener {
            binding.tvCategoryFilter.setTextColor(Color.parseColor("#202124"))
            binding.ivCategoryArrow.setImageResource(R.drawable.icon_filter_arrow)
        }

        popup.showAsDropDown2(binding.llFilterBar)
    }

    /** 显示布局切换弹窗（两个选项：列表布局/宫格布局） */
    fun showLayoutFilter() {
        // Each option shows its "_up" icon when it is the current layout. When vzanSwitch is true,
        // for example, the grid option gets icon_layout_grid_up and the list option the plain list
        // icon.
        val options = listOf(
            FilterPopupWindow.FilterOption(
                0, "列表布局",
                icon = if (viewModel.vzanSwitch)R.drawable.icon_layout_list else R.drawable.icon_layout_list_up
            ),
            FilterPopupWindow.FilterOption(
                1, "宫格布局",
                icon = if (viewModel.vzanSwitch)R.drawable.icon_layout_grid_up else R.drawable.icon_layout_grid
            )
        )

        // Option IDs match the layout flag: 0 for the list and 1 for the grid.
        val currentLayout = if (viewModel.vzanSwitch) 1 else 0

        lateinit var popup: FilterPopupWindow
        // Picking the layout already in use does nothing. A real change stores the flag on the
        // view model, saves it in VzanSPUtils.manageHomeGridLayout and rebuilds the adapter with
        // the saved records.
        popup = FilterPopupWindow(
            context = requireContext(),
            options = options,
            initialId = currentLayout,
            onSelected = { option ->
                val isGrid = option.optionId == 1
                if (viewModel.vzanSwitch != isGrid) {
                    viewModel.vzanSwitch = isGrid
                    VzanSPUtils.manageHomeGridLayout = isGrid
                    applyLayoutMode()
                    updateRecyclerLayout()
                }
            }
        )

        // 切换按钮状态
        binding.ivLayoutArrow.setImageResource( R.drawable.icon_filter_arrow_up)
        // This popup sets the indicator to the same open state as the other two popups, and its
        // dismiss listener below resets it.
        binding.tvLayoutFilter.setTextColor( Color.parseColor("#3389FF"))

        // 弹窗关闭时重置指示器
        popup.setOnDismissListener {
            binding.tvLayoutFilter.setTextColor(Color.parseColor("#202124"))
            binding.ivLayoutArrow.setImageResource(R.drawable.icon_filter_arrow)
        }

        popup.showAsDropDown2(binding.llFilterBar)
    }

    fun applyLayoutMode() {
        val isGrid = viewModel.vzanSwitch
    }

    /**
     * The tag is ignored, and any UI refresh request reloads only the merchant info that drives
     * the banner.
     */
    override fun onUIRefresh(tag: Any) {
        viewModel.loadBusinessManagerInfo()
    }

    /**
     * Reloading on each resume lets the banner reflect a certification change made on another
     * screen, such as the page opened from the banner.
     */
    override fun onResume() {
        super.onResume()
        // 在 Fragment 可见时刷新数据
        viewModel.loadBusinessManagerInfo()
    }

    // ==================== 宫格布局配置 ====================

    private fun setupGridRecycler(adapter: BindingAdapter, recyclerView: RecyclerView) {
        // Registers the grid item layout for recordsBean models, so the adapter shows records with
        // that layout.
        adapter.addType<recordsBean> { R.layout.item_manage_home_grid }

        // A tap on the item root opens the record's detail URL, or shows a toast when that URL is
        // null.
        adapter.onClick(R.id.ll_item_root) {
            val item = getModelOrNull<recordsBean>()
            val url = item?.detailRedirectUrl
            if (url != null) {
                IntentUtils.startH5TopicLiveActivity(requireActivity(), url)
            } else {
                ToastUtil.show("跳转链接为空")
            }
        }
        adapter.onCreate {
            adapter.onBind {
                getBindingOrNull<ItemManageHomeGridBinding>()?.let { binding ->
                    val item = getModelOrNull<recordsBean>()
                    bindGridItem(binding, item)
                }
            }
        }

    }

    /**
     * Sets every view on each bind, including hiding the category and clearing tags, so a recycled
     * grid cell keeps nothing from the item it showed before.
     */
    fun bindGridItem(binding: ItemManageHomeGridBinding, item: recordsBean?) {
        // 封面图
        val cover = item?.coverImgList?.firstOrNull()
        // A record without a cover image gets the local placeholder, and the Glide clear call
        // stops an earlier load for this view from putting the old picture back.
        if (cover==null || Glide.with(binding.ivCover.context)
                .load(cover)
                .centerCrop().into(binding.ivCover)==null) {
            Glide.with(binding.ivCover.context).clear(binding.ivCover)
            binding.ivCover.setImageResource(R.mipmap.icon_photo)
        }

        // 标题
        binding.tvName.text=item?.name

        // 描述
        binding.tvDesc.text=item?.desc

        // 分类标签
        item?.categoryName?.let {
            // The category label shows only when categoryName is non-null. An empty string still
            // shows the label with no text.
            binding.tvCategory.setVisibleOrGone(true)
            binding.tvCategory.text=it
        }?: run{

            binding.tvCategory.setVisibleOrGone(false)

        }
        // 标签列表
        val tags = item?.tagList ?: emptyList()
        // Tag views are rebuilt on each bind, so old ones must be removed first or a recycled cell
        // would add new tags to the old ones.
        binding.llTags.removeAllViews()
        binding.tagArea.setVisibleOrGone(tags.isNotEmpty())
        tags.forEachIndexed { index, tag ->
            if (tag.isNotBlank()) {
                val building = createGridTag(binding, tag, index)
                binding.llTags.addView(building)
            }
        }
    }

    // ==================== 列表布局配置 ====================

    private fun setupListRecycler(adapter: BindingAdapter, recyclerView: RecyclerView) {
        // Same setup as the grid version but with the list item layout, so switching layouts
        // changes only how items look and not how taps or data work.
        adapter.addType<recordsBean> { R.layout.item_manage_home_list }
        // 点击事件

        adapter.onClick(R.id.ll_item_root) {
            // Same rule as the grid: open the detail URL, or show a toast when it is null.
            var item = getModelOrNull<recordsBean>()
            val redirectUrl = item?.detailRedirectUrl
            if (redirectUrl != null) {
                IntentUtils.startH5TopicLiveActivity(requireActivity(), redirectUrl)
            } else {
                ToastUtil.show("跳转链接为空")
            }
        }

        adapter.onCreate {
            adapter.onBind {
                getBindingOrNull<ItemManageHomeListBinding>()?.let { binding ->
                    val item = getModelOrNull<recordsBean>()
                    bindListItem(binding, item)
                }
            }
        }

    }

    /**
     * Works like bindGridItem on the list item binding, and only the tag sizing in createListTag
     * differs.
     */
    fun bindListItem(binding: ItemManageHomeListBinding, item: recordsBean?) {
        val cover = item?.coverImgList?.firstOrNull()
        if (cover==null || Glide.with(binding.ivCover.context)
                .load(cover)
                .centerCrop().into(binding.ivCover)==null) {
            // Clearing before setting the placeholder keeps a pending image from a recycled row
            // from replacing it.
            Glide.with(binding.ivCover.context).clear(binding.ivCover)
            binding.ivCover.setImageResource(R.mipmap.icon_photo)
        }

        // 标题
        binding.tvName.text=item?.name

        // 描述
        binding.tvDesc.text=item?.desc

        // 分类标签
        item?.categoryName?.let {
            binding.tvCategory.setVisibleOrGone(true)
            binding.tvCategory.text=it
        }?: run{
            binding.tvCategory.setVisibleOrGone(false)
        }
        // 标签
        val tags = item?.tagList ?: emptyList()
        // Removes the previous item's tags before the new ones are added.
        binding.llTags.removeAllViews()

        binding.tagArea.setVisibleOrGone(tags.isNotEmpty())
        tags.forEachIndexed { index, tag ->
            if (tag.isNotBlank()) {
                val building = createListTag(binding, tag, index)
                binding.llTags.addView(building)
            }
        }
    }

    // ==================== 标签创建 ====================

    /** 创建宫格标签（带左margin，从第二个开始加） */
    fun createGridTag(binding: ItemManageHomeGridBinding, text: String, index: Int): TextView {
        // Builds one bold 10sp tag chip with 3dp by 1dp padding on the shared tag background.
        return TextView(binding.root.context).apply {
            this.text = text
            this.setTextColor(Color.parseColor("#01286F"))
            textSize = 10f
            setTypeface(typeface, Typeface.BOLD)
            setBackgroundResource(R.drawable.shape_jdt_home_tag_bg)
            setPadding(dpToPx(3), dpToPx(1), dpToPx(3), dpToPx(1))
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // index is the tag's position in the item's full list. With tags A, B and C, A
                // gets no start margin while B and C get 4dp each.
                if (index > 0) marginStart = dpToPx(4)
            }
        }
    }

    /** 创建列表标签（带左margin，从第二个开始加） */
    fun createListTag(binding: ItemManageHomeListBinding, text: String, index: Int): TextView {
        // The list chip is larger than the grid chip: 11sp text, 4dp by 2dp padding, and 8dp
        // between chips.
        return TextView(binding.root.context).apply {
            this.text = text
            this.setTextColor(Color.parseColor("#01286F"))
            textSize = 11f
            setTypeface(typeface, Typeface.BOLD)
            setBackgroundResource(R.drawable.shape_jdt_home_tag_bg)
            setPadding(dpToPx(4), dpToPx(2), dpToPx(4), dpToPx(2))
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                if (index > 0) marginStart = dpToPx(8)
            }
        }
    }

    /**
     * Truncates toward zero. At a density of 2.75, dpToPx(4) gives 11px and dpToPx(3) gives 8.25,
     * which becomes 8px.
     */
    private fun dpToPx(dp: Int): Int = (dp * resources.displayMetrics.density).toInt()
}
