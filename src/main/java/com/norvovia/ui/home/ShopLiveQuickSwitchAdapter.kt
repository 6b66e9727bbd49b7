/*
 * Shows live rooms in a RecyclerView, highlights the row whose id equals selectedId and forwards
 * taps on any other room that has an id to onRoomClick. submitList replaces the whole list and
 * redraws every row, while updateSelection redraws only the rows that lose and gain the highlight.
 * The view holder is an inner class, so each bind reads the adapter's current selectedId.
 */
package com.norvovia.ui.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.vellevik.lib_base.bean.LiveItemBean
import com.norvovia.R
import com.norvovia.databinding.ItemShopLiveQuickSwitchBinding

class ShopLiveQuickSwitchAdapter(
    private val onRoomClick: (LiveItemBean) -> Unit
) : RecyclerView.Adapter<ShopLiveQuickSwitchAdapter.LiveRoomViewHolder>() {

    /**
     * Filled by copying in submitList, so later changes to the caller's list do not reach the
     * adapter.
     */
    private val items = mutableListOf<LiveItemBean>()
    var selectedId: String? = null
        private set

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveRoomViewHolder {
        val binding = ItemShopLiveQuickSwitchBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return LiveRoomViewHolder(binding)
    }

    override fun onBindViewHolder(holder: LiveRoomViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    fun submitList(newItems: List<LiveItemBean>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    fun updateSelection(id: String?) {
        // Skips the redraw when the selection is unchanged.
        if (selectedId == id) return

        // The old row has to be found before selectedId changes: with rooms [a, b, c] and the
        // selection moving from a to b, rows 0 and 1 are redrawn.
        val oldIndex = items.indexOfFirst { it.id == selectedId }
        selectedId = id
        val newIndex = items.indexOfFirst { it.id == selectedId }

        if (oldIndex >= 0) notifyItemChanged(oldIndex)
        if (newIndex >= 0) notifyItemChanged(newIndex)
    }

    inner class LiveRoomViewHolder(
        private val binding: ItemShopLiveQuickSwitchBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: LiveItemBean) {
            // A room with a null or empty id is never selected, even when selectedId is null too.
            val isSelected = !item.id.isNullOrEmpty() && item.id == selectedId

            binding.layoutRoomItem.setBackgroundResource(
                if (isSelected) {
                    R.drawable.bg_shop_live_quick_item_selected
                } else {
                    R.drawable.bg_shop_live_quick_item
                }
            )
            binding.viewSelected.visibility = if (isSelected) View.VISIBLE else View.GONE
            binding.tvRoomName.text = item.name
            // An id of 42 shows as "ID42"; a missing or empty id leaves the label blank.
            binding.tvRoomId.text = item.id?.takeIf { it.isNotEmpty() }?.let { "ID$it" }.orEmpty()

            Glide.with(binding.ivRoomLogo)
                .load(item.hImgUrl)
                .into(binding.ivRoomLogo)

            // The selected room and rooms without an id cannot be switched to
            val canClick = !isSelected && !item.id.isNullOrEmpty()
            // Clearing the listener below does not reset clickability, so it is set here.
            binding.layoutRoomItem.isClickable = canClick
            // Set or cleared on every bind because recycled holders would otherwise keep the
            // previous room's listener.
            binding.layoutRoomItem.setOnClickListener(
                if (canClick) {
                    View.OnClickListener { onRoomClick(item) }
                } else {
                    null
                }
            )
        }
    }
}
