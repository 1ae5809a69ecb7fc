// Stand-in for Compose's text classes: a style is a font size; a text's lines break at its newlines.
package androidx.compose.ui.text

class TextStyle(val fontSize: Float)

class TextLayoutResult(val multiParagraph: MultiParagraph)

class MultiParagraph(val text: String) {
    /**
     * Counts newlines only; Compose also counts wrapped lines.
     */
    fun getLineForOffset(offset: Int) = text.take(offset).count { it == '\n' }
}
