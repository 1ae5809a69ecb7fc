package yuku.alkitab.base

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList
import java.util.Objects

import okio.AsyncTimeout

import yuku.alkitab.R
import yuku.alkitab.base.ac.MarkerListActivity
import yuku.alkitab.base.util.Sqlitil
import yuku.alkitab.base.widget.MaterialDialogAdapterHelper.Adapter
import yuku.alkitab.model.Marker
import yuku.alkitab.model.Marker.Kind
import yuku.alkitab.model.Version

/**
 * Every element of markers must be a Marker. The kind decides which views are filled for each row.
 */
class `IsiActivity$AttributeListener$MultipleMarkerSelectAdapter`(
    val listener: `IsiActivity$AttributeListener`,
    val version: Version,
    versionId: String,
    val markers: ArrayList<*>,
    val kind: Kind
) : Adapter() {
    val textSizeMult: Float

    init {
        App.services.applicationContext as `S$storage$1`
        // The font multiplier is read once, so later changes to per-version settings show only in
        // a new adapter.
        textSizeMult = S.getDb().getPerVersionSettings(versionId).fontSizeMultiplier
    }

    override fun getItemCount(): Int {
        return markers.size
    }

    override fun onCreateViewHolder(viewType: Int, parent: ViewGroup?): RecyclerView.ViewHolder {
        return `IsiActivity$AttributeListener$MarkerHolder`(
            Objects.requireNonNull(
                listener.activity.getLayoutInflater().inflate(R.layout.item_marker, parent, false)
            )
        )
    }

    override fun onBindViewHolder(holder2: RecyclerView.ViewHolder, position: Int) {
        val holder = holder2 as `IsiActivity$AttributeListener$MarkerHolder`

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

        run {
            val makeSmaller = textSizeMult
            Sqlitil.applyMarkerDateTextAppearance(lDate, makeSmaller)
        }

        val ari = marker.ari
        val refText = version.reference(ari)
        val caption = marker.caption


        // Bookmarks show their caption and labels and hide the snippet. Notes use the verse
        // reference as the title and the caption as the snippet.
        if (kind == Kind.bookmark) {
            // Date, Bookmark text, Labels
            lCaption.text = caption
            run {
                val makeSmaller = textSizeMult
                Sqlitil.applyMarkerTitleTextAppearance(lCaption, makeSmaller)
            }

            lSnippet.visibility = View.GONE


            App.services.applicationContext as `S$storage$1`
            run {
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
            run {
                val makeSmaller = textSizeMult
                Sqlitil.applyMarkerTitleTextAppearance(lCaption, makeSmaller)
            }

            lSnippet.text = caption
            run {
                val makeSmaller = textSizeMult
                Sqlitil.applyTextAppearance(lSnippet, makeSmaller)
            }
        }

        run {
            App.services.options as AsyncTimeout.Companion
            val appearance = AsyncTimeout.applied()
            item.setBackgroundColor(appearance.backgroundColor)
        }

        // The listener is set on every bind, replacing the one left from any earlier use of this
        // view.
        item.setOnClickListener(`IsiActivity$HistoryAdapter$$ExternalSyntheticLambda0`(this, 1, holder, listener))
    }
}
