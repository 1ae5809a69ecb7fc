/*
 * Enums shared by smart search: how a typed term is read, which case resolved it, where a lexicon
 * came from, and why that lexicon was chosen.
 */
package yuku.alkitab.base.smartsearch

enum class TermKind { PHRASE, EXACT_WORD, SUBSTRING, FAMILY }

enum class Resolution { EXPLICIT_PHRASE, EXPLICIT_EXACT, SMART_OFF, NOT_A_WORD, LEXICON_DIRECT, OWN_FAMILY, LEXICON_PEELED, FALLBACK_LETTERS }

/** Where a lexicon comes from: shipped with the app, or built from a version's own words. */
enum class LexiconOrigin { BUNDLED, BUILT }

/** Which case chose the lexicon of a [LexiconSelection]. */
enum class SelectionReason { SMART_SEARCH_OFF, AUTO_INDONESIAN, AUTO_OTHER_LANGUAGE, ROOTS_MODE, BLANKET_MODE }
