/*
 * Shows the task list from DownloadViewModel in a RecyclerView, swapping to an empty view when the
 * list has no items, and mirrors selection mode and selected ids into the adapter.
 * getViewModelStoreOwner returns the host activity, so the view model is requested from the
 * activity's store rather than the fragment's. The adapter is lateinit and is built in initData,
 * while the observers registered in initView call into it. It must therefore exist before any
 * LiveData value reaches them. Tapping an item plays its file, and the adapter's delete callback
 * only toggles selection.
 */
package com.norvovia.videoCache.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.vellevik.lib_base.base.BaseFragment
import com.norvovia.databinding.FragmentDownloadListBinding
import com.norvovia.videoCache.adapter.DownloadedAdapter
import com.norvovia.videoCache.utils.DownloadTask
import com.norvovia.videoCache.viewmodel.DownloadViewModel
import java.io.File

/**
 * 已下载 Fragment
 * 展示已完成下载的视频列表
 * 支持编辑模式（多选）、点击播放
 */
class DownloadedFragment : BaseFragment<DownloadViewModel, FragmentDownloadListBinding>() {
    override fun getViewModelClass() = DownloadViewModel::class.java

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentDownloadListBinding.d(inflater, container, false)

    lateinit var adapter: DownloadedAdapter

    override fun initView() {
        // 订阅任务列表
        viewModel.allTasksLiveData.observe(viewLifecycleOwner) { onTasksChanged(it) }
        // 选中ID集合变化时更新适配器显示
        viewModel.selectedIdsLiveData.observe(viewLifecycleOwner) { onSelectedChanged(it) }
        // 编辑模式变化时切换适配器
        viewModel.selectionModeLiveData.observe(viewLifecycleOwner) { onSelectionModeChanged(it) }
    }

    override fun initData() {
        adapter = DownloadedAdapter(::onTaskClicked, ::onTaskDeleted)
        binding.d.layoutManager = LinearLayoutManager(requireContext())
        binding.d.adapter = adapter
    }

    override fun getViewModelStoreOwner(): FragmentActivity = requireActivity()

    /*
     * --------------------绑定数据--------------------
     * */
    //跟新任务
    private fun onTasksChanged(list: List<DownloadTask>) {
        // Only one of c and d is visible at a time. c is visible when the list is empty, and d
        // when it is not.
        adapter.submitList(list)
        // 空数据提示/列表切换
        binding.c.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        binding.d.visibility = if (list.isNotEmpty()) View.VISIBLE else View.GONE
    }
    //选择数变动
    private fun onSelectedChanged(ids: Set<String>) {
        adapter.updateSelection(ids)
    }
    //切换选择模式
    private fun onSelectionModeChanged(isSelection: Boolean) {
        adapter.setSelectionMode(isSelection)
    }

    /*
     * --------------------点击监听--------------------
     * */
    //子项目的回调
    private fun onTaskClicked(task: DownloadTask) {
        playVideo(task)
    }
    private fun onTaskDeleted(taskId: String) {
        // This toggles the id in the shared selection and does not delete the task. Deletion
        // happens through the activity's confirm dialog.
        viewModel.toggleSelection(taskId)
    }

    /*
     * --------------------播放视频--------------------
     * */
    private fun playVideo(task: DownloadTask) {
        val file = File(task.filePathValue)
        // A missing file shows a toast and does not open the player.
        if (!file.exists()){
            Toast.makeText(requireContext(), "视频文件不存在", Toast.LENGTH_SHORT).show()
            return
        }
        VideoPlayActivity. launch(requireContext(), task)
    }

}
