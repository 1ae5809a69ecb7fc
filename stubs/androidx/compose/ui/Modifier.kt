// Stand-in for Compose UI's Modifier: a chain of changes applied to the view that a composable makes.
package androidx.compose.ui

import android.view.View

open class Modifier(private val outer: Modifier? = null, private val change: (View) -> Unit = {}) {
    fun then(change: (View) -> Unit) = Modifier(this, change)

    fun applyTo(view: View) {
        outer?.applyTo(view)
        change(view)
    }

    companion object : Modifier()
}
