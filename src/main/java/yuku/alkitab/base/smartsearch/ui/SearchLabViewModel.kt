/*
 * Holds the search lab state and plans it again whenever the version, the query or a setting
 * changes. setVersion must come first: until then plan returns at once and setQuery only stores
 * the text. Planning selects a lexicon for the version, splits the query into planned terms, then
 * reads every chapter and counts the verses matched by all terms, publishing everything in one
 * state update.
 */
package yuku.alkitab.base.smartsearch.ui

import androidx.lifecycle.ViewModel
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import yuku.afw.App
import yuku.afw.storage.Preferences
import yuku.alkitab.R
import yuku.alkitab.base.smartsearch.FamilyMatcher
import yuku.alkitab.base.smartsearch.LexiconSelection
import yuku.alkitab.base.smartsearch.LexiconSelector
import yuku.alkitab.base.smartsearch.PlannedTerm
import yuku.alkitab.base.smartsearch.SearchLab
import yuku.alkitab.base.smartsearch.SmartSearchPlanner
import yuku.alkitab.base.smartsearch.TermKind
import yuku.alkitab.model.Version
import yuku.alkitab.util.Ari

class SearchLabViewModel : ViewModel() {
    /** [generation] is the SearchLab.generation that [terms] were planned at; the matches are the verses that match every term. */
    data class SearchLabState(
        val smartSearchEnabled: Boolean,
        val diagnosticsEnabled: Boolean,
        val query: String = "",
        val versionName: String = "",
        val selection: LexiconSelection? = null,
        val terms: List<PlannedTerm> = emptyList(),
        val generation: Int = -1,
        val matchCount: Int = 0,
        val matchReferences: List<String> = emptyList(),
    )

    /**
     * The switches start from the stored preferences: smart search defaults to on, diagnostics to
     * off.
     */
    val _state = MutableStateFlow(
        SearchLabState(
            Preferences.getBoolean(App.context.getString(R.string.pref_smartSearch_key), true),
            Preferences.getBoolean(App.context.getString(R.string.pref_smartSearchDiagnostics_key), false),
        )
    )
    private var versionId = ""
    private var version: Version? = null

    fun setVersion(versionId: String, version: Version) {
        this.versionId = versionId
        this.version = version
        plan()
    }

    fun setQuery(query: String) {
        _state.update { it.copy(query = query) }
        plan()
    }

    /** Plans again when a setting has moved SearchLab.generation since the last plan. */
    fun planIfStale() {
        if (_state.value.generation != SearchLab.generation) plan()
    }

    private fun plan() {
        val version = version ?: return
        // The generation is read before selecting, so a setting changed while planning leaves the
        // state stale and the next planIfStale plans again.
        val generation = SearchLab.generation
        val selection = LexiconSelector.select(versionId, version)
        val terms = SmartSearchPlanner(selection.lexicon, selection.vocabulary).plan(_state.value.query)
        val references = ArrayList<String>()
        var count = 0
        val matchers = terms.map(::matcherOf)
        // With no terms nothing is scanned, so the count stays 0 and no references are listed.
        if (terms.isNotEmpty()) for (book in version.consecutiveBooks) for (chapter in 1..book.chapter_count) {
            version.loadChapterText(book, chapter)?.forEachIndexed { i, verse ->
                val text = verse.lowercase(Locale.ROOT)
                // The count moves only when every matcher agrees, and the short-circuit limits
                // references to the first five: seven matching verses give a count of 7 and five
                // references. Verse index i is verse i + 1 in the ari.
                if (matchers.all { it(text) } && count++ < 5) references.add(version.reference(Ari.encode(book.bookId, chapter, i + 1)))
            }
        }
        _state.update {
            it.copy(versionName = version.longName, selection = selection, terms = terms, generation = generation, matchCount = count, matchReferences = references)
        }
    }

    /** Family terms match through their matcher, exact words as whole words, the others as plain text. */
    private fun matcherOf(term: PlannedTerm): (String) -> Boolean {
        val typed = term.typed.lowercase(Locale.ROOT)
        // An exact word gets a matcher over just the typed word; a term without a matcher falls
        // back to finding the lowercased typed text anywhere in the verse.
        val matcher = if (term.kind == TermKind.EXACT_WORD) FamilyMatcher(hashSetOf(typed), emptySet()) else term.matcher
        return { text -> matcher?.let { it.indexIn(text, 0, text.length, IntArray(1)) >= 0 } ?: (typed in text) }
    }
}
