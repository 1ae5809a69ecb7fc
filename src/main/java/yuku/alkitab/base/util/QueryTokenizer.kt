/*
 * Splits a search query into tokens, marks quoted phrases with a leading plus, and tests, strips
 * and splits such tokens.
 */
package yuku.alkitab.base.util

object QueryTokenizer {
    /**
     * A quote, closed or not, else a run of non-blanks: love "God  so" gives love and +God so;
     * empty quotes give no token.
     */
    private val tokenPattern = Regex("\"([^\"]*)\"?|\\S+")

    /** Words split on blanks; a double-quoted run is one token with a leading '+', its words joined by one space. */
    @JvmStatic
    fun tokenize(query: String): Array<String> = tokenPattern.findAll(query).mapNotNull { match ->
        val quoted = match.groups[1] ?: return@mapNotNull match.value
        quoted.value.trim().split(Regex("\\s+")).joinToString(" ").takeIf { it.isNotEmpty() }?.let { "+$it" }
    }.toList().toTypedArray()

    @JvmStatic
    fun isPlussedToken(token: String) = token.startsWith("+")

    @JvmStatic
    fun tokenWithoutPlus(token: String) = token.removePrefix("+")

    /** The words of a token that holds more than one, else null. */
    @JvmStatic
    internal fun tokenizeMultiwordToken(token: String): Array<String>? = token.split(' ').takeIf { it.size > 1 }?.toTypedArray()
}
