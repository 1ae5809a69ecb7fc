/*
 * Packs book, chapter and verse into one Int: encode(0, 1, 1) gives 257, the ari the marker test
 * stores.
 */
package yuku.alkitab.util

/** An ari is bookId shl 16 or chapter shl 8 or verse. */
object Ari {
    /**
     * Chapter and verse must each stay within 0 to 255 to fit their 8 bits.
     */
    fun encode(bookId: Int, chapter_1: Int, verse_1: Int) = bookId shl 16 or (chapter_1 shl 8) or verse_1
    fun toBook(ari: Int) = ari shr 16
    fun toChapter(ari: Int) = ari shr 8 and 0xff
    fun toVerse(ari: Int) = ari and 0xff
}
