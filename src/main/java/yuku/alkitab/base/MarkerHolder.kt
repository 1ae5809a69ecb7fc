/*
 * Holds the four views of one item_marker row, which MultipleMarkerSelectAdapter fills on each
 * bind; its position is read by MarkerClickListener.
 */
package yuku.alkitab.base

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import yuku.alkitab.R
import yuku.devoxx.flowlayout.FlowLayout

/**
 * The four views are looked up once when the holder is created, not on every bind.
 */
class MarkerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val lDate: TextView = itemView.findViewById(R.id.lDate)
    val lCaption: TextView = itemView.findViewById(R.id.lCaption)
    val lSnippet: TextView = itemView.findViewById(R.id.lSnippet)
    val panelLabels: FlowLayout = itemView.findViewById(R.id.panelLabels)
}
