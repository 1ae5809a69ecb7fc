/*
 * Supplies the callable objects that the goto dropdown's items are built from; each holds the
 * states or book it needs as fields. Laying out the selected item writes its top into an int
 * state. Choosing an item writes the chosen index into the selection and clears the typed chapter
 * and verse.
 */
package yuku.alkitab.base.compose.goto_

import android.graphics.Typeface
import android.view.View
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import yuku.alkitab.R
import yuku.alkitab.model.Book

val checkIcon = ComposableLambdaImpl(2064958383) { composer: Any?, _: Any? -> Icon(R.drawable.ic_check, null, composer as GapComposer) }

/** Function1 built with a target and an id; id 1: the laid out selected item writes its top into the position state [state]. */
class StoreItemTop(private val state: Any?, private val id: Int) : Function1<Any?, Unit> {
    /**
     * The value stored is the view's top within its parent, in pixels.
     */
    override fun invoke(view: Any?) {
        (state as MutableIntState).intValue = (view as View).top
    }
}

/** Composable lambda of a dropdown item's label; id 2: the name of [book], bold when [selected]. */
class BookLabel(private val id: Int, private val book: Book, private val selected: Boolean) : Function2<Any?, Any?, Any?> {
    override fun invoke(composer: Any?, changed: Any?): Any? {
        // A null weight leaves Text's default weight.
        Text(book.name, fontWeight = if (selected) Typeface.BOLD else null, composer = composer as GapComposer)
        return Unit
    }
}

/**
 * Closes the menu with the choice and clears chapter and verse, so numbers typed for the previous
 * book don't carry over to the new one.
 */
class SelectBook(
    private val index: Int,
    private val selected: MutableState<*>,
    private val expanded: MutableState<*>,
    private val chapterText: MutableState<*>,
    private val verseText: MutableState<*>,
) : Function0<Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (selected as MutableState<Any?>).value = index
        (expanded as MutableState<Any?>).value = false
        (chapterText as MutableState<Any?>).value = ""
        (verseText as MutableState<Any?>).value = ""
    }
}
