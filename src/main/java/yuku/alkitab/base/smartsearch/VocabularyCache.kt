/*
 * Counts every word, and every part of each hyphenated word, across all chapters of a version, and
 * keeps the three most recently used results keyed by base tag. get returns a cached vocabulary
 * through peek, which also marks it recently used because the map is access-ordered. On a miss it
 * scans without holding the lock and locks only to store and evict.
 */
package yuku.alkitab.base.smartsearch

import yuku.alkitab.model.Book
import yuku.alkitab.model.Version

object VocabularyCache {
    /** Access-ordered; at most three vocabularies are kept. */
    private val entries = LinkedHashMap<String, VersionVocabulary>(4, 0.75f, true)

    @Synchronized
    fun peek(baseTag: String): VersionVocabulary? = entries[baseTag]

    /**
     * Word and hyphen-part counts of [version], computed with one pass over all
     * chapters and cached under [baseTag].
     */
    fun get(baseTag: String, version: Version): VersionVocabulary {
        peek(baseTag)?.let { return it }
        // The elapsed time is passed to the vocabulary in milliseconds.
        val t0 = System.nanoTime()
        val words = HashMap<String, Int>(32_768)
        val parts = HashMap<String, Int>(4_096)
        var tokens = 0
        for (book: Book in version.consecutiveBooks) {
            for (ch in 1..book.chapter_count) {
                val body = version.loadChapterTextLowercasedWithoutSplit(book, ch) ?: continue
                // The same tokenizing as FamilyMatcher.indexIn.
                var i = 0
                val end = body.length
                while (i < end) {
                    val c = body[i]
                    // Text codes are skipped whole, so nothing inside them is counted.
                    if (c == '@' && i + 1 < end) { i = SearchLab.skipCode(i, end, body); continue }
                    if (!c.isLetterOrDigit()) { i++; continue }
                    val a = i
                    // "anak-anak" stays one token, but in "anak- " the hyphen ends the token.
                    while (i < end && SearchLab.isWordCharOrJoiner(i, end, body)) i++
                    val w = body.substring(a, i)
                    words[w] = (words[w] ?: 0) + 1
                    tokens++
                    // Each hyphen-separated part is counted too.
                    if ('-' in w) {
                        var s = 0
                        // For "anak-anak", parts gets "anak" twice: once here and once on the next
                        // line for the final segment.
                        for (j in w.indices) if (w[j] == '-') { val p = w.substring(s, j); parts[p] = (parts[p] ?: 0) + 1; s = j + 1 }
                        val p = w.substring(s); parts[p] = (parts[p] ?: 0) + 1
                    }
                }
            }
        }
        val vocabulary = VersionVocabulary(baseTag, words, parts, tokens, (System.nanoTime() - t0) / 1_000_000)
        synchronized(this) {
            entries[baseTag] = vocabulary
            // With access ordering, the first key is the least recently used, so a fourth entry
            // evicts it.
            while (entries.size > 3) entries.remove(entries.keys.first())
        }
        return vocabulary
    }
}
