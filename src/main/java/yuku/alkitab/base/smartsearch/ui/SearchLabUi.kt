package yuku.alkitab.base.smartsearch.ui

import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.FlowLayoutKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.SwitchKt
import androidx.compose.material3.TextFieldKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.cache
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.`Modifier$Companion`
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
    val cs = composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme
    val companion = `Modifier$Companion`.`$$INSTANCE`
    ColumnKt.Column(OffsetKt.padding_VpY3zN4(companion, 8f, 8f), composer) { _, _, _ ->
        RowKt.Row(companion, composer) { _, _, _ ->
            TextKt.Text_Nvy7gAk(stringResource(R.string.back, composer), clickable(onBack), `$composer` = composer)
            TextKt.Text_Nvy7gAk(state.versionName, clickable(onChooseVersion), cs.primary, `$composer` = composer)
        }
        TextFieldKt.TextField(state.query, SearchLabViewModelAction(viewModel, 0), companion, composer)
        RowKt.Row(companion, composer) { _, _, _ ->
            TextKt.Text_Nvy7gAk(stringResource(R.string.smart_search, composer), `$composer` = composer)
            SwitchKt.Switch(state.smartSearchEnabled, SearchLabViewModelAction(viewModel, 1), companion, composer)
            TextKt.Text_Nvy7gAk(stringResource(R.string.search_lab_diagnostics, composer), `$composer` = composer)
            SwitchKt.Switch(state.diagnosticsEnabled, SearchLabViewModelAction(viewModel, 2), companion, composer)
        }
        for (term in state.terms) {
            composer.startReplaceGroup(term.typed.hashCode())
            TermExplanation(term, state, cs, composer)
            composer.end(false)
        }
        val selection = state.selection
        if (state.diagnosticsEnabled && selection != null) {
            TextKt.Text_Nvy7gAk(
                stringResource(R.string.search_lab_selection, arrayOf(selection.reason, selection.lexicon?.loadMillis ?: -1L), composer),
                `$composer` = composer,
            )
        }
        TextKt.Text_Nvy7gAk(
            stringResource(R.string.search_lab_matches, arrayOf(state.matchCount, state.matchReferences.joinToString()), composer),
            `$composer` = composer,
        )
    }
}

private fun TermExplanation(term: PlannedTerm, state: SearchLabViewModel.SearchLabState, cs: ColorScheme, composer: GapComposer) {
    val typography = composer.consume(TypographyKt.LocalTypography) as Typography
    TextKt.Text_Nvy7gAk(term.typed, style = typography.titleMedium, fontWeight = true, `$composer` = composer)
    TextKt.Text_Nvy7gAk(
        stringResource(R.string.search_lab_term, arrayOf(term.kind, term.resolution, term.root ?: "-"), composer),
        `$composer` = composer,
    )
    val expanded = composer.cache(false) { mutableStateOf(false) }
    val forms = if (expanded.value) term.forms else term.forms.take(18)
    FlowLayoutKt.FlowRow(
        `Modifier$Companion`, composer,
        DialerTabLambda19(forms, state.selection?.vocabulary, cs, hashSetOf(term.typed, term.root), term, expanded),
    )
    if (state.diagnosticsEnabled) {
        TextKt.Text_Nvy7gAk(
            stringResource(R.string.search_lab_term_diagnostics, arrayOf(term.peelPath.joinToString(" ") { it.label }, term.occurrencesInText), composer),
            `$composer` = composer,
        )
    }
}

object SearchLabScreenKt {
    /** One pill: [text] on [background] in [textColor], with an optional [border]; bit 3 of the mask: no modifier. */
    fun Pill_J49VIhA(
        text: String, background: Int, textColor: Int, modifier: Modifier?, singleLine: Boolean, border: Color?,
        `$composer`: GapComposer, `$changed`: Int, `$default`: Int,
    ) {
        var m = BackgroundKt.background(modifier ?: `Modifier$Companion`, background)
        if (border != null) m = BackgroundKt.border(m, border.value)
        TextKt.Text_Nvy7gAk(text, OffsetKt.padding_VpY3zN4(m, 8f, 2f), textColor, maxLines = if (singleLine) 1 else 0, `$composer` = `$composer`)
    }
}

/** Function0 built with a target and an id; id 0 flips the Boolean state [f0]. */
class `TermExplanationKt$$ExternalSyntheticLambda4`(private val f0: Any?, private val id: Int) : Function0<Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        val state = f0 as MutableState<Any?>
        state.value = !(state.value as Boolean)
    }
}
