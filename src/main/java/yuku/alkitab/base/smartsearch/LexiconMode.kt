package yuku.alkitab.base.smartsearch

import yuku.afw.storage.Preferences
import yuku.alkitab.base.storage.Prefkey

/** Smart search lexicon mode, stored in preferences by [key]. */
enum class LexiconMode(val key: String) {
    AUTO("auto"),

    ROOTS("roots"),

    BLANKET("blanket"),
    ;

    companion object {
        /** The saved mode, or [AUTO] when the saved key matches no mode. */
        fun current(): LexiconMode {
            val key = Preferences.getString(Prefkey.smartSearchLexiconMode, AUTO.key)
            // A missing preference reads as AUTO.key, and any unrecognized stored string also
            // falls back to AUTO.
            return entries.firstOrNull { it.key == key } ?: AUTO
        }
    }
}
