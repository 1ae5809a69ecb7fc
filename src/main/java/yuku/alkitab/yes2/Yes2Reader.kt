package yuku.alkitab.yes2

/** The fields that a metadata write reads: the store, the session it writes, and the marked user reference. */
class Yes2Reader(@JvmField val file_: Any?, @JvmField val versionInfo_: Any?, @JvmField val footnotesSection_: Any?)
