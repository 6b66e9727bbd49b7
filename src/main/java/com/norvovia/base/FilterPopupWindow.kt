/*
 * Shows a list of FilterOption choices as a grid in a full-width popup and reports the chosen
 * option through onSelected. The superclass constructor inflates the layout and calls initViews,
 * which wires the cancel, reset and confirm buttons and the item renderer. Only after that does
 * this class's init block load the options, pick the column count and decide which bottom buttons
 * show. The handlers and the renderer all share selectedId, the one highlighted id. In
 * single-select mode a tap reports and dismisses at once; otherwise a tap only moves the highlight
 * and confirm reports it.
 */
package com.norvovia.base

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.utils.setVisibleOrGone
import com.drake.brv.BindingAdapter
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.grid
import com.drake.brv.utils.setup
import com.norvovia.R
import com.norvovia.databinding.ItemFilterOptionBinding
import com.norvovia.databinding.PopupFilterListBinding

class FilterPopupWindow(
    context: Context,
    private var options: List<FilterOption>,
    private val initialId: Int = -100,
    val showReset: Boolean = false,
    val multiSelect: Boolean = false,
    val isAreaIcon: Boolean = false,
    val singleLine: Boolean = false,
    val onSelected: (FilterOption) -> Unit,
) : ViewBindingPopupWindow<PopupFilterListBinding>(context) {

    data class FilterOption(val id: Int, val name: String, val icon: Int? = null) {
        val optionId: Int get() = id
    }

    /**
     * Assigned only after the superclass constructor has run initViews, so it is first read when
     * the init block binds the items; with the default initialId an option is highlighted only if
     * its id is -100.
     */
    private var selectedId: Int = initialId

    init {
        binding.rvFilterOptions.bindingAdapter.models = options

        setVisibleOrGone(binding.viewDivider,showReset)
        // With neither reset nor multi-select there is nothing to confirm, so the bottom bar is
        // hidden and two columns are used, otherwise three; this replaces the three-column grid
        // set in initViews, which ran earlier.
        if (!showReset && !multiSelect) {
            // 两列网格，不显示重置和确定按钮
            binding.llBottom.visibility = View.GONE

            binding.rvFilterOptions.grid(2)
        } else {
            // 显示底部按钮
            binding.llBottom.visibility = View.VISIBLE
            binding.tvReset.visibility = if (showReset) View.VISIBLE else View.GONE
            binding.tvConfirm.visibility = if (multiSelect) View.VISIBLE else View.GONE
            binding.rvFilterOptions.grid(3)
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?): PopupFilterListBinding {
        return PopupFilterListBinding.inflate(inflater, parent, false)
    }

    override fun onBindingReady() {}

    override fun initViews() {
        binding.root.elevation = 16f

        // 关闭按钮
        binding.tvCancel.setOnClickListener {
            dismissIfShowing()
        }
        // 重置按钮
        binding.tvReset.setOnClickListener {
            // Only moves the highlight; onSelected is not called until confirm is tapped.
            val resetOption = options.find { it.id == -100 } ?: options.firstOrNull()
            // With an empty option list nothing changes.
            resetOption?.let {
                selectedId = it.id
                binding.rvFilterOptions.bindingAdapter.notifyDataSetChanged()
            }
        }
        // 确定按钮
        binding.tvConfirm.setOnClickListener {
            // If selectedId matches no option the first one is reported; with no options nothing
            // is reported, but the popup still closes.
            val selectedOption = options.find { it.id == selectedId } ?: options.firstOrNull()
            selectedOption?.let { onSelected(it) }
            dismissIfShowing()
        }

        // Runs inside the superclass constructor before options and the flags are assigned, which
        // is fine because handlers and onBind read them only later, on tap or bind.
        binding.rvFilterOptions.grid(3).setup {
            setupItemRenderer()
        }
    }

    /**
     * Replaces the superclass's before/after-initPopup switch: every call returns the screen width
     * in pixels.
     */
    override fun getWidth(): Int = context.resources.displayMetrics.widthPixels

    override fun getHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    /**
     * Half-transparent black backdrop instead of the superclass's transparent default.
     */
    override fun createBackground(): ColorDrawable = ColorDrawable(Color.parseColor("#80000000"))

    private fun BindingAdapter.setupItemRenderer() = run {

        addType<FilterOption>(R.layout.item_filter_option)

        onClick(R.id.llOptionRoot) {
            val data = getModelOrNull<FilterOption>() ?: return@onClick

            // Only one id is tracked, so in multi-select mode a new tap replaces the earlier
            // highlight.
            selectedId = data.id

            // Single select reports and closes immediately; multi-select rebinds every row so the
            // highlight moves.
            if (!multiSelect) {
                onSelected(data)
                dismissIfShowing()
            } else
                this@setupItemRenderer.notifyDataSetChanged()
        }

        // 每次创建条目时重新注册绑定逻辑
        onCreate {
            onBind {
                val binding = getBindingOrNull<ItemFilterOptionBinding>() ?: return@onBind
                val item = getModelOrNull<FilterOption>()

                // 设置选项名称
                binding.tvOptionName.text = item?.name
                binding.tvOptionName.isSingleLine = singleLine
                // Rows are recycled, so a row without an icon must clear any drawable and padding
                // left by an earlier item; the padding of 20 is in pixels.
                item?.icon?.let {
                    binding.tvOptionName.setCompoundDrawablesWithIntrinsicBounds(it, 0, 0, 0)
                    binding.tvOptionName.compoundDrawablePadding = 20
                } ?: run {
                    binding.tvOptionName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    binding.tvOptionName.compoundDrawablePadding = 0
                }

                // A null model never equals selectedId, so it gets the unselected style.
                if (item?.id == selectedId) {
                    binding.tvOptionName.setTextColor(Color.parseColor("#3389FF"))
                    binding.llOptionRoot.setBackgroundResource(R.drawable.shape_filter_option_selected)
                    binding.tvOptionName.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                } else {
                    binding.tvOptionName.setTextColor(Color.parseColor("#202124"))
                    binding.llOptionRoot.setBackgroundResource(R.drawable.shape_filter_option_unselected)
                    binding.tvOptionName.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }
            }
        }
    }
}
