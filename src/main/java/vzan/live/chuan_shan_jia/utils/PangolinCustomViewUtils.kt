/*
 * Builds the custom overlay views that sit on the short-drama player: an episode panel shown
 * during playback and a per-drama list item. Each view also gets a favourite button that reads and
 * toggles state through PangolinCollectionUtils. Both builders hook the player's seekbar so the
 * overlay hides while the user drags and reappears when the drag ends. The favourite buttons are
 * kept in two small weak-reference maps, one keyed by drama id and one by episode index, so that
 * page changes and toggles elsewhere can repaint a view that is still alive. Clicks are throttled
 * through ThrottleHelper and act on ActivityStackUtils.currentActivity(), either opening the
 * details activity or opening an episode gallery.
 */
package vzan.live.chuan_shan_jia.utils

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.utils.isVisible
import app.utils.setVisible
import app.utils.setVisibleOrGone
import com.bytedance.sdk.djx.core.act.DJXDramaDetailActivity
import com.bytedance.sdk.djx.core.business.budrama.detail.DJXDramaDetailFragment
import com.pangle.cn.pangrowth.djx.sdk.lite.R
import com.vellevik.lib_base.utils.ActivityStackUtils
import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.ThrottleHelper
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import vzan.live.chuan_shan_jia.activity.ShortPlayDetailsActivity
import vzan.live.chuan_shan_jia.databinding.CustomItemShortPlayBinding
import vzan.live.chuan_shan_jia.databinding.CustomItemShortPlayDetailsBinding
import vzan.live.chuan_shan_jia.widgets.ShortVideoSeekBar

object PangolinCustomViewUtils {

    // 日志标签
    const val LOG_TAG = "PangolinCustomViewUtils ==>"

    // 选集item收藏按钮的弱引用缓存 <drama_id, 弱引用view>，便于更新选集列表中收藏状态
    private val dramaLayoutCache = java.util.HashMap<Long, WeakReference<LinearLayout>>()

    // 剧集信息选集View（免费短剧视频播放中）<index, 弱引用view>，index可重复，便于更新DJX视频集合列表中收藏状态
    private val indexLayoutCache = java.util.HashMap<Int, WeakReference<LinearLayout>>()

    /**
     * 根据收藏状态更新集合UI
     */
    private fun setCollectionViews(itemCollection: ImageView, tvCollection: TextView, isCollection: Boolean) {
        // Used only for the episode panel, which shows state through an ImageView icon plus text;
        // list items use setItemCollectionSwitch, which swaps a background instead.
        if (isCollection) {
            tvCollection.text = "已收藏"
            itemCollection.setImageResource(vzan.live.chuan_shan_jia.R.mipmap.icon_short_play_collection_highlight)
        } else {
            tvCollection.text = "收藏"
            itemCollection.setImageResource(vzan.live.chuan_shan_jia.R.mipmap.icon_short_play_collection)
        }
    }

    /**
     * 初始化“选集”界面
     * @param view parent
     * @param map item
     * @return CustomItemShortPlayDetailsBinding
     */
    fun createDetailsView(view: ViewGroup, map: Map<String, Any?>): CustomItemShortPlayDetailsBinding {
        // Inflated without a parent, so the caller must attach the returned binding's root itself.
        val layoutBinding = CustomItemShortPlayDetailsBinding.inflate(LayoutInflater.from(view.context))
        // 监听进度条拖动，并控制“选集”UI显示隐藏
        val needRegisterTouch = view.parent != null && view.parent is ViewGroup
        if (needRegisterTouch) {
            val rootView: ViewGroup = view.parent as ViewGroup
            val seekBar = rootView.findViewById<View>(R.id.djx_draw_seekview_seekbar)
            val tipLayout = rootView.findViewById<View>(R.id.djx_draw_seekview_tip_layout)
            val grpSeekbar = layoutBinding.groupSeekBarGesture
            // The listener is not stored here; it stays reachable because the seekbar holds it as
            // its touch listener.
            SeekBarTouchListener(seekBar, tipLayout!!, grpSeekbar)
        }

        // 缓存条目过多时清空
        if (indexLayoutCache.size > 5) {
            indexLayoutCache.clear()
        }
        // 弱引用保存当前item，key为index
        val index = map["index"] as? Int ?: -1
        indexLayoutCache[index] = WeakReference(layoutBinding.itemCollection)

        // 初始化数据
        layoutBinding.tvTitle.text = map["title"]?.toString() ?: ""
        // Uses the raw value, e.g. index 3 and desc "x" give "第 3 集｜x"; missing values become
        // empty strings.
        val index1 = map["index"]?.toString() ?: ""
        val desc = map["desc"]?.toString() ?: ""
        layoutBinding.tvEpisode.text = String.format("第 %s 集｜%s", index1, desc)
        val statusValue = map["status"] as? Int
        // A status of 0, a missing status or a non-Int status shows "已完结"; any other Int, e.g. 1,
        // shows "观看全集".
        val status = if ((statusValue ?: 0) == 0) "已完结" else "观看全集"
        val total = map["total"]?.toString() ?: ""
        layoutBinding.tvTotal.text = String.format("%s·共 %s 集", status, total)
        // 点击打开选集
        layoutBinding.itemGallery.setOnClickListener {
            onBackClick(it)
        }
        // 收藏按钮
        layoutBinding.itemCollection.setOnClickListener {
            onDetailsItemClick(map, layoutBinding, it)
        }
        // 收藏状态
        CoroutineScope(Dispatchers.Main).launch {
            runCatching {
                val dramaId = map["drama_id"]?.toString()?.toLongOrNull() ?: 0L
                // 检查当前短剧收藏状态
                val isCollection = PangolinCollectionUtils.getCollectionSwitch(dramaId)
                setCollectionViews(layoutBinding.ivCollection, layoutBinding.tvCollection, isCollection == true)
            }
        }
        return layoutBinding
    }

    /**
     * 初始化“选集”View中每一项数据
     * @param view parent
     * @param map item
     * @return CustomItemShortPlayBinding
     */
    fun createItemView(view: ViewGroup, map: Map<String, Any?>): CustomItemShortPlayBinding {
        // Mirrors createDetailsView, but the favourite button is cached by drama id rather than
        // episode index and its state is drawn as a background.
        val layoutBinding = CustomItemShortPlayBinding.inflate(LayoutInflater.from(view.context))
        // 监听进度条拖动，并控制“选集”UI显示隐藏
        val needRegisterTouch = view.parent != null && view.parent is ViewGroup
        if (needRegisterTouch) {
            val rootView: ViewGroup = view.parent as ViewGroup
            val seekBar = rootView.findViewById<View>(R.id.djx_draw_seekview_seekbar)
            val tipLayout = rootView.findViewById<View>(R.id.djx_draw_seekview_tip_layout)
            SeekBarTouchListener(seekBar, tipLayout!!, layoutBinding.groupSeekBarGesture)
        }

        val dramaId = map["drama_id"]?.toString()?.toLongOrNull() ?: 0L
        // 弱引用保存当前item的收藏按钮，key为drama_id，便于更新收藏状态
        if (dramaLayoutCache.size > 3) {
            dramaLayoutCache.clear()
        }
        dramaLayoutCache[dramaId] = WeakReference(layoutBinding.itemCollection)
        // 初始化数据
        layoutBinding.tvTitle.text = map["title"]?.toString() ?: ""
        val index = map["index"]?.toString() ?: ""
        val desc = map["desc"]?.toString() ?: ""
        layoutBinding.tvEpisode.text = String.format("第 %s 集｜%s", index, desc)
        val statusValue = map["status"] as? Int
        val status = if ((statusValue ?: 0) == 0) "已完结" else "观看全集"
        val total = map["total"]?.toString() ?: ""
        layoutBinding.tvTotal.text = String.format("%s·共 %s 集", status, total)

        // 点击后，前往播放选集
        layoutBinding.itemPlay.setOnClickListener {
            // The id is captured at bind time; onItemPlayClick ignores ids of 0 or below.
            onItemPlayClick(dramaId, it)
        }
        // 点击切换收藏状态
        layoutBinding.itemCollection.setOnClickListener {
            onItemCollectionClick(map, dramaId, layoutBinding, it)
        }
        // 收藏状态
        CoroutineScope(Dispatchers.Main).launch {
            runCatching {
                // The tag stores the raw drama_id string, or an empty string when it is absent,
                // not the parsed Long.
                layoutBinding.itemCollection.setTag(
                    vzan.live.chuan_shan_jia.R.id.drama_id,
                    map["drama_id"]?.toString() ?: ""
                )
                val isCollection = PangolinCollectionUtils.getCollectionSwitch(dramaId)
                setItemCollectionSwitch(layoutBinding.itemCollection, layoutBinding.tvCollection, isCollection == true)
            }
        }

        return layoutBinding
    }

    /**
     * 监听seekbar拖动，并控制“选集”UI显示隐藏
     */
    private class SeekBarTouchListener(seekBar: View?, tipLayout: View, groupControlledView: View) :
        View.OnTouchListener {

        /**
         * Weak references keep this listener, which the seekbar holds, from pinning the overlay
         * views after they are detached.
         */
        private val seekBarRef: WeakReference<View?> = WeakReference(seekBar)
        private val tipLayoutRef: WeakReference<View> = WeakReference(tipLayout)
        private val groupControlledViewRef: WeakReference<View> = WeakReference(groupControlledView)

        /**
         * ShortVideoSeekBar receives the listener through its own hook, other views through
         * setOnTouchListener, and a null seekbar registers nothing.
         */
        init {
            // 自定义进度条使用单独的触摸监听
            val isKsSeekbar = seekBar is ShortVideoSeekBar
            if (isKsSeekbar) {
                (seekBar as ShortVideoSeekBar).setCustomOnTouchListener(this)
            }

            // 其他进度条直接设置触摸监听
            if (!isKsSeekbar) {
                seekBar?.setOnTouchListener(this)
            }
        }

        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            val drawTipLayout = tipLayoutRef.get()
            // 提示布局不存在时按可见处理
            val isCanLayout = if (drawTipLayout != null) drawTipLayout.isVisible else true
            val grpSeekbar = groupControlledViewRef.get()
            // While dragging, the group is shown exactly when the tip layout is not visible; other
            // actions, or a null event, leave visibility unchanged.
            when (event?.action) {
                MotionEvent.ACTION_MOVE -> {
                    // 拖动时根据提示布局是否可见切换“选集”UI
                    grpSeekbar?.setVisibleOrGone(!isCanLayout)
                }

                MotionEvent.ACTION_CANCEL -> {
                    // 取消滑动时要显示“选集”按钮
                    grpSeekbar?.setVisible()
                }

                MotionEvent.ACTION_UP -> {
                    // 拖动结束时，要显示“选集”按钮
                    grpSeekbar?.setVisible()
                }
            }
            // Returning false leaves the touch unconsumed, so the seekbar still handles the drag
            // itself.
            return false
        }
    }

    /**
     * 选集item“点击后，前往播放选集”
     * @param v item
     */
    private fun onItemPlayClick(dramaId: Long, v: View) {
        // Each guard returns silently: a throttled click, no current activity, a finishing
        // activity, or an id parsed as 0 or below.
        if (ThrottleHelper.isThrottled()) return
        val activity = ActivityStackUtils.currentActivity() ?: return
        if (activity.isFinishing) return
        if (dramaId <= 0) return
        activity.startActivity(ShortPlayDetailsActivity.createIntent(activity, dramaId, 2))
    }

    /**
     * 选集item“点击后，切换收藏状态”
     * @param item item
     * @param v item
     */
    private fun onItemCollectionClick(item: Map<String, Any?>, dramaId: Long, layoutBinding: CustomItemShortPlayBinding, v: View) {
        // Reads the current state, paints the opposite state, then writes it; unlike
        // onDetailsItemClick, it does not push the change to other cached views afterwards.
        if (ThrottleHelper.isThrottled()) return
        CoroutineScope(Dispatchers.Main).launch {
            val title = item["title"]?.toString() ?: ""
            val cover_image = item["cover_image"]?.toString() ?: ""
            // 检查当前短剧收藏状态，查询失败按未收藏处理
            val isCollection = try {
                PangolinCollectionUtils.getCollectionSwitch(dramaId) == true
            } catch (e: Exception) {
                false
            }
            // The UI flips before the write. A false result or a thrown exception flips it
            // back.
            setItemCollectionSwitch(layoutBinding.itemCollection, layoutBinding.tvCollection, !isCollection)
            // 更新收藏开关状态，失败时恢复原状态
            try {
                val success = PangolinCollectionUtils.setCollectionSwitch(dramaId, title, cover_image, !isCollection)
                if (!success) {
                    setItemCollectionSwitch(layoutBinding.itemCollection, layoutBinding.tvCollection, isCollection)
                }
            } catch (e: Exception) {
                // 异常时恢复原状态
                setItemCollectionSwitch(layoutBinding.itemCollection, layoutBinding.tvCollection, isCollection)
            }
        }
    }

    /**
     * 在选集全集页面“点击后，切换收藏状态，并同步其他界面”
     * @param item item
     * @param v item
     */
    private fun onDetailsItemClick(item: Map<String, Any?>, layoutBinding: CustomItemShortPlayDetailsBinding, v: View) {
        // Same read, flip and write sequence as onItemCollectionClick, but the drama id is parsed
        // here and a list item showing the same drama is refreshed afterwards.
        if (ThrottleHelper.isThrottled()) return
        CoroutineScope(Dispatchers.Main).launch {
            val dramaId = item["drama_id"]?.toString()?.toLongOrNull() ?: 0L
            val title = item["title"]?.toString() ?: ""
            val cover_image = item["cover_image"]?.toString() ?: ""
            // 检查当前短剧收藏状态，查询失败按未收藏处理
            val isCollection = try {
                PangolinCollectionUtils.getCollectionSwitch(dramaId) == true
            } catch (e: Exception) {
                false
            }
            // Same order as the list item: show the toggled state first, restore it if the write
            // reports false or throws.
            setCollectionViews(layoutBinding.ivCollection, layoutBinding.tvCollection, !isCollection)
            // 更新收藏开关状态，失败时恢复原状态
            try {
                val success = PangolinCollectionUtils.setCollectionSwitch(dramaId, title, cover_image, !isCollection)
                if (!success) {
                    setCollectionViews(layoutBinding.ivCollection, layoutBinding.tvCollection, isCollection)
                }
                // 同步收藏状态其他界面
                updateShortVideoPageCollectionSwitch(dramaId)
            } catch (e: Exception) {
                // 异常时恢复原状态
                setCollectionViews(layoutBinding.ivCollection, layoutBinding.tvCollection, isCollection)
            }
        }
    }

    /**
     * 点击后打开选集
     * @param v item
     */
    private fun onBackClick(v: View) {
        // Dispatches on the current activity type: the app's own activity shows its gallery, the
        // SDK activity goes through reflection, and any other activity does nothing.
        if (ThrottleHelper.isThrottled()) return
        val activity = ActivityStackUtils.currentActivity() ?: return
        if (activity.isFinishing) return
        // 自己页面，自己实现选集全集
        if (activity is ShortPlayDetailsActivity) {
            activity.showDramaGallery()
        }
        // 穿山甲，反射调用的原始“打开选集”方法
        if (activity is DJXDramaDetailActivity) {
            openGalleryFragment(activity)
        }
    }

    /**
     * 更新选集列表中item的收藏UI状态
     * @param itemCollection 收藏按钮View
     * @param tvCollection 收藏按钮text View
     * @param isCollection 收藏状态
     */
    fun setItemCollectionSwitch(itemCollection: View, tvCollection: TextView, isCollection: Boolean) {
        // Public, so other screens can repaint a list item; the state is drawn by swapping the
        // button's background drawable and its text.
        LogUtils2.log(LOG_TAG, "setItemCollectionSwitch isCollection = $isCollection")
        if (isCollection) {
            // 已收藏
            tvCollection.text = "已收藏"
            itemCollection.setBackgroundResource(vzan.live.chuan_shan_jia.R.drawable.shape_short_video_collection)
        } else {
            // 收藏
            tvCollection.text = "收藏"
            itemCollection.setBackgroundResource(vzan.live.chuan_shan_jia.R.drawable.shape_short_video_next_episode)
        }
    }

    /**
     * 状态变更时更新收藏状态
     * @param dramaId 短剧id
     */
    fun updateShortVideoPageCollectionSwitch(dramaId: Long) {
        LogUtils2.log(LOG_TAG, "updateShortVideoPageCollectionSwitch dramaId = $dramaId")
        // Only reaches a drama whose button is still in the capped cache and not yet collected;
        // otherwise the call does nothing.
        dramaLayoutCache[dramaId]?.get()?.let { itemCollection ->
            // 定位到收藏按钮
            val tvCollection = itemCollection.findViewById<TextView>(vzan.live.chuan_shan_jia.R.id.tvCollection)
            if (tvCollection != null) {
                CoroutineScope(Dispatchers.Main).launch {
                    runCatching {
                        // 检查当前短剧收藏状态，重新设置收藏按钮UI
                        val isCollection = PangolinCollectionUtils.getCollectionSwitch(dramaId)
                        setItemCollectionSwitch(itemCollection, tvCollection, isCollection == true)
                    }
                }
            }
        }
    }

    /**
     * DJX，滚动监听，修改收藏UI
     *
     * @param position 新的监听位置
     * @param map 当前剧集数据
     */
    fun onDJXPageChange(position: Int, map: Map<String, Any?>) {
        // The lookup uses only the Int index from the map; because panels are keyed by episode
        // index, two dramas at the same index share one slot, and the newest panel wins.
        val index = map["index"] as? Int ?: -1
        indexLayoutCache[index]?.get()?.let { linearLayout ->
            val ivCollection = linearLayout.findViewById<ImageView>(vzan.live.chuan_shan_jia.R.id.ivCollection)
            val tvCollection = linearLayout.findViewById<TextView>(vzan.live.chuan_shan_jia.R.id.tvCollection)
            // If either child view is missing, the !! inside runCatching throws and is caught, so
            // the panel is simply left unchanged.
            CoroutineScope(Dispatchers.Main).launch {
                runCatching {
                    val dramaId = map["drama_id"]?.toString()?.toLongOrNull() ?: 0L
                    // 检查当前短剧收藏状态
                    val isCollection = PangolinCollectionUtils.getCollectionSwitch(dramaId)
                    setCollectionViews(ivCollection!!, tvCollection!!, isCollection == true)
                }
            }
        }
    }

    /**
     * 反射调用“打开选集”方法
     * @param activity activity
     */
    private fun openGalleryFragment(activity: DJXDramaDetailActivity) {
        // Reads the private field mDramaDetailFragment through reflection; if the field is absent
        // or access fails, the exception is printed and no gallery opens.
        try {
            val djxDramaDetailFragment = DJXDramaDetailActivity::class.java.getDeclaredField("mDramaDetailFragment")
            // A value that is not a DJXDramaDetailFragment yields null from as? and is skipped.
            djxDramaDetailFragment.isAccessible = true
            (djxDramaDetailFragment.get(activity) as? DJXDramaDetailFragment)?.openDramaGallery()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
