/*
 * Lists, inside a dialog shown by MaterialDialogAdapterHelper, several markers of one kind that
 * IsiActivity found on the same verse. Rows are item_marker views held in MarkerHolder. Each bind
 * fills the date, then either a bookmark's caption and labels or a note's reference and caption.
 * It also colours the row with the applied appearance and sets a MarkerClickListener, which
 * dismisses the dialog and opens the chosen marker. All text sizes scale by the version's font
 * multiplier.
 */
package yuku.alkitab.base

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList
import java.util.Objects

import yuku.alkitab.R
import yuku.alkitab.base.ac.MarkerListActivity
import yuku.alkitab.base.settings.Appearance
import yuku.alkitab.base.util.Sqlitil
import yuku.alkitab.base.widget.MaterialDialogAdapterHelper.Adapter
import yuku.alkitab.model.Marker
import yuku.alkitab.model.Marker.Kind
import yuku.alkitab.model.Version

/**
 * Every element of markers must be a Marker. The kind decides which views are filled for each row.
 */
class MultipleMarkerSelectAdapter(
    val listener: IsiActivityAttributeListener,
    val version: Version,
    versionId: String,
    val markers: ArrayList<*>,
    val kind: Kind
) : Adapter() {
    /**
     * versionId is used only to read this value and is not kept as a property.
     */
    val textSizeMult: Float

    init {
        // The font multiplier is read once, so later changes to per-version settings show only in
        // a new adapter.
        textSizeMult = S.getDb().getPerVersionSettings(versionId).fontSizeMultiplier
    }

    override fun getItemCount(): Int {
        return markers.size
    }

    override fun onCreateViewHolder(viewType: Int, parent: ViewGroup?): RecyclerView.ViewHolder {
        // requireNonNull fails at once if inflate gives null. With attachToRoot false, adding the
        // view to its parent is left to the RecyclerView.
        return MarkerHolder(
            Objects.requireNonNull(
                listener.activity.getLayoutInflater().inflate(R.layout.item_marker, parent, false)
            )
        )
    }

    override fun onBindViewHolder(holder2: RecyclerView.ViewHolder, position: Int) {
        val holder = holder2 as MarkerHolder

        // item
        val item = holder.itemView

        // views
        val lSnippet = holder.lSnippet
        val panelLabels = holder.panelLabels
        val lCaption = holder.lCaption
        val activity = listener.activity
        val marker = markers[position] as Marker


        val createTime = marker.createTime
        val modifyTime = marker.modifyTime
        // An unedited marker shows a single date; an edited one shows both the created and
        // modified dates.
        val createTimeEqModifyTime = createTime == modifyTime

        val lDate = holder.lDate
        if (createTimeEqModifyTime) {
            lDate.text = Sqlitil.toLocaleDateMedium(createTime)
        } else {
            lDate.text = activity.getString(
                R.string.create_edited_modified_time,
                Sqlitil.toLocaleDateMedium(createTime), Sqlitil.toLocaleDateMedium(modifyTime)
            )
        }

        Sqlitil.applyMarkerDateTextAppearance(lDate, textSizeMult)

        val ari = marker.ari
        val refText = version.reference(ari)
        // For a kind other than bookmark or note, neither branch below runs, so the caption and
        // snippet keep whatever text the view already held.
        val caption = marker.caption


        // Bookmarks show their caption and labels and hide the snippet. Notes use the verse
        // reference as the title and the caption as the snippet.
        if (kind == Kind.bookmark) {
            // Date, Bookmark text, Labels
            lCaption.text = caption
            Sqlitil.applyMarkerTitleTextAppearance(lCaption, textSizeMult)

            // kind is fixed for the whole adapter, so every holder takes this same branch. The
            // snippet therefore stays hidden across recycling, and panelLabels is touched only in
            // this branch.
            lSnippet.visibility = View.GONE

            run {
                // Labels are queried from the database on every bind, once per bound row.
                val labels = S.getDb().listLabelsByMarker(marker)
                if (!labels.isEmpty()) {
                    panelLabels.visibility = View.VISIBLE
                    // Old label views are removed first, because a recycled holder still contains
                    // labels from an earlier marker.
                    panelLabels.removeAllViews()

                    for (label in labels) {
                        val labelLayoutInflater = activity.getLayoutInflater()
                        val labelView = MarkerListActivity.getLabelView(labelLayoutInflater, panelLabels, label)
                        panelLabels.addView(labelView)
                    }
                } else {
                    // With no labels, the panel is hidden rather than left empty.
                    panelLabels.visibility = View.GONE
                }
            }
        } else if (kind == Kind.note) {
            // Reference, ... Snippet
            lCaption.text = refText
            Sqlitil.applyMarkerTitleTextAppearance(lCaption, textSizeMult)

            // The note branch never sets panelLabels, so its visibility comes from the item_marker
            // layout.
            lSnippet.text = caption
            Sqlitil.applyTextAppearance(lSnippet, textSizeMult)
        }

        // Appearance.applied() is read on every bind, so rebound rows take the current background
        // colour.
        item.setBackgroundColor(Appearance.applied().backgroundColor)

        // The listener is set on every bind, replacing the one left from any earlier use of this
        // view.
        item.setOnClickListener(MarkerClickListener(this, 1, holder, listener))
    }
}
