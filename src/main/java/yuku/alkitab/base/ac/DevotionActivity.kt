/*
 * Names the two devotion kinds; DevotionArticle stores the entry's name as the Devotion row's
 * name.
 */
package yuku.alkitab.base.ac

class DevotionActivity {
    @Suppress("EnumEntryName")
    enum class DevotionKind { morning, evening }
}
