/*
 * Answers taps on IsiActivity's verse attribute buttons by opening dialogs. A lone marker of a
 * kind opens directly, in a dialog titled with its reference and showing its caption. Several
 * markers open a list through MultipleMarkerSelectAdapter, whose rows call back into openMarker.
 * Progress marks are looked up in the database by preset id.
 */
package yuku.alkitab.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import yuku.alkitab.R
import yuku.alkitab.base.verses.AttributeListener
import yuku.alkitab.base.widget.MaterialDialogAdapterHelper
import yuku.alkitab.model.Marker
import yuku.alkitab.model.Version

class IsiActivityAttributeListener(val activity: IsiActivity) : AttributeListener() {
    fun onMarkerAttributeClick(version: Version, versionId: String, markers: List<Marker>, kind: Marker.Kind) {
        if (markers.size == 1) {
            openMarker(version, markers[0])
        } else {
            // The markers are copied into a new ArrayList, so the adapter keeps its own list.
            MaterialDialogAdapterHelper.show(activity, MultipleMarkerSelectAdapter(this, version, versionId, ArrayList(markers), kind))
        }
    }

    fun openMarker(version: Version, marker: Marker) {
        MaterialAlertDialogBuilder(activity).setTitle(version.reference(marker.ari)).setMessage(marker.caption).show()
    }

    override fun onProgressMarkAttributeClick(presetId: Int, versionId: String, version: Version) {
        // A preset with no stored progress mark shows nothing. An untitled one is named from
        // presetId + 1, so preset 0 appears as number 1.
        val (caption, ari) = S.getDb().getProgressMark(presetId) ?: return
        MaterialAlertDialogBuilder(activity)
            .setTitle(caption ?: activity.getString(R.string.progress_mark_number, presetId + 1))
            .setMessage(version.reference(ari))
            .show()
    }
}

/** Click listener of a row of [adapter]: closes its dialog and opens the row's marker. */
class MarkerClickListener(
    private val adapter: MultipleMarkerSelectAdapter,
    private val id: Int,
    private val holder: RecyclerView.ViewHolder,
    private val listener: IsiActivityAttributeListener,
) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.dismissDialog()
        // The position is read when the click happens, not when the row was bound, so the marker
        // matches the row's current place in the list.
        listener.openMarker(adapter.version, adapter.markers[holder.bindingAdapterPosition] as Marker)
    }
}
