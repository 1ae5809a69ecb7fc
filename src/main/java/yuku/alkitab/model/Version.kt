/*
 * What a version supplies: locale, names, its books in order, and a chapter's text as one string
 * per verse, which the helpers join, search and format.
 */
package yuku.alkitab.model

import java.util.Locale
import yuku.alkitab.util.Ari

abstract class Version {
    abstract val locale: String
    abstract val shortName: String
    abstract val longName: String
    abstract val consecutiveBooks: Array<Book>

    abstract fun loadChapterText(book: Book, chapter_1: Int): Array<String>?

    fun loadChapterTextLowercasedWithoutSplit(book: Book, chapter_1: Int): String? =
        loadChapterText(book, chapter_1)?.joinToString("\n")?.lowercase(Locale.ROOT)

    /**
     * A linear search; null for an id that no book has.
     */
    fun getBook(bookId: Int): Book? = consecutiveBooks.firstOrNull { it.bookId == bookId }

    /**
     * reference(257) gives the short name of book 0 followed by 1:1.
     */
    fun reference(ari: Int): String =
        "${getBook(Ari.toBook(ari))?.shortName} ${Ari.toChapter(ari)}:${Ari.toVerse(ari)}"
}
