package yuku.alkitab.base.smartsearch

import java.util.Locale

/**
 * Shared helpers for smart search: tokenizing chapter text and Indonesian affix rules.
 */
object SearchLab {

    /**
     * Volatile, so a value written on one thread is seen by readers on other threads.
     */
    @Volatile
    var generation = 0

    /**
     * Longer forms come before their shorter tails, such as "kan" before "an".
     */
    @JvmField
    val SUFFIXES = arrayOf("lah", "kah", "pun", "nya", "ku", "mu", "kan", "an", "i")
    /**
     * Longer prefixes come before their own leading parts, as in "memper" before "mem" before
     * "me".
     */
    @JvmField
    val PREFIXES = arrayOf("memper", "diper", "meng", "peng", "meny", "peny", "mem", "pem", "men", "pen", "ber", "ter", "per", "di", "ke", "se", "me", "pe")

    fun isVowel(c: Char) = c == 'a' || c == 'i' || c == 'u' || c == 'e' || c == 'o'

    /** A letter or digit, or a hyphen with a letter or digit on both sides. */
    fun isWordCharOrJoiner(i: Int, end: Int, s: String): Boolean {
        val c = s[i]
        if (c.isLetterOrDigit()) return true
        // The check is bounded by end, so a hyphen at end - 1 is not a joiner even if s continues.
        return c == '-' && i > 0 && i + 1 < end && s[i - 1].isLetterOrDigit() && s[i + 1].isLetterOrDigit()
    }

    /** Lowercased base language code; "in" and "ind" become "id". */
    fun normalizeLanguage(lang: String): String {
        // "in_ID" and "id-ID" both reduce to "id".
        val base = lang.lowercase(Locale.ROOT).substringBefore('_').substringBefore('-')
        return when (base) {
            "id", "in", "ind" -> "id"
            else -> base
        }
    }

    /** Steps leading to [word], following each step back through its [PeelStep.from], oldest first. */
    @JvmStatic
    fun pathTo(word: String, parents: HashMap<String, PeelStep>): ArrayList<PeelStep> {
        val path = ArrayList<PeelStep>()
        var w = word
        while (true) {
            // This loop ends only if following from never returns to a word already on the path.
            val step = parents[w] ?: break
            path.add(step)
            w = step.from
        }
        path.reverse()
        return path
    }

    /**
     * Morphophonemic restorations for a peeled prefix, given the char after it.
     * Empty means the prefix does not strip here.
     */
    @JvmStatic
    fun restoresFor(prefix: String, next: Char): Array<String> {
        val v = isVowel(next)
        return when (prefix) {
            "meng", "peng" -> if (v) arrayOf("", "k") else arrayOf("")
            "meny", "peny" -> if (v) arrayOf("s") else arrayOf() // menyapu -> sapu
            "men", "pen" -> if (v) arrayOf("t", "n") else arrayOf("")
            "mem", "pem" -> if (v) arrayOf("p", "m") else arrayOf("")
            else -> arrayOf("")
        }
    }

    /**
     * Index past the text code starting with '@' at [i]. An "@<" code runs up to
     * and including the next "@>" (or to [end]); any other code is two chars.
     */
    fun skipCode(i: Int, end: Int, s: String): Int {
        // Requires i + 1 < end, which callers check before calling.
        if (s[i + 1] != '<') return i + 2
        var j = i + 2
        while (j + 1 < end) {
            if (s[j] == '@' && s[j + 1] == '>') return j + 2
            j++
        }
        // An unterminated "@<" code runs to end.
        return end
    }
}
