/*
 * Shows the download list from a DownloadViewModel taken from the activity's store. Any fragment
 * of that activity that does the same shares its filtered list, selection and selection mode.
 * Three observers push those values into one adapter, and the adapter's taps go back to the view
 * model.
 */
package com.norvovia.videoCache.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.vellevik.lib_base.base.BaseFragment
import com.norvovia.databinding.FragmentDownloadListBinding
import com.norvovia.videoCache.adapter.DownloadedAdapter
import com.norvovia.videoCache.viewmodel.DownloadViewModel

/**
 * 下载中 Fragment: the tasks not yet completed; a tap pauses or resumes one, and in selection mode
 * toggles its selection.
 */
class DownloadingFragment : BaseFragment<DownloadViewModel, FragmentDownloadListBinding>() {
    override fun getViewModelClass() = DownloadViewModel::class.java

    override fun getViewModelStoreOwner(): FragmentActivity = requireActivity()

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentDownloadListBinding.inflate(inflater, container, false)

    /**
     * The observers in initView use it, so initData has to assign it before any of them delivers.
     */
    private lateinit var adapter: DownloadedAdapter

    override fun initData() {
        adapter = DownloadedAdapter({ viewModel.toggleTask(it.taskId) }, { viewModel.toggleSelection(it) })
        binding.d.layoutManager = LinearLayoutManager(requireContext())
        binding.d.adapter = adapter
    }

    override fun initView() {
        viewModel.filteredTasksLiveData.observe(viewLifecycleOwner) { list ->
            adapter.submitList(list)
            // An empty list shows the placeholder view c and hides the list d; a non-empty list
            // does the reverse.
            binding.c.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
            binding.d.visibility = if (list.isNotEmpty()) View.VISIBLE else View.GONE
        }
        viewModel.selectedIdsLiveData.observe(viewLifecycleOwner) { adapter.updateSelection(it) }
        viewModel.selectionModeLiveData.observe(viewLifecycleOwner) { adapter.setSelectionMode(it) }
    }
}
