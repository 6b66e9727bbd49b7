// Stand-in for BRV (com.github.liangjingkanji:BRV, not served): a RecyclerView adapter whose item
// layouts are chosen by model class and whose item views are bound through hand-written
// ViewBinding classes (their static bind(View)). Only the members this app calls are here.
package com.drake.brv

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * None of BRV's headers, footers, selection or expandable groups exist here, so a position always
 * equals a model index and modelPosition is the plain adapter position.
 */
open class BindingAdapter : RecyclerView.Adapter<BindingAdapter.BindingViewHolder>() {

    /** model class → layout chooser */
    val typePool = LinkedHashMap<Class<*>, Any.(Int) -> Int>()
    private var onCreateBlock: (BindingViewHolder.(viewType: Int) -> Unit)? = null
    private var onBindBlock: (BindingViewHolder.() -> Unit)? = null
    private val clickListeners = HashMap<Int, BindingViewHolder.(viewId: Int) -> Unit>()
    var rv: RecyclerView? = null

    var models: List<Any?>? = null
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value?.toMutableList()
            notifyDataSetChanged()
        }

    /** The model list, never null. */
    val mutable: MutableList<Any?>
        get() {
            if (models !is MutableList) models = models.orEmpty().toMutableList()
            @Suppress("UNCHECKED_CAST")
            return models as MutableList<Any?>
        }

    inline fun <reified M> addType(layout: Int) {
        typePool[M::class.java] = { layout }
    }

    inline fun <reified M> addType(noinline block: M.(position: Int) -> Int) {
        @Suppress("UNCHECKED_CAST")
        typePool[M::class.java] = block as Any.(Int) -> Int
    }

    fun onCreate(block: BindingViewHolder.(viewType: Int) -> Unit) {
        onCreateBlock = block
    }

    fun onBind(block: BindingViewHolder.() -> Unit) {
        onBindBlock = block
    }

    fun onClick(vararg id: Int, block: BindingViewHolder.(viewId: Int) -> Unit) {
        id.forEach { clickListeners[it] = block }
    }

    fun Int.onClick(block: BindingViewHolder.(viewId: Int) -> Unit) {
        clickListeners[this] = block
    }

    fun addModels(list: List<Any?>?) {
        if (list.isNullOrEmpty()) return
        val start = mutable.size
        mutable.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    fun getModel(position: Int): Any? = models?.getOrNull(position)

    override fun getItemCount(): Int = models?.size ?: 0

    override fun getItemViewType(position: Int): Int {
        val model = getModel(position) ?: throw IllegalStateException("No model at $position")
        val chooser = typePool[model.javaClass]
            ?: typePool.entries.firstOrNull { it.key.isInstance(model) }?.value
            ?: throw NoSuchElementException("No item layout for ${model.javaClass.name}")
        return model.chooser(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        val holder = BindingViewHolder(view)
        // Each tap goes straight to the block, without the throttling that BRV's onClick puts
        // between taps.
        clickListeners.forEach { (id, block) ->
            val target = if (view.id == id) view else view.findViewById<View>(id)
            target?.setOnClickListener { holder.block(id) }
        }
        onCreateBlock?.invoke(holder, viewType)
        return holder
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        holder._data = getModel(position)
        onBindBlock?.invoke(holder)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        rv = recyclerView
    }

    inner class BindingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var _data: Any? = null
        var viewBinding: ViewBinding? = null
        val context: Context get() = itemView.context
        val adapter: BindingAdapter get() = this@BindingAdapter
        val modelPosition: Int get() = bindingAdapterPosition

        @Suppress("UNCHECKED_CAST")
        fun <M> getModel(): M = _data as M

        inline fun <reified M> getModelOrNull(): M? = _data as? M

        inline fun <reified VB : ViewBinding> getBinding(): VB = getBindingOrNull<VB>()
            ?: throw IllegalStateException("Item view is not a ${VB::class.java.simpleName}")

        inline fun <reified VB : ViewBinding> getBindingOrNull(): VB? {
            (viewBinding as? VB)?.let { return it }
            return try {
                val vb = VB::class.java.getMethod("bind", View::class.java).invoke(null, itemView) as VB
                viewBinding = vb
                vb
            } catch (e: Exception) {
                null
            }
        }
    }
}
