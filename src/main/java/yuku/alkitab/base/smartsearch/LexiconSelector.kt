/*
 * Chooses which word-family lexicon smart search uses for a version, or none. select first checks
 * the smart search preference, then the lexicon mode. Auto uses the bundled root list only when
 * the language is "id", roots always uses it, and blanket builds families from the version's own
 * vocabulary by peeling affixes. The bundled and blanket lexicons are built once and then reused,
 * and each records its build time in milliseconds.
 */
package yuku.alkitab.base.smartsearch

import java.util.WeakHashMap
import yuku.afw.App
import yuku.afw.storage.Preferences
import yuku.alkitab.R
import yuku.alkitab.model.Version

object LexiconSelector {
    /** The bundled root lexicon: assets/lexicon_id.txt, one family a line, its root first. */
    val bundled: SearchLexicon by lazy {
        val t0 = System.nanoTime()
        val families = LinkedHashMap<String, List<String>>()
        App.context.assets.open("lexicon_id.txt").bufferedReader().forEachLine { line ->
            val words = line.trim().split(Regex("\\s+"))
            // A blank line gives an empty first word and is skipped; a repeated root keeps the
            // later line's family.
            if (words[0].isNotEmpty()) families[words[0]] = words
        }
        SearchLexicon("roots-id", LexiconOrigin.BUNDLED, families, (System.nanoTime() - t0) / 1_000_000)
    }

    /** Blanket lexicons of the vocabularies that VocabularyCache keeps. */
    private val blankets = WeakHashMap<VersionVocabulary, SearchLexicon>()

    fun select(baseTag: String, version: Version): LexiconSelection {
        val vocabulary = VocabularyCache.get(baseTag, version)
        // Smart search defaults to on; when it is off, no lexicon is used, but the vocabulary
        // still comes back.
        if (!Preferences.getBoolean(App.context.getString(R.string.pref_smartSearch_key), true)) {
            return LexiconSelection(null, SelectionReason.SMART_SEARCH_OFF, vocabulary)
        }
        return when (LexiconMode.current()) {
            LexiconMode.AUTO -> if (SearchLab.normalizeLanguage(version.locale) == "id") {
                LexiconSelection(bundled, SelectionReason.AUTO_INDONESIAN, vocabulary)
            } else {
                LexiconSelection(null, SelectionReason.AUTO_OTHER_LANGUAGE, vocabulary)
            }
            LexiconMode.ROOTS -> LexiconSelection(bundled, SelectionReason.ROOTS_MODE, vocabulary)
            // Each vocabulary's blanket is built on its first request and then reused for as long
            // as the weak map holds that vocabulary.
            LexiconMode.BLANKET -> LexiconSelection(blankets.getOrPut(vocabulary) { blanket(vocabulary) }, SelectionReason.BLANKET_MODE, vocabulary)
        }
    }

    /** Files each word of the vocabulary under the shortest vocabulary word that the affix rules peel it to. */
    private fun blanket(vocabulary: VersionVocabulary): SearchLexicon {
        val t0 = System.nanoTime()
        val families = HashMap<String, MutableList<String>>()
        for (word in vocabulary.counts.keys) {
            // peeled always contains the word itself, which is in the vocabulary, so minWith
            // always finds a root; among forms of equal length the alphabetically first wins.
            val root = peeled(word).filter { it in vocabulary.counts }.minWith(compareBy({ it.length }, { it }))
            families.getOrPut(root) { ArrayList() }.add(word)
        }
        return SearchLexicon("blanket-" + vocabulary.baseTag, LexiconOrigin.BUILT, families, (System.nanoTime() - t0) / 1_000_000)
    }

    /** [word] and every word that up to 4 suffix or prefix steps peel it to, each stem keeping 3 letters. */
    private fun peeled(word: String): Set<String> {
        val seen = hashSetOf(word)
        var frontier = listOf(word)
        // Each round peels only the forms first found in the previous round, because the seen.add
        // filter drops repeats, so no form is expanded twice.
        repeat(4) {
            frontier = frontier.flatMap { w ->
                SearchLab.SUFFIXES.filter { w.endsWith(it) && w.length - it.length >= 3 }.map { w.dropLast(it.length) } +
                    SearchLab.PREFIXES.filter { w.startsWith(it) && w.length - it.length >= 3 }.flatMap { prefix ->
                        val rest = w.substring(prefix.length)
                        // rest always has at least 3 letters here; each string that restoresFor
                        // gives for this prefix and first letter goes in front of the remainder.
                        SearchLab.restoresFor(prefix, rest[0]).map { it + rest }
                    }
            }.filter { seen.add(it) }
        }
        return seen
    }
}
