/*
 * Reads the display settings from preferences into one value.
 */
package yuku.alkitab.base.settings

import android.graphics.Color
import yuku.afw.storage.Preferences
import yuku.alkitab.base.storage.Prefkey

class Appearance(val backgroundColor: Int, val textColor: Int, val textSize: Float) {
    companion object {
        /** The display settings: background colour (text colour to match) and text size. */
        fun applied(): Appearance {
            val background = Preferences.getInt(Prefkey.backgroundColor, Color.WHITE)
            // Example: black has luminance 0, below 0.5, so the text is white; a white background
            // gets black text.
            val textColor = if (Color.luminance(background) < 0.5f) Color.WHITE else Color.BLACK
            // Text size defaults to 16 and is stored as an int.
            return Appearance(background, textColor, Preferences.getInt(Prefkey.textSize, 16).toFloat())
        }
    }
}
