// Stand-in for Compose's selectable text: it holds the layout of its text.
package androidx.compose.foundation.text.selection

import androidx.compose.ui.text.TextLayoutResult

class SelectableInfo(val textLayoutResult: TextLayoutResult)
