/*
 * Keys for stored preferences, passed straight to Preferences in the tests.
 */
package yuku.alkitab.base.storage

@Suppress("EnumEntryName")
enum class Prefkey {
    lastVersionId, lastBookId, lastChapter, lastVerse, lastSplitVersionId, lastSplitOrientation,
    sync_simpleToken, sync_token_obtained_time, smartSearchLexiconMode, backgroundColor, textSize,
}
