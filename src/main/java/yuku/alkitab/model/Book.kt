/*
 * A book of a version: its id, two names and chapter count.
 */
package yuku.alkitab.model

class Book(val bookId: Int, val shortName: String, val name: String, val chapter_count: Int)
