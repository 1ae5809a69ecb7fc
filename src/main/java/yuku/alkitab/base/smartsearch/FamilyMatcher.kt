package yuku.alkitab.base.smartsearch

/**
 * Root-family member test with hyphen tolerance: a member matches a whole word,
 * or a whole "-"-joined segment of a hyphenated word that is not itself [known].
 */
class FamilyMatcher(
    val forms: HashSet<String>,
    val known: Set<String>,
) {
    /**
     * Start index of the earliest match at or after [start] and before [end], or -1
     * if none. On a match, out[0] receives the index just past it.
     */
    fun indexIn(s: String, start: Int, end: Int, out: IntArray): Int {
        // Returns the start of the earliest match. out[0] is set only when a match is found.
        var i = start
        // A start inside a word, or right after a hyphen joining two word chars,
        // skips the rest of that word.
        if (i in 1..<end) {
            val prev = s[i - 1]
            // A letter right after an "@x" two-char code begins a new word, so it does not count
            // as mid-word.
            val midWord = if (prev.isLetterOrDigit()) {
                i < 2 || s[i - 2] != '@'
            } else {
                prev == '-' && i >= 2 && s[i - 2].isLetterOrDigit() && s[i].isLetterOrDigit()
            }
            if (midWord) {
                while (i < end && SearchLab.isWordCharOrJoiner(i, end, s)) i++
            }
        }
        while (i < end) {
            val c = s[i]
            if (c == '@' && i + 1 < end) {
                i = SearchLab.skipCode(i, end, s)
                continue
            }
            if (!c.isLetterOrDigit()) { i++; continue }
            val a = i
            while (i < end && SearchLab.isWordCharOrJoiner(i, end, s)) i++
            val w = s.substring(a, i)
            if (w in forms) {
                out[0] = i
                return a
            }
            // Only a hyphenated word that is not in known is searched segment by segment. For
            // "anak-anak" with "anak" in forms, this returns the first segment and out[0] is set
            // to the hyphen's index.
            if ('-' in w && w !in known) {
                // Matched forms must be WHOLE "-"-joined segments.
                var s2 = a
                for (j in a..<i) {
                    if (s[j] == '-') {
                        if (s.substring(s2, j) in forms) {
                            out[0] = j
                            return s2
                        }
                        // The next segment begins just past the hyphen.
                        s2 = j + 1
                    }
                }
                if (s.substring(s2, i) in forms) {
                    out[0] = i
                    return s2
                }
            }
        }
        return -1
    }

}
