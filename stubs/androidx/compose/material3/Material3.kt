// Stand-in for Compose Material 3: each composable draws a plain Android view.
package androidx.compose.material3

import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Switch
import android.widget.TextView
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle

class ColorScheme(
    val background: Int = 0xFFFEF7FF.toInt(),
    val onSurface: Int = 0xFF1D1B20.toInt(),
    val primary: Int = 0xFF6750A4.toInt(),
    val onSurfaceVariant: Int = 0xFF49454F.toInt(),
    val outlineVariant: Int = 0xFFCAC4D0.toInt(),
    val tertiary: Int = 0xFF7D5260.toInt(),
    val onTertiary: Int = 0xFFFFFFFF.toInt(),
    val surfaceContainerHighest: Int = 0xFFE6E0E9.toInt(),
)

val LocalColorScheme = CompositionLocal(ColorScheme())

class Typography(val labelMedium: TextStyle = TextStyle(12f), val titleMedium: TextStyle = TextStyle(16f))

val LocalTypography = CompositionLocal(Typography())

fun MaterialTheme(colorScheme: ColorScheme, content: () -> Unit) {
    val composer = GapComposer.current!!
    /**
     * Compose's MaterialTheme draws no background, while this stub paints the root with the
     * scheme's background colour.
     */
    composer.root.setBackgroundColor(colorScheme.background)
    composer.provide(LocalColorScheme, colorScheme, content)
}

fun Text(
    text: String, modifier: Modifier = Modifier, color: Int = 0, fontSize: Long = 0L, fontStyle: Any? = null,
    fontWeight: Any? = null, letterSpacing: Long = 0L, textDecoration: Any? = null, lineHeight: Long = 0L, textAlign: Int = 0,
    softWrap: Boolean = true, maxLines: Int = 0, minLines: Int = 0, style: TextStyle? = null,
    composer: GapComposer, changed: Int = 0, changed1: Int = 0, default: Int = 0,
) {
    val view = TextView(composer.context)
    view.text = text
    view.setTextColor(if (color != 0) color else (composer.consume(LocalColorScheme) as ColorScheme).onSurface)
    if (style != null) view.textSize = style.fontSize
    // Any non-null weight makes the text bold here, even a normal weight, unlike Compose, which
    // applies the weight given.
    if (fontWeight != null) view.setTypeface(null, Typeface.BOLD)
    if (maxLines > 0) view.maxLines = maxLines
    composer.emit(view, modifier)
}

fun Icon(drawableId: Int, contentDescription: String?, composer: GapComposer) {
    composer.emit(ImageView(composer.context).apply {
        setImageResource(drawableId)
        this.contentDescription = contentDescription
    }, Modifier)
}

fun Switch(checked: Boolean, onCheckedChange: ((Boolean) -> Unit)?, modifier: Modifier, composer: GapComposer) {
    composer.emit(Switch(composer.context).apply {
        isChecked = checked
        // With a null onCheckedChange this view still toggles when clicked, unlike Compose, whose
        // Switch is then not interactive.
        setOnCheckedChangeListener { _, isChecked -> onCheckedChange?.invoke(isChecked) }
    }, modifier)
}

fun TextField(value: String, onValueChange: (String) -> Unit, modifier: Modifier, composer: GapComposer) {
    composer.emit(EditText(composer.context).apply {
        setText(value)
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if ("$s" != value) onValueChange("$s")
            }
        })
    }, modifier)
}

/** Drawn in place, when expanded, as a list of bounded height scrolled to [scrollState]. */
fun DropdownMenu(expanded: Boolean, scrollState: ScrollState, composer: GapComposer, content: (ColumnScope, GapComposer, Int) -> Any?) {
    if (!expanded) return
    val scroll = composer.emit(ScrollView(composer.context), Modifier) {
        composer.emit(LinearLayout(composer.context).apply { orientation = LinearLayout.VERTICAL }, Modifier) {
            content(ColumnScopeInstance, composer, 0)
        }
    }
    scroll.layoutParams.height = (240 * scroll.resources.displayMetrics.density).toInt()
    scroll.post { scroll.scrollTo(0, scrollState.value) }
}

/** Bit 5 of [mask] set: [enabled] takes its default, true. */
fun DropdownMenuItem(
    text: ComposableLambdaImpl, onClick: Function0<*>, modifier: Modifier, leadingIcon: Any?, trailingIcon: ComposableLambdaImpl?,
    enabled: Boolean, colors: Any?, contentPadding: Any?, composer: GapComposer, changed: Int, mask: Int,
) {
    // The leading icon, colors and contentPadding are ignored here, while Compose's
    // DropdownMenuItem uses them.
    composer.emit(LinearLayout(composer.context), modifier.then { view ->
        view.isEnabled = enabled || mask and 0x20 != 0
        view.setOnClickListener { onClick() }
    }) {
        text(composer, 0)
        trailingIcon?.invoke(composer, 0)
    }
}
