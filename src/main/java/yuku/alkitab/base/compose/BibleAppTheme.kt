/*
 * Wraps content in a Material theme whose background and surface text colours come from the
 * current display settings.
 */
package yuku.alkitab.base.compose

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import yuku.alkitab.base.settings.Appearance

fun BibleAppTheme(content: () -> Unit) {
    val appearance = Appearance.applied()
    MaterialTheme(ColorScheme(background = appearance.backgroundColor, onSurface = appearance.textColor), content)
}
