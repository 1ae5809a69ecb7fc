/*
 * Markers on a verse, addressed by ari, and labels with a title and background color.
 */
package yuku.alkitab.model

/** Times are seconds since the epoch. */
class Marker(val _id: Long, val ari: Int, val kind: Kind, val caption: String, val createTime: Int, val modifyTime: Int) {
    @Suppress("EnumEntryName")
    enum class Kind { bookmark, note }
}

class Label(val _id: Long, val title: String, val backgroundColor: Int)
