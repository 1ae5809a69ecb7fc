package yuku.alkitab.base.compose

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialThemeKt
import okio.AsyncTimeout

/** The app's Material theme, in the colours of the display settings. */
fun BibleAppTheme(content: () -> Unit) {
    val appearance = AsyncTimeout.applied()
    MaterialThemeKt.MaterialTheme(ColorScheme(background = appearance.backgroundColor, onSurface = appearance.textColor), content)
}
