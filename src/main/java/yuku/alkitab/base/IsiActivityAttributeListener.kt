package yuku.alkitab.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import yuku.alkitab.R
import yuku.alkitab.base.widget.MaterialDialogAdapterHelper
import yuku.alkitab.model.Marker
import yuku.alkitab.model.Version
import yuku.alkitab.util.Ari

class `IsiActivity$AttributeListener`(val activity: IsiActivity) : Ari() {
    fun onMarkerAttributeClick(version: Version, versionId: String, markers: List<Marker>, kind: Marker.Kind) {
        if (markers.size == 1) {
            openMarker(version, markers[0])
        } else {
            MaterialDialogAdapterHelper.show(activity, `IsiActivity$AttributeListener$MultipleMarkerSelectAdapter`(this, version, versionId, ArrayList(markers), kind))
        }
    }

    fun openMarker(version: Version, marker: Marker) {
        MaterialAlertDialogBuilder(activity).setTitle(version.reference(marker.ari)).setMessage(marker.caption).show()
    }

    override fun onProgressMarkAttributeClick(presetId: Int, versionId: String, version: Version) {
        val (caption, ari) = S.getDb().getProgressMark(presetId) ?: return
        MaterialAlertDialogBuilder(activity)
            .setTitle(caption ?: activity.getString(R.string.progress_mark_number, presetId + 1))
            .setMessage(version.reference(ari))
            .show()
    }
}

/** Click listener built with a target and an id; id 1: a row of [f0], a MultipleMarkerSelectAdapter, closes its dialog and opens the row's marker. */
class `IsiActivity$HistoryAdapter$$ExternalSyntheticLambda0`(private val f0: Any?, private val id: Int, private val f1: Any?, private val f2: Any?) : View.OnClickListener {
    override fun onClick(v: View) {
        val adapter = f0 as `IsiActivity$AttributeListener$MultipleMarkerSelectAdapter`
        adapter.dismissDialog()
        (f2 as `IsiActivity$AttributeListener`).openMarker(adapter.version, adapter.markers[(f1 as RecyclerView.ViewHolder).bindingAdapterPosition] as Marker)
    }
}
