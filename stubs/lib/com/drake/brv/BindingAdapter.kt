// Stand-in for BRV's BindingAdapter (com.drake.brv): binds models to rows by model type, with child clicks and expandable models.
package com.drake.brv

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.item.ItemExpand

open class BindingAdapter : RecyclerView.Adapter<BindingAdapter.BindingViewHolder>() {
    /** For each model class, the row layout; the layout id is also the row's view type. */
    @PublishedApi
    internal val typePool = LinkedHashMap<Class<*>, Any.(Int) -> Int>()
    private val clickListeners = LinkedHashMap<Int, BindingViewHolder.(Int) -> Unit>()
    private var onBind: (BindingViewHolder.() -> Unit)? = null
    private val list = ArrayList<Any?>()

    var models: List<Any?>?
        get() = list
        set(value) {
            list.clear()
            // Models already marked expanded are kept as one row here; BRV also puts their
            // sub-lists after them.
            if (value != null) list.addAll(value)
            notifyDataSetChanged()
        }

    inline fun <reified M> addType(layout: Int) {
        typePool[M::class.java] = { layout }
    }

    @Suppress("UNCHECKED_CAST")
    inline fun <reified M> addType(noinline block: M.(Int) -> Int) {
        typePool[M::class.java] = block as Any.(Int) -> Int
    }

    fun onClick(vararg id: Int, block: BindingViewHolder.(viewId: Int) -> Unit) {
        id.forEach { clickListeners[it] = block }
    }

    fun onBind(block: BindingViewHolder.() -> Unit) {
        onBind = block
    }

    /** Inserts the models at index, or appends them when index is -1. */
    fun addModels(models: List<Any?>?, animation: Boolean = true, index: Int = -1) {
        if (models.isNullOrEmpty()) return
        val at = if (index == -1 || index > list.size) list.size else index
        list.addAll(at, models)
        notifyItemRangeInserted(at, models.size)
    }

    override fun getItemCount() = list.size

    override fun getItemViewType(position: Int): Int {
        val model = list[position] ?: throw IllegalStateException("null model at $position")
        val layout = typePool[model.javaClass]
            ?: typePool.entries.firstOrNull { it.key.isInstance(model) }?.value
            ?: throw IllegalStateException("no type added for ${model.javaClass.name}")
        return model.layout(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val holder = BindingViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
        clickListeners.forEach { (id, block) ->
            holder.itemView.findViewById<View>(id)?.setOnClickListener {
                if (holder.layoutPosition != RecyclerView.NO_POSITION) holder.block(id)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        holder.model = list[position]
        onBind?.invoke(holder)
    }

    inner class BindingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var model: Any? = null

        val modelPosition: Int get() = layoutPosition

        @Suppress("UNCHECKED_CAST")
        fun <M> getModel(): M = model as M

        fun <V : View> findView(id: Int): V = itemView.findViewById<V>(id)!!

        /** Shows the model's sub-list under it, or takes it away again; returns how many rows changed. */
        fun expandOrCollapse(): Int {
            val item = model as? ItemExpand ?: return 0
            val sub = item.itemSublist.orEmpty()
            val at = layoutPosition + 1
            item.itemExpand = !item.itemExpand
            if (item.itemExpand) {
                list.addAll(at, sub)
                notifyItemRangeInserted(at, sub.size)
            } else {
                // Collapsing removes only the direct sub-list rows here, so rows of an expanded
                // sub-item stay; BRV also removes those nested rows.
                repeat(sub.size) { list.removeAt(at) }
                notifyItemRangeRemoved(at, sub.size)
            }
            return sub.size
        }
    }
}
