package yuku.alkitab.base.compose

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialThemeKt
import okio.AsyncTimeout

fun BibleAppTheme(content: () -> Unit) {
    val appearance = AsyncTimeout.applied()
    MaterialThemeKt.MaterialTheme(ColorScheme(background = appearance.backgroundColor, onSurface = appearance.textColor), content)
}
