/*
 * Runs the download screen: a tabbed pager whose page 0 is titled "已下载" and page 1 "下载中", plus a
 * header and a bottom bar that are rewritten from DownloadViewModel state. initView starts the
 * engine, wires the click handlers and builds the pager. initData subscribes to selection mode,
 * selection summary and engine running state. Clicks and tab changes go to the view model, and the
 * screen changes only when its LiveData emits back. Switching tabs always leaves selection mode
 * and clears the selection, so a selection never carries over from one page to the other.
 */
package com.norvovia.videoCache.ui

import android.app.AlertDialog
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.vellevik.lib_base.base.BaseActivity
import com.norvovia.R
import com.norvovia.databinding.ActivityDownloadBinding
import com.norvovia.videoCache.adapter.DownloadPagerAdapter
import com.norvovia.videoCache.viewmodel.DownloadViewModel

class DownloadActivity : BaseActivity<DownloadViewModel, ActivityDownloadBinding>() {
    lateinit var pagerAdapter : DownloadPagerAdapter
    /**
     * Time of the last accepted click, in elapsedRealtime milliseconds. It starts at 0, so the
     * first click is accepted.
     */
    private var lastClickTime = 0L
    override fun inflateBinding() = ActivityDownloadBinding.c(layoutInflater)

    override fun getViewModelClass() = DownloadViewModel::class.java

    override fun initData() {
        // 监听选择模式，控制底部操作栏的显示/隐藏
        // true 选择模式
        // false 非选择模式
        viewModel.selectionModeLiveData.observe(this) { onEditModeChanged(it) }
        viewModel.selectionSummaryLiveData.observe(this) { onSelectionChanged(it) }
        // 监听引擎状态，更新"开始/暂停"文字
        viewModel.engineRunningLiveData.observe(this) { onDownloadStateChanged(it) }
    }

    override fun initView() {
        viewModel.initEngine(application)
        binding.f.setOnClickListener { onBackClicked(it) }
        binding.k.setOnClickListener { onEditClicked(it) }
        binding.j.setOnClickListener { onAddTaskClicked(it) }
        binding.c.setOnClickListener { onToggleAllClicked(it) }
        binding.d.setOnClickListener { onDeleteClicked(it) }
        binding.l.setOnClickListener { onSelectAllClicked(it) }
        setupPage()
    }
    //状态栏问题
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // The system bar insets become this view's padding so content is kept clear of the status
        // and navigation bars. The insets are returned unconsumed, so child views still receive
        // them.
        val innerPadding = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        v.setPadding(
            innerPadding.left,
            innerPadding.top,
            innerPadding.right,
            innerPadding.bottom
        )
        return insets
    }
    //防止重复点击
    private fun isClickTooFrequent(interval :Int = 200): Boolean {
        val current = SystemClock.elapsedRealtime()
        // Rejected clicks do not update lastClickTime. With interval 1000, a click at 5000 is
        // accepted and stored, a click at 5600 is rejected (600 < 1000), and a click at 6000 is
        // accepted because it is measured from 5000.
        return if (current - lastClickTime < interval) { // 间隔大于 interval 才算有效点击
            true
        } else {
            lastClickTime = current
            false
        }
    }

    /*
     * ------------------------绑定回调--------------------------
     * 页面逻辑设置
     * */
    private fun setupPage() {// 初始化页面
        pagerAdapter = DownloadPagerAdapter(this)
        binding.o.apply {
            adapter = pagerAdapter
            // Up to two pages on each side of the current one stay created, so switching tabs does
            // not rebuild the list fragments.
            offscreenPageLimit = 2
        }

        // The mediator links the tabs to the pager. attach() runs after the adapter is set so the
        // tabs can be built from it, and each tab takes its title from setTabTitle.
        TabLayoutMediator(binding.i, binding.o) { tab, position ->
            setTabTitle(tab , position)
        }.attach()

        // 切换 Tab 时退出选择模式并刷新底部栏
        binding.i.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                viewModel.setSelectionMode(false) // 切换页面退出选择模式
                viewModel.clearSelection()
                // A null tab falls back to position 0, which hides the start/pause bar.
                refreshPageActions(tab?.position ?: 0)
            }
            override fun onTabReselected(tab: TabLayout.Tab?) {}
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
        })
    }
    //每次切换tab时调用 - 刷新底部栏
    private fun refreshPageActions(position: Int) {
        updateActionButton(position)
    }

    //点击管理或者取消后执行
    private fun onEditModeChanged(isEdit: Boolean) {
        // On entering selection mode, the checkbox and labels are reset to a zero state here. The
        // summary observer may not emit until the selection actually changes.
        updateManageButton(isEdit)
        updateBottomBar(isEdit)
        pagerAdapter.setEditMode(isEdit)
        if (isEdit) {
            binding.e.isChecked = false
            binding.m.text = "全选"
            binding.n.text = "已选 0 节 共 0MB"
        }
    }
    //选择视频后执行底部栏刷新
    private fun onSelectionChanged(summary: DownloadViewModel.SelectedInfo) {
        // Summaries that arrive outside selection mode are ignored. With 3 items selected, the
        // delete control is enabled and turns blue; with 0 it is disabled and shown in the hint
        // colour. isAllSelected gets true only when page 0 is showing.
        if (viewModel.selectionModeLiveData.value == true) {
            binding.n.text = "已择 ${summary.selectedCount} 节 共 ${summary.totalSizeLabel}"
            val enable = summary.selectedCount > 0
            binding.d.isEnabled = enable
            binding.d.setTextColor(
                if (enable) getColor(R.color.download_status_blue)
                else getColor(R.color.download_text_hint)
            )
            //判断是否已经全选
            binding.e.isChecked = viewModel.isAllSelected(binding.o.currentItem == 0)
            binding.m.text = if(viewModel.isAllSelected(binding.o.currentItem == 0)) "取消全选" else "全选"
        }
    }
    private fun onDownloadStateChanged(isRunning: Boolean) {
        // During selection mode the label is left alone. updateActionButton reads the current
        // engine value when the bar comes back.
        if (viewModel.selectionModeLiveData.value != true) {
            binding.c.text = if (isRunning) "全部暂停" else "全部开始"
        }
    }
    //返回点击事件
    private fun onBackClicked(view: View) = finish()
    //管理点击事件
    private fun onEditClicked(view: View) = viewModel.toggleSelectionMode()
    //点击新增任务
    private fun onAddTaskClicked(view: View) = showAddTaskDialog()
    //全部开始/暂停需要防止过度点击
    private fun onToggleAllClicked(view: View) {
        // A one-second window keeps rapid taps from starting and pausing all downloads back to
        // back.
        if (isClickTooFrequent(1000)) return
        viewModel.toggleDownloads()
    }
    //点击删除任务
    private fun onDeleteClicked(view: View) = showDeleteConfirmDialog()
    //点击全选
    private fun onSelectAllClicked(view: View) {
        val isDownloaded = binding.o.currentItem == 0
        viewModel.selectAll(isDownloaded)
    }
    //------------------------功能逻辑---------------------------
    private fun setTabTitle(tab: TabLayout.Tab, position: Int) {
        tab.text = when(position) {
            // Any position past 1 gets an empty title.
            0 -> "已下载"
            1 -> "下载中"
            else -> ""
        }
    }
    // ==================== 新增任务 ====================
    private fun showAddTaskDialog() {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_add_task, null)
        val etUrl = dialogView.findViewById<EditText>(R.id.et_url)
        val etTitle = dialogView.findViewById<EditText>(R.id.et_title)

        AlertDialog.Builder(this)
            .setView(dialogView)
            .setPositiveButton("开始下载") { _, _ ->
                onAddTaskConfirmed(etUrl, etTitle)
            }
            .setNegativeButton("取消", null)
            .show()
    }

    private fun onAddTaskConfirmed(etUrl: EditText, etTitle: EditText) {
        val url = etUrl.text.toString().trim()
        val title = etTitle.text.toString().trim()
        if (url.isNotEmpty() && title.isNotEmpty()) {
            // HTTPS 校验：HTTP 链接提示不支持
            if (url.startsWith("http://") && !url.startsWith("https://")) {
                AlertDialog.Builder(this)
                    .setTitle("安全提示")
                    .setMessage("HTTP 链接不安全，暂不支持下载。请使用 HTTPS 链接。")
                    .setPositiveButton("确定", null)
                    .show()
                return
            }
            viewModel.createDownload(this, url, title)
            // 新增后自动切换到"下载中" Tab
            binding.o.setCurrentItem(1, true)
        }
    }
    /**
     * 更新底部操作栏：选择模式显示“删除+全选”，非选择模式显示“开始/暂停”
     */
    private fun updateBottomBar(isSelectionMode: Boolean) {
        // On leaving selection mode, h is shown first and then updateActionButton may hide it
        // again when page 0 is current.
        if (isSelectionMode) {
            binding.g.visibility = View.VISIBLE
            binding.h.visibility = View.GONE
        } else {
            binding.g.visibility = View.GONE
            binding.h.visibility = View.VISIBLE
            updateActionButton(binding.o.currentItem)
        }
    }

    private fun updateActionButton(position: Int) {
        // 第一页（已下载）隐藏开始暂停，第二页（下载中）显示
        if (position == 0) {
            // On page 0 the method returns before setting the start/pause label.
            binding.h.visibility = View.GONE
            return
        }else{
            binding.h.visibility = View.VISIBLE
        }
        binding.c.text =
            if (viewModel.engineRunningLiveData.value == true) "全部暂停" else "全部开始"
    }

    /**
     * 更新顶部“管理/完成”按钮
     */
    private fun updateManageButton(isSelectionMode: Boolean) {
        binding.k.text = if (isSelectionMode) "完成" else "管理"
        // The button is re-enabled and made fully opaque in both modes.
        binding.k.isEnabled = true
        binding.k.alpha = 1f
    }
    // ==================== 删除确认 ====================
    private fun showDeleteConfirmDialog() {
        AlertDialog.Builder(this)
            .setTitle("确认删除吗？")
            .setPositiveButton("确认") { _, _ -> onDeleteConfirmed() }
            .setNegativeButton("取消", null)
            .show()
    }

    private fun onDeleteConfirmed() {
        // Deletion acts on whatever the view model currently holds as selected. This dialog only
        // asks for confirmation.
        viewModel.deleteSelectedTasks()
    }
}
