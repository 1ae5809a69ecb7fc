/*
 * Draws one of two composable content bodies, chosen by classId: a dropdown list of books with a
 * check icon on the selected one, or a row of pills for a planned term's word forms with a
 * more/fewer toggle. The private primary constructor is reached only through the two public ones,
 * which fix classId and pack their arguments into shared generic fields, so each field's meaning
 * depends on classId. invoke gets the layout scope, the composer and the changed bitmask as p1, p2
 * and p3. Both bodies cache callbacks with rememberedValue/updateRememberedValue and put each
 * conditional path in its own replace group.
 */
package yuku.alkitab.base.compose.goto_

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRowScopeInstance
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.LocalTypography
import androidx.compose.material3.Text
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import java.util.HashSet
import yuku.alkitab.R
import yuku.alkitab.base.smartsearch.PlannedTerm
import yuku.alkitab.base.smartsearch.VersionVocabulary
import yuku.alkitab.base.smartsearch.ui.Pill
import yuku.alkitab.base.smartsearch.ui.ToggleState
import yuku.alkitab.model.Book

class DialerTabLambda19 private constructor(
    val classId: Int,
    val items: Any?,
    val state: MutableState<*>,
    val vocabularyOrState: Any?,
    val schemeOrState: Any?,
    val termOrIntState: Any?,
    val highlightedOrState: Any?,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Builds the forms body (classId 1): items holds the form strings, termOrIntState the term,
     * highlightedOrState the set of forms to highlight, and state the more/fewer flag.
     */
    constructor(
        list: List<*>,
        vocabulary: VersionVocabulary?,
        scheme: ColorScheme,
        set: HashSet<*>,
        term: PlannedTerm,
        state: MutableState<*>,
    ) : this(1, list, state, vocabulary, scheme, term, set)

    /**
     * Builds the book-list body (classId 0): state holds the position of the selected book in the
     * array, and state3 is the only MutableIntState, later given to StoreItemTop.
     */
    constructor(
        books: Array<Book>,
        state: MutableState<*>,
        state1: MutableState<*>,
        state2: MutableState<*>,
        state3: MutableIntState,
        state4: MutableState<*>,
    ) : this(0, books, state, state1, state2, state3, state4)

    /**
     * Returns Unit in both paths; all of its work is emitting UI into the composer passed as p2.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
    ): Any? {
        val empty = Composer.Empty
        val companion = Modifier
        // Only classId 0 gets the book list; every other value falls through to the forms body.
        when (classId) {
            0 -> {
                val books = items as Array<Book>
                val secondState = vocabularyOrState as MutableState<*>
                val thirdState = schemeOrState as MutableState<*>
                val positionState = termOrIntState as MutableIntState
                val fifthState = highlightedOrState as MutableState<*>
                p1 as ColumnScope
                val composer = p2 as GapComposer
                val changed = p3 as Int
                // The body runs only when shouldExecute allows it; otherwise skipToGroupEnd keeps
                // what was composed last time.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    var index = 0
                    for (book in books) {
                        // Compares array positions, not book ids: with state.value 2, the third
                        // book in the array is the selected one.
                        val selected = index == (state.value as Number).toInt()
                        val trailingIcon: ComposableLambdaImpl? = if (selected) checkIcon else null
                        val modifier: Modifier
                        if (selected) {
                            // Only the selected row gets an onGloballyPositioned modifier. Its
                            // callback is created the first time and then read back from the
                            // composer on later recompositions.
                            composer.startReplaceGroup(871999336)
                            var positioned = composer.rememberedValue()
                            if (positioned === empty) {
                                positioned = StoreItemTop(positionState, 1)
                                composer.updateRememberedValue(positioned)
                            }
                            modifier = onGloballyPositioned(companion, positioned as Function1<*, *>)
                            composer.end(false)
                        } else {
                            // The unselected path opens and closes an empty group with a different
                            // key, so the composer can tell the two paths apart.
                            composer.startReplaceGroup(-803150535)
                            composer.end(false)
                            modifier = companion
                        }
                        val label: ComposableLambdaImpl = rememberComposableLambda(-1111263199,
                            BookLabel(2, book, selected), composer)
                        // The click handler is rebuilt only when one of these four inputs changed
                        // or nothing is cached yet. Otherwise the remembered SelectBook is reused.
                        val inputsChanged = composer.changed(state) or composer.changed(index) or
                            composer.changed(secondState) or composer.changed(thirdState)
                        var onClick = composer.rememberedValue()
                        if (inputsChanged || onClick === empty) {
                            val lambda = SelectBook(index, state, fifthState,
                                secondState, thirdState)
                            composer.updateRememberedValue(lambda)
                            onClick = lambda
                        }
                        // trailingIcon is checkIcon for the selected row and null for the others.
                        DropdownMenuItem(label, onClick as Function0<*>, modifier, null,
                            trailingIcon, false, null, null, composer, 6, 488)
                        // index must advance once per book so it matches the positions stored in
                        // state.
                        index++
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val forms = items as List<String>
                val vocabulary = vocabularyOrState as VersionVocabulary?
                val cs = schemeOrState as ColorScheme
                val highlightSet = highlightedOrState as HashSet<String>
                val term = termOrIntState as PlannedTerm
                p1 as FlowRowScopeInstance
                val composer = p2 as GapComposer
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    composer.startReplaceGroup(337463747)
                    for (formRaw in forms) {
                        // A null vocabulary gives -1, so a missing vocabulary is not treated the
                        // same as a form that never occurs.
                        val count = vocabulary?.countOf(formRaw) ?: -1
                        // Only a positive count adds the count to the label. For -1 or 0 the raw
                        // form is shown unchanged.
                        val formDisplay = if (count > 0) {
                            composer.startReplaceGroup(337467282)
                            val countLabel = stringResource(R.string.search_lab_form_count,
                                arrayOf<Any>(formRaw, Integer.valueOf(count)), composer)
                            composer.end(false)
                            countLabel
                        } else {
                            composer.startReplaceGroup(337469307)
                            composer.end(false)
                            formRaw
                        }

                        // Only a count of exactly 0 picks the faded pill: transparent background,
                        // onSurfaceVariant at 0.7 alpha, and an outlineVariant colour as the sixth
                        // argument. With a null vocabulary (count -1) this path is skipped.
                        if (count == 0) {
                            composer.startReplaceGroup(1871662907)
                            Pill(
                                formDisplay,
                                Color.Transparent,
                                Color.copy(0.7f, cs.onSurfaceVariant),
                                null,
                                true,
                                Color(cs.outlineVariant),
                                composer, 24624, 8
                                )
                            composer.end(false)
                        } else if (highlightSet.contains(formRaw)) {
                            composer.startReplaceGroup(1871958151)
                            Pill(
                                formDisplay,
                                cs.tertiary,
                                cs.onTertiary,
                                null,
                                true,
                                null,
                                composer, 24576, 40
                                )
                            composer.end(false)
                        } else {
                            composer.startReplaceGroup(1872063737)
                            Pill(
                                formDisplay,
                                cs.surfaceContainerHighest,
                                cs.onSurface,
                                null,
                                true,
                                null,
                                composer, 24576, 40
                                )
                            composer.end(false)
                        }

                    }
                    composer.end(false)
                    // The toggle appears only when the term has more than 18 forms. The count
                    // comes from term.forms, not from the items list drawn above.
                    if (term.forms.size > 18) {
                        composer.startReplaceGroup(1872273173)
                        // True in state shows the "fewer" label. False shows "more" with the
                        // number of extra forms: 25 forms give 25 − 18 = 7.
                        val text = (if (state.value as Boolean) {
                            composer.startReplaceGroup(1872307242)
                            val fewerLabel = stringResource(R.string.smart_search_fewer_forms, composer)
                            composer.end(false)
                            fewerLabel
                        } else {
                            composer.startReplaceGroup(1872410627)
                            val moreLabel = stringResource(R.string.smart_search_more_forms,
                                arrayOf<Any>(Integer.valueOf(term.forms.size - 18)), composer)
                            composer.end(false)
                            moreLabel
                        }
                        )
                        val contentColor = cs.primary
                        val labelMedium: TextStyle =
                            (composer.consume(LocalTypography) as Typography).labelMedium
                        // The ToggleState callback is rebuilt when the composer reports that state
                        // changed, or when nothing is cached yet.
                        val stateChanged = composer.changed(state)
                        var onToggle = composer.rememberedValue()
                        if (stateChanged || onToggle === empty) {
                            onToggle = ToggleState(state, 0)
                            composer.updateRememberedValue(onToggle)
                        }
                        // clickable wraps the bare Modifier with the toggle callback, and padding
                        // is then added around it.
                        val toggleModifier = padding(clickable(
                            companion,
                            false,
                            null,
                            onToggle as Function0<*>,
                            15), 6.0f, 2.0f)
                        Text(
                            text,
                            toggleModifier,
                            contentColor,
                            0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                            labelMedium,
                            composer,
                            0, 0, 131064
                        )

                        composer.end(false)
                    } else {
                        // The same empty-group pattern as in the book list keeps group structure
                        // the same when there are 18 or fewer forms.
                        composer.startReplaceGroup(1872940107)
                        composer.end(false)
                    }
                } else {
                    // This skip path matches the shouldExecute check above and leaves the earlier
                    // pills and toggle in place.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
