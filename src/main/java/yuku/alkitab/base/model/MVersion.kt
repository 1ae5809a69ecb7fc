/*
 * Describes an offered version and opens its text only on first use.
 */
package yuku.alkitab.base.model

import java.io.File
import yuku.alkitab.model.Version

/** A version that the app offers; [version] is null when its file can't be opened. */
class MVersion(val versionId: String, val longName: String, private val filename: String?) {
    /**
     * Resolved once, on first read: a null filename gives the internal version, and otherwise the
     * file is parsed, giving null on failure.
     */
    val version: Version? by lazy { if (filename == null) VersionImpl.getInternalVersion() else VersionImpl.open(File(filename)) }
}

class MVersionPreset(val locale: String, val shortName: String, val longName: String, val description: String, val preset_name: String)
