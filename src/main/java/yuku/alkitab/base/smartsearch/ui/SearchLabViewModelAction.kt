/*
 * Applies a screen event to a SearchLabViewModel according to kind. Kinds 1 and 2 store a boolean
 * preference, increment SearchLab.generation, then copy the flag into the view model state. Any
 * other kind passes the value to setQuery.
 */
package yuku.alkitab.base.smartsearch.ui

import kotlinx.coroutines.flow.update
import yuku.afw.App
import yuku.afw.storage.Preferences
import yuku.alkitab.R
import yuku.alkitab.base.smartsearch.SearchLab

/**
 * Applies a change from the search lab screen to a [SearchLabViewModel]:
 * [kind] 1 toggles smart search, 2 toggles diagnostics, anything else sets the query.
 */
internal class SearchLabViewModelAction(private val target: Any, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            1 -> {
                val viewModel = target as SearchLabViewModel
                // The value must be a non-null Boolean; anything else makes the cast throw.
                val enabled = value as Boolean
                Preferences.setBoolean(App.context.getString(R.string.pref_smartSearch_key), enabled)
                SearchLab.generation++
                viewModel._state.update { it.copy(smartSearchEnabled = enabled) }
            }
            2 -> {
                val viewModel = target as SearchLabViewModel
                val enabled = value as Boolean
                Preferences.setBoolean(App.context.getString(R.string.pref_smartSearchDiagnostics_key), enabled)
                SearchLab.generation++
                viewModel._state.update { it.copy(diagnosticsEnabled = enabled) }
            }
            else -> {
                val viewModel = target as SearchLabViewModel
                // For example, kind 0 with "love" calls setQuery("love"); a non-String value
                // throws here.
                viewModel.setQuery(value as String)
            }
        }
    }
}
