/*
 * Builds a plain text view for a label, coloured from the label's own background.
 */
package yuku.alkitab.base.ac

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import yuku.alkitab.model.Label

object MarkerListActivity {
    fun getLabelView(inflater: LayoutInflater, parent: ViewGroup, label: Label): View = TextView(inflater.context).apply {
        text = label.title
        setBackgroundColor(label.backgroundColor)
        // Dark backgrounds, with luminance below 0.5, get white text and light ones black, the
        // same rule Appearance.applied uses.
        setTextColor(if (Color.luminance(label.backgroundColor) < 0.5f) Color.WHITE else Color.BLACK)
        setPadding(8, 2, 8, 2)
    }
}
