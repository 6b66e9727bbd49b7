/*
 * Binds a list of download tasks to rows. The owning page pushes in the list, the selected ids and
 * the selection mode, and each change rebinds every row. Each bind fills the text, cover and check
 * box from the task. It also installs a click listener that calls onDelete with the id in
 * selection mode, or onClick with the task otherwise.
 */
package com.norvovia.videoCache.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.norvovia.R
import com.norvovia.videoCache.utils.DownloadStatus
import com.norvovia.videoCache.utils.DownloadTask

/**
 * Rows of download tasks (cover, title, size and state). In selection mode each row shows a check
 * box and a tap toggles its selection ([onDelete] with the task id); otherwise a tap opens the
 * task ([onClick]).
 */
class DownloadedAdapter(
    private val onClick: (DownloadTask) -> Unit,
    private val onDelete: (String) -> Unit
) : RecyclerView.Adapter<DownloadedAdapter.Holder>() {

    /**
     * Replaced as a whole by submitList; positions index straight into it.
     */
    private var tasks: List<DownloadTask> = emptyList()
    /**
     * A row is checked when its taskId is in this set.
     */
    private var selectedIds: Set<String> = emptySet()
    private var selectionMode = false

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val cover: ImageView = ViewCompat.requireViewById(view, R.id.iv_cover)
        val title: TextView = ViewCompat.requireViewById(view, R.id.tv_title)
        val info: TextView = ViewCompat.requireViewById(view, R.id.tv_progress_info)
        val status: TextView = ViewCompat.requireViewById(view, R.id.tv_status)
        val check: CheckBox = ViewCompat.requireViewById(view, R.id.cb_select)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun submitList(list: List<DownloadTask>) {
        tasks = list
        // Rebinds every row, since no diff is made between the old and new lists.
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateSelection(ids: Set<String>) {
        selectedIds = ids
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setSelectionMode(enabled: Boolean) {
        selectionMode = enabled
        notifyDataSetChanged()
    }

    override fun getItemCount() = tasks.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_download_task, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val task = tasks[position]
        holder.title.text = task.title
        // Completed rows show only the total size. Others show downloaded/total, two spaces, then
        // the progress percent.
        holder.info.text = if (task.status == DownloadStatus.COMPLETED) task.totalSizeText
        else "${task.downloadedSizeText}/${task.totalSizeText}  ${task.progress}%"
        holder.status.text = when (task.status) {
            DownloadStatus.COMPLETED -> "已完成"
            // While downloading, the status column shows the task's speed text instead of a label.
            DownloadStatus.DOWNLOADING -> task.downloadSpeed
            DownloadStatus.PAUSED -> "已暂停"
            DownloadStatus.WAITING -> "等待中"
            DownloadStatus.FAILED -> "下载失败"
        }
        // A failed cover load falls back to the default picture.
        Glide.with(holder.cover).load(task.coverUrl).error(R.drawable.moren_pic).into(holder.cover)
        holder.check.visibility = if (selectionMode) View.VISIBLE else View.GONE
        holder.check.isChecked = task.taskId in selectedIds
        // Set on each bind, so the listener captures this row's current task and reads the mode
        // when tapped.
        holder.itemView.setOnClickListener {
            if (selectionMode) onDelete(task.taskId) else onClick(task)
        }
    }
}
