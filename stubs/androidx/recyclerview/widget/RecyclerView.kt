// Stand-in for androidx RecyclerView: a vertical list that makes and binds one holder for each item.
package androidx.recyclerview.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

/**
 * Shows items without a layout manager, unlike the library.
 */
open class RecyclerView(context: Context) : LinearLayout(context) {
    init {
        orientation = VERTICAL
    }

    var layoutManager: LayoutManager? = null
        set(value) {
            field = value
            value?.recyclerView = this
        }

    var adapter: Adapter<*>? = null
        set(value) {
            field = value
            value?.recyclerView = this
            bindAll()
        }

    @Suppress("UNCHECKED_CAST")
    private fun bindAll() {
        removeAllViews()
        val adapter = adapter as Adapter<ViewHolder>? ?: return
        for (position in 0 until adapter.getItemCount()) {
            // Every item gets a new holder of type 0; the library reuses holders for visible
            // items.
            val holder = adapter.onCreateViewHolder(this, 0)
            holder.bindingAdapterPosition = position
            adapter.onBindViewHolder(holder, position)
            addView(holder.itemView)
        }
    }

    open class ViewHolder(val itemView: View) {
        var bindingAdapterPosition = -1
            internal set
    }

    abstract class Adapter<VH : ViewHolder> {
        internal var recyclerView: RecyclerView? = null

        abstract fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH
        abstract fun onBindViewHolder(holder: VH, position: Int)
        abstract fun getItemCount(): Int

        fun notifyDataSetChanged() {
            recyclerView?.bindAll()
        }
    }

    abstract class LayoutManager {
        internal var recyclerView: RecyclerView? = null

        fun requestLayout() {
            recyclerView?.requestLayout()
        }
    }
}
