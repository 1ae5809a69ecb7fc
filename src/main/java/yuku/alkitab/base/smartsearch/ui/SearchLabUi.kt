/*
 * Draws the search lab screen from the view model's state flow: a header row with back and version
 * choice, the query field, two switches, one explanation per planned term, then the match summary.
 * Each composition first calls planIfStale, so a settings change made elsewhere is planned again
 * before the state is read. User changes go back through SearchLabViewModelAction with ids 0 to 2.
 * TermExplanation keeps each term's expanded flag in the composition, and Pill draws one colored,
 * padded piece of text.
 */
package yuku.alkitab.base.smartsearch.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.LocalTypography
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.Typography
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.cache
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import yuku.alkitab.R
import yuku.alkitab.base.compose.goto_.DialerTabLambda19
import yuku.alkitab.base.compose.goto_.clickable
import yuku.alkitab.base.smartsearch.PlannedTerm

fun SearchLabScreen(viewModel: SearchLabViewModel, onBack: () -> Unit, onChooseVersion: () -> Unit) {
    val composer = GapComposer.current!!
    val stateHolder = viewModel._state.collectAsState(composer)
    viewModel.planIfStale()
    val state = stateHolder.value
    val cs = composer.consume(LocalColorScheme) as ColorScheme
    Column(padding(Modifier, 8f, 8f), composer) { _, _, _ ->
        Row(Modifier, composer) { _, _, _ ->
            Text(stringResource(R.string.back, composer), clickable(onBack), composer = composer)
            Text(state.versionName, clickable(onChooseVersion), cs.primary, composer = composer)
        }
        TextField(state.query, SearchLabViewModelAction(viewModel, 0), Modifier, composer)
        Row(Modifier, composer) { _, _, _ ->
            Text(stringResource(R.string.smart_search, composer), composer = composer)
            Switch(state.smartSearchEnabled, SearchLabViewModelAction(viewModel, 1), Modifier, composer)
            Text(stringResource(R.string.search_lab_diagnostics, composer), composer = composer)
            Switch(state.diagnosticsEnabled, SearchLabViewModelAction(viewModel, 2), Modifier, composer)
        }
        for (term in state.terms) {
            // Keys each term's group by its typed text, so a term's remembered expanded flag stays
            // with that term when terms before it are added or removed.
            composer.startReplaceGroup(term.typed.hashCode())
            TermExplanation(term, state, cs, composer)
            composer.end(false)
        }
        val selection = state.selection
        // Selection diagnostics need both the switch and a selection; the load time shows -1 when
        // the selection has no lexicon.
        if (state.diagnosticsEnabled && selection != null) {
            Text(
                stringResource(R.string.search_lab_selection, arrayOf(selection.reason, selection.lexicon?.loadMillis ?: -1L), composer),
                composer = composer,
            )
        }
        // The count covers every matching verse, while the reference list holds at most five, as
        // plan collects them.
        Text(
            stringResource(R.string.search_lab_matches, arrayOf(state.matchCount, state.matchReferences.joinToString()), composer),
            composer = composer,
        )
    }
}

/**
 * Shows one term: its typed text, its kind, resolution and root (a dash when there is none), its
 * forms, and, with diagnostics on, its peel path labels and occurrence count.
 */
private fun TermExplanation(term: PlannedTerm, state: SearchLabViewModel.SearchLabState, cs: ColorScheme, composer: GapComposer) {
    val typography = composer.consume(LocalTypography) as Typography
    Text(term.typed, style = typography.titleMedium, fontWeight = true, composer = composer)
    Text(
        stringResource(R.string.search_lab_term, arrayOf(term.kind, term.resolution, term.root ?: "-"), composer),
        composer = composer,
    )
    // Remembered per term group and starting collapsed; only the form list reads and changes it
    // here.
    val expanded = composer.cache(false) { mutableStateOf(false) }
    // Collapsed, a term with 30 forms shows the first 18; once expanded, all 30.
    val forms = if (expanded.value) term.forms else term.forms.take(18)
    // The set of typed text and root handed on holds null when the term has no root.
    FlowRow(
        Modifier, composer,
        DialerTabLambda19(forms, state.selection?.vocabulary, cs, hashSetOf(term.typed, term.root), term, expanded),
    )
    if (state.diagnosticsEnabled) {
        Text(
            stringResource(R.string.search_lab_term_diagnostics, arrayOf(term.peelPath.joinToString(" ") { it.label }, term.occurrencesInText), composer),
            composer = composer,
        )
    }
}

/** One pill: [text] on [background] in [textColor], with an optional [border]; bit 3 of the mask: no modifier. */
fun Pill(
    text: String, background: Int, textColor: Int, modifier: Modifier?, singleLine: Boolean, border: Color?,
    composer: GapComposer, changed: Int, default: Int,
) {
    // Background is applied before the border and padding, so the color also covers the padded
    // area.
    var m = background(modifier ?: Modifier, background)
    if (border != null) m = border(m, border.value)
    Text(text, padding(m, 8f, 2f), textColor, maxLines = if (singleLine) 1 else 0, composer = composer)
}

/** Function0 built with a target and an id; id 0 flips the Boolean [state]. */
class ToggleState(private val state: Any?, private val id: Int) : Function0<Unit> {
    /**
     * invoke casts the held value to MutableState and flips its Boolean; a state holding anything
     * else fails the cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (state as MutableState<Any?>).value = !(state.value as Boolean)
    }
}
