// Stand-in for Compose's layouts: a column and a row are LinearLayouts, a flow row is a FlowLayout.
package androidx.compose.foundation.layout

import android.widget.LinearLayout
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.Modifier
import yuku.devoxx.flowlayout.FlowLayout

interface ColumnScope

object ColumnScopeInstance : ColumnScope

object FlowRowScopeInstance

fun padding(modifier: Modifier, horizontal: Float, vertical: Float) = modifier.then { view ->
    val density = view.resources.displayMetrics.density
    view.setPadding((horizontal * density).toInt(), (vertical * density).toInt(), (horizontal * density).toInt(), (vertical * density).toInt())
}

fun Column(modifier: Modifier, composer: GapComposer, content: (ColumnScope, GapComposer, Int) -> Any?) {
    composer.emit(LinearLayout(composer.context).apply { orientation = LinearLayout.VERTICAL }, modifier) {
        content(ColumnScopeInstance, composer, 0)
    }
}

fun Row(modifier: Modifier, composer: GapComposer, content: (Any?, GapComposer, Int) -> Any?) {
    // Passes null as the scope, where Compose's Row passes a RowScope.
    composer.emit(LinearLayout(composer.context), modifier) { content(null, composer, 0) }
}

fun FlowRow(modifier: Modifier, composer: GapComposer, content: (FlowRowScopeInstance, GapComposer, Int) -> Any?) {
    composer.emit(FlowLayout(composer.context), modifier) { content(FlowRowScopeInstance, composer, 0) }
}
