// Stand-in for androidx.activity.compose: the composition's views become the activity's content.
package androidx.activity.compose

import android.widget.FrameLayout
import android.widget.ScrollView
import androidx.activity.ComponentActivity
import androidx.compose.runtime.GapComposer

fun ComponentActivity.setContent(content: () -> Unit) {
    val root = FrameLayout(this)
    // Wraps the content in a ScrollView, unlike the real setContent, which sets a ComposeView
    // directly.
    setContentView(ScrollView(this).apply { addView(root) })
    GapComposer(root, content).compose()
}
