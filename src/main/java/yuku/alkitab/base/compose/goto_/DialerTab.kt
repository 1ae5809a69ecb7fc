/*
 * Draws the goto screen's dialer: a book name that opens a dropdown of books, chapter and verse
 * fields, and a keypad that types into the active field. Every piece of state is cached on the
 * composer, so it survives recomposition: the selected book index, whether the dropdown is open,
 * the chapter and verse text, the active field and the menu scroll position. The dropdown's
 * content comes from DialerTabLambda19, built with the same states. OK parses both texts and
 * either calls onGoto or shows a toast when the chapter is past the book's end.
 */
package yuku.alkitab.base.compose.goto_

import android.widget.Toast
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.pager.DefaultPagerState
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Text
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.cache
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import yuku.alkitab.R
import yuku.alkitab.model.Book

/** The goto screen's pager; the dialer is its one page. [onGoto] gets book id, chapter and verse. */
fun GotoScreen(books: Array<Book>, bookId: Int, onGoto: (Int, Int, Int) -> Unit) {
    val composer = GapComposer.current!!
    // The pager is built with DialerTabLambda0 and 0 as its start; only page 0 draws the dialer.
    val pagerState = composer.cache(false, DialerTabLambda0(0, { 1 }, 1)) as DefaultPagerState
    if (pagerState.currentPage == 0) DialerTab(books, bookId, onGoto, composer)
}

/**
 * An enabled clickable on a fresh Modifier, used for the book name, field labels and keys.
 */
internal fun clickable(onClick: Function0<*>) = clickable(Modifier, true, null, onClick, 0)

@Suppress("UNCHECKED_CAST")
fun DialerTab(books: Array<Book>, bookId: Int, onGoto: (Int, Int, Int) -> Unit, composer: GapComposer) {
    // Read below as an index into books; its first value comes from DialerTabLambda0 with bookId
    // and books.
    val selected = composer.cache(false, DialerTabLambda0(bookId, books, 0)) as MutableState<Any?>
    val expanded = composer.cache(false) { mutableStateOf<Any?>(false) }
    val chapterText = composer.cache(false) { mutableStateOf<Any?>("") }
    val verseText = composer.cache(false) { mutableStateOf<Any?>("") }
    // 0 means the keypad types the chapter and 1 the verse, matching the field loop's numbering
    // below.
    val activeField = composer.cache(false) { mutableStateOf<Any?>(0) }
    // Scroll offset handed to the dropdown's ScrollState.
    val positionState = composer.cache(false) { mutableStateOf(0) } as MutableIntState
    val book = books[selected.value as Int]

    // Tapping the book name opens or closes the dropdown.
    Text(book.shortName, clickable { expanded.value = !(expanded.value as Boolean) }, fontWeight = true, composer = composer)
    DropdownMenu(
        expanded.value as Boolean, ScrollState(positionState.intValue), composer,
        DialerTabLambda19(books, selected, chapterText, verseText, positionState, expanded),
    )
    Row(Modifier, composer) { _, _, _ ->
        for ((field, text) in listOf(R.string.goto_chapter to chapterText, R.string.goto_verse to verseText).withIndex()) {
            // The field's current text fills the string resource's format argument.
            val label = stringResource(text.first, arrayOf(text.second.value as String), composer)
            Text(
                if (activeField.value == field) "[$label]" else label,
                clickable(DialerTabLambda0(field, activeField, 4)),
                composer = composer,
            )
        }
    }
    // chunked(3) lays the twelve keys out as four rows of three.
    for (keys in listOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "⌫", "0", "OK").chunked(3)) {
        Row(Modifier, composer) { _, _, _ ->
            for (key in keys) {
                Text(" $key ", clickable {
                    // Keys always edit whichever field is active.
                    val field = if (activeField.value == 0) chapterText else verseText
                    val typed = field.value as String
                    // Backspace on an empty field leaves it empty; any key other than backspace
                    // and OK appends its digit.
                    when (key) {
                        "⌫" -> field.value = typed.dropLast(1)
                        "OK" -> {
                            // An empty or non-numeric chapter means 1. Example: for a book with 50
                            // chapters, "51" shows the toast and the screen stays open, while ""
                            // goes to chapter 1.
                            val chapter = (chapterText.value as String).toIntOrNull() ?: 1
                            if (chapter > book.chapter_count) {
                                Toast.makeText(composer.context, composer.context.getString(R.string.goto_no_such_chapter, book.name, book.chapter_count), Toast.LENGTH_SHORT).show()
                            } else {
                                // An empty or non-numeric verse becomes 1.
                                onGoto(book.bookId, chapter, (verseText.value as String).toIntOrNull() ?: 1)
                            }
                        }
                        else -> field.value = typed + key
                    }
                }, composer = composer)
            }
        }
    }
}
