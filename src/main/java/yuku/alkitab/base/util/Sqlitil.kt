/*
 * Small helpers: times stored as epoch seconds, text sizes for marker rows, the readable file of a
 * version, and a single-choice dialog for picking a version.
 */
package yuku.alkitab.base.util

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Typeface
import android.util.TypedValue
import android.widget.TextView
import java.io.File
import java.text.DateFormat
import java.util.Date
import yuku.afw.App
import yuku.alkitab.base.model.MVersion
import yuku.alkitab.base.model.Versions
import yuku.alkitab.base.settings.Appearance

object Sqlitil {
    /**
     * Seconds, not milliseconds, the unit toLocaleDateMedium expects back.
     */
    fun nowDateTime() = (System.currentTimeMillis() / 1000L).toInt()

    /**
     * Multiplying by 1000L widens the seconds to Long before scaling, so large times cannot
     * overflow Int.
     */
    fun toLocaleDateMedium(time: Int): String = DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(time * 1000L))

    /** Text sizes follow the display settings, scaled by the version's font size multiplier. */
    fun applyTextAppearance(view: TextView, multiplier: Float) =
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, Appearance.applied().textSize * multiplier)

    /**
     * Dates are drawn at 80 percent of the given size: a multiplier of 1.5 becomes 1.2.
     */
    fun applyMarkerDateTextAppearance(view: TextView, multiplier: Float) = applyTextAppearance(view, multiplier * 0.8f)

    fun applyMarkerTitleTextAppearance(view: TextView, multiplier: Float) {
        applyTextAppearance(view, multiplier)
        view.setTypeface(null, Typeface.BOLD)
    }

    /** The file of that name in the app's version folder when it is readable, else null. */
    fun getReadableVersionFile(name: String): File? = File(App.context.filesDir, "bible/yes/$name").takeIf { it.canRead() }

    /**
     * The current version is checked when its id is among the available ones; otherwise the index
     * is -1 and nothing is checked. Picking dismisses the dialog first, then hands the chosen
     * version on.
     */
    fun openVersionsDialog(activity: Activity, available: Versions, versionId: String, onPick: (MVersion) -> Unit) {
        val versions = available.getAvailableVersions()
        AlertDialog.Builder(activity)
            .setSingleChoiceItems(versions.map { it.longName }.toTypedArray(), versions.indexOfFirst { it.versionId == versionId }) { dialog, which ->
                dialog.dismiss()
                onPick(versions[which])
            }
            .show()
    }
}
