/*
 * Builds and drives a collapsible quick-switch panel of live rooms inside a fragment's layout,
 * reusing the panel if the root already has one and otherwise inserting a new one right after
 * topBar. Construction runs bind, which wires the buttons, collects the activity-scoped view
 * model's room list and the current-room id flow, and starts list sync. Each room list decides the
 * panel's visibility and first expansion state through renderRooms. Taps reach onRoomSelected,
 * which highlights the room, stores it as the current room and posts an event.
 */
package com.norvovia.ui.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.vellevik.lib_base.bean.LiveItemBean
import com.vellevik.lib_base.bean.MessageEvent
import com.vellevik.lib_base.utils.EventBusHelper
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.norvovia.R
import com.norvovia.viewmodel.ShopLiveSwitchViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ShopLiveQuickSwitchController(
    private val fragment: Fragment,
    root: ViewGroup,
    topBar: View,
    private val defaultExpanded: Boolean? = null,
    private val onViewAll: () -> Unit
) {
    /**
     * Reusing an existing panel keeps a second panel from being added to the same root.
     */
    private val moduleView = root.findViewById<View?>(R.id.liveSwitchModule)
        ?: LayoutInflater.from(root.context)
            .inflate(R.layout.view_shop_live_quick_switch, root, false)
            .also { root.addView(it, root.indexOfChild(topBar) + 1) }
    private val contentView = moduleView.findViewById<View>(R.id.liveSwitchContent)
    private val recyclerView = moduleView.findViewById<RecyclerView>(R.id.liveSwitchRecyclerView)
    private val viewAllButton = moduleView.findViewById<View>(R.id.tvViewAllLiveRooms)
    private val toggleButton = moduleView.findViewById<TextView>(R.id.tvToggleLiveSwitch)
    /**
     * Lazy, so the activity is first looked up from bind; requireActivity throws if the fragment
     * is detached.
     */
    private val viewModel by lazy {
        ViewModelProvider(fragment.requireActivity())[ShopLiveSwitchViewModel::class.java]
    }
    /**
     * The adapter only makes rooms with an id clickable, so the null case just guards the type.
     */
    private val adapter = ShopLiveQuickSwitchAdapter { item ->
        item.id?.let { onRoomSelected(it) }
    }

    /**
     * Null until the first non-empty list or a toggle tap, so the default is applied only once.
     */
    private var expanded: Boolean? = null
    var canShow = true
        /**
         * Renamed so the generated setter does not clash on the JVM with setCanShow.
         */
        @JvmName("assignCanShow") set
    private var hasItems = false

    init {
        bind()
    }

    /**
     * Needs the fragment's view to exist, because viewLifecycleOwner throws otherwise; every call
     * launches another pair of collectors and another sync.
     */
    fun bind() {
        recyclerView.adapter = adapter
        toggleButton.setOnClickListener {
            // Null and false both become true, so the first tap before any list expands the panel.
            expanded = expanded != true
            updateToggle()
        }
        viewAllButton.setOnClickListener { onViewAll() }
        // Collection stops when the fragment's view is destroyed. Dispatched (not immediate): the hosts
        // hide the panel right after creating it, so a list the shared view model already holds comes after that.
        fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            viewModel.rooms.collect(::renderRooms)
        }
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            // Keeps the highlight in step when the current room changes elsewhere.
            LiveRoomNotificationUtils.currentRoomIdFlow().collect { adapter.updateSelection(it) }
        }
        // Results arrive through the rooms flow collected above.
        viewModel.startLiveRoomListSync()
    }

    fun hideModule() {
        moduleView.visibility = View.GONE
    }

    fun hideView() {
        moduleView.visibility = View.GONE
    }

    private fun updateToggle() {
        val isExpanded = expanded == true
        contentView.visibility = if (isExpanded) View.VISIBLE else View.GONE
        toggleButton.setText(
            if (isExpanded) R.string.shop_live_quick_collapse else R.string.shop_live_quick_expand
        )
    }

    private fun renderRooms(items: List<LiveItemBean>?) {
        val rooms = items.orEmpty()
        hasItems = rooms.isNotEmpty()
        // Reapplies visibility now that hasItems has changed.
        setCanShow(canShow)
        // An empty list hides the panel but leaves the previous rows in the adapter.
        if (rooms.isEmpty()) return
        // With 15 rooms only the first 10 are shown, but the default expansion below still counts
        // all 15.
        adapter.submitList(rooms.take(MAX_ROOM_COUNT))
        recyclerView.stopScroll()
        recyclerView.scrollToPosition(0)
        if (expanded == null) {
            // With defaultExpanded null, one room starts collapsed and three start expanded.
            expanded = defaultExpanded ?: (rooms.size > 1)
        }
        updateToggle()
    }

    fun setCanShow(value: Boolean) {
        canShow = value
        // Shown only when allowed and the last list was non-empty.
        moduleView.visibility = if (canShow && hasItems) View.VISIBLE else View.GONE
    }

    fun onRoomSelected(liveId: String) {
        if (liveId.isEmpty()) return
        // Switching to the room that is already current does nothing.
        if (liveId == LiveRoomNotificationUtils.currentRoomId()) return
        // Highlights the room right away instead of waiting for the id flow to report it.
        adapter.updateSelection(liveId)
        LiveRoomNotificationUtils.setCurrentRoomId(liveId)
        EventBusHelper.post(MessageEvent(655368, 1))
    }

    companion object {
        const val MAX_ROOM_COUNT = 10
    }
}
