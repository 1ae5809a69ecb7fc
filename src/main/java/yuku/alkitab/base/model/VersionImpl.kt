/*
 * Parses a plain-text version fully into memory when built, keeping each chapter's verse texts
 * under a packed key of book and chapter. The bundled internal version is read lazily from assets
 * once, while open parses a file again on every call. Both give null instead of throwing on a bad
 * file.
 */
package yuku.alkitab.base.model

import java.io.File
import yuku.afw.App
import yuku.alkitab.model.Book
import yuku.alkitab.model.Version

/**
 * A version in plain text: the first line is "locale|shortName|longName", a line "=bookId|shortName|name"
 * starts each book, and each verse is a line "chapter:verse text".
 */
class VersionImpl(lines: List<String>) : Version() {
    override val locale: String
    override val shortName: String
    override val longName: String
    override val consecutiveBooks: Array<Book>
    /**
     * The key is bookId shl 8 or chapter; example: book 2, chapter 3 gives 2×256+3 = 515.
     */
    private val chapters = HashMap<Int, ArrayList<String>>()

    init {
        val names = lines[0].split('|')
        locale = names[0]
        shortName = names[1]
        longName = names[2]
        val heads = ArrayList<List<String>>()
        val chapterCounts = HashMap<Int, Int>()
        // Verse lines that come before any book header are filed under book 0.
        var bookId = 0
        for (line in lines.drop(1)) {
            if (line.startsWith("=")) {
                heads.add(line.substring(1).split('|'))
                bookId = heads.last()[0].toInt()
            } else if (line.isNotBlank()) {
                // The verse number after the colon is never read: verses keep file order, and the
                // text is whatever follows the first space.
                val chapter = line.substringBefore(':').toInt()
                chapters.getOrPut(bookId shl 8 or chapter) { ArrayList() }.add(line.substringAfter(' '))
                // A book's chapter count is the highest chapter number seen, not how many chapters
                // appear.
                chapterCounts[bookId] = maxOf(chapterCounts[bookId] ?: 0, chapter)
            }
        }
        // A book header with no verses gets a chapter count of 0.
        consecutiveBooks = heads.map { Book(it[0].toInt(), it[1], it[2], chapterCounts[it[0].toInt()] ?: 0) }.toTypedArray()
    }

    /**
     * Null when the book has no such chapter.
     */
    override fun loadChapterText(book: Book, chapter_1: Int) = chapters[book.bookId shl 8 or chapter_1]?.toTypedArray()

    companion object {
        private val internal by lazy {
            runCatching { VersionImpl(App.context.assets.open("internal.txt").bufferedReader().readLines()) }.getOrNull()
        }

        fun getInternalVersion(): Version? = internal

        /** The version in [file], or null when it can't be read. */
        fun open(file: File): Version? = runCatching { VersionImpl(file.readLines()) }.getOrNull()
    }
}
