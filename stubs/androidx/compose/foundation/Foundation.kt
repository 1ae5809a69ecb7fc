// Stand-in for Compose foundation's click, background and scroll modifiers.
package androidx.compose.foundation

import android.graphics.drawable.GradientDrawable
import androidx.compose.ui.Modifier

class ScrollState(var value: Int)

/** Bit 0 of [mask] set: [enabled] takes its default, true. */
fun clickable(modifier: Modifier, enabled: Boolean, onClickLabel: String?, onClick: Function0<*>, mask: Int) =
    modifier.then { view ->
        view.isEnabled = enabled || mask and 1 != 0
        view.setOnClickListener { onClick() }
    }

fun background(modifier: Modifier, color: Int) = modifier.then { view ->
    view.background = GradientDrawable().apply {
        // Every background gets rounded corners here, unlike Compose, whose background defaults to
        // a rectangle.
        cornerRadius = 24f
        setColor(color)
    }
}

fun border(modifier: Modifier, color: Int) = modifier.then { view -> (view.background as GradientDrawable).setStroke(2, color) }
