/*
 * Robolectric tests of the smart search pieces. The lexicon selector picks a lexicon for a
 * version, the vocabulary cache counts words from a version's text, and the planner combines the
 * two to turn a query into resolved terms. The tokenizer and the family matcher, which finds forms
 * in raw verse text, are tested on their own. The texts used are the built-in internal version and
 * a one-verse English version built from lines. The lexicon tests change stored preferences to
 * switch between modes.
 */
package yuku.alkitab

import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import yuku.afw.App
import yuku.afw.storage.Preferences
import yuku.alkitab.base.model.VersionImpl
import yuku.alkitab.base.smartsearch.FamilyMatcher
import yuku.alkitab.base.smartsearch.LexiconOrigin
import yuku.alkitab.base.smartsearch.LexiconSelector
import yuku.alkitab.base.smartsearch.SelectionReason
import yuku.alkitab.base.smartsearch.SmartSearchPlanner
import yuku.alkitab.base.smartsearch.TermKind
import yuku.alkitab.base.smartsearch.VocabularyCache
import yuku.alkitab.base.storage.Prefkey
import yuku.alkitab.base.util.QueryTokenizer

@RunWith(RobolectricTestRunner::class)
class SmartSearchTest {
    private val internal get() = VersionImpl.getInternalVersion()!!
    /**
     * The same line format as a version file: a header, a book line and one verse. This is enough
     * for the selector to see a language other than Indonesian.
     */
    private val english = VersionImpl(listOf("en|EN|English", "=0|Gen|Genesis", "1:1 Light shone on the teaching of the teacher."))

    @Test
    fun plansEachDistinctTokenByItsResolution() {
        // The planner gets the bundled lexicon and the vocabulary counted from the internal
        // version, cached under the tag internal.
        val planner = SmartSearchPlanner(LexiconSelector.bundled, VocabularyCache.get("internal", internal))
        // The query has extra spaces inside the quotes and belajar twice. Keying by typed text
        // shows seven terms in first-seen order, with the duplicate collapsed and the phrase
        // spaces reduced to one.
        val terms = planner.plan("+pohon \"anak   anak\" belajar gunung pengajaranmu abc1 xylofon belajar").associateBy { it.typed }
        assertEquals(listOf("pohon", "anak anak", "belajar", "gunung", "pengajaranmu", "abc1", "xylofon"), terms.keys.toList())
        assertEquals(
            "EXPLICIT_EXACT EXPLICIT_PHRASE LEXICON_DIRECT OWN_FAMILY LEXICON_PEELED NOT_A_WORD FALLBACK_LETTERS",
            terms.values.joinToString(" ") { it.resolution.name },
        )
        // Tokens that are not single words, the phrase and abc1, report -1. The unknown xylofon
        // reports 0.
        assertEquals(listOf(2, -1, 2, -1, 0), listOf("pohon", "anak anak", "gunung", "abc1", "xylofon").map { terms[it]!!.occurrencesInText })
        // Exact, phrase and own-family terms carry a legacy token, which is their text with a plus
        // in front.
        assertEquals(listOf("+pohon", "+anak anak", "+gunung"), listOf("pohon", "anak anak", "gunung").map { terms[it]!!.legacyToken })

        val belajar = terms["belajar"]!!
        assertEquals(TermKind.FAMILY, belajar.kind)
        assertEquals("ajar", belajar.root)
        // A family count of 6 is also what the lab shows for pengajaranmu, whose root is also
        // ajar.
        assertEquals(6, belajar.occurrencesInText)
        val peeled = terms["pengajaranmu"]!!
        // The peel path lists -mu before -an, the order in which they come off the end of
        // pengajaranmu. The typed word and then its root head the forms list.
        assertEquals(listOf("-mu", "-an"), peeled.peelPath.map { it.label })
        assertEquals(listOf("pengajaranmu", "ajar"), peeled.forms.take(2))
        assertEquals("ajar", planner.plan("Belajar")[0].root)
        // With neither a lexicon nor a vocabulary, the planner resolves belajar as SMART_OFF.
        assertEquals("SMART_OFF", SmartSearchPlanner(null, null).plan("belajar")[0].resolution.name)
    }

    @Test
    fun tokenizerKeepsQuotedRunsAndPlussedWords() {
        // A quoted run becomes one plussed token with single spaces. An empty pair of quotes gives
        // no token, and an unclosed quote runs to the end of the string.
        assertArrayEquals(arrayOf("+a b", "c", "+d", "+e f"), QueryTokenizer.tokenize(" \"a  b\" c +d \"\" \"e f"))
    }

    @Test
    fun familyMatcherSkipsCodesAndMatchesWholeSegments() {
        // Forms anak and ajar. With anak-anak in the second set, that hyphenated word gives no
        // match, while the rumah-anak-kecil case below shows anak matching as a hyphen part when
        // the set is empty.
        val matcher = FamilyMatcher(hashSetOf("anak", "ajar"), setOf("anak-anak"))
        val out = IntArray(1)
        // The two-character code @9 is skipped, so ajar is found at index 2 and out[0] receives
        // its end, 2 + 4 = 6.
        assertEquals(2, matcher.indexIn("@9ajar@7 itu", 0, 12, out))
        assertEquals(6, out[0])
        // The ajar between @< and @> is not matched, so the first match is the free-standing ajar
        // at 9.
        assertEquals(9, matcher.indexIn("@<ajar@> ajar", 0, 13, out))
        assertEquals(-1, matcher.indexIn("anak-anak", 0, 9, out))
        assertEquals(6, FamilyMatcher(hashSetOf("anak"), emptySet()).indexIn("rumah-anak-kecil", 0, 16, out))
        assertEquals(10, out[0])
        // Starting at 3, the ajar at 4 is only the tail of mengajar and is not a whole segment, so
        // the match is the word at 9.
        assertEquals(9, matcher.indexIn("mengajar ajar", 3, 13, out))
    }

    @Test
    fun vocabularyCountsWordsAndHyphenPartsAndKeepsThree() {
        val vocabulary = VocabularyCache.get("counted", internal)
        // counts keeps the hyphenated word whole. partCounts counts its pieces, and the two
        // anak-anak occurrences supply two anak each, which matches the 4 asserted.
        assertEquals(2, vocabulary.counts["anak-anak"])
        assertEquals(4, vocabulary.partCounts["anak"])
        assertEquals(2, vocabulary.countOf("rumah"))
        // Adding three more tags evicts counted, the least recently added. The newest, c, is still
        // held, and get for it returns the same instance that peek sees.
        for (tag in listOf("a", "b", "c")) VocabularyCache.get(tag, internal)
        assertNull(VocabularyCache.peek("counted"))
        assertSame(VocabularyCache.get("c", internal), VocabularyCache.peek("c"))
    }

    @Test
    fun selectsTheLexiconOfEachMode() {
        // In the default mode the choice follows the version's language: the internal version is
        // taken as Indonesian, and the English version gets no lexicon.
        assertEquals(SelectionReason.AUTO_INDONESIAN, LexiconSelector.select("internal", internal).reason)
        val other = LexiconSelector.select("en", english)
        assertEquals(SelectionReason.AUTO_OTHER_LANGUAGE to null, other.reason to other.lexicon)
        // Roots mode hands out the bundled lexicon even for the English version.
        Preferences.setString(Prefkey.smartSearchLexiconMode, "roots")
        assertSame(LexiconSelector.bundled, LexiconSelector.select("en", english).lexicon)
        // Blanket mode builds a lexicon from the version's own text, marked BUILT. In that
        // lexicon, pelajaran maps to pelajar.
        Preferences.setString(Prefkey.smartSearchLexiconMode, "blanket")
        val blanket = LexiconSelector.select("internal", internal)
        assertEquals(SelectionReason.BLANKET_MODE to LexiconOrigin.BUILT, blanket.reason to blanket.lexicon!!.origin)
        assertEquals("pelajar", blanket.lexicon!!.rootOf["pelajaran"])
        // Turning the smart search preference off overrides any mode, and no lexicon is selected.
        Preferences.setBoolean(App.context.getString(R.string.pref_smartSearch_key), false)
        val off = LexiconSelector.select("internal", internal)
        assertEquals(SelectionReason.SMART_SEARCH_OFF to null, off.reason to off.lexicon)
    }
}
