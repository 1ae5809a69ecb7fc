/*
 * Holds one version's word counts, with whole words and hyphen parts counted apart, plus a token
 * total and a millisecond value; countOf gives 0 for an unseen word.
 */
package yuku.alkitab.base.smartsearch

class VersionVocabulary(
    val baseTag: String,
    @JvmField val counts: HashMap<String, Int>,
    @JvmField val partCounts: HashMap<String, Int>,
    val tokens: Int,
    val millis: Long,
) {
    /** Occurrences of [word] as a whole word and as a part of hyphenated words. */
    fun countOf(word: String) = (counts[word] ?: 0) + (partCounts[word] ?: 0)
}
