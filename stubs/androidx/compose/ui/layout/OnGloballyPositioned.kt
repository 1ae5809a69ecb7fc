// Stand-in for Compose's layout callbacks: the callback gets the laid out view.
package androidx.compose.ui.layout

import android.view.View
import androidx.compose.ui.Modifier

/**
 * Passes the view; Compose passes LayoutCoordinates.
 */
@Suppress("UNCHECKED_CAST")
fun onGloballyPositioned(modifier: Modifier, onPositioned: Function1<*, *>) = modifier.then { view ->
    view.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ -> (onPositioned as (View) -> Any?)(v) }
}
