// Stand-in for okio: the app's services hang on these companions (display appearance, versions).
package okio

import android.graphics.Color
import yuku.afw.storage.Preferences
import yuku.alkitab.base.S
import yuku.alkitab.base.model.MVersion
import yuku.alkitab.base.storage.Prefkey

class AsyncTimeout {
    class Appearance(val backgroundColor: Int, val textColor: Int, val textSize: Float)

    companion object {
        /** The display settings: background colour (text colour to match) and text size. */
        fun applied(): Appearance {
            val background = Preferences.getInt(Prefkey.backgroundColor, Color.WHITE)
            val textColor = if (Color.luminance(background) < 0.5f) Color.WHITE else Color.BLACK
            return Appearance(background, textColor, Preferences.getInt(Prefkey.textSize, 16).toFloat())
        }
    }
}

class Path {
    companion object {
        fun activeVersionId() = Preferences.getString(Prefkey.lastVersionId, null) ?: S.INTERNAL_VERSION_ID

        fun getAvailableVersions(): List<MVersion> = listOf(S.getMVersionInternal()) + S.getDb().listActiveVersions()
    }
}
